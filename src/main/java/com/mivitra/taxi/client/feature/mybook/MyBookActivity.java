/*
 * Fragment that shows bookings in two tabs, each a MyBookFragment in a ViewPager linked to a
 * TabLayout. The first tab to show comes from the TYPE argument, and selectedPosition then tracks
 * the current tab. Otto events reach the pages through PagerAdapter.getFragmentAt. A book update
 * goes to every live page, while a loaded book list goes only to the selected page. Selecting a
 * tab calls reloadIfEmpty on that tab's page.
 */
package com.mivitra.taxi.client.feature.mybook;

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

import com.mivitra.taxi.R;
import com.mivitra.taxi.client.core.app.PsgFragment;
import com.mivitra.taxi.client.core.model.response.ListBookResponse;
import com.mivitra.taxi.client.feature.trip.event.UpdateBookEvent;
import com.squareup.otto.Subscribe;

public class MyBookActivity extends PsgFragment {
    /**
     * Argument key for the tab index to open first.
     */
    public static final String TYPE = "type";
    @BindView(R.id.pagerTabStrip) TabLayout mPagerTabStrip;
    @BindView(R.id.pager) ViewPager mViewPager;
    private int selectedPosition;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setActionBarTitle(R.string.menu_my_book);
        // getArguments must be non-null here; a missing TYPE key selects tab 0.
        selectedPosition = getArguments().getInt(TYPE, 0);
        setupViewPager();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pager_view;
    }

    @SuppressWarnings("unused") //Used by Otto
    @Subscribe
    public void onUpdateBook(UpdateBookEvent event){
        // Pages not yet created have no recorded tag and come back null, so they are skipped.
        PagerAdapter adapter = (PagerAdapter) mViewPager.getAdapter();
        if(adapter != null){
            for (int i = 0; i < adapter.getCount(); i++){
                MyBookFragment fragment = (MyBookFragment) adapter.getFragmentAt(i);
                if(fragment != null){
                    fragment.updateBook(event.getBook());
                }
            }
        }
    }

    @SuppressWarnings("unused") //Used by Otto
    @Subscribe
    public void onListBookResponse(ListBookResponse response){
        PagerAdapter adapter = (PagerAdapter) mViewPager.getAdapter();
        if(adapter != null){
            // Only the page at selectedPosition receives the list; the other page keeps what it
            // has.
            MyBookFragment fragment = (MyBookFragment) adapter.getFragmentAt(selectedPosition);
            if(fragment != null){
                fragment.onBooksLoaded(response.getBooks());
            }
        }
    }

    /**
     * Initializes view pager.
     */
    private void setupViewPager() {
        PagerAdapter pagerAdapter = new PagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        mPagerTabStrip.setupWithViewPager(mViewPager);
        mPagerTabStrip.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // selectedPosition is updated before the page switch, so later list responses go
                // to this tab's page.
                selectedPosition = tab.getPosition();
                mViewPager.setCurrentItem(selectedPosition);
                PagerAdapter adapter = (PagerAdapter) mViewPager.getAdapter();
                if(adapter != null){
                    MyBookFragment myBookFragment = (MyBookFragment) adapter.getFragmentAt(selectedPosition);
                    if(myBookFragment != null){
                        myBookFragment.reloadIfEmpty();
                    }
                }
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}
            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        });


        mViewPager.setAdapter(pagerAdapter);
        // Keeps the tab strip in step when the user swipes between pages.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mPagerTabStrip));
        // Opens the tab given in the arguments.
        mViewPager.setCurrentItem(selectedPosition);
    }

    /**
     * Records each page's fragment tag as FragmentPagerAdapter creates or restores it, which lets
     * getFragmentAt reach the live fragment through the FragmentManager.
     */
    private class PagerAdapter extends FragmentPagerAdapter {
        private FragmentManager fragmentManager;
        private SparseArray<String> fragmentTags;

        PagerAdapter(FragmentManager fm) {
            super(fm);
            fragmentManager = fm;
            fragmentTags = new SparseArray<>();
        }

        @Override
        public Fragment getItem(final int position) {
            // Each new page receives selectedPosition as it stands when that page is created.
            return MyBookFragment.newInstance(position, selectedPosition);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object result = super.instantiateItem(container, position);
            if (result instanceof Fragment) {
                String tag = ((Fragment) result).getTag();
                fragmentTags.put(position, tag);
            }
            return result;
        }

        Fragment getFragmentAt(int position) {
            Fragment fragment;
            String tag = fragmentTags.get(position);
            // No tag means the page was never instantiated, so null is returned.
            if (TextUtils.isEmpty(tag)) {
                fragment = null;
            } else {
                fragment =  fragmentManager.findFragmentByTag(tag);
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 is titled with the now string; any other position gets the reservation
            // title.
            switch (position) {
                case 0: return getString(R.string.now);
                default: return getString(R.string.my_book_reservation);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
