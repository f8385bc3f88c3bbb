/*
 * One page of the card manager: the passenger's cards of one clearance house, the home fleet's
 * (isCrossZone false) or the cross-zone affiliation's (true). The cards are read from the local
 * store, which QUpImplement fills from each getListCard answer. The add button and a tap on a
 * personal card open CardEditActivity; a long press on a personal card deletes it after a
 * confirmation (deleteListCreditToken). After a card is saved or deleted the list is asked for
 * again, so the store and both pages follow the server.
 */
package com.mivitra.taxi.client.feature.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivitra.taxi.R;
import com.mivitra.taxi.client.core.app.PsgFragment;
import com.mivitra.taxi.client.core.app.event.RequestEvent;
import com.mivitra.taxi.client.core.database.SqlPersistentStore;
import com.mivitra.taxi.client.core.model.response.DeleteCardResponse;
import com.mivitra.taxi.client.core.model.response.ErrorNetwork;
import com.mivitra.taxi.client.core.model.response.ListCardResponse;
import com.mivitra.taxi.client.core.model.user.CreditCard;
import com.mivitra.taxi.client.core.util.Messages;
import com.mivitra.taxi.client.core.util.ServiceUtils;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public class CardFragment extends PsgFragment {

    private static final String ARG_CROSS_ZONE = "crossZone";
    private static final String ARG_PUBLIC_KEY = "publicKey";
    private static final int ACTION_EDIT_CARD = 1;

    private boolean isCrossZone;
    /**
     * The Stripe public key the server gave for this clearance house; passed on to
     * CardEditActivity.
     */
    private String publicKey;
    private CardAdapter adapter;
    /**
     * Set while this page's delete request is open. Both pages hear every DeleteCardResponse, so
     * only the page that asked acts on it.
     */
    private boolean deleting;

    public static CardFragment newInstance(boolean isCrossZone, String publicKey) {
        CardFragment fragment = new CardFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_CROSS_ZONE, isCrossZone);
        args.putString(ARG_PUBLIC_KEY, publicKey);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        isCrossZone = args.getBoolean(ARG_CROSS_ZONE);
        publicKey = args.getString(ARG_PUBLIC_KEY);

        ListView lvCards = view.findViewById(R.id.lvCards);
        lvCards.setEmptyView(view.findViewById(R.id.tvEmpty));
        adapter = new CardAdapter(getActivity());
        lvCards.setAdapter(adapter);
        lvCards.setOnItemClickListener((parent, itemView, position, id) -> editCard(adapter.getItem(position)));
        lvCards.setOnItemLongClickListener((parent, itemView, position, id) -> {
            confirmDelete(adapter.getItem(position));
            return true;
        });
        view.findViewById(R.id.btnAddCard).setOnClickListener(v ->
                startActivityForResult(CardEditActivity.getIntent(getActivity(), isCrossZone, publicKey), ACTION_EDIT_CARD));
        showCards();
    }

    /**
     * The store keeps this zone's cards together with the cash, direct billing and prepaid
     * entries it makes from the payment methods; only personal (0) and corporate (1) cards are
     * listed. The store gives null when the zone has none.
     */
    private void showCards() {
        adapter.clear();
        List<CreditCard> cards = SqlPersistentStore.getInstance(getActivity()).getCreditCards(isCrossZone);
        if (cards != null) {
            for (CreditCard card : cards) {
                if (card.getType() == 0 || card.getType() == 1) {
                    adapter.add(card);
                }
            }
        }
    }

    /**
     * Only personal cards are the passenger's to change; corporate cards are only shown.
     */
    private void editCard(CreditCard card) {
        if (card.getType() == 0) {
            Intent intent = CardEditActivity.getIntent(getActivity(), isCrossZone, publicKey);
            intent.putExtra(CardEditActivity.EXTRA_CARD, card);
            startActivityForResult(intent, ACTION_EDIT_CARD);
        }
    }

    private void confirmDelete(CreditCard card) {
        if (card.getType() == 0) {
            Messages.showMessageConfirm(getActivity(), R.string.confirm_delete_card, () -> deleteCard(card));
        }
    }

    private void deleteCard(CreditCard card) {
        Messages.showProgress(getActivity());
        deleting = true;
        JSONArray listCard = new JSONArray();
        listCard.put(card.getId());
        sendRequest(new RequestEvent(ServiceUtils.getJSONDeleteCard(listCard), "deleteListCreditToken"));
    }

    /**
     * Asks for the card list again; QUpImplement stores it before posting ListCardResponse.
     */
    private void loadCards() {
        RequestEvent event = new RequestEvent("getListCard");
        event.setMode(2);
        sendRequest(event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACTION_EDIT_CARD && resultCode == Activity.RESULT_OK) {
            loadCards();
        }
    }

    @Subscribe
    public void onListCardResponse(ListCardResponse response) {
        showCards();
    }

    @Subscribe
    public void onDeleteCardResponse(DeleteCardResponse response) {
        if (deleting) {
            deleting = false;
            Messages.closeMessage();
            if (response.getReturnCode() == 200) {
                loadCards();
            } else {
                Messages.showToast(getActivity(), R.string.error_delete_card, false);
            }
        }
    }

    /**
     * QUpImplement has already shown the connection error; only the progress is closed.
     */
    @Subscribe
    public void onErrorNetwork(ErrorNetwork errorNetwork) {
        if (deleting && "deleteListCreditToken".equals(errorNetwork.getAction())) {
            deleting = false;
            Messages.closeMessage();
        }
    }

    private static class CardAdapter extends ArrayAdapter<CreditCard> {

        CardAdapter(Context context) {
            super(context, 0);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.card_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.cardImage = convertView.findViewById(R.id.imCardImage);
                viewHolder.cardNumber = convertView.findViewById(R.id.tvCardNumber);
                viewHolder.cardHolder = convertView.findViewById(R.id.tvCardHolder);
                viewHolder.expiredDate = convertView.findViewById(R.id.tvExpiredDate);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            CreditCard card = getItem(position);
            int cardImage = 0;
            String cardType = card.getCardType() == null ? "" : card.getCardType().toLowerCase(Locale.US);
            switch (cardType) {
                case "visa":
                    cardImage = R.drawable.ic_visa;
                    break;
                case "mastercard":
                    cardImage = R.drawable.ic_mastercard;
                    break;
                case "jcb":
                    cardImage = R.drawable.ic_jcb;
                    break;
                case "discover":
                    cardImage = R.drawable.ic_discover;
                    break;
                case "american express":
                    cardImage = R.drawable.ic_amex;
                    break;
            }
            viewHolder.cardImage.setImageResource(cardImage);
            viewHolder.cardNumber.setText(card.getCardMask());
            viewHolder.cardHolder.setText(card.getType() == 1 ? getContext().getString(R.string.corporate_card) : card.getCardHolder());
            viewHolder.expiredDate.setText(card.getExpiredDate());
            return convertView;
        }

        private static class ViewHolder {
            ImageView cardImage;
            TextView cardNumber;
            TextView cardHolder;
            TextView expiredDate;
        }
    }
}
