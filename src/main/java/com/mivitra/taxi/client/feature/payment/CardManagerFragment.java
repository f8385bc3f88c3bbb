/*
 * Shows the passenger's payment cards in a pager whose page count depends on the server's reply.
 * On view creation the tab strip is hidden and a "getListCard" request is sent. The
 * Otto-subscribed onGetListCardResponse stores the crossZone flag and the Stripe public keys, then
 * calls setupPager. The adapter reads those fields when it builds pages, so they must be set
 * before the pager is created. When crossZone is false there is one page; when it is true there
 * are two, and the tabs become visible.
 */
package com.mivitra.taxi.client.feature.payment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.mivitra.taxi.R;
import com.mivitra.taxi.client.core.app.PsgFragment;
import com.mivitra.taxi.client.core.app.event.RequestEvent;
import com.mivitra.taxi.client.core.model.response.ListCardResponse;
import com.squareup.otto.Subscribe;

public class CardManagerFragment extends PsgFragment {

    @BindView(R.id.pager)
    ViewPager mViewPager;

    @BindView(R.id.pagerTabStrip)
    TabLayout mPagerTabStrip;

    private boolean crossZone;
    private String publicKey;
    private String publicKeyQUp;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The strip starts hidden so a single-page list shows no tabs; only setupPager makes it
        // visible, and only for two pages.
        mPagerTabStrip.setVisibility(View.GONE);
        setActionBarTitle(R.string.menu_card_manager);
        loadCardList();
    }

    private void loadCardList() {
        RequestEvent event = new RequestEvent("getListCard");
        event.setMode(2);
        sendRequest(event);
    }

    private void setupPager() {
    	CardFragmentPagerAdapter adapter = new CardFragmentPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(adapter);
        
        mPagerTabStrip.setupWithViewPager(mViewPager);
        mPagerTabStrip.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // For example, crossZone true gives getCount 2, so the tabs show; crossZone false gives 1,
        // and the strip stays GONE.
        if (adapter.getCount() >= 2) {
            mPagerTabStrip.setVisibility(View.VISIBLE);
        }
        // Paired with the tab listener above, this keeps the tabs and the pages in step in both
        // directions: tapping a tab moves the pager, and swiping moves the tab indicator.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mPagerTabStrip));
        mViewPager.setCurrentItem(0);
    }
    
    @Subscribe
    public void onGetListCardResponse(ListCardResponse data) {
        // Only code "1" counts as success; any other code leaves the pager without an adapter.
        if ("1".equals(data.getCode())) {
            crossZone = data.isCrossZone();
            JsonObject stripe = data.getStripe();
            // Each key is copied only when present, so a missing key keeps its earlier value,
            // which is null on the first load.
            if (!stripe.isJsonNull()) {
                if (stripe.has("publicKey")) {
                    publicKey = stripe.get("publicKey").getAsString();
                }

                if (stripe.has("publicKeyQUp")) {
                    publicKeyQUp = stripe.get("publicKeyQUp").getAsString();
                }
            }
            // This runs on every successful response and replaces the adapter each time.
            setupPager();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pager_view;
    }

    private class CardFragmentPagerAdapter extends FragmentPagerAdapter {
        private SparseArray<String> tagsByPosition;
        private FragmentManager fragmentManager;

        CardFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fragmentManager = fm;
            tagsByPosition = new SparseArray<>();
        }

        @Override
        public Fragment getItem(int position) {
            // Position 1 is the cross-zone page, and getCount allows it only when crossZone is
            // true; every other position gets the home key.
            boolean isCrossZone = position == 1;
            // The keys are read when the page is created, which is why they are stored before
            // setupPager runs.
            return CardFragment.newInstance(isCrossZone, isCrossZone ? publicKeyQUp : publicKey);
        }

        @Override
        public int getCount() {
            return crossZone ? 2 : 1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // This records the tag that FragmentPagerAdapter gave the fragment, so
            // getExistingFragment can find the live instance later.
            Object result = super.instantiateItem(container, position);
            if (result instanceof Fragment) {
                String tag = ((Fragment) result).getTag();
                tagsByPosition.put(position, tag);
            }
            return result;
        }

        Fragment getExistingFragment(int position) {
            String tag = tagsByPosition.get(position);
            // Returns null for a position that has never been instantiated, because it has no
            // recorded tag.
            return TextUtils.isEmpty(tag) ? null : fragmentManager.findFragmentByTag(tag);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title;
            switch (position) {
                case 0:
                    title = getString(R.string.card_home);
                    break;
                case 1:
                    title = getString(R.string.affiliation);
                    break;
                // Unknown positions fall back to the title of page 0.
                default:
                    title = getString(R.string.card_home);
                    break;
            }
            return title;
        }
    }
}
