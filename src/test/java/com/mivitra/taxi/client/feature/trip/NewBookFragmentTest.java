package com.mivitra.taxi.client.feature.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivitra.mapprovider.map.MapViewExtension;
import com.mivitra.mapprovider.model.BookingLocation;
import com.mivitra.mapprovider.model.SearchDetailResponse;
import com.mivitra.taxi.R;
import com.mivitra.taxi.client.core.app.QUpMainActivity;
import com.mivitra.taxi.client.core.database.SqlPersistentStore;
import com.mivitra.taxi.client.core.model.user.CreditCard;
import com.mivitra.taxi.client.feature.location.SearchLocationActivity;
import com.mivitra.taxi.client.feature.trip.request.CarPriceDialog;
import com.mivitra.taxi.client.feature.trip.request.VehSeekBar;
import com.mivitra.taxi.support.StandInServerRule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.dispatch.FleetData;

/**
 * The booking screen (the main screen's default) against the stand-in server's fleet f1: Sedan, SUV and Limo
 * (Limo needs a destination), drivers around Union Square.
 */
@RunWith(RobolectricTestRunner.class)
public class NewBookFragmentTest {

    @Rule
    public StandInServerRule rule = new StandInServerRule();

    /**
     * The main screen under test, set by openBooking or by the test itself and read by every step.
     */
    private QUpMainActivity activity;

    @Test
    public void booksNowWithTwoVehicleTypes() {
        openBooking();
        // A destination lets the estimate include a measured route time, which waitForEstimate
        // then waits for.
        pick(R.id.tvAddToPickUp, "San Francisco International Airport", 37.6213, -122.3790);
        waitForEstimate();

        click(R.id.btnRequestCab);
        // With no vehicle chosen the request asks for Sedan.
        Map<String, Object> sedan = sentBooking(1);
        assertEquals("pending", sedan.get("status"));
        assertEquals("u1", sedan.get("userId"));
        assertEquals("Sedan", request(sedan).get("vehicleTypeRequest"));
        // Closes the confirmation dialog so the next dialogText reads the next dialog.
        pressOk();

        // Index 1 on the bar is SUV; the new type brings a new estimate, awaited before
        // requesting.
        chooseVehicle(1);
        waitForEstimate();
        click(R.id.btnRequestCab);
        // The Sedan trip is still open: the screen asks before a second one.
        assertEquals(activity.getString(R.string.book_active_confirm), dialogText());
        pressOk();
        Map<String, Object> suv = sentBooking(2);
        assertEquals("pending", suv.get("status"));
        assertEquals("SUV", request(suv).get("vehicleTypeRequest"));
    }

    @Test
    public void reservesForLater() {
        openBooking();
        pick(R.id.tvAddToPickUp, "San Francisco International Airport", 37.6213, -122.3790);
        waitForEstimate();

        click(R.id.btnPreBook);
        // The reservation is set to tomorrow by the device calendar so it lies in the future; only
        // the date picker is changed.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        View pickers = picker.getWindow().getDecorView();
        StandInServerRule.find(pickers, DatePicker.class).updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH),
                tomorrow.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // An always-true condition only lets pending work settle before the next step.
        StandInServerRule.idleUntil(() -> true);

        Map<String, Object> booking = sentBooking(1);
        // A reservation is stored with status pre and the reservation flag, where a ride now is
        // pending.
        assertEquals("pre", booking.get("status"));
        assertEquals(Boolean.TRUE, booking.get("reservation"));
    }

    @Test
    public void promoCodeValidAppliesAndInvalidIsRefused() {
        // SAVE5 is valid across the present and OLD10's window lies wholly in the past; both are
        // worth 5 USD.
        addPromo("SAVE5", "2000-01-01T00:00:00.000Z", "2100-01-01T00:00:00.000Z");
        addPromo("OLD10", "2000-01-01T00:00:00.000Z", "2001-01-01T00:00:00.000Z");
        openBooking();
        pick(R.id.tvAddToPickUp, "San Francisco International Airport", 37.6213, -122.3790);
        waitForEstimate();

        click(R.id.containPromo);
        // Waits until the latest dialog is the promo list.
        StandInServerRule.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.lvPromo) != null);
        AlertDialog promos = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = (ListView) promos.findViewById(R.id.lvPromo);

        // NOPE is unknown and OLD10 expired, each answered by its toast; SAVE5 becomes the single
        // row.
        addCode(promos, "NOPE");
        assertEquals(activity.getString(R.string.promo_invalid), ShadowToast.getTextOfLatestToast());
        addCode(promos, "OLD10");
        assertEquals(activity.getString(R.string.promo_expired), ShadowToast.getTextOfLatestToast());
        addCode(promos, "SAVE5");
        StandInServerRule.idleUntil(() -> list.getAdapter().getCount() == 1);

        // Applying SAVE5 labels it SAVE5 (5) and lowers the estimate by 5, e.g. 39.47 to 34.47;
        // the comparison allows 0.001 for double rounding.
        double before = fare();
        promos.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandInServerRule.idleUntil(() -> "SAVE5 (5)".equals(text(R.id.tvPromoCode)));
        StandInServerRule.idleUntil(() -> Math.abs(fare() - (before - 5)) < 0.001);
        click(R.id.btnRequestCab);
        assertEquals("SAVE5", request(sentBooking(1)).get("promo"));
    }

    @Test
    public void destinationRequiredByTheVehicleType() {
        openBooking();
        // Index 2 is Limo, which needs a destination; none was picked, so requesting shows the
        // destination-required dialog and the server gets no booking.
        chooseVehicle(2);

        click(R.id.btnRequestCab);
        assertEquals(activity.getString(R.string.destination_required), dialogText());
        assertTrue(rule.server.getState().bookings.isEmpty());
    }

    @Test
    public void carPriceShowsTheVehicleTypesFees() {
        openBooking();

        // btnIntroType opens CarPriceDialog with the current type's passenger and luggage limits
        // and its base and minimum fares.
        click(R.id.btnIntroType);
        StandInServerRule.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CarPriceDialog);
        Dialog price = ShadowDialog.getLatestDialog();
        assertEquals("x4", ((TextView) price.findViewById(R.id.tvMaxPerson)).getText().toString());
        assertEquals("x2", ((TextView) price.findViewById(R.id.tvMaxLuggage)).getText().toString());
        assertEquals("$3.00", ((TextView) price.findViewById(R.id.tvBaseFare)).getText().toString());
        assertEquals("$8.00", ((TextView) price.findViewById(R.id.tvMinFare)).getText().toString());
    }

    @Test
    public void airportPickupTakesAFlightAndServices() {
        rule.signIn();
        activity = Robolectric.buildActivity(QUpMainActivity.class).setup().get();
        // The airport is the pickup here, so the screen shows flight info and meet-and-greet.
        pick(R.id.tvAddFromPickUp, "San Francisco International Airport", 37.6213, -122.3790);
        pick(R.id.tvAddToPickUp, "Union Square", 37.7880, -122.4075);
        waitForEstimate();
        StandInServerRule.idleUntil(() -> activity.findViewById(R.id.llFlightInfo).isShown());
        assertTrue(activity.findViewById(R.id.containMeetGreet).isShown());

        ((EditText) activity.findViewById(R.id.edtFlight)).setText("UA123");
        // Applying UA123 lists its flights; the dialog offers two and the second is chosen.
        click(R.id.btnApplyAirline);
        StandInServerRule.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.lvFlight) != null);
        AlertDialog flights = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView flightList = (ListView) flights.findViewById(R.id.lvFlight);
        assertEquals(2, flightList.getAdapter().getCount());
        shadowOf(flightList).performItemClick(1);
        flights.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandInServerRule.idleUntil(() -> true);

        double before = fare();
        click(R.id.llAddServices);
        AlertDialog services = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView serviceList = (ListView) services.findViewById(R.id.lvServices);
        // populateItems lays out the rows so getChildAt(0) exists.
        shadowOf(serviceList).populateItems();
        ((Switch) serviceList.getChildAt(0).findViewById(R.id.cbService)).setChecked(true);
        // redrawn, the row still shows the choice
        ((ArrayAdapter<?>) serviceList.getAdapter()).notifyDataSetChanged();
        shadowOf(serviceList).populateItems();
        assertTrue(((Switch) serviceList.getChildAt(0).findViewById(R.id.cbService)).isChecked());
        services.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandInServerRule.idleUntil(() -> true);
        // The chosen service costs $5.00, added to the estimate.
        assertEquals("$5.00", text(R.id.tvAddServices));
        StandInServerRule.idleUntil(() -> Math.abs(fare() - (before + 5)) < 0.001);

        click(R.id.btnRequestCab);
        Map<String, Object> request = request(sentBooking(1));
        // The chosen flight travels in moreInfo.flightInfo; only the end of its departure time is
        // checked.
        Map<?, ?> flight = (Map<?, ?>) ((Map<?, ?>) request.get("moreInfo")).get("flightInfo");
        assertEquals("UA123", flight.get("ident"));
        assertTrue(String.valueOf(flight.get("departureTime")).endsWith("T17:40:00.000Z"));
        assertEquals("Child seat", ((Map<?, ?>) ((List<?>) request.get("services")).get(0)).get("serviceName"));
    }

    @Test
    public void hourlyPackageIsBookedAtItsFee() {
        openBooking();
        ((CheckBox) activity.findViewById(R.id.cbHourly)).setChecked(true);
        // Ticking hourly loads the fleet's two packages into spnHourly.
        Spinner packages = (Spinner) activity.findViewById(R.id.spnHourly);
        StandInServerRule.idleUntil(() -> packages.getAdapter().getCount() == 2);
        // the first package's estimate is in before another is chosen
        StandInServerRule.idleUntil(() -> text(R.id.tvETAFare).startsWith("$60.00"));
        // Choosing package 1 changes the estimate to its fee; the request then carries its id
        // pk-day and hourly 1.
        packages.setSelection(1);
        StandInServerRule.idleUntil(() -> text(R.id.tvETAFare).startsWith("$280.00"));

        click(R.id.btnRequestCab);
        Map<String, Object> request = request(sentBooking(1));
        assertEquals("pk-day", request.get("packageRateId"));
        assertEquals(1, request.get("hourly"));
    }

    @Test
    public void paysWithTheCardChosenForTheBooking() {
        rule.signIn();
        // A mutable list kept on the server, so the wait below sees the default flag set on c2.
        List<Map<String, Object>> cards = new ArrayList<>(Arrays.asList(StandInServerRule.card("c1", "XXXXXXXXXXXX4242", "Ann Lee"), StandInServerRule.card("c2", "XXXXXXXXXXXX4444", "Ann Lee")));
        rule.server.getState().users.get("u1").put("credits", cards);
        // stored as the card list's answer stores them
        SqlPersistentStore.getInstance(rule.app).addCreditCards(Arrays.asList(new Gson().fromJson(new Gson().toJson(cards), CreditCard[].class)), new ArrayList<>());
        openBooking();
        waitForEstimate();

        click(R.id.tvCreditCard);
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = (ListView) choice.findViewById(R.id.lvCards);
        // a row reused for the other card shows and takes that card's codes, not the first one's
        SelectionCardAdapter adapter = (SelectionCardAdapter) list.getAdapter();
        // Codes typed for card 0 must vanish when the row shows card 1 and return when it shows
        // card 0 again.
        View row = adapter.getView(0, null, list);
        EditText client = (EditText) row.findViewById(R.id.edtClient), charge = (EditText) row.findViewById(R.id.edtCharge);
        client.setText("A1");
        charge.setText("C1");
        adapter.getView(1, row, list);
        assertEquals("", client.getText().toString() + charge.getText());
        client.setText("B2");
        charge.setText("C2");
        adapter.getView(0, row, list);
        assertEquals("A1C1", client.getText().toString() + charge.getText());
        // Row 1 is c2; confirming makes it the server's default and shows its masked number.
        shadowOf(list).performItemClick(1);
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandInServerRule.idleUntil(() -> Boolean.TRUE.equals(cards.get(1).get("default")));
        assertEquals("XXXXXXXXXXXX4444", text(R.id.tvCreditCard));

        click(R.id.btnRequestCab);
        Map<String, Object> booking = sentBooking(1);
        // paymentType 2 with c2's local token, where onBoard in the receipt tests uses type 1.
        assertEquals(2, request(booking).get("paymentType"));
        assertEquals("tok_c2", ((Map<?, ?>) ((Map<?, ?>) booking.get("psgInfo")).get("creditInfo")).get("localToken"));
    }

    @Test
    public void aTypeTheFleetNoLongerRatesShowsTheNoRateDialog() {
        openBooking();
        waitForEstimate();
        ((List<?>) FleetData.of(rule.server.getState(), "f1").get("vehicleTypes")).remove(0);

        // The estimate was taken before the fleet's first vehicle type was removed, so requesting
        // shows the no-rate dialog instead of making a booking.
        click(R.id.btnRequestCab);
        StandInServerRule.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tvChinaPhone) != null);
        assertTrue(rule.server.getState().bookings.isEmpty());
    }

    @Test
    public void aSidewaysDragOfTheMapMovesThePickup() {
        openBooking();
        // find takes the MapViewExtension out of the qupMap view tree.
        MapViewExtension map = StandInServerRule.find(activity.findViewById(R.id.qupMap), MapViewExtension.class);
        // A drag of 2000 pixels to the right moves the map west, and the pickup follows to a place
        // further west.
        drag(map, 2000);
        StandInServerRule.idleUntil(() -> text(R.id.tvAddFromPickUp).startsWith("501 Stanyan St"));
        // back east: again only the longitude changes
        drag(map, -2000);
        // Dragging 2000 pixels back moves the pickup east again.
        StandInServerRule.idleUntil(() -> text(R.id.tvAddFromPickUp).startsWith("333 Post St"));
    }

    // ---------------------------------------------------------------- steps

    /** The user drags the map sideways by dx pixels (to the right: the map moves west) and lets go. */
    private static void drag(View map, float dx) {
        // All three events share one time and y stays 10; only x moves from 10 to 10 + dx, so the
        // drag is purely sideways.
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10 + dx, 10, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10 + dx, 10, 0));
    }

    /** Signed in, the main screen opens on the booking screen, with the pickup chosen at Union Square. */
    private void openBooking() {
        // Signs in only when no service exists, so a test that signed in itself to set up cards
        // keeps its state.
        if (rule.service == null) {
            rule.signIn();
        }
        activity = Robolectric.buildActivity(QUpMainActivity.class).setup().get();
        pick(R.id.tvAddFromPickUp, "Union Square", 37.7880, -122.4075);
        // Waits until the vehicle types are shown, as labels or as the seek bar.
        StandInServerRule.idleUntil(() -> text(R.id.vehicleLabels).length() > 0
                || activity.findViewById(R.id.vehSeekBar).isShown());
    }

    /** The address field opens the search screen; it answers with the place. */
    private void pick(int field, String address, double lat, double lng) {
        click(field);
        // The click starts SearchLocationActivity for a result; its intent is answered here
        // without building that screen.
        Intent search = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SearchLocationActivity.class.getName(), search.getComponent().getClassName());
        BookingLocation place = new BookingLocation(address);
        // geo takes longitude first, then latitude.
        place.setGeo(new double[]{lng, lat});
        place.setCity("San Francisco");
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK,
                new Intent().putExtra(SearchLocationActivity.SEARCH_RESULT, new SearchDetailResponse(place)));
        StandInServerRule.idleUntil(() -> true);
    }

    /** The user drags the vehicle bar to the type at this index and lets go. */
    private void chooseVehicle(int index) {
        VehSeekBar bar = (VehSeekBar) activity.findViewById(R.id.vehSeekBar);
        // Three types span the bar, so index i maps to max * i / 2: 0, max/2 and max;
        // onStopTrackingTouch then acts as the user letting go.
        bar.setProgress(bar.getMax() * index / 2);
        bar.onStopTrackingTouch(bar);
        StandInServerRule.idleUntil(() -> true);
    }

    /** The estimate shown, e.g. 39.47 of "$39.47 · 28 mins". */
    private double fare() {
        // Drops the leading $ and keeps the text before the first space; with no estimate shown
        // parseDouble throws NumberFormatException, so callers wait for one first.
        return Double.parseDouble(text(R.id.tvETAFare).substring(1).split(" ")[0]);
    }

    /** With a destination, the estimate of the measured route (its time shown), not one asked for before. */
    private void waitForEstimate() {
        // The estimate counts as in when it starts with $ and, with a destination set, also shows
        // the time after a space; with no destination the $ alone is enough.
        StandInServerRule.idleUntil(() -> text(R.id.tvETAFare).startsWith("$")
                && (text(R.id.tvETAFare).contains(" ") || text(R.id.tvAddToPickUp).isEmpty()));
    }

    /** "Add" on the promo list takes a typed code; the server checks it. */
    private void addCode(AlertDialog promos, String code) {
        ShadowToast.reset();
        // The row count before adding lets the wait end on a new row as well as on a toast.
        int listed = ((ListView) promos.findViewById(R.id.lvPromo)).getAdapter().getCount();
        promos.findViewById(R.id.tvAddPromo).performClick();
        StandInServerRule.idleUntil(() -> true);
        AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.edtPromo)).setText(code);
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandInServerRule.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null
                || ((ListView) promos.findViewById(R.id.lvPromo)).getAdapter().getCount() > listed);
    }

    private void addPromo(String code, String validFrom, String validTo) {
        Map<String, Object> value = new LinkedHashMap<>();
        // 5 in USD: the deduction checked for SAVE5.
        value.put("USD", "5");
        Map<String, Object> promo = new LinkedHashMap<>();
        promo.put("promotionCode", code);
        promo.put("fleetId", "f1");
        promo.put("validFrom", validFrom);
        promo.put("validTo", validTo);
        promo.put("value", value);
        rule.server.getState().promos.put(code, promo);
    }

    /** The booking the server made as the count-th, once the screen shows it was sent. */
    private Map<String, Object> sentBooking(int count) {
        // The wait needs both the count and the confirmation text; the booking whose id appears
        // space-delimited in that text is returned, and get fails if none matches.
        StandInServerRule.idleUntil(() -> rule.server.getState().bookings.size() == count
                && dialogText().startsWith("Your booking"));
        return rule.server.getState().bookings.values().stream()
                .filter(b -> dialogText().contains(" " + b.get("bookId") + " ")).findFirst().get();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> request(Map<String, Object> booking) {
        return (Map<String, Object>) booking.get("request");
    }

    private void pressOk() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandInServerRule.idleUntil(() -> true);
    }

    private String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that is absent or no longer showing gives an empty string.
        TextView message = dialog == null || !dialog.isShowing() ? null : (TextView) dialog.findViewById(R.id.tv_content_mess);
        return message == null ? "" : message.getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        StandInServerRule.idleUntil(() -> true);
    }

    private String text(int id) {
        View view = activity.findViewById(id);
        // A missing or non-text view gives an empty string.
        return view instanceof TextView ? ((TextView) view).getText().toString() : "";
    }
}
