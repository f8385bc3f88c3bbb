/*
 * Drives the search screen end to end against the server rule. Each test signs in, builds the main
 * activity, taps a field and captures the intent it starts for a result. It builds the search
 * activity from that intent, types, picks a row and delivers the result back to main by hand. The
 * fields main, searchIntent and search carry state between these steps, so openMain must run
 * before openSearch, and openSearch before type, choose, rows or handBack. Assertions then read
 * the calling screen's field, the local store and the server's user record.
 */
package com.mivitra.taxi.client.feature.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mivitra.mapprovider.database.LocationDB;
import com.mivitra.taxi.R;
import com.mivitra.taxi.client.core.app.QUpMainActivity;
import com.mivitra.taxi.client.core.database.SqlPersistentStore;
import com.mivitra.taxi.client.core.menu.MenuAdapter;
import com.mivitra.taxi.client.feature.profile.ProfileFragment;
import com.mivitra.taxi.support.StandInServerRule;

import java.util.Collections;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The search screen as the booking screen and the profile open it: places found by the server's
 * autocomplete (REST, the map provider's path in China; Google's Places, which the stand-in hands on
 * to the server, outside) or by its third-party search (socket, when the fleet has third-party
 * locations), handed back, and saved or removed as the home address.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchLocationTest {

    @Rule
    public StandInServerRule rule = new StandInServerRule();

    private QUpMainActivity main;
    /**
     * Kept from openSearch so that handBack answers the very request main made, with the same
     * extras.
     */
    private Intent searchIntent;
    private SearchLocationActivity search;

    @Test
    public void searchesTwoPlacesAndHandsOneToTheBookingScreen() {
        openMain(false, true);
        openSearch(R.id.tvAddFromPickUp);
        // The pager's one page is the fragment the screen looks up, and the only one.
        assertEquals(Collections.singletonList(search.getFragmentAt(0)), search.getSupportFragmentManager().getFragments());

        type("union");
        // Results arrive asynchronously, so the test polls until the rows match. The second
        // query's single row then shows that a new search replaces the earlier list.
        StandInServerRule.idleUntil(() -> rows().equals("Union Square, 333 Post St, San Francisco, California 94108, United States"));
        type("ferry");
        StandInServerRule.idleUntil(() -> rows().equals("Ferry Building, 1 Ferry Building, San Francisco, California 94111, United States"));
        choose(0);

        handBack();
        // The pickup field shows the address without the place name and country that the search
        // row showed.
        assertEquals("1 Ferry Building, San Francisco, California 94111",
                ((TextView) main.findViewById(R.id.tvAddFromPickUp)).getText().toString());
    }

    @Test
    public void savesAndRemovesTheHomeAddressFromTheProfile() {
        openMain(true, false);
        ProfileFragment profile = openProfile();
        TextView home = profile.getView().findViewById(R.id.tvHomeAddressProfile);

        openSearch(R.id.llAddressHome);
        type("coit");
        StandInServerRule.idleUntil(() -> rows().equals("Coit Tower, 1 Telegraph Hill Blvd, San Francisco"));
        choose(0);
        handBack();
        assertEquals("Coit Tower, 1 Telegraph Hill Blvd, San Francisco", home.getText().toString());
        // The hand-back must reach three places at once: the profile label, the store's home
        // record and the homeAddress map on the server's user.
        assertEquals("Coit Tower, 1 Telegraph Hill Blvd, San Francisco", SqlPersistentStore.getInstance(main).getHome().getAddress());
        assertEquals("Coit Tower, 1 Telegraph Hill Blvd, San Francisco", ((Map<?, ?>) user().get("homeAddress")).get("address"));

        // Opened again, the screen shows the saved address with the remove button.
        openSearch(R.id.llAddressHome);
        assertEquals("Coit Tower, 1 Telegraph Hill Blvd, San Francisco", rows());
        // The remove button sits on the page fragment, and its click finishes the screen with a
        // result that handBack then delivers.
        search.getFragmentAt(0).btnRemoveAddress.performClick();
        handBack();
        // Removal must clear all three places: empty label, no stored home, and no homeAddress key
        // on the server user.
        assertEquals("", home.getText().toString());
        assertNull(SqlPersistentStore.getInstance(main).getHome());
        assertNull(user().get("homeAddress"));
    }

    @Test
    public void inChinaAHomeAddressPickedFromTheSearchIsSaved() {
        openMain(false, true);
        ProfileFragment profile = openProfile();
        openSearch(R.id.llAddressHome);
        type("ferry");
        StandInServerRule.idleUntil(() -> rows().equals("Ferry Building, 1 Ferry Building, San Francisco, California 94111, United States"));
        choose(0);
        handBack();
        assertEquals("1 Ferry Building, San Francisco, California 94111", ((TextView) profile.getView().findViewById(R.id.tvHomeAddressProfile)).getText().toString());
        assertEquals("1 Ferry Building, San Francisco, California 94111", SqlPersistentStore.getInstance(main).getHome().getAddress());
        assertEquals("1 Ferry Building, San Francisco, California 94111", ((Map<?, ?>) user().get("homeAddress")).get("address"));
    }

    @Test
    public void aHomeAddressSavedInThePickupSearchIsTheOneItsEditShows() {
        openMain(true, false);
        openSearch(R.id.tvAddFromPickUp);
        SearchLocationFragment page = search.getFragmentAt(0);
        // Tapping the saved-home text makes the next choice save a home from inside the pickup
        // search. The screen stays open, so the test waits for the home icon rather than calling
        // handBack.
        page.tvAddressHomeSaved.performClick();
        type("coit");
        StandInServerRule.idleUntil(() -> rows().startsWith("Coit Tower"));
        choose(0);
        StandInServerRule.idleUntil(() -> page.imvHomeSaved.getVisibility() == View.VISIBLE);
        String saved = SqlPersistentStore.getInstance(main).getHome().getAddress();
        assertEquals(saved, page.tvAddressHomeSaved.getText().toString());

        // Tapping the home icon must list the saved address as the only row and show the remove
        // button, as the profile's home field does.
        page.imvHomeSaved.performClick();
        assertEquals(saved, rows());
        assertEquals(View.VISIBLE, page.btnRemoveAddress.getVisibility());
    }

    @Test
    public void emptyTextSearchesNothing() {
        openMain(false, true);
        openSearch(R.id.tvAddToPickUp);
        type("union");
        StandInServerRule.idleUntil(() -> rows().startsWith("Union Square"));
        // Idling 2.5 seconds past the results lets any late work from typing finish. The toast
        // reset then leaves only what the clear button causes to be counted.
        long settled = System.currentTimeMillis() + 2500;
        StandInServerRule.idleUntil(() -> System.currentTimeMillis() > settled);
        ShadowToast.reset();

        // After clearing and another 2.5-second idle, the clear button is gone, the old rows
        // remain and no toast appeared, so empty text starts no search.
        search.findViewById(R.id.search_clear).performClick();
        long debounced = System.currentTimeMillis() + 2500;
        StandInServerRule.idleUntil(() -> System.currentTimeMillis() > debounced);
        assertEquals(View.GONE, search.findViewById(R.id.search_clear).getVisibility());
        assertTrue(rows().startsWith("Union Square"));
        // The latest toast's text is the failure message, so a stray toast is named in the report.
        assertEquals(String.valueOf(ShadowToast.getTextOfLatestToast()), 0, ShadowToast.shownToastCount());
    }

    @Test
    public void outsideChinaThePickupIsTheFixAndGoogleFindsTheDestination() {
        // A fix at Union Square: Google's geocoding names the pickup, Places finds the destination.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // The fix and the fine-location permission are put in place before openMain builds the
        // main activity, whose pickup field is then awaited.
        fix.setLatitude(37.788);
        fix.setLongitude(-122.4075);
        shadowOf(rule.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) rule.app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        openMain(false, false);
        StandInServerRule.idleUntil(() -> text(R.id.tvAddFromPickUp).equals("333 Post St, San Francisco, California 94108"));

        openSearch(R.id.tvAddToPickUp);
        ShadowToast.reset();
        // A text no place matches lists nothing (the app toasts its search error).
        type("opera");
        // The test waits for the toast rather than for rows, since an empty list is also the state
        // before any search; the toast marks the search as finished.
        StandInServerRule.idleUntil(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("", rows());
        type("ferry bu");
        StandInServerRule.idleUntil(() -> rows().equals("Ferry Building, 1 Ferry Building, San Francisco, California 94111, United States"));
        choose(0);
        handBack();
        assertEquals("1 Ferry Building, San Francisco, California 94111", text(R.id.tvAddToPickUp));
        // With both ends set, the test waits until the fare field starts with "$" and holds a
        // space.
        StandInServerRule.idleUntil(() -> text(R.id.tvETAFare).startsWith("$") && text(R.id.tvETAFare).contains(" "));
    }

    // ---------------------------------------------------------------- steps

    /**
     * Signed in, on the main screen (the booking screen); thirdParty gives the fleet third-party
     * locations (the socket search), else the search is the REST autocomplete in China, Google's
     * Places outside.
     */
    private void openMain(boolean thirdParty, boolean inChina) {
        // The partyLoc flag on fleet f1 chooses the search path. It is set before signIn and
        // before the main activity is built.
        rule.server.getState().addFleet("f1", "Fleet One", true).put("partyLoc", thirdParty);
        rule.signIn();
        main = Robolectric.buildActivity(QUpMainActivity.class).setup().get();
        StandInServerRule.idleUntil(() -> true);
        // The region flag is set once the main screen is up, before any search screen opens.
        LocationDB.getInstance(rule.app).setIsInChina(inChina);
    }

    private ProfileFragment openProfile() {
        ListView drawer = main.findViewById(R.id.left_drawer);
        // The position of the menu item with id 0 is resolved through the adapter, so the step
        // does not depend on menu order.
        shadowOf(drawer).performItemClick(((MenuAdapter) drawer.getAdapter()).getPositionById(0));
        StandInServerRule.idleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ProfileFragment);
        return (ProfileFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** A tap on the field starts the search screen with the extras the calling screen puts. */
    private void openSearch(int field) {
        main.findViewById(field).performClick();
        StandInServerRule.idleUntil(() -> true);
        // Robolectric records startActivityForResult instead of starting anything, so the search
        // activity is built from the recorded intent and sees the same extras.
        searchIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        search = Robolectric.buildActivity(SearchLocationActivity.class, searchIntent).setup().get();
        StandInServerRule.idleUntil(() -> true);
    }

    private void type(String text) {
        ((EditText) search.findViewById(R.id.edtSearch)).setText(text);
    }

    private void choose(int position) {
        shadowOf(list()).performItemClick(position);
    }

    /** Once the search screen has finished, its result goes back to the screen that opened it. */
    private void handBack() {
        // Results do not pass between separately built activities, so once search finishes the
        // test checks RESULT_OK itself. It then hands main the result intent under the original
        // request intent.
        StandInServerRule.idleUntil(() -> search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        shadowOf(main).receiveResult(searchIntent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        StandInServerRule.idleUntil(() -> true);
    }

    /** The list of the page the activity shows its results in. */
    private ListView list() {
        return search.getFragmentAt(0).mListViewLocation;
    }

    /** The text of the rows the list shows, one a line. */
    private String rows() {
        ListView list = list();
        StringBuilder rows = new StringBuilder();
        // A null adapter yields an empty string, which the no-match check compares against.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Without a recycled view, getView builds a fresh row each time, and only its
            // tvNameLocation text is read.
            TextView row = list.getAdapter().getView(i, null, list).findViewById(R.id.tvNameLocation);
            rows.append(i > 0 ? "\n" : "").append(row.getText());
        }
        return rows.toString();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private Map<String, Object> user() {
        // u1 is the id that signIn leaves signed in; the map is the server's live record, so later
        // edits show at once.
        return rule.server.getState().users.get("u1");
    }
}
