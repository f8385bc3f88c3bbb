package com.mivitra.taxi.client.feature.payment;

import static com.mivitra.taxi.support.StandInServerRule.card;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mivitra.taxi.R;
import com.mivitra.taxi.client.core.app.QUpMainActivity;
import com.mivitra.taxi.client.core.menu.MenuAdapter;
import com.mivitra.taxi.support.StandInServerRule;

import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Payment cards from the drawer: listed, added, changed and deleted; bad card details are refused. */
@RunWith(RobolectricTestRunner.class)
public class CardManagerTest {

    @Rule
    public StandInServerRule rule = new StandInServerRule();

    /**
     * Set by openCards; every helper that reads views depends on openCards having run first.
     */
    private QUpMainActivity main;

    @Test
    public void listsAndAddsCards() {
        openCards();
        // The server holds no cards yet, so the adapter exists and counts 0; count() gives -1 only
        // while no list is shown.
        assertEquals(0, count());

        addCard("4242424242424242", "Ann Lee", "12/30", "123");
        // Waiting after each add keeps the second save from racing the first server answer and
        // list rebuild.
        StandInServerRule.idleUntil(() -> count() == 1);
        addCard("5555555555554444", "Bo Lee", "01/31", "456");
        StandInServerRule.idleUntil(() -> count() == 2);

        // Only the last four digits survive the masking: "4242424242424242" is shown as twelve X
        // then "4242".
        assertEquals("XXXXXXXXXXXX4242 Ann Lee 12/30", row(0));
        assertEquals("XXXXXXXXXXXX4444 Bo Lee 01/31", row(1));
        // Index 1 is the second card added, the 5555 number, which the server stores with the type
        // "Mastercard".
        assertEquals("Mastercard", serverCards().get(1).get("cardType"));
        // The full number must not appear anywhere in the stored card maps.
        assertFalse(serverCards().toString().contains("5555555555554444"));
    }

    @Test
    public void updatesACard() {
        // Signed in before seeding, so the user's card list exists and openCards skips its own
        // signIn.
        rule.signIn();
        // Seeds the card straight into server state, bypassing the app's add flow.
        serverCards().add(card("c1", "XXXXXXXXXXXX4242", "Ann Lee"));
        openCards();
        StandInServerRule.idleUntil(() -> count() == 1);

        // A row click starts the edit activity for that card; its intent is popped from main's
        // started-activity queue.
        shadowOf(list()).performItemClick(0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        saved(intent, edit(intent, "5555555555554444", "Ann B Lee", "12/30", "321"));
        // Polls the row text, not the count, because an update leaves the count at 1.
        StandInServerRule.idleUntil(() -> row(0).equals("XXXXXXXXXXXX4444 Ann B Lee 12/30"));

        assertEquals(1, count());
        // The id stays c1, so the save changed the existing card instead of adding one.
        assertEquals("c1", serverCards().get(0).get("id"));
        assertEquals("Mastercard", serverCards().get(0).get("cardType"));
    }

    @Test
    public void deletesACard() {
        rule.signIn();
        serverCards().add(card("c1", "XXXXXXXXXXXX4242", "Ann Lee"));
        serverCards().add(card("c2", "XXXXXXXXXXXX4444", "Bo Lee"));
        openCards();
        StandInServerRule.idleUntil(() -> count() == 2);

        // Calls the long-click listener directly with a null view; position 0 is the c1 row.
        list().getOnItemLongClickListener().onItemLongClick(list(), null, 0, 0);
        // Only runs pending work, so the confirm dialog exists before it is read.
        StandInServerRule.idleUntil(() -> true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandInServerRule.idleUntil(() -> count() == 1);

        // With c1 gone, row 0 is Bo Lee's card; its 12/30 expiry comes from the map card(...)
        // built, as no expiry is passed.
        assertEquals("XXXXXXXXXXXX4444 Bo Lee 12/30", row(0));
        assertEquals(1, serverCards().size());
        assertEquals("c2", serverCards().get(0).get("id"));
    }

    /** An expiry date that has passed is stopped by the app; a number failing the Luhn check by the server. */
    @Test
    public void refusesAnExpiredDateAndABadNumber() {
        openCards();
        // 01/20 has passed, so the app refuses at once with a toast and no server wait is needed;
        // the open form is reused below.
        CardEditActivity edit = edit(addIntent(), "4242424242424242", "Ann Lee", "01/20", "123");
        assertEquals(main.getString(R.string.error_card_expired), ShadowToast.getTextOfLatestToast());

        // Clears the expiry toast so the wait below ends only on the answer to the next save.
        ShadowToast.reset();
        // Differs from the valid number only in its last digit, which fails the Luhn check; the
        // app sends it and the server refuses it.
        fill(edit, "4242424242424241", "Ann Lee", "12/30", "123");
        StandInServerRule.idleUntil(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(main.getString(R.string.error_save_card), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        assertTrue(serverCards().isEmpty());
    }

    private void openCards() {
        // A null service means not signed in yet; tests that signed in to seed data skip a second
        // signIn.
        if (rule.service == null) {
            rule.signIn();
        }
        main = Robolectric.buildActivity(QUpMainActivity.class).setup().get();
        ListView drawer = main.findViewById(R.id.left_drawer);
        // Menu id 1 is the cards entry; getPositionById turns the id into the drawer row to click.
        shadowOf(drawer).performItemClick(((MenuAdapter) drawer.getAdapter()).getPositionById(1));
        // lvCards only exists once the cards page is shown.
        StandInServerRule.idleUntil(() -> list() != null);
    }

    /** The home page's list; each card list answer builds the pages, and so the list, anew. */
    private ListView list() {
        return main.findViewById(R.id.lvCards);
    }

    private int count() {
        // -1 marks "no list yet", so a wait on a count of 0 or 1 cannot pass before the screen
        // exists.
        return list() == null ? -1 : list().getAdapter().getCount();
    }

    private void addCard(String number, String holder, String expiry, String cvv) {
        Intent intent = addIntent();
        saved(intent, edit(intent, number, holder, expiry, cvv));
    }

    private Intent addIntent() {
        main.findViewById(R.id.btnAddCard).performClick();
        // getNextStartedActivity pops the intent, so each click must be followed by exactly one
        // read.
        return shadowOf(main).getNextStartedActivity();
    }

    /** Opens the form the intent starts, fills it in and saves. */
    private static CardEditActivity edit(Intent intent, String number, String holder, String expiry, String cvv) {
        // Building the form from the started intent gives it the same extras as a real start, so
        // it knows whether it adds or edits.
        CardEditActivity edit = Robolectric.buildActivity(CardEditActivity.class, intent).setup().get();
        fill(edit, number, holder, expiry, cvv);
        return edit;
    }

    /** The server took the card: the form closes with RESULT_OK, which the list screen hears of. */
    private void saved(Intent intent, CardEditActivity edit) {
        // The form finishes only after the server accepted the card, so this wait covers the round
        // trip.
        StandInServerRule.idleUntil(edit::isFinishing);
        // Delivers the result to main as if the form had returned it, which makes the list reload.
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null);
    }

    private static void fill(CardEditActivity edit, String number, String holder, String expiry, String cvv) {
        ((EditText) edit.findViewById(R.id.edtCardNumber)).setText(number);
        ((EditText) edit.findViewById(R.id.edtCardHolder)).setText(holder);
        ((EditText) edit.findViewById(R.id.edtExpiredDate)).setText(expiry);
        ((EditText) edit.findViewById(R.id.edtCvv)).setText(cvv);
        shadowOf(edit).clickMenuItem(R.id.actionSave);
    }

    private String row(int position) {
        android.view.View item = list().getAdapter().getView(position, null, list());
        // Joined with single spaces, for example "XXXXXXXXXXXX4242 Ann Lee 12/30".
        return text(item, R.id.tvCardNumber) + " " + text(item, R.id.tvCardHolder) + " " + text(item, R.id.tvExpiredDate);
    }

    private static String text(android.view.View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> serverCards() {
        // User "u1" keeps its cards under "credits"; the list is live state, so additions here are
        // seen by the server and server changes are seen here.
        return (List<Map<String, Object>>) rule.server.getState().users.get("u1").get("credits");
    }
}
