package com.mivitra.taxi.client.feature.promo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mivitra.taxi.R;
import com.mivitra.taxi.client.core.app.QUpMainActivity;
import com.mivitra.taxi.client.core.database.SqlPersistentStore;
import com.mivitra.taxi.client.core.menu.MenuAdapter;
import com.mivitra.taxi.support.StandInServerRule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Promotions from the drawer: the passenger's codes are listed; a valid code is added, others are refused. The fleet's banners are stored. */
@RunWith(RobolectricTestRunner.class)
public class PromoFragmentTest {

    @Rule
    public StandInServerRule rule = new StandInServerRule();

    @Test
    public void listsPromotionsAndAddsOnlyAValidCode() {
        // Seeded before signIn, straight into the server's promos map keyed by code.
        promo("SAVE5", "5", "Five off", "2030-01-01T00:00:00.000Z");
        promo("RIDE10", "10", null, "2030-01-01T00:00:00.000Z");
        promo("NEW20", "20", "Twenty off", "2030-01-01T00:00:00.000Z");
        // Its validTo has passed, so adding it is answered as expired.
        promo("OLD", "1", null, "2020-01-01T00:00:00.000Z");
        rule.signIn();
        // u1 owns SAVE5 and RIDE10, so the list starts with two rows and NEW20 is not yet owned.
        rule.server.getState().userPromos.put("u1", new ArrayList<>(Arrays.asList("SAVE5", "RIDE10")));
        // Two empty banner maps; only their number is checked.
        rule.server.getState().fleets.get("f1").put("banners", Arrays.asList(new LinkedHashMap<>(), new LinkedHashMap<>()));
        rule.server.getState().fleets.get("f1").put("adsApplyTo", "all");

        QUpMainActivity activity = Robolectric.buildActivity(QUpMainActivity.class).setup().get();
        // the booking screen, shown first, fetches the fleet's banners that the promotions screen sets up
        StandInServerRule.idleUntil(() -> SqlPersistentStore.getInstance(activity).getBanners() != null);
        assertEquals(2, SqlPersistentStore.getInstance(activity).getBanners().size());
        assertEquals("all", SqlPersistentStore.getInstance(activity).getApplyTo());
        // Menu id 9 is the promotions entry.
        ListView list = openFromDrawer(activity, 9).getView().findViewById(R.id.lvPromo);
        StandInServerRule.idleUntil(() -> list.getAdapter().getCount() == 2);
        // A title is code, value and currency, built from the promo's USD value: "SAVE5 5 USD".
        assertEquals("SAVE5 5 USD", title(list, 0));
        assertEquals("RIDE10 10 USD", title(list, 1));

        // NOPE is not among the seeded promos.
        assertEquals(activity.getString(R.string.promo_invalid), toastAfter(activity, "NOPE"));
        assertEquals(activity.getString(R.string.promo_expired), toastAfter(activity, "OLD"));
        // SAVE5 is already the passenger's: the answer shows the promo_added text and the list
        // does not grow.
        assertEquals(activity.getString(R.string.promo_added), toastAfter(activity, "SAVE5"));
        assertEquals(2, list.getAdapter().getCount());

        // The spaces around the code are trimmed before it is checked; the server stores plain
        // "NEW20".
        addCode(activity, " NEW20 ");
        StandInServerRule.idleUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals("NEW20 20 USD", title(list, 2));
        // New codes are appended after the passenger's existing ones.
        assertEquals(Arrays.asList("SAVE5", "RIDE10", "NEW20"), rule.server.getState().userPromos.get("u1"));
    }

    private void promo(String code, String usd, String notes, String validTo) {
        Map<String, Object> promo = new LinkedHashMap<>();
        promo.put("promotionCode", code);
        promo.put("notes", notes);
        // A validFrom in the past, so only validTo decides whether a code has expired.
        promo.put("validFrom", "2019-01-01T00:00:00.000Z");
        promo.put("validTo", validTo);
        // Values are keyed by currency; the USD entry is the one the titles show.
        promo.put("value", Collections.singletonMap("USD", usd));
        promo.put("fleetId", "f1");
        rule.server.getState().promos.put(code, promo);
    }

    private static String toastAfter(QUpMainActivity activity, String code) {
        ShadowToast.reset();
        addCode(activity, code);
        StandInServerRule.idleUntil(() -> ShadowToast.shownToastCount() > 0);
        return ShadowToast.getTextOfLatestToast();
    }

    private static void addCode(QUpMainActivity activity, String code) {
        activity.findViewById(R.id.btnAddPromo).performClick();
        // Runs pending work so the code dialog exists before it is read.
        StandInServerRule.idleUntil(() -> true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtPromo)).setText(code);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String title(ListView list, int position) {
        // A null convertView makes the adapter inflate a fresh row.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tvTitle)).getText().toString();
    }

    private static PromoFragment openFromDrawer(QUpMainActivity activity, int menuId) {
        ListView drawer = activity.findViewById(R.id.left_drawer);
        // getPositionById turns the menu id into the drawer row to click.
        shadowOf(drawer).performItemClick(((MenuAdapter) drawer.getAdapter()).getPositionById(menuId));
        StandInServerRule.idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof PromoFragment);
        return (PromoFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }
}
