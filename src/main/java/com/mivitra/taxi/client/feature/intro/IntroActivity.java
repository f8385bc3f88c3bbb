/*
 * Runs a seven-page intro pager with a row of seven tab indicators, and auto-advances every seven
 * seconds unless the user changed page within that time. onCreate builds the tabs, then the pager,
 * then starts the auto-scroll loop. From then on each page selection and button press keeps
 * lastPageChangeTime, the Back/Skip/Next buttons and the selected tab in step. Finishing or
 * skipping writes the IS_SKIP preference and opens the sign-in or fleet-code screen. The page
 * count 7 is hard-coded here and must match IntroPagerAdapter.getCount.
 */
package com.mivitra.taxi.client.feature.intro;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mivitra.taxi.R;
import com.mivitra.taxi.client.core.app.PsgActivity;
import com.mivitra.taxi.client.core.database.DeviceDB;
import com.mivitra.taxi.client.feature.signin.FleetCodeActivity;
import com.mivitra.taxi.client.feature.signin.SignInActivity;

import java.util.Date;

public class IntroActivity extends PsgActivity {

    @BindView(R.id.pagerIntro)
    ViewPager mViewPager;

    @BindView(R.id.rlMain)
    RelativeLayout main;

    @BindView(android.R.id.tabhost)
    TabHost mTabHost;

    @BindView(R.id.imvBackground)
    ImageView imvBackground;

    /**
     * Reset on every page selection and button press; the auto-scroll runnable compares against it
     * so that manual navigation postpones the next automatic advance.
     */
    private Date lastPageChangeTime;

    @Override
    protected int getLayoutResId() {
        return R.layout.intro_activity;
    }

    /**
     * Checks every 7000 ms and advances only if 7 s have passed since the last change and the
     * pager is not on the last page (index 6), so auto-scroll never triggers completeIntro.
     * Example: tick at t=7 s after a tap at t=3 s gives 3+7=10, not below 7, so no advance; the
     * tick at t=14 s advances.
     */
    private final Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            int currentItem = mViewPager.getCurrentItem();
            if (lastPageChangeTime.getTime() + 7000 < new Date().getTime() && currentItem != 6) {
                onNextClick();
            }

            // Reposts itself whether or not it advanced, so the loop runs until onPause removes
            // it.
            mViewPager.postDelayed(this, 7000);
        }
    };

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tabs are created first so they exist before the pager's selection listener calls
        // setCurrentTab.
        setupTabs();
        setupViewPager();
        startAutoScroll();
        if("betaflavor".equals("alphaflavor") || "gammaflavor".equals("alphaflavor") || "deltaflavor".equals("alphaflavor")
                || "epsilonflavor".equals("alphaflavor")) {
            imvBackground.setImageResource(R.drawable.background_second);
        } else {
            imvBackground.setImageResource(R.drawable.intro_background);
        }

    }

    private void setupViewPager() {
        // The listener below keeps the timestamp, the buttons and the tab indicator in step with
        // the shown page.
        mViewPager.setAdapter(new IntroPagerAdapter(getSupportFragmentManager()));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                lastPageChangeTime = new Date();
                updateNavigationButtons(position);
                mTabHost.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The listener is only attached here, so the first page's button state is set directly.
        updateNavigationButtons(0);
    }

    /**
     * Resets the timestamp so the first check counts from now.
     */
    private void startAutoScroll() {
        lastPageChangeTime = new Date();
        mViewPager.setCurrentItem(0);
        mViewPager.postDelayed(autoScrollRunnable, 7000);
    }

    /**
     * TabHost needs content for every tab; a blank View is returned because the tabs only mark the
     * position and the pager shows the pages.
     */
    private final class EmptyTabFactory implements TabHost.TabContentFactory {
        private Context context;

        EmptyTabFactory(Context context) {
            this.context = context;
        }

        @Override
        public View createTabContent(String tag) {
            return new View(context);
        }
    }

    private void setupTabs() {
        // setup() is required before addTab on a TabHost found by id; seven tabs Tab0 to Tab6 are
        // added, one per page.
        mTabHost.setup();
        for (int i = 0; i < 7; i++) {
            LayoutInflater inflater = getLayoutInflater();
            View v = inflater.inflate(R.layout.intro_indicator_view, null, false);
            TabHost.TabSpec spec = mTabHost.newTabSpec("Tab" + i).setIndicator(v).setContent(new EmptyTabFactory(this));
            mTabHost.addTab(spec);
        }
    }

    @OnClick(R.id.btnNextIntro)
    public void onNextClick() {
        lastPageChangeTime = new Date();
        int nextIndex = mViewPager.getCurrentItem() + 1;
        if (nextIndex == 7) {
            completeIntro();
        } else {
            if (nextIndex == 6) {
                findById(R.id.btnSkipIntro).setVisibility(View.GONE);
                TextView nextButton = (TextView) findById(R.id.btnNextIntro);
                nextButton.setText(getString(R.string.finish));
            }
            updateNavigationButtons(nextIndex);
        }

        mViewPager.setCurrentItem(nextIndex);
    }

    @OnClick(R.id.btnSkipIntro)
    public void onSkipClick() {
        completeIntro();
    }

    private void completeIntro() {
        // apply writes the flag asynchronously.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("IS_SKIP", true);
        editor.apply();

        String fleetId = DeviceDB.getInstance(this).getFleetId();
        // TextUtils.isEmpty treats null and "" alike, so either sends the user to
        // FleetCodeActivity.
        if (!TextUtils.isEmpty(fleetId)) {
            openActivity(SignInActivity.class);
        } else {
            openActivity(FleetCodeActivity.class);
        }

        // Removes the intro from the back stack so Back from the next screen does not return here.
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops pending auto-advances while the activity is not in the foreground.
        mViewPager.removeCallbacks(autoScrollRunnable);
    }

    @OnClick(R.id.btnBackIntro)
    public void onBackClick() {
        lastPageChangeTime = new Date();
        int previousIndex = mViewPager.getCurrentItem() - 1;

        updateNavigationButtons(previousIndex);
        mViewPager.setCurrentItem(previousIndex);
    }

    private void updateNavigationButtons(int current) {
        // Case 0 only hides Back and leaves Skip and the label as the default branch last set
        // them.
        switch (current) {
            case 0:
                findById(R.id.btnBackIntro).setVisibility(View.GONE);
                break;
            case 6:
                findById(R.id.btnSkipIntro).setVisibility(View.GONE);
                TextView nextButton = (TextView) findById(R.id.btnNextIntro);
                nextButton.setText(getString(R.string.finish));
                break;
            default:
                findById(R.id.btnSkipIntro).setVisibility(View.VISIBLE);
                findById(R.id.btnBackIntro).setVisibility(View.VISIBLE);
                TextView nextLabelButton = (TextView) findById(R.id.btnNextIntro);
                nextLabelButton.setText(getString(R.string.next));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
