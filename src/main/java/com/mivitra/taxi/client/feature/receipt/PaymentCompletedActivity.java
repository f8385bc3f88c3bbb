/*
 * Shows the receipt of a finished ride, loaded by book id from the intent or the saved state, or
 * the newest stored receipt when there is no id, and goes back to the main screen when no receipt
 * is found. onCreate fills in the payment-method line, the fare summary and the detailed amount
 * rows, and two buttons switch between the rate-driver panel and the paid-detail panel. The Done
 * button sends a like or dislike rating over the socket unless the receipt is already rated,
 * deletes the stored receipt, logs analytics events and closes the screen. Back and the home
 * button both return to the main activity.
 */
package com.mivitra.taxi.client.feature.receipt;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.appevents.AppEventsLogger;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.mivitra.taxi.R;
import com.mivitra.taxi.client.core.app.PsgActivity;
import com.mivitra.taxi.client.core.app.QUpMainActivity;
import com.mivitra.taxi.client.core.app.event.FragmentEvent;
import com.mivitra.taxi.client.core.app.event.RequestEvent;
import com.mivitra.taxi.client.core.database.SqlPersistentStore;
import com.mivitra.taxi.client.core.model.Receipt;
import com.mivitra.taxi.client.core.util.Messages;
import com.mivitra.taxi.client.core.util.NumberUtils;
import com.mivitra.taxi.client.core.util.ServiceUtils;
import com.mivitra.taxi.client.feature.notification.QUpNotificationManager;
import com.mivitra.taxi.client.feature.trip.event.ResetRequestEvent;

import javax.inject.Inject;

import org.json.JSONObject;

public class PaymentCompletedActivity extends PsgActivity
{
	/**
	 * Key for the book id, used both as the intent extra and in the saved instance state.
	 */
	public static final String RECEIPT_BOOK_ID = "bookId";

	@Inject
	ActionBar actionBar;

	@BindView(R.id.tvPaymentMethod)
	TextView tvPaymentMethod;
	@BindView(R.id.tvTotalPaid)
	TextView tvTotal;
	@BindView(R.id.tvFareDetail)
	TextView tvFareDetail;
	@BindView(R.id.edtComment)
	EditText edtComment;
	@BindView(R.id.rgLike)
	RadioGroup mRadioGroup;

	@BindView(R.id.tvPaidDetailCompleted)
	TextView tvPaidDetailCompleted;
	@BindView(R.id.llRateDriver) LinearLayout llRateDriver;
	@BindView(R.id.llPaidDetail) LinearLayout llPaidDetail;

	@BindView(R.id.tvSubtotalAmount) TextView tvSubtotalAmount;
	@BindView(R.id.tvTechFeeAmount) TextView tvTechFeeAmount;
	@BindView(R.id.tvTaxAmount) TextView tvTaxAmount;
	@BindView(R.id.tvTipAmount) TextView tvTipAmount;
	@BindView(R.id.tvPromoAmount) TextView tvPromoAmount;
	@BindView(R.id.tvTotal) TextView tvTotalAmount;
	@BindView(R.id.tvBookingFee) TextView tvBookingFee;

	private Receipt receipt;
	private String bookId;
	/**
	 * Id of the checked rating button; it starts as like, so pressing Done without touching the
	 * group sends a like.
	 */
	int selectedLikeId = R.id.rbLike;
	// ======================================
	// Event/Override Methods
	// ======================================
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initScreen();
		// Only a fresh launch reads the intent, so the notification reset event is posted once and
		// not again after recreation, which restores the saved id instead.
		if (savedInstanceState == null) {
			Intent intent = getIntent();
			bookId = intent.getStringExtra(RECEIPT_BOOK_ID);

			if(intent.getBooleanExtra(QUpNotificationManager.IS_FROM_NOTIFICATION, false)){
				bus.post(new ResetRequestEvent(bookId));
			}
		} else {
			bookId = savedInstanceState.getString(RECEIPT_BOOK_ID);
		}
		// check again and query if needed
		if(!TextUtils.isEmpty(bookId))
			receipt = SqlPersistentStore.getInstance(this).getReceipt(bookId);
		else
			receipt = SqlPersistentStore.getInstance(this).getReceiptOnTop();

		// With no receipt there is nothing to show: the screen returns to main and the rest of the
		// setup is skipped.
		if (receipt == null)
			returnToMain();
		else
		{
			// Takes the id from the loaded receipt, which fills it in when the newest receipt was
			// loaded without an id; saving state, cancelling the notification, rating and deleting
			// all use this value.
			bookId = receipt.getBookId();
			actionBar.setTitle(getString(R.string.completed_header));
			actionBar.setDisplayHomeAsUpEnabled(false);
			tvTotal.setText(NumberUtils.roundNumber(receipt.getCurrencyISO(),receipt.getTotal()));
			// The rating panel is shown only while the receipt has not been rated yet.
			findById(R.id.llRatingDetail).setVisibility(receipt.isRating() ? View.GONE : View.VISIBLE);
			// Maps the paidBy value to a message. Several values share one text, for example
			// "Credit" and "Personal card" both show the personal card message, and any value not
			// listed shows the generic paid-by-card text.
			switch (receipt.getPaidBy())
			{
				case "Cash":
					tvPaymentMethod.setText(R.string.you_get_paid_by_cash);
					break;
				case "Fleet card":
				case "External card":
				case "B2BTerminal":
					tvPaymentMethod.setText(R.string.you_get_paid_by_fleetcard);
					break;
				case "Corporate card":
					tvPaymentMethod.setText(R.string.you_get_paid_by_corporate_card);
					break;
				case "Direct invoicing":
					tvPaymentMethod.setText(R.string.you_get_paid_by_direct_billing);
					break;
				case "mDispatcher card":
					tvPaymentMethod.setText(R.string.you_get_paid_by_dispatcher_card);
					break;
				case "Personal card":
				case "Credit":
					tvPaymentMethod.setText(R.string.you_get_paid_by_personal_card);
					break;
				case "Prepaid":
				case "Corporate prepaid":
					tvPaymentMethod.setText(R.string.you_get_paid_by_pre_paid);
					break;
				case "QR Code":
					tvPaymentMethod.setText(R.string.you_get_paid_by_qr_code);
					break;
				default:
					tvPaymentMethod.setText(String.format(getString(R.string.you_get_paid_by),getString(R.string.text_card)));
					break;
			}
			// The fare summary includes the tip only when the stored tip setting is on, while the
			// tip row in showReceiptAmounts follows the receipt's own tip flag.
			if(SqlPersistentStore.getInstance(this).isTipActive()){
				tvFareDetail.setText(String.format(getString(R.string.fare_detail), NumberUtils.roundNumber(receipt.getCurrencyISO(),receipt.getSubTotal()),NumberUtils.roundNumber(receipt.getCurrencyISO(),receipt.getTip()),NumberUtils.roundNumber(receipt.getCurrencyISO(),receipt.getPromoAmount())));
			}else {
				tvFareDetail.setText(String.format(getString(R.string.fare_detail_no_tip),NumberUtils.roundNumber(receipt.getCurrencyISO(),receipt.getSubTotal()),NumberUtils.roundNumber(receipt.getCurrencyISO(),receipt.getPromoAmount())));
			}
			mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
					selectedLikeId = checkedId;
				}
			});
			showReceiptAmounts(receipt);
			setupAds();
		}
	}
	/**
	 * Subtotal, promo and total are always filled in; the tax, tip, tech fee and booking fee rows
	 * are each filled when their flag is on and hidden otherwise.
	 */
	private void showReceiptAmounts(Receipt receipt) {
		String currencyISO = receipt.getCurrencyISO();
		tvSubtotalAmount.setText(NumberUtils.roundNumber(currencyISO,receipt.getSubTotal()));
		tvPromoAmount.setText(NumberUtils.roundNumber(currencyISO,receipt.getPromoAmount()));
		tvTotalAmount.setText(NumberUtils.roundNumber(currencyISO,receipt.getTotal()));
		if(receipt.isTaxActive()) {
			tvTaxAmount.setText(NumberUtils.roundNumber(currencyISO,receipt.getTax()));
		}else {
			findById(R.id.rlTax).setVisibility(View.GONE);
		}
		if(receipt.isTipActive()) {
			tvTipAmount.setText(NumberUtils.roundNumber(currencyISO,receipt.getTip()));
		}else {
			findById(R.id.rlTip).setVisibility(View.GONE);
		}
		if(receipt.isTechFeeActive()) {
			tvTechFeeAmount.setText(NumberUtils.roundNumber(currencyISO, receipt.getTechFee()));
		}else {
			findById(R.id.rlTechfee).setVisibility(View.GONE);
		}
		// The booking fee row also appears when bookFrom is Partner or mDispatcher, compared
		// case-insensitively, and it shows the partner commission amount.
		if (receipt.isBookingFeeActive()
				|| ("Partner".equalsIgnoreCase(receipt.getBookFrom()))
				|| ("mDispatcher".equalsIgnoreCase(receipt.getBookFrom()))) {
			tvBookingFee.setText(NumberUtils.roundNumber(currencyISO, receipt.getPartnerCommission()));
		}else {
			findById(R.id.rlBookingFee).setVisibility(View.GONE);
		}
		// When the charged currency differs from the receipt currency, for example a fare in one
		// code charged in another, a cross-zone line shows the charged code and the charged total;
		// otherwise the line is hidden.
		if(!currencyISO.equals(receipt.getCurrencyISOCharged()))
		{
			String chargedTotal = NumberUtils.roundNumber(receipt.getCurrencyISOCharged(),receipt.getTotalCharged());
			tvPaidDetailCompleted.setText(Html.fromHtml(String.format(getString(R.string.paid_cross_zone),"#000000", receipt.getCurrencyISOCharged(),"#000000",chargedTotal)));
		}
		else
			tvPaidDetailCompleted.setVisibility(View.GONE);
	}
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		// Saving the id lets onCreate reload this same receipt after recreation instead of falling
		// back to the newest one.
		savedInstanceState.putString(RECEIPT_BOOK_ID,bookId);
		super.onSaveInstanceState(savedInstanceState);
	}
	@Override
	protected void onStart() {
		super.onStart();
		try {
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// Removes this ride's notification, which uses the book id as its numeric id; a null
			// or non-numeric id makes parseInt throw, and the catch only logs it.
			notificationManager.cancel(QUpNotificationManager.TAG, Integer.parseInt(bookId));
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	@Override
	protected int getLayoutResId() {
		return R.layout.payment_completed_activity;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result;

		switch(item.getItemId())
		{
			case android.R.id.home:
				returnToMain();
				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}

		return result;
	}
	private void returnToMain() {
		// The main activity receives a FragmentEvent(2) as the "event" extra; CLEAR_TOP removes
		// any activities above an existing main instance.
		FragmentEvent event =  new FragmentEvent(2);
		Intent returnIntent = new Intent(this, QUpMainActivity.class);
		returnIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		returnIntent.putExtra("event",event);
		startActivity(returnIntent);
		finish();
	}
	@Override
	public void onBackPressed() {
		// Back goes to the main screen rather than the previous activity.
		returnToMain();
	}

	// ======================================
	// User Interface Callbacks
	// ======================================
	@OnClick(R.id.btnNoThanksPayment)
	protected void onDoneClick(){
		// A rating is sent only for unrated receipts. A dislike needs a comment, and the early
		// return leaves the receipt stored so the user can try again.
		if(!receipt.isRating()){
			if((selectedLikeId == R.id.rbDislike) && TextUtils.isEmpty(edtComment.getText())){
				Messages.showToast(this, R.string.error_input_feed_back, true);
				return;
			}
			JSONObject json = ServiceUtils.getJSONLike(bookId,selectedLikeId == R.id.rbLike, edtComment.getText().toString());
			callSocket(new RequestEvent(json, "rating"));
		}
		// The receipt is deleted after the rating request, so getReceiptOnTop will no longer
		// return it.
		SqlPersistentStore.getInstance(this).deleteReceipt(bookId);

		// Logging is wrapped so that an exception from any of these calls does not stop the screen
		// from closing.
		try {
			Bundle params = new Bundle();
			params.putString("item_id", "demoapp_p");
			params.putString("item_name", "demoapp");
			params.putString("content_type", "Android - Complete ride");
			params.putString("group_id", "android");
			mFirebaseAnalytics.logEvent("select_content", params);

			AdWordsConversionReporter.reportWithConversionId(getApplicationContext(),
					"YOUR_CONVERSION_ID", "YOUR_CONVERSION_LABEL", "0.00", true);

			AppEventsLogger logger = AppEventsLogger.newLogger(this);
			logger.logEvent("Android - Complete ride");
		}catch (Exception e){
			// eat this
			e.printStackTrace();
		}

		finishScreen(PaymentCompletedActivity.class);
	}
	@OnClick(R.id.imvShowDetail)
	void onShowClick(){
		// Shows the paid-detail panel in place of the rate-driver panel; onCloseClick swaps them
		// back.
		llRateDriver.setVisibility(View.GONE);
		llPaidDetail.setVisibility(View.VISIBLE);
	}
	@OnClick(R.id.btn_close)
	void onCloseClick(){
		llRateDriver.setVisibility(View.VISIBLE);
		llPaidDetail.setVisibility(View.GONE);
	}
}
