/*
 * Hosts a navigation drawer whose rows each carry a numeric menu id. onItemClick maps the tapped
 * row's id to a fragment and swaps it into content_frame. updateFragment does the same for
 * FragmentEvents posted on the bus or passed in the intent under "event". selectedPosition is the
 * shared state: both paths skip the row already shown, and it is saved across recreation. Toolbar
 * events switch the drawer indicator between hamburger and back arrow, and back presses return to
 * the NewBookFragment row before leaving. The logout row sends a socket request whose success
 * opens SignInActivity.
 */
package com.mivitra.taxi.client.core.app;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnItemClick;

import com.mivitra.taxi.R;
import com.mivitra.taxi.client.core.app.event.FragmentEvent;
import com.mivitra.taxi.client.core.app.event.RequestEvent;
import com.mivitra.taxi.client.core.database.SqlPersistentStore;
import com.mivitra.taxi.client.core.menu.MenuAdapter;
import com.mivitra.taxi.client.core.menu.MenuItem;
import com.mivitra.taxi.client.core.model.Inbox;
import com.mivitra.taxi.client.core.model.response.ErrorNetwork;
import com.mivitra.taxi.client.core.model.response.SignOutResponse;
import com.mivitra.taxi.client.feature.about.AboutFragment;
import com.mivitra.taxi.client.feature.inbox.InboxFragment;
import com.mivitra.taxi.client.feature.inbox.event.InboxEvent;
import com.mivitra.taxi.client.feature.mybook.MyBookActivity;
import com.mivitra.taxi.client.feature.payment.CardManagerFragment;
import com.mivitra.taxi.client.feature.profile.ProfileFragment;
import com.mivitra.taxi.client.feature.promo.PromoFragment;
import com.mivitra.taxi.client.feature.receipt.ReceiptFragment;
import com.mivitra.taxi.client.feature.refer.ReferFragment;
import com.mivitra.taxi.client.feature.signin.SignInActivity;
import com.mivitra.taxi.client.feature.trip.NewBookFragment;
import com.mivitra.taxi.client.feature.trip.event.ToolBarNavigationEvent;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

public class QUpMainActivity extends PsgActivity {
    @BindView(R.id.drawer_layout) DrawerLayout mDrawerLayout;
    @BindView(R.id.left_drawer) ListView mDrawerList;
    @BindView(R.id.drawer_left) RelativeLayout mDrawerLeft;

    /**
     * Bundle key that carries selectedPosition from onSaveInstanceState to onCreate.
     */
    static final String CURRENT_MENU_KEY = "currentMenu";

    /**
     * Filled by the injection adapter from the ActionBar binding, not from the layout.
     */
    @Inject ActionBar actionBar;

    /**
     * Created in setupDrawer, so onPostCreate, onConfigurationChanged, the toolbar handlers and
     * back handling all depend on onCreate having run it.
     */
    private ActionBarDrawerToggle drawerToggle;
    /**
     * -1 matches no adapter row, so the first onItemClick or updateFragment call always loads a
     * screen.
     */
    private int selectedPosition = -1;

    @Override
    protected int getLayoutResId() {
        return R.layout.book_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        setupDrawer();

        // Open the requested screen, or the booking screen by default
        if (savedInstanceState == null) {
            // An event in the launching intent wins over the default screen; without one, the row
            // with id 2 is opened.
            FragmentEvent event = (FragmentEvent) getIntent().getSerializableExtra("event");
            if (event != null) {
                updateFragment(event);
            } else {
                // Any exception here, such as a missing adapter or a missing id 2 row, is
                // swallowed and leaves content_frame empty.
                try {
                    MenuAdapter menuAdapter = (MenuAdapter) mDrawerList.getAdapter();
                    onItemClick(menuAdapter.getPositionById(2));
                } catch (Exception e) {
                    // ignore
                }
            }
        } else {
            // Only the row index is restored, so a re-tap of that row is still skipped; the
            // fragment is not rebuilt here, and 0 is used if the key is absent.
            selectedPosition = savedInstanceState.getInt(CURRENT_MENU_KEY, 0);
        }
    }

    /**
     * Save the current state of menu
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putInt(CURRENT_MENU_KEY, selectedPosition);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // An intent reaching the running activity switches screens only if it carries an event;
        // there is no fallback to id 2 here.
        FragmentEvent event = (FragmentEvent) intent.getSerializableExtra("event");
        if (event != null) {
            updateFragment(event);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Redraws the toggle icon after state restore, so it matches whether the drawer was left
        // open.
        drawerToggle.syncState();
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        drawerToggle.onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // While the indicator is disabled (ToolBarNavigationEvent 0), the toggle is skipped and
        // the press goes to super, so the home button does not open the drawer.
        return (drawerToggle.isDrawerIndicatorEnabled() && drawerToggle.onOptionsItemSelected(item))
                || super.onOptionsItemSelected(item);
    }

    @OnItemClick(R.id.left_drawer)
    void onItemClick(int position) {
        // The drawer closes even when the tap is on the current row and the method returns early
        // below.
        runAction(() -> mDrawerLayout.closeDrawers());
        if (position == selectedPosition) {
            return;
        }

        // Positions are adapter rows, not menu ids. setupDrawer adds id 2 first and then 0, 1, 3,
        // 9, so row 0 is id 2 and row 4 is id 9.
        MenuItem menuItem = (MenuItem) mDrawerList.getAdapter().getItem(position);
        int id = menuItem.getId();
        Fragment fragment = null;

        // Id 8 and unknown ids build no fragment, so selectedPosition, the highlight and
        // content_frame stay as they were.
        switch (id) {
            case 0:
                fragment = new ProfileFragment();
                break;
            case 1:
                fragment = new CardManagerFragment();
                break;
            case 2:
                fragment = new NewBookFragment();
                break;
            case 3:
                // type 0 here matches updateFragment's non-history case; only a FragmentEvent can
                // request type 1.
                fragment = new MyBookActivity();
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                fragment.setArguments(bundle);
                break;
            case 4:
                fragment = new ReceiptFragment();
                break;
            case 7:
                fragment = new AboutFragment();
                break;
            case 6:
                fragment = new InboxFragment();
                Bundle bundleData =  new Bundle();
                fragment.setArguments(bundleData);
                break;
            case 5:
                fragment = new ReferFragment();
                break;
            case 8:
                // The outcome comes back on the bus, as either SignOutResponse or an ErrorNetwork
                // whose action is "logout".
                RequestEvent request = new RequestEvent("logout");
                request.setMode(6);
                callSocket(request);
                break;
            case 9:
                fragment = new PromoFragment();
                break;
        }

        if (fragment != null) {
            selectedPosition = position;

            // setSelection scrolls to the row, and setItemChecked marks it as the highlighted one.
            mDrawerList.setSelection(selectedPosition);
            mDrawerList.setItemChecked(selectedPosition, true);
            // Restores the hamburger in case the previous screen had switched to the back arrow.
            drawerToggle.setDrawerIndicatorEnabled(true);

            final Fragment content = fragment;
            // Insert the fragment by replacing any existing fragment
            runAction(() -> getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content_frame, content)
                    .commit());
        }
    }

    @Subscribe
    public void onSignOutResponse(SignOutResponse response) {
        // On sign-out success this activity is closed after opening SignInActivity.
        openActivity(SignInActivity.class);
        finish();
    }

    @Subscribe
    public void onErrorNetwork(ErrorNetwork networkError) {
        String action = networkError.getAction();
        // A failed logout re-marks the row that is still shown and restores the hamburger, since
        // the logout tap did not change selectedPosition.
        if ("logout".equals(action)) {
            mDrawerList.setSelection(selectedPosition);
            mDrawerList.setItemChecked(selectedPosition, true);
            drawerToggle.setDrawerIndicatorEnabled(true);
        }
    }

    private void setupDrawer() {
        // Set up a drawer view
        MenuAdapter menuAdapter = new MenuAdapter(this);
        // A stored home heading replaces the menu_book label for the id 2 row; a null or empty
        // heading falls back to the string resource. Add order fixes row positions, which
        // getPositionById maps back from ids.
        String homeHeading = SqlPersistentStore.getInstance(this).getHomeHeading();
        if(TextUtils.isEmpty(homeHeading))
            menuAdapter.add(new MenuItem(2, R.string.menu_book, R.drawable.menu_newbook));
        else
            menuAdapter.add(new MenuItem(2, homeHeading, R.drawable.menu_newbook));
        menuAdapter.add(new MenuItem(0, R.string.menu_profile, R.drawable.menu_profile));
        menuAdapter.add(new MenuItem(1, R.string.menu_card_manager, R.drawable.menu_payment));
        menuAdapter.add(new MenuItem(3, R.string.menu_my_book, R.drawable.menu_mybooking));
        menuAdapter.add(new MenuItem(9, R.string.menu_promo, R.drawable.menu_promo));
        menuAdapter.add(new MenuItem(4, R.string.menu_receipt, R.drawable.menu_receipt));
        menuAdapter.add(new MenuItem(5, R.string.menu_refer_friends, R.drawable.menu_refer));
        menuAdapter.add(new MenuItem(6, R.string.menu_inbox, R.drawable.menu_inbox));
        menuAdapter.add(new MenuItem(7, R.string.menu_about, R.drawable.menu_about));
        menuAdapter.add(new MenuItem(8, R.string.exit, R.drawable.menu_exit));

        mDrawerList.setAdapter(menuAdapter);

        drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close) {

            /** Called when a drawer has settled in a completely open state. */
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Hide keyboard
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Hides any open soft keyboard so it does not cover the opened drawer.
                imm.hideSoftInputFromWindow(drawerView.getWindowToken(), 0);
            }
        };

        // This listener fires only while the indicator is disabled. It posts action 1, which
        // updateActionBar turns back into the hamburger.
        drawerToggle.setToolbarNavigationClickListener(view
                -> bus.post(new ToolBarNavigationEvent(1)));

        // Registering the toggle lets it follow drawer slides and trigger onDrawerOpened above.
        mDrawerLayout.addDrawerListener(drawerToggle);

        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Subscribe
    public void updateFragment(FragmentEvent event) {
        runAction(() -> mDrawerLayout.closeDrawers());
        MenuAdapter menuAdapter =  (MenuAdapter) mDrawerList.getAdapter();
        Fragment fragment = null;
        int currentPosition = -1;
        // Only actions 2, 3 and 6 switch screens; any other action just closes the drawer.
        switch (event.getAction()) {
            case 2:
                currentPosition = menuAdapter.getPositionById(2);
                fragment = new NewBookFragment();
                break;
            case 3:
                currentPosition = menuAdapter.getPositionById(3);
                // For action 3 the model must be a non-null Boolean, because the cast and unboxing
                // throw otherwise. For example, true yields type 1 and false yields type 0.
                boolean isHistory = (boolean) event.getModel();
                fragment = new MyBookActivity();
                Bundle bundle = new Bundle();
                bundle.putInt("type", (isHistory ? 1 : 0));
                fragment.setArguments(bundle);
                break;
            case 6:
                currentPosition = menuAdapter.getPositionById(6);
                // For action 6 the model must be an Inbox or null; it reaches InboxFragment as the
                // "NewInbox" argument.
                Inbox inbox = (Inbox) event.getModel();
                fragment = new InboxFragment();
                Bundle bundleData =  new Bundle();
                bundleData.putSerializable("NewInbox", inbox);
                fragment.setArguments(bundleData);
                break;
        }

        // Unlike onItemClick, a repeat request for the screen already shown is dropped even when
        // the event carries new data, such as a different Inbox.
        if (fragment != null && currentPosition != selectedPosition) {
            selectedPosition = currentPosition;

            mDrawerList.setSelection(selectedPosition);
            mDrawerList.setItemChecked(selectedPosition, true);
            drawerToggle.setDrawerIndicatorEnabled(true);

            final Fragment content = fragment;
            // Insert the fragment by replacing any existing fragment
            runAction(() -> getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content_frame, content)
                    .commit());
        }
    }

    @Subscribe
    public void updateActionBar(ToolBarNavigationEvent event) {
        // Action 0 shows the back arrow by disabling the drawer indicator, and 1 restores the
        // hamburger. Other values change nothing but still resync.
        switch (event.getAction()) {
            case 0:
                drawerToggle.setDrawerIndicatorEnabled(false);
                actionBar.setDisplayHomeAsUpEnabled(true);
                break;
            case 1:
                drawerToggle.setDrawerIndicatorEnabled(true);
                actionBar.setDisplayHomeAsUpEnabled(true);
                break;
        }
        // Redraws the toggle icon to match the indicator and drawer state just set.
        drawerToggle.syncState();
    }

    @Subscribe
    public void updateInboxNumber(InboxEvent event) {
        MenuAdapter menuAdapter = (MenuAdapter) mDrawerList.getAdapter();
        // The adapter is absent before setupDrawer runs, so an early InboxEvent is ignored.
        // Otherwise the rows are redrawn from the adapter's current data.
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // Back with the drawer open only closes it, and posts action 1 so the hamburger returns.
        if (mDrawerLayout.isDrawerOpen(mDrawerLeft)) {
            mDrawerLayout.closeDrawers();
            bus.post(new ToolBarNavigationEvent(1));
        } else {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
            // Any other screen goes back to the id 2 row. Only on NewBookFragment, or with an
            // empty frame, does back leave the activity.
            if (fragment != null && !(fragment instanceof NewBookFragment)) {
                MenuAdapter menuAdapter = (MenuAdapter) mDrawerList.getAdapter();
                onItemClick(menuAdapter.getPositionById(2));
            } else {
                super.onBackPressed();
            }
        }
    }
}
