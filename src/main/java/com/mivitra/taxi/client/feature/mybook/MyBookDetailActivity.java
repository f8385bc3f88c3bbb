/*
 * One booking, opened from the booking list or a booking notification with the booking id in the
 * "book" extra. It shows the stored booking and lets the passenger cancel it (the fee is asked for
 * and shown first), change its destination and its note, report that the passenger on board is not
 * them, follow the driver on a map, call the driver and chat with the driver. Requests go over the
 * socket; their answers come back as bus events from QUpImplement, except the cancel answer, which
 * comes back to this screen's own listener. Pushes about the booking (UpdateBookEvent,
 * UpdateReceiptEvent, FinishEvent) refresh or close the screen.
 */
package com.mivitra.taxi.client.feature.mybook;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.mivitra.mapprovider.map.QUpMap;
import com.mivitra.mapprovider.map.QUpMarker;
import com.mivitra.mapprovider.model.BookingLocation;
import com.mivitra.mapprovider.model.SearchDetailResponse;
import com.mivitra.taxi.R;
import com.mivitra.taxi.client.core.app.PsgActivity;
import com.mivitra.taxi.client.core.app.QUpMainActivity;
import com.mivitra.taxi.client.core.app.event.RequestEvent;
import com.mivitra.taxi.client.core.database.SqlPersistentStore;
import com.mivitra.taxi.client.core.model.book.Book;
import com.mivitra.taxi.client.core.model.response.CancelAmountResponse;
import com.mivitra.taxi.client.core.model.response.DriverInfoResponse;
import com.mivitra.taxi.client.core.model.response.EditNoteResponse;
import com.mivitra.taxi.client.core.model.response.FleetInfoResponse;
import com.mivitra.taxi.client.core.model.response.NotMeResponse;
import com.mivitra.taxi.client.core.model.response.UpdateDestinationResponse;
import com.mivitra.taxi.client.core.util.DateUtils;
import com.mivitra.taxi.client.core.util.Messages;
import com.mivitra.taxi.client.core.util.NumberUtils;
import com.mivitra.taxi.client.core.util.ServiceUtils;
import com.mivitra.taxi.client.feature.location.SearchLocationActivity;
import com.mivitra.taxi.client.feature.receipt.ReceiptDetailActivity;
import com.mivitra.taxi.client.feature.trip.event.FinishEvent;
import com.mivitra.taxi.client.feature.trip.event.UpdateBookEvent;
import com.mivitra.taxi.client.feature.trip.event.UpdateLocationEvent;
import com.mivitra.taxi.client.feature.trip.event.UpdateReceiptEvent;
import com.squareup.otto.Subscribe;

import io.reactivex.Observable;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBookDetailActivity extends PsgActivity {

    /**
     * Request code of the chat screen; it is started for a result so that its back key comes back
     * here instead of opening the main screen.
     */
    private static final int ACTION_MESSAGE = 1;
    private static final int CALL_PHONE_REQUEST_CODE = 102;
    /**
     * Milliseconds between two driver position requests while the map is shown.
     */
    private static final int TRACKING_INTERVAL = 5000;

    @BindView(R.id.containerButton) LinearLayout mContentButton;
    @BindView(R.id.llScroll) LinearLayout mScrollView;
    @BindView(R.id.containerDriver) LinearLayout mContentInfo;
    @BindView(R.id.btnMessage) Button mBtnMessage;
    @BindView(R.id.btnCall) Button mBtnCall;
    @BindView(R.id.btnCancelBook) Button mBtnCancel;
    @BindView(R.id.btnLinkTrack) Button btnLinkTrack;
    @BindView(R.id.tvDestination) TextView tvDestination;
    @BindView(R.id.tvEditToBook) ImageButton tvEditToBook;
    @BindView(R.id.tvDiscount) TextView tvDiscount;

    private Book book;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable trackingTask = MyBookDetailActivityRunDelayedTask.create(this);
    private QUpMap map;
    private QUpMarker<Object> driverMarker;
    private boolean tracking;
    private boolean mapInitialized;
    private boolean mapLoaded;
    /**
     * The driver's last reported position, lat then lng; null until the first answer.
     */
    private double[] driverPosition;
    /**
     * From the fleet's getFleetInfo answer; the destination can be changed only when it is true.
     */
    private boolean editDestination;
    /**
     * A destination sent to the server and applied here once it accepts it.
     */
    private BookingLocation newDestination;
    /**
     * Applies a sent note once the server accepts it.
     */
    private Runnable pendingNote;

    private final QUpMap.Listener mapListener = new QUpMap.Listener() {
        @Override
        public void onMapLoaded() {
            runOnUiThread(MyBookDetailActivityOnMapReady.create(MyBookDetailActivity.this));
        }

        @Override
        public void onRequest() {
        }

        @Override
        public void onEnableClick(boolean click) {
        }

        @Override
        public void requestPermission() {
        }

        @Override
        public void onLocationChanged(Location loc) {
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.mybook_detail_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        map = (QUpMap) findById(R.id.mapTrack);
        book = SqlPersistentStore.getInstance(this).getBook(getIntent().getStringExtra(MyBookFragment.BOOK));
        // With no stored booking there is nothing to show.
        if (book == null) {
            onBackPressed();
        } else {
            showBook();
            requestBookInfo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (tracking) {
            map.onResume();
            handler.post(trackingTask);
        }
    }

    @Override
    protected void onPause() {
        handler.removeCallbacks(trackingTask);
        map.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Opened from a notification there is no screen below this one.
        if (getCallingActivity() == null) {
            openActivity(QUpMainActivity.class);
        }
        finish();
    }

    /**
     * Asks whether the fleet lets the destination be changed and, once a driver has the booking,
     * for the driver's details.
     */
    private void requestBookInfo() {
        if (book.getStatus() != Book.DROP_OFF) {
            callSocket(new RequestEvent(ServiceUtils.getJSONGetIconOnMap(book.getFleetId(),
                    book.getVehicleTypeRequest(), book.getPricingType()), "getFleetInfo"));
        }
        if (hasDriver()) {
            callSocket(new RequestEvent(getJSONBook(), "drvInfo"));
        }
    }

    private void showBook() {
        getSupportActionBar().setTitle(getString(R.string.bookId) + ":" + book.getBookId());
        SqlPersistentStore store = SqlPersistentStore.getInstance(this);
        int status = book.getStatus();
        int statusString = book.getStatusString();
        TextView statusView = (TextView) findById(R.id.tvStatus);
        if (statusString == 0) {
            String textWaitingStatus = store.getTextWaitingStatus();
            statusView.setText(TextUtils.isEmpty(textWaitingStatus) ? getString(R.string.status_pending) : textWaitingStatus);
        } else {
            statusView.setText(statusString);
        }
        ((TextView) findById(R.id.tvPickupTime)).setText(
                DateUtils.formatDate(book.getPickUpTime(), book.getPickup().getTimezone(), this));
        ((TextView) findById(R.id.tvPickup)).setText(book.getPickup().getAddress());
        tvDestination.setText(book.getDestination() != null ? book.getDestination().getAddress() : null);
        ((TextView) findById(R.id.tvNote)).setText(book.getNote());
        boolean showPromo = store.isShowPromo() && book.getPromoValue() != null;
        tvDiscount.setVisibility(showPromo ? View.VISIBLE : View.GONE);
        tvDiscount.setText(getString(R.string.lbl_promo) + ": " + book.getPromoValue());

        boolean hasDriver = hasDriver();
        mContentInfo.setVisibility(hasDriver ? View.VISIBLE : View.GONE);
        ((TextView) findById(R.id.tvDriverName)).setText(TextUtils.isEmpty(book.getDriverLastName())
                ? book.getDriverFirstName() : book.getDriverFirstName() + " " + book.getDriverLastName());
        ((TextView) findById(R.id.tvVehicle)).setText(book.getVehicleModelAndMake());
        ((TextView) findById(R.id.tvPlate)).setText(book.getPlateNumber());

        // Index 0: the fleet shows the track button, index 1: the "not me" button.
        boolean[] trackAndWrongPsg = store.isShowTrackAndWrongPsg();
        boolean beforePickup = status != Book.IN_CAR && status != Book.DROP_OFF;
        mBtnMessage.setVisibility(hasDriver ? View.VISIBLE : View.GONE);
        mBtnCall.setVisibility(hasDriver ? View.VISIBLE : View.GONE);
        btnLinkTrack.setVisibility(hasDriver && trackAndWrongPsg[0] ? View.VISIBLE : View.GONE);
        mBtnCancel.setVisibility(beforePickup ? View.VISIBLE : View.GONE);
        mContentButton.setVisibility(hasDriver || beforePickup ? View.VISIBLE : View.GONE);
        findById(R.id.btnWrongPsg).setVisibility(status == Book.IN_CAR && trackAndWrongPsg[1] ? View.VISIBLE : View.GONE);
        findById(R.id.tvEditNote).setVisibility(beforePickup ? View.VISIBLE : View.GONE);
        tvEditToBook.setVisibility(editDestination && status != Book.DROP_OFF ? View.VISIBLE : View.GONE);
        if (tracking && !hasDriver) {
            stopTracking();
        }
    }

    /**
     * A driver has the booking from acceptance until drop-off.
     */
    private boolean hasDriver() {
        int status = book.getStatus();
        return status == Book.CONFIRM || status == Book.CONFIRM_PRE || status == Book.ARRIVED || status == Book.IN_CAR;
    }

    /**
     * {fleetId, bookId}: the body of every request about this booking.
     */
    private JSONObject getJSONBook() {
        return ServiceUtils.getJSONCancelJob(book.getFleetId(), book.getBookId());
    }

    //region Buttons
    @OnClick(R.id.btnMessage)
    void onMessageClick() {
        Intent intent = new Intent(this, MessagesActivity.class);
        intent.putExtra(MyBookFragment.BOOK, book.getBookId());
        startActivityForResult(intent, ACTION_MESSAGE);
    }

    @OnClick(R.id.btnCall)
    void onCallClick() {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + book.getDriverPhone()));
        // Without CALL_PHONE the permission is asked for and the call placed from
        // onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, CALL_PHONE_REQUEST_CODE);
        } else {
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == CALL_PHONE_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onCallClick();
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The fee comes first: getCancelAmount, then onCancelAmount asks to confirm.
     */
    @OnClick(R.id.btnCancelBook)
    void onCancelClick() {
        Messages.showProgress(this);
        callSocket(new RequestEvent(getJSONBook(), "getCancelAmount"));
    }

    @OnClick(R.id.btnLinkTrack)
    void onLinkTrackClick() {
        if (tracking) {
            stopTracking();
        } else {
            tracking = true;
            map.setVisibility(View.VISIBLE);
            if (!mapInitialized) {
                mapInitialized = true;
                map.initialize(getSupportFragmentManager(), mapListener, false);
            }
            runDelayedTask();
        }
    }

    @OnClick(R.id.tvEditToBook)
    void onEditDestinationClick() {
        Intent intent = new Intent(this, SearchLocationActivity.class);
        intent.putExtra(SearchLocationActivity.SEARCH_TYPE, SearchLocationActivity.SearchType.to);
        startActivityForResult(intent, SearchLocationActivity.SEARCH_LOCATION_FOR_DESTINATION);
    }

    @OnClick(R.id.btnWrongPsg)
    void onWrongPsgClick() {
        Messages.showMessageConfirm(this, R.string.confirm_not_me, MyBookDetailActivityOnAcceptClick.create(this));
    }

    @OnClick(R.id.tvEditNote)
    void onEditNoteClick() {
        EditText editText = new EditText(this);
        editText.setHint(R.string.lbl_note_for_driver);
        editText.setText(book.getNote());
        Messages.showMessageConfirm(this, editText, R.string.cancel, R.string.ok,
                MyBookDetailActivitySendNote.create(this, editText));
    }
    //endregion

    //region Dialog buttons
    /**
     * Yes on the cancel question: the booking is cancelled and the answer comes back to this screen.
     */
    void onConfirmClick() {
        Messages.showProgress(this);
        Observable.create(emitter -> {
            RequestEvent event = new RequestEvent(getJSONBook(), "cancelBooking");
            event.setListener((name, response) -> {
                Object model = response.getModel();
                if (response.isSuccess()) {
                    emitter.onNext(model != null ? model : new JSONObject());
                    emitter.onComplete();
                } else {
                    emitter.onError(model instanceof Throwable ? (Throwable) model : new IOException(name));
                }
            });
            callSocket(event);
        }).subscribe(MyBookDetailActivityOnCancelAnswer.create(this), MyBookDetailActivityOnCancelError.create(this));
    }

    /**
     * Yes on the "not me" question.
     */
    void onAcceptClick() {
        callSocket(new RequestEvent(getJSONBook(), "notMe"));
    }

    /**
     * OK on the message that the booking is cancelled.
     */
    void onOkClick() {
        onBackPressed();
    }

    // The cancel answer: a code other than 1 means the server kept the booking.
    static void onCancelAnswer(MyBookDetailActivity activity, Object answer) {
        Messages.closeMessage();
        if (answer instanceof JSONObject && ((JSONObject) answer).optInt("code", 1) != 1) {
            Messages.showMessage(activity, R.string.cancel_book_failed);
        } else {
            Book book = activity.book;
            SqlPersistentStore.getInstance(activity).deleteBooking(book.getBookId());
            activity.stopTracking();
            book.setUpdateStatus(Book.REMOVE);
            activity.bus.post(new UpdateBookEvent(book));
            Messages.showMessage(activity, R.string.booking_cancelled, MyBookDetailActivityOnOkClick.create(activity));
        }
    }

    static void onCancelError(MyBookDetailActivity activity, Throwable throwable) {
        throwable.printStackTrace();
        Messages.showToast(activity, R.string.error_connection, false);
    }

    static void sendNote(MyBookDetailActivity activity, EditText editText) {
        String note = editText.getText().toString().trim();
        JSONObject json = activity.getJSONBook();
        try {
            json.put("note", note);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.pendingNote = MyBookDetailActivityApplyNote.create(activity, note);
        activity.callSocket(new RequestEvent(json, "editNoteBooking"));
    }

    // OK on the message that this booking got a receipt (cancelled by others, no-show).
    static void openReceipt(MyBookDetailActivity activity, UpdateReceiptEvent event) {
        activity.startActivity(new Intent(activity, ReceiptDetailActivity.class).putExtra("receipt", event.getReceipt()));
        activity.finish();
    }

    // OK on the "not me" answer: the booking goes on under the new id the server gave it.
    static void switchToNewBook(MyBookDetailActivity activity, NotMeResponse response) {
        Book oldBook = activity.book;
        oldBook.setUpdateStatus(Book.REMOVE);
        activity.bus.post(new UpdateBookEvent(oldBook));
        activity.stopTracking();
        activity.book = SqlPersistentStore.getInstance(activity).getBook(response.getBookId());
        if (activity.book == null) {
            activity.onBackPressed();
        } else {
            activity.book.setUpdateStatus(Book.REMOVE_ADD);
            activity.bus.post(new UpdateBookEvent(activity.book));
            activity.showBook();
        }
    }
    //endregion

    //region Tracking
    /**
     * Asks for the driver's position, again every TRACKING_INTERVAL while tracking.
     */
    void runDelayedTask() {
        handler.removeCallbacks(trackingTask);
        callSocket(new RequestEvent(getJSONBook(), "getTrackingDrv"));
        handler.postDelayed(trackingTask, TRACKING_INTERVAL);
    }

    private void stopTracking() {
        tracking = false;
        handler.removeCallbacks(trackingTask);
        map.setVisibility(View.GONE);
    }

    // The map is ready for markers.
    static void onMapReady(MyBookDetailActivity activity) {
        activity.mapLoaded = true;
        activity.showDriver(true);
    }

    private void showDriver(boolean focus) {
        if (mapLoaded && driverPosition != null) {
            if (driverMarker == null) {
                driverMarker = new QUpMarker.Builder<Object>().lat(driverPosition[0]).lon(driverPosition[1]).build();
                driverMarker.setObject(map.addMarker(driverMarker));
            } else {
                driverMarker.setPosition(driverPosition[0], driverPosition[1]);
            }
            if (focus) {
                map.newLatLngZoom(new LatLng(driverPosition[0], driverPosition[1]), true);
            }
        }
    }

    @SuppressWarnings("unused") //Used by Otto
    @Subscribe
    public void onUpdateLocation(UpdateLocationEvent event) {
        if (tracking) {
            driverPosition = new double[]{event.getLat(), event.getLon()};
            showDriver(event.isFocusDirection());
        }
    }
    //endregion

    //region Destination and note
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SearchLocationActivity.SEARCH_LOCATION_FOR_DESTINATION && resultCode == RESULT_OK && data != null) {
            SearchDetailResponse result = (SearchDetailResponse) data.getSerializableExtra(SearchLocationActivity.SEARCH_RESULT);
            if (result != null && result.getSearchDetail() != null) {
                newDestination = result.getSearchDetail();
                JSONObject json = getJSONBook();
                try {
                    json.put(ServiceUtils.DESTINATION, new JSONObject(new Gson().toJson(newDestination)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callSocket(new RequestEvent(json, "updateDestinationPsg"));
            }
        }
    }

    @SuppressWarnings("unused") //Used by Otto
    @Subscribe
    public void onUpdateDestination(UpdateDestinationResponse response) {
        if ("1".equals(response.getCode()) && newDestination != null) {
            runOnUiThread(MyBookDetailActivityApplyDestination.create(this));
        } else {
            Messages.showMessage(this, R.string.edit_destination_failed);
        }
    }

    static void applyNewDestination(MyBookDetailActivity activity) {
        SqlPersistentStore.getInstance(activity).updateDestination(activity.book.getBookId(), activity.newDestination);
        activity.book.setDestination(activity.newDestination);
        activity.newDestination = null;
        activity.showBook();
    }

    @SuppressWarnings("unused") //Used by Otto
    @Subscribe
    public void onEditNote(EditNoteResponse response) {
        if ("1".equals(response.getCode()) && pendingNote != null) {
            runOnUiThread(pendingNote);
        } else {
            Messages.showMessage(this, R.string.edit_note_failed);
        }
        pendingNote = null;
    }

    static void applyNote(MyBookDetailActivity activity, String note) {
        SqlPersistentStore.getInstance(activity).updateNote(activity.book.getBookId(), note);
        activity.book.setNote(note);
        activity.showBook();
    }
    //endregion

    //region Answers and pushes
    @SuppressWarnings("unused") //Used by Otto
    @Subscribe
    public void onCancelAmount(CancelAmountResponse response) {
        String message = response.isCharge()
                ? getString(R.string.confirm_cancel_book_fee, NumberUtils.roundNumber(response.getCurrencyISO(), response.getValue()))
                : getString(R.string.confirm_cancel_book);
        Messages.showMessageConfirm(this, message, MyBookDetailActivityOnConfirmClick.create(this));
    }

    @SuppressWarnings("unused") //Used by Otto
    @Subscribe
    public void onNotMe(NotMeResponse response) {
        Messages.showMessage(this, R.string.not_me_sent, MyBookDetailActivitySwitchToNewBook.create(this, response));
    }

    @SuppressWarnings("unused") //Used by Otto
    @Subscribe
    public void onFleetInfo(FleetInfoResponse response) {
        editDestination = response.isEditDestination();
        showBook();
    }

    @SuppressWarnings("unused") //Used by Otto
    @Subscribe
    public void onDriverInfo(DriverInfoResponse response) {
        book.setDriverFirstName(response.getFirstName());
        book.setDriverLastName(response.getLastName());
        book.setDriverPhone(response.getPhone());
        book.setDriverUserId(response.getUserId());
        book.setPlateNumber(response.getPlateNumber());
        book.setVehicleMakeName(response.getVehicleMakeName());
        book.setVehicleModelName(response.getVehicleModelName());
        SqlPersistentStore.getInstance(this).updateBook(book);
        showBook();
    }

    /**
     * A push changed this booking (accepted, arrived, started, edited); the store has the change.
     */
    @SuppressWarnings("unused") //Used by Otto
    @Subscribe
    public void onUpdateBook(UpdateBookEvent event) {
        if (book.getBookId().equals(event.getBook().getBookId()) && event.getBook().getUpdateStatus() != Book.REMOVE) {
            Book stored = SqlPersistentStore.getInstance(this).getBook(book.getBookId());
            if (stored != null) {
                book = stored;
                showBook();
            }
        }
    }

    /**
     * This booking ended with a receipt (no-show, cancelled by the driver or others).
     */
    @SuppressWarnings("unused") //Used by Otto
    @Subscribe
    public void onUpdateReceipt(UpdateReceiptEvent event) {
        if (event.getReceipt() != null && book.getBookId().equals(event.getReceipt().getBookId())) {
            stopTracking();
            Messages.showMessage(this, event.getMessage(), MyBookDetailActivityOpenReceipt.create(this, event));
        }
    }

    @SuppressWarnings("unused") //Used by Otto
    @Subscribe
    public void onFinish(FinishEvent event) {
        if (book.getBookId().equals(event.getBookId())) {
            onBackPressed();
        }
    }
    //endregion
}
