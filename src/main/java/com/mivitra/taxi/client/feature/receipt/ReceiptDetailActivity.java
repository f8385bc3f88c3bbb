/*
 * Shows the details of one finished trip's receipt, handed in as an intent extra, and lets the
 * rider email it. onCreate reads the receipt, posts bus events that carry its book id and fills
 * the screen through bindReceipt. Tapping the subtotal opens a fee breakdown dialog, and that
 * dialog can open a list of additional services whose Back button reopens the breakdown. The email
 * action sends a socket request, and the bus reply is handled in onSendMailResponse, which reads
 * the address kept in sentEmail.
 */
package com.mivitra.taxi.client.feature.receipt;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mivitra.taxi.R;
import com.mivitra.taxi.client.core.app.PsgActivity;
import com.mivitra.taxi.client.core.app.QUpMainActivity;
import com.mivitra.taxi.client.core.app.event.RequestEvent;
import com.mivitra.taxi.client.core.database.SqlPersistentStore;
import com.mivitra.taxi.client.core.model.Receipt;
import com.mivitra.taxi.client.core.model.response.SendEmailResponse;
import com.mivitra.taxi.client.core.util.AnimationUtils;
import com.mivitra.taxi.client.core.util.EmailValidator;
import com.mivitra.taxi.client.core.util.Messages;
import com.mivitra.taxi.client.core.util.NumberUtils;
import com.mivitra.taxi.client.core.util.ServiceUtils;
import com.mivitra.taxi.client.feature.notification.QUpNotificationManager;
import com.mivitra.taxi.client.feature.trip.event.FinishEvent;
import com.mivitra.taxi.client.feature.trip.event.ResetRequestEvent;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

import org.json.JSONObject;

public class ReceiptDetailActivity extends PsgActivity {
    /**
     * Filled by injection, not looked up, and used in onCreate to set the title to the book id.
     */
    @Inject
    ActionBar actionBar;

    @BindView(R.id.ivScrollReceipt)
    ImageView ivScrollReceipt;
    @BindView(R.id.tvPaidDetail)
    TextView tvPaidDetail;

    /**
     * Starts false, meaning collapsed, and is flipped on every tap in onScroll.
     */
    private boolean scrollExpanded = false;
    /**
     * Holds the address from the last Send tap so that onSendMailResponse can put it in the
     * success toast, which arrives later as a separate bus event.
     */
    String sentEmail;

    /**
     * Set once in onCreate from the "receipt" extra; every later method reads fees and currency
     * from it.
     */
    Receipt receipt;
    /**
     * The most recent fee breakdown dialog, kept as a field so the additional services dialog can
     * show it again when Back is pressed.
     */
    AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
        // A missing or null "receipt" extra leaves this null, and the activity leaves at once
        // below.
        receipt = (Receipt) getIntent().getSerializableExtra("receipt");
        // Only when opened from a notification is a reset event posted for this book id, before
        // the null check and the views are filled.
        if(receipt != null && getIntent().getBooleanExtra(QUpNotificationManager.IS_FROM_NOTIFICATION, false)) {
            bus.post(new ResetRequestEvent(receipt.getBookId()));
        }
        if (null == receipt) {
            // onBackPressed opens the main screen if nothing started this one for a result, then
            // finishes; the return stops bindReceipt from running on a null receipt.
            onBackPressed();
            return;
        } else {
            actionBar.setTitle(getString(R.string.bookId) + ":" + receipt.getBookId());
        }

        bindReceipt(receipt);
        // Posted only after the views are bound, so it fires only for a valid receipt.
        bus.post(new FinishEvent(receipt.getBookId()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The notification id is the book id parsed as an int under QUpNotificationManager.TAG.
            // A non-numeric id or a missing receipt throws here and is caught, so no notification
            // is cancelled and the screen stays open.
            notificationManager.cancel(QUpNotificationManager.TAG, Integer.parseInt(receipt.getBookId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.receipt_detail_activity;
    }

    @OnClick({R.id.llContainScr, R.id.ivScrollReceipt})
    protected void onScroll() {
        // Receives the state before the toggle, so the animation knows which way to move.
        AnimationUtils.scrollView(findViewById(R.id.llScrollReceipt), findViewById(R.id.llContainScr), ivScrollReceipt, scrollExpanded);
        // The arrow is also picked from the old state: when expanded it becomes up_scr and when
        // collapsed it becomes down_scr, and then the flag flips so the next tap reverses it.
        ivScrollReceipt.setBackgroundResource(scrollExpanded ? R.drawable.up_scr : R.drawable.down_scr);
        scrollExpanded = !scrollExpanded;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Same rule as onBackPressed: with no calling activity the main screen is opened
                // first, so the app still has a screen to return to after finish.
                if (null == getCallingActivity()) {
                    openActivity(QUpMainActivity.class);
                }
                finish();
                returnValue = true;
                break;
            // This item comes from the email_menu that onCreateOptionsMenu inflates.
            case R.id.action_email:
                showEmailDialog();
                returnValue = true;
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
                break;
        }

        return returnValue;
    }

    private void showEmailDialog() {
        View dialogSendEmail = getLayoutInflater().inflate(R.layout.dialog_send_email, null, false);
        final EditText edtEmailTo = dialogSendEmail.findViewById(R.id.edtEmailTo);

        // Fills in the stored email when there is one and puts the cursor after it, so the user
        // can send at once or edit it.
        String email = SqlPersistentStore.getInstance(this).getEmail();
        if(!TextUtils.isEmpty(email)){
            edtEmailTo.setText(email);
            edtEmailTo.setSelection(email.length());
        }
        Messages.showMessageConfirm(this, dialogSendEmail, R.string.cancel, R.string.send, new Messages.Listener() {
            @Override
            public void onClick() {
                // The progress indicator appears before validation, and onSendMailResponse is the
                // place that closes it.
                Messages.showProgress(ReceiptDetailActivity.this);
                sentEmail = edtEmailTo.getText().toString().trim();
                // Only a valid trimmed address leads to a request; sentEmail keeps the trimmed
                // text either way.
                if(EmailValidator.validate(sentEmail)) {
                    JSONObject jsonSendEmail = ServiceUtils.getJSONSendReceipt(sentEmail, receipt.getBookId());
                    // The request goes out over the socket as a "sendMailApp" event, and its
                    // answer comes back through onSendMailResponse.
                    callSocket(new RequestEvent(jsonSendEmail, "sendMailApp"));
                } else {
                    Messages.showToast(ReceiptDetailActivity.this, R.string.invalidate_email, false);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (null == getCallingActivity()) {
            openActivity(QUpMainActivity.class);
        }
        finish();
    }

    @OnClick(R.id.llStatusRD)
    void onStatusClick() {

    }

    /**
     * Fills the main receipt views. Each amount is formatted by NumberUtils.roundNumber with the
     * receipt's currency, and each optional fee row is hidden when its flag is off, so only the
     * charges that apply are shown.
     */
    private void bindReceipt(Receipt receipt) {
        String currencyISO = receipt.getCurrencyISO();
        TextView tvAddressFromReceiptDetail = (TextView) findById(R.id.tvAddressFromReceiptDetail);
        tvAddressFromReceiptDetail.setText(receipt.getPickup());
        TextView tvAddressToReceiptDetail = (TextView) findById(R.id.tvAddressToReceiptDetail);
        tvAddressToReceiptDetail.setText(receipt.getDestination());

        TextView tvDriverID = (TextView) findById(R.id.tvDriverID);
        tvDriverID.setText(receipt.getNameAndPlateNumber());

        TextView tvStatus = (TextView) findById(R.id.tvStatus);
        tvStatus.setText(receipt.getPaidByString());

        TextView tvFareRC = (TextView) findById(R.id.tvFareRC);
        tvFareRC.setText(NumberUtils.roundNumber(currencyISO, receipt.getFare()));

        TextView tvPromotion = (TextView) findById(R.id.tvPromotion);
        tvPromotion.setText(NumberUtils.roundNumber(currencyISO, receipt.getPromoAmount()));

        TextView tvTotalRC = (TextView) findById(R.id.tvTotalRC);
        tvTotalRC.setText(NumberUtils.roundNumber(currencyISO, receipt.getTotal()));

        TextView tvSubtotal = (TextView) findById(R.id.tvSubtotal);
        tvSubtotal.setText(NumberUtils.roundNumber(currencyISO, receipt.getSubTotal()));

        if (receipt.isTechFeeActive()) {
            TextView tvTechFee = (TextView) findById(R.id.tvTechFee);
            tvTechFee.setText(NumberUtils.roundNumber(currencyISO, receipt.getTechFee()));
        } else findById(R.id.rlTF).setVisibility(View.GONE);

        // A value of exactly 1 shows the minimum fare label; any other value hides it.
        if(receipt.getIsMinimum() == 1){
            findById(R.id.tvMinimum).setVisibility(View.VISIBLE);
        }else{
            findById(R.id.tvMinimum).setVisibility(View.GONE);
        }
        // The booking fee row also appears, even with its flag off, when the booking came from
        // "Partner" or "mDispatcher", in any letter case. The amount shown is the partner
        // commission.
        if(receipt.isBookingFeeActive() || "Partner".equalsIgnoreCase(receipt.getBookFrom()) || "mDispatcher".equalsIgnoreCase(receipt.getBookFrom())){
            TextView tvBookingFee = (TextView) findById(R.id.tvBookingFee);
            tvBookingFee.setText(NumberUtils.roundNumber(currencyISO, receipt.getPartnerCommission()));
        }else{
            findById(R.id.rlBookingFee).setVisibility(View.GONE);
        }

        if (receipt.isTaxActive()) {
            TextView tvTax = (TextView) findById(R.id.tvTax);
            tvTax.setText(NumberUtils.roundNumber(currencyISO, receipt.getTax()));
        } else findById(R.id.rlTax).setVisibility(View.GONE);

        if (receipt.isTipActive()) {
            TextView tvTip = (TextView) findById(R.id.tvTip);
            tvTip.setText(NumberUtils.roundNumber(currencyISO, receipt.getTip()));
        } else findById(R.id.llTip2).setVisibility(View.GONE);

        //if currencyISOCharge != currencyISO , show total charged
        if (!TextUtils.isEmpty(currencyISO)
                && !currencyISO.equals(receipt.getCurrencyISOCharged())) {
            // The charged total is formatted with the charged currency, not the receipt currency.
            String totalCharged = NumberUtils.roundNumber(receipt.getCurrencyISOCharged(), receipt.getTotalCharged());

            // The paid_cross_zone format gets a colour before each value, so the charged currency
            // and the amount are rendered in that colour by Html.fromHtml.
            tvPaidDetail.setText(Html.fromHtml(String.format(getString(R.string.paid_cross_zone),
                    "#ffffff", receipt.getCurrencyISOCharged(), "#ffffff", totalCharged)));
        } else {
            tvPaidDetail.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the subtotal breakdown dialog each time it is tapped. Each optional fee row is hidden
     * together with its divider view when its flag is off, so no empty rows or doubled lines are
     * left.
     */
    @OnClick(R.id.llSubtotal)
    void onSubTotalClick() {
        AlertDialog.Builder alertDialog = Messages.getBuilder(this);
        View receiptDialog = getLayoutInflater().inflate(R.layout.receipt_detail_dialog, null, false);
        alertDialog.setView(receiptDialog);
        String currencyISO = receipt.getCurrencyISO();

        // This row stays visible when services are active because it is the entry point to the
        // additional services list, wired below.
        if (receipt.isServiceActive()) {
            receiptDialog.findViewById(R.id.llAddServicesFee).setVisibility(View.VISIBLE);
            TextView tvAddServicesFee = receiptDialog.findViewById(R.id.tvAddServicesFee);
            tvAddServicesFee.setText(NumberUtils.roundNumber(currencyISO, receipt.getServiceFee()));
        } else receiptDialog.findViewById(R.id.llAddServicesFee).setVisibility(View.GONE);

        if (receipt.getIsMinimum() == 1) {
            receiptDialog.findViewById(R.id.tvMinimumDialog).setVisibility(View.VISIBLE);
        } else {
            receiptDialog.findViewById(R.id.tvMinimumDialog).setVisibility(View.GONE);
        }

        TextView tvBasicFare = receiptDialog.findViewById(R.id.tvBasicFare);
        tvBasicFare.setText(NumberUtils.roundNumber(currencyISO, receipt.getFare()));

        TextView tvSubTotal = receiptDialog.findViewById(R.id.tvSubTotal);
        tvSubTotal.setText(NumberUtils.roundNumber(currencyISO, receipt.getSubTotal()));

        if (receipt.isAirportActive()) {
            TextView tvAirportSurchg = receiptDialog.findViewById(R.id.tvAirportSurchg);
            tvAirportSurchg.setText(NumberUtils.roundNumber(currencyISO, receipt.getAirportSurcharge()));
        } else {
            receiptDialog.findViewById(R.id.llAirportSurcharge).setVisibility(View.GONE);
            receiptDialog.findViewById(R.id.vv2).setVisibility(View.GONE);
        }

        if(receipt.isHeavyTrafficActive()){
            TextView tvSurchg = receiptDialog.findViewById(R.id.tvSurchg);
            tvSurchg.setText(NumberUtils.roundNumber(currencyISO, receipt.getHeavyTraffic()));
        }else{
            receiptDialog.findViewById(R.id.llSurcharge).setVisibility(View.GONE);
            receiptDialog.findViewById(R.id.vv4).setVisibility(View.GONE);
        }

        if(receipt.isOtherFeeActive()){
            TextView tvOtherFee = receiptDialog.findViewById(R.id.tvOtherFee);
            tvOtherFee.setText(NumberUtils.roundNumber(currencyISO,receipt.getOtherFees()));
        }else{
            receiptDialog.findViewById(R.id.llOthersFee).setVisibility(View.GONE);
            receiptDialog.findViewById(R.id.vv5).setVisibility(View.GONE);
        }

        if(receipt.isRushHourActive()){
            TextView tvRushHour = receiptDialog.findViewById(R.id.tvRushHour);
            tvRushHour.setText(NumberUtils.roundNumber(currencyISO,receipt.getRushHour()));
        }else{
            receiptDialog.findViewById(R.id.llRushHour).setVisibility(View.GONE);
            receiptDialog.findViewById(R.id.vv3).setVisibility(View.GONE);
        }
        //meet driver fee
        if(receipt.isMeetDriverActive()){
            TextView tvMeetDriverFee = receiptDialog.findViewById(R.id.tvMeetDriverFee);
            tvMeetDriverFee.setText(NumberUtils.roundNumber(currencyISO,receipt.getMeetDriverFee()));
        }else{
            receiptDialog.findViewById(R.id.llMeetDriver).setVisibility(View.GONE);
            receiptDialog.findViewById(R.id.vv7).setVisibility(View.GONE);
        }
        //toll fee
        if(receipt.isTollFeeActive()){
            TextView tvTollFee = receiptDialog.findViewById(R.id.tvTollFEe);
            tvTollFee.setText(NumberUtils.roundNumber(currencyISO,receipt.getTollFee()));
        }else{
            receiptDialog.findViewById(R.id.llTollFee).setVisibility(View.GONE);
            receiptDialog.findViewById(R.id.vv8).setVisibility(View.GONE);
        }
        // The null listener only creates the button; the real handler is attached in onShow,
        // because AlertDialog buttons exist only once the dialog is shown.
        alertDialog.setNegativeButton(getString(R.string.close), null);
        // Stored in the field and not in a local, so showAddlServicesDialog can show this same
        // dialog again.
        dialog = alertDialog.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialogInterface) {
                Button closeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogInterface.cancel();
                    }
                });
            }
        });
        receiptDialog.findViewById(R.id.llAddServicesFee).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The services list opens only when the receipt has at least one service, yet the
                // breakdown is cancelled in every case, so a tap with no services just closes it.
                if(receipt.getServices() != null && receipt.getServices().size() > 0) {
                    showAddlServicesDialog();
                }
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Lists the receipt's additional services, formatted in the receipt currency. Its Back button
     * returns to the breakdown dialog held in the dialog field, so it relies on onSubTotalClick
     * having run first.
     */
    final void showAddlServicesDialog() {
        AlertDialog.Builder addServicesDialog = Messages.getBuilder(this);
        View adlServicesDialog = getLayoutInflater().inflate(R.layout.addl_services_fee_dialog, null, false);
        addServicesDialog.setView(adlServicesDialog);
        ListView lvAddiFees = adlServicesDialog.findViewById(R.id.lvAddiFees);
        AdditionalServicesCompletedAdapter additionalServicesCompletedAdapter = new AdditionalServicesCompletedAdapter(this);
        additionalServicesCompletedAdapter.setCurrencyISO(receipt.getCurrencyISO());
        additionalServicesCompletedAdapter.addAll(receipt.getServices());
        lvAddiFees.setAdapter(additionalServicesCompletedAdapter);
        addServicesDialog.setNegativeButton(getString(R.string.back), null);
        final AlertDialog dialogAdditonalServices = addServicesDialog.create();
        // As in the breakdown dialog, the Back button gets its handler only after the dialog is
        // shown, when getButton returns the real button.
        dialogAdditonalServices.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialogInterface) {
                Button button = dialogAdditonalServices.getButton(AlertDialog.BUTTON_NEGATIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogAdditonalServices.cancel();
                        // Reopens the breakdown that was cancelled when this list was opened.
                        dialog.show();
                    }
                });
            }
        });
        dialogAdditonalServices.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Supplies the action_email item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.email_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Otto calls this with the reply to the "sendMailApp" request. It closes the progress shown
     * when Send was tapped, then shows a toast.
     */
    @Subscribe
    public void onSendMailResponse(SendEmailResponse sendEmailResponse) {
        Messages.closeMessage();
        // A return code of exactly 200 counts as success and puts sentEmail into the message; any
        // other code shows the generic error.
        if(sendEmailResponse.getReturnCode() == 200) {
            Messages.showToast(ReceiptDetailActivity.this, String.format(getString(R.string.send_receipt_ok), sentEmail), true);
        } else {
            Messages.showToast(ReceiptDetailActivity.this, R.string.send_receipt_error, true);
        }
    }
}
