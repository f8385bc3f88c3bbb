/*
 * Builds a card-picker dialog for a booking fragment. Stored cards of one kind (cross or not) are
 * loaded, passed through CreditCard.filter and listed with the stored default preselected. On Yes,
 * the chosen card goes back to the fragment, is saved as the new default and is sent on by id. The
 * add-card link opens CardEditActivity and cancels the dialog that show() kept, so show() must run
 * on this builder first.
 */
package com.mivitra.taxi.client.feature.trip.request;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mivitra.taxi.R;
import com.mivitra.taxi.client.core.database.SqlPersistentStore;
import com.mivitra.taxi.client.core.model.user.CreditCard;
import com.mivitra.taxi.client.feature.payment.CardEditActivity;
import com.mivitra.taxi.client.feature.trip.NewBookFragment;
import com.mivitra.taxi.client.feature.trip.SelectionCardAdapter;

import java.util.ArrayList;
import java.util.List;

public class AddNewCardDialog extends AlertDialog.Builder {

	@BindView(R.id.lvCards)
	ListView lvCards;
	@BindView(R.id.tvAddNewCard)
	View tvAddNewCard;

	Context context;
	/**
	 * Assigned in show(); null until then.
	 */
	private AlertDialog dialog;
	private boolean cross;
	private String source;
	
	public AddNewCardDialog(NewBookFragment fragment, boolean fromCross, String source, boolean isGearBooking) {
		super(fragment.getActivity(), R.style.AppCompat_AlertDialog);
		this.context = fragment.getContext();
		this.cross = fromCross;
		this.source = source;
		View view = ((Activity)context).getLayoutInflater().inflate(R.layout.dialog_card_management, null, false);
		ButterKnife.bind(this, view);
		setView(view);
		
		// filterCards removes entries from the very list the store returned and hands that same
		// list back.
		List<CreditCard> creditCardList = filterCards(isGearBooking, SqlPersistentStore.getInstance(context).getCreditCards(fromCross));
		int defaultPosition = 0;
		final SelectionCardAdapter adapter = new SelectionCardAdapter(context);
		CreditCard defaultCard = SqlPersistentStore.getInstance(context).getCreditCardDefault(fromCross);
		if(defaultCard != null)
			defaultPosition = creditCardList.indexOf(defaultCard);
		adapter.addAll(creditCardList);
		adapter.setSelectedIndex(defaultPosition > -1 ? defaultPosition : 0);
		lvCards.setAdapter(adapter);
		
		lvCards.setOnItemClickListener((parent, view1, position, id) -> adapter.setSelectedIndex(position));

		setPositiveButton(R.string.yes, (dialog, id) -> {
			// With no card listed (none stored, or all filtered out) there is nothing to choose.
			if (adapter.isEmpty())
				return;
			CreditCard selectedCard = adapter.getItem();
			fragment.setSelectedCard(selectedCard);
			// Non-cross cards are saved as default by their local token, cross cards by their
			// cross token.
			if(!fromCross) {
				SqlPersistentStore.getInstance(context).updateCreditCardDefault(selectedCard.getLocalToken());
			} else {
				SqlPersistentStore.getInstance(context).updateCreditCardDefaultCross(selectedCard.getCrossToken());
			}
			fragment.callSocketSetDefaultCard(selectedCard.getId());
		});

		setNegativeButton(R.string.no, (dialog, id) -> dialog.cancel());

		if (!SqlPersistentStore.getInstance(context).isRequireCreditCardBooking()) {
			tvAddNewCard.setVisibility(View.GONE);
		}
	}

	/**
	 * Removes the cards that CreditCard.filter rejects.
	 * @return filtered cards
	 */
	private List<CreditCard> filterCards(boolean isGearBooking, List<CreditCard> cards) {
		// Looping over a copy lets cards be removed from the original list without a
		// ConcurrentModificationException from its iterator.
		for (CreditCard creditCard: new ArrayList<> (cards)) {
			if (CreditCard.filter(isGearBooking, creditCard) == null) {
				cards.remove(creditCard);
			}
		}
		return cards;
	}

	@Override
	public AlertDialog show() {
		dialog = super.show();
		// Clearing both flags makes the dialog window focusable and lets it work with the soft
		// keyboard.
		if (dialog.getWindow() != null)
			dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
					WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		return dialog;
	}

	/**
	 * Relies on dialog having been set by show(); the card screen starts before the dialog is
	 * cancelled.
	 */
	@OnClick(R.id.tvAddNewCard)
	void onAddCardClick() {
		context.startActivity(CardEditActivity.getIntent(context, cross, source));
		dialog.cancel();
	}
}
