package com.mivitra.taxi.client.feature.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivitra.mapprovider.model.BookingLocation;
import com.mivitra.taxi.R;
import com.mivitra.taxi.client.core.app.QUpMainActivity;
import com.mivitra.taxi.client.core.database.SqlPersistentStore;
import com.mivitra.taxi.client.core.menu.MenuAdapter;
import com.mivitra.taxi.client.core.model.user.UserInfo;
import com.mivitra.taxi.client.core.service.QUPService;
import com.mivitra.taxi.support.StandInServerRule;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.dispatch.State;

/** The profile from the drawer, a new photo, linking a corporate traveller account, its details and leaving it. */
@RunWith(RobolectricTestRunner.class)
public class ProfileCorporateTest {

    @Rule
    public StandInServerRule rule = new StandInServerRule();

    /**
     * The server's live state; maps changed here change what the server answers next.
     */
    private State state;
    private SqlPersistentStore store;

    /**
     * The fleet is added before signIn, so its regAsCorpTraveler setting already holds when the
     * passenger signs in.
     */
    @Before
    public void signInToAFleetWithCorporateTravellers() {
        state = rule.server.getState();
        // addFleet returns the fleet map, and put gives it a generalSetting with the one flag.
        state.addFleet("f1", "Fleet One", true).put("generalSetting", Collections.singletonMap("regAsCorpTraveler", true));
        rule.signIn();
        // The singleton store the app itself reads and writes; tests seed it and check it.
        store = SqlPersistentStore.getInstance(rule.app);
    }

    @Test
    public void showsTheProfileAndEditsIt() {
        // place takes latitude before longitude.
        store.addHome(place("333 Post St, San Francisco", 37.788, -122.4075));
        store.addFrequent(place("1 Ferry Building, San Francisco", 37.7955, -122.3937));
        // Links the passenger to c100, whose company name the server knows as Acme Logistics.
        link("c100", 2);
        UserInfo user = store.getUser();
        user.setAvatar("avatars/u1.png");
        // Persists the avatar path, so the profile page loads that picture from the image host.
        store.updatePassengerInfo(user);
        QUpMainActivity main = Robolectric.buildActivity(QUpMainActivity.class).setup().get();
        Fragment profile = openProfile(main);

        assertEquals("Ann Lee", text(main, R.id.tvFullName));
        // Compared with the store's own formatting of the phone, not a literal.
        assertEquals(store.getUser().getPhoneFormat().getFull(), text(main, R.id.tvPhoneProfile));
        assertEquals("ann@example.com", text(main, R.id.tvEmailProfile));
        assertEquals("333 Post St, San Francisco", text(main, R.id.tvHomeAddressProfile));
        assertEquals("1 Ferry Building, San Francisco", text(main, R.id.tvFrequentAddressProfile));
        // The edit icon for the frequent address shows because a frequent place was stored above.
        assertEquals(View.VISIBLE, main.findViewById(R.id.imvEditFrequentAddress).getVisibility());
        // the fleet lets its passengers register as corporate travellers
        assertEquals(View.VISIBLE, main.findViewById(R.id.llCorporateInfo).getVisibility());
        // The picture is fetched from the image host; the spinner goes once the load has ended.
        StandInServerRule.idleUntil(() -> main.findViewById(R.id.progressAvatar).getVisibility() == View.GONE);
        // The company name arrives from the server after the page opens, looked up by the linked
        // id.
        StandInServerRule.idleUntil(() -> "Acme Logistics".equals(text(main, R.id.tvCompany)));

        shadowOf(main).clickMenuItem(R.id.actionEdit);
        Intent editIntent = shadowOf(main).getNextStartedActivity();
        Activity edit = Robolectric.buildActivity(ProfileEditActivity.class, editIntent).setup().get();
        assertEquals("Ann", ((EditText) edit.findViewById(R.id.edtFirstName)).getText().toString());
        ((EditText) edit.findViewById(R.id.edtFirstName)).setText("Annie");
        shadowOf(edit).clickMenuItem(R.id.actionSave);
        StandInServerRule.idleUntil(edit::isFinishing);
        // Hands RESULT_OK back to main as the finished edit activity would, so the profile
        // refreshes.
        shadowOf(main).receiveResult(editIntent, Activity.RESULT_OK, null);
        // Only runs pending work so the toast and the new name are in place before the checks.
        StandInServerRule.idleUntil(() -> true);

        assertEquals(main.getString(R.string.change_profile_ok), ShadowToast.getTextOfLatestToast());
        assertEquals("Annie Lee", text(main, R.id.tvFullName));
        // The profile stays the page shown after the edit returns.
        assertTrue(profile.isVisible());
    }

    @Test
    public void savesANewPhotoAndShowsTheOneTheServerServes() throws IOException {
        QUpMainActivity main = Robolectric.buildActivity(QUpMainActivity.class).setup().get();
        openProfile(main);
        shadowOf(main).clickMenuItem(R.id.actionEdit);
        Intent editIntent = shadowOf(main).getNextStartedActivity();
        Activity edit = Robolectric.buildActivity(ProfileEditActivity.class, editIntent).setup().get();
        // Tapping the avatar frame starts a content picker.
        edit.findViewById(R.id.flAvatar).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Returns the generated file's URI as the picked content.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(redAndBluePicture())));
        Intent cropIntent = shadowOf(edit).getNextStartedActivity();
        Activity crop = Robolectric.buildActivity(CropActivity.class, cropIntent).setup().get();
        shadowOf(crop).clickMenuItem(R.id.actionDone);
        // Passes the crop activity's own result code and intent back to the edit form, as the
        // system would.
        shadowOf(edit).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // The name is changed too, so one save sends both the photo and the name.
        type(edit, R.id.edtFirstName, "Annie");
        shadowOf(edit).clickMenuItem(R.id.actionSave);
        StandInServerRule.idleUntil(edit::isFinishing);

        Map<String, Object> user = state.users.get("u1");
        assertEquals("Annie", user.get("firstName"));
        // The user's avatar value is the key under which the uploaded bytes sit in state.images.
        byte[] photo = state.images.get(user.get("avatar"));
        // The upload is 96 pixels wide, though the picked picture is 300 wide.
        assertEquals(96, BitmapFactory.decodeByteArray(photo, 0, photo.length).getWidth());
        shadowOf(main).receiveResult(editIntent, Activity.RESULT_OK, null);
        ImageView avatar = main.findViewById(R.id.imAvatarProfile);
        // The avatar gets a BitmapDrawable only once the picture is downloaded from the server.
        StandInServerRule.idleUntil(() -> avatar.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
        // Middle row, first column red and last column blue: the left and right halves of the
        // picked picture keep their places through crop, upload and download.
        assertEquals(Color.RED, shown.getPixel(0, shown.getHeight() / 2));
        assertEquals(Color.BLUE, shown.getPixel(shown.getWidth() - 1, shown.getHeight() / 2));
    }

    @Test
    public void aFleetThatStopsTakingCorporateTravellersHidesTheSectionAfterTheNextStart() {
        // the fleet's new settings come with the next register, as its revision has changed
        state.fleets.get("f1").put("generalSetting", Collections.singletonMap("regAsCorpTraveler", false));
        state.fleets.get("f1").put("revision", 2);
        // Destroying the service and starting a new one runs a fresh start, which registers again.
        rule.service.destroy();
        rule.service = Robolectric.buildService(QUPService.class).create().startCommand(0, 1);
        // The store's flag drops once the changed fleet settings arrive.
        StandInServerRule.idleUntil(() -> !store.isShowCorporateInfo());
        QUpMainActivity main = Robolectric.buildActivity(QUpMainActivity.class).setup().get();
        openProfile(main);
        assertEquals(View.GONE, main.findViewById(R.id.llCorporateInfo).getVisibility());
    }

    @Test
    public void linksAKnownCompanyOnlyAndEditsTheLink() {
        QUpMainActivity main = Robolectric.buildActivity(QUpMainActivity.class).setup().get();
        openProfile(main);
        // Not linked yet, so the company text is empty and a click opens the add screen instead of
        // the details.
        assertEquals("", text(main, R.id.tvCompany));
        main.findViewById(R.id.tvCompany).performClick();
        Intent addIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(AddCorporateActivity.class.getName(), addIntent.getComponent().getClassName());
        Activity add = Robolectric.buildActivity(AddCorporateActivity.class, addIntent).setup().get();

        // c999 is unknown to the server: the step is refused with a toast and the first step's
        // phone section is still shown.
        assertEquals(add.getString(R.string.error_add_corporate), toastAfterNext(add, "c999"));
        assertEquals(View.VISIBLE, add.findViewById(R.id.llAddPhone).getVisibility());
        ((EditText) add.findViewById(R.id.edtCompanyId)).setText("c100");
        add.findViewById(R.id.btn_next).performClick();
        // c100 is known, so the corporate info section appears once the server answers.
        StandInServerRule.idleUntil(() -> add.findViewById(R.id.llCorporateInfo).getVisibility() == View.VISIBLE);

        type(add, R.id.edtJobTitle, "Engineer");
        type(add, R.id.edtDepartment, "Research");
        type(add, R.id.edtEmail, "boss@acme.example");
        shadowOf(add).clickMenuItem(R.id.actionSave);
        // Success is shown in a message dialog; finishing only follows its positive button.
        StandInServerRule.idleUntil(() -> messageShown(add.getString(R.string.traveler_register_ok)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandInServerRule.idleUntil(add::isFinishing);
        // The link is stored locally as well as on the server.
        assertEquals("c100", store.getCorporateId());
        Map<String, Object> link = state.travelers.get("u1");
        assertEquals("Engineer", link.get("title"));
        assertEquals("boss@acme.example", link.get("managerEmail"));
        // A new link is stored with status 1.
        assertEquals(1, link.get("status"));

        // getIntent with a corporate id opens the same screen on the existing link, which loads
        // from the server.
        Activity edit = Robolectric.buildActivity(AddCorporateActivity.class, AddCorporateActivity.getIntent(rule.app, "c100")).setup().get();
        StandInServerRule.idleUntil(() -> "Research".equals(text(edit, R.id.edtDepartment)));
        assertEquals("Engineer", text(edit, R.id.edtJobTitle));
        type(edit, R.id.edtDepartment, "Sales");
        shadowOf(edit).clickMenuItem(R.id.actionSave);
        StandInServerRule.idleUntil(edit::isFinishing);
        assertEquals("Sales", state.travelers.get("u1").get("department"));
        // Editing the details leaves the status at 1.
        assertEquals(1, state.travelers.get("u1").get("status"));
    }

    @Test
    public void showsTheDetailsAndLeavesTheCompanyOnlyWhenTheServerRemovesTheLink() {
        // Status 1, the same status a fresh link gets.
        link("c200", 1);
        QUpMainActivity main = Robolectric.buildActivity(QUpMainActivity.class).setup().get();
        openProfile(main);
        StandInServerRule.idleUntil(() -> "Globex Travel".equals(text(main, R.id.tvCompany)));
        main.findViewById(R.id.tvCompany).performClick();
        Intent detailIntent = shadowOf(main).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(CorporateDetailActivity.class, detailIntent).setup().get();
        StandInServerRule.idleUntil(() -> "Engineer".equals(text(detail, R.id.tvJobTitle)));
        assertEquals("Research", text(detail, R.id.tvDepartment));
        // Status 1 is shown as the inrreview string.
        assertEquals(detail.getString(R.string.inrreview), text(detail, R.id.tvStatus));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_remove).getVisibility());

        shadowOf(detail).clickMenuItem(R.id.actionEdit);
        // The edit action passes the linked id in the corporateId extra; the started activity is
        // not built here.
        assertEquals("c200", shadowOf(detail).getNextStartedActivity().getStringExtra("corporateId"));

        // Removed on the server meanwhile: the account is not found and stays stored.
        Map<String, Object> gone = state.travelers.remove("u1");
        // The server has no link for u1 now, so removal answers with the acc_checked message.
        confirmRemove(detail);
        StandInServerRule.idleUntil(() -> messageShown(detail.getString(R.string.acc_checked)));
        assertFalse(detail.isFinishing());
        assertEquals("c200", store.getCorporateId());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Restores the link and dismisses that message before the next attempt.
        state.travelers.put("u1", gone);
        // Refused otherwise (the server no longer knows the passenger): the account stays stored too.
        Map<String, Object> passenger = state.users.remove("u1");
        // With the passenger gone the server refuses the call; no message is awaited here.
        confirmRemove(detail);
        // No event marks this answer, so the wait ends after about 2.5 seconds unless the screen
        // finishes first, which would fail the check below.
        long answered = System.currentTimeMillis() + 2500;
        StandInServerRule.idleUntil(() -> detail.isFinishing() || System.currentTimeMillis() > answered);
        assertFalse(detail.isFinishing());
        assertEquals("c200", store.getCorporateId());

        // Passenger and link are both back, so this removal succeeds and the screen finishes.
        state.users.put("u1", passenger);
        confirmRemove(detail);
        StandInServerRule.idleUntil(detail::isFinishing);
        assertNull(state.travelers.get("u1"));
        // A removed link clears the stored id to null or empty.
        assertTrue(TextUtils.isEmpty(store.getCorporateId()));
    }

    /** The passenger linked to companyId on the server and in the store, with status. */
    private void link(String companyId, int status) {
        Map<String, Object> link = new LinkedHashMap<>();
        link.put("corporateId", companyId);
        link.put("title", "Engineer");
        link.put("department", "Research");
        link.put("status", status);
        // Keyed by user "u1", the signed-in passenger.
        state.travelers.put("u1", link);
        // Stores the same id and status locally, so the app needs no server round trip to know it
        // is linked.
        store.updateCorporateId(companyId, status);
    }

    /** A 300x200 PNG, left half red and right half blue, as a file the device could pick. */
    private File redAndBluePicture() throws IOException {
        int[] pixels = new int[300 * 200];
        for (int i = 0; i < pixels.length; i++) {
            // i % 300 is the column, as pixels run row by row: columns 0 to 149 are red and 150 to
            // 299 blue.
            pixels[i] = i % 300 < 150 ? Color.RED : Color.BLUE;
        }
        Bitmap picture = Bitmap.createBitmap(pixels, 300, 200, Bitmap.Config.ARGB_8888);
        // Written to the app's cache dir so the app can open it through a file URI.
        File file = new File(rule.app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static BookingLocation place(String address, double lat, double lng) {
        BookingLocation location = new BookingLocation();
        location.setAddress(address);
        // The geo array holds longitude first, then latitude.
        location.setGeo(new double[]{lng, lat});
        return location;
    }

    private static Fragment openProfile(QUpMainActivity main) {
        ListView drawer = main.findViewById(R.id.left_drawer);
        // Menu id 0 is the profile entry.
        shadowOf(drawer).performItemClick(((MenuAdapter) drawer.getAdapter()).getPositionById(0));
        // The page swap is not immediate, so this waits until the content frame holds the
        // ProfileFragment.
        StandInServerRule.idleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ProfileFragment);
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static String toastAfterNext(Activity add, String companyId) {
        // Clears earlier toasts so the count below only fires for this attempt.
        ShadowToast.reset();
        ((EditText) add.findViewById(R.id.edtCompanyId)).setText(companyId);
        add.findViewById(R.id.btn_next).performClick();
        StandInServerRule.idleUntil(() -> ShadowToast.shownToastCount() > 0);
        return ShadowToast.getTextOfLatestToast();
    }

    private static void confirmRemove(Activity detail) {
        detail.findViewById(R.id.btn_remove).performClick();
        // Runs pending work so the confirm dialog exists before its button is clicked.
        StandInServerRule.idleUntil(() -> true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static boolean messageShown(String message) {
        // There is no latest dialog before any dialog has been shown.
        if (ShadowDialog.getLatestDialog() == null) {
            return false;
        }
        // The message text sits in tv_content_mess; the lookup gives null when the latest dialog
        // has another layout.
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content_mess);
        // It must also still be showing, so a dismissed dialog with the same text does not count.
        return ShadowDialog.getLatestDialog().isShowing() && content != null && message.equals(content.getText().toString());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
