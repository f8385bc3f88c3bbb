/*
 * Shows CreditCard entries as selectable rows and tracks which row is chosen. getView builds or
 * reuses each row through a view holder and fills its icon, label and masked number from the card
 * at that position. It also wires the client and charge code boxes to write edits straight back
 * into that card. setSelectedIndex moves the choice and redraws the list, and the no-argument
 * getItem returns the chosen card.
 */
package com.mivitra.taxi.client.feature.trip;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mivitra.taxi.R;
import com.mivitra.taxi.client.core.model.user.CreditCard;

import java.util.Locale;

public class SelectionCardAdapter extends ArrayAdapter<CreditCard> {
    /**
     * Must be an Activity, because getView casts it to get the layout inflater, and any other
     * Context makes that cast throw.
     */
    private Context context;
    /**
     * Position of the chosen row. It starts at the first card and is never checked against the
     * list size.
     */
    private int selectedIndex = 0;

    public SelectionCardAdapter(Context context) {
        super(context, 0);
        this.context = context;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is no row to recycle. A new row is inflated, and its
        // child views are looked up once and cached in the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = ((Activity)context).getLayoutInflater().inflate(R.layout.card_selection_item, parent, false);
            viewHolder.defaultCheck = convertView.findViewById(R.id.cbDefault);
            viewHolder.cardHolder = convertView.findViewById(R.id.tvCardHolder);
            viewHolder.cardNumber = convertView.findViewById(R.id.tvCardNumber);
            viewHolder.cardImage = convertView.findViewById(R.id.imCardImage);
            viewHolder.clientEdit = convertView.findViewById(R.id.edtClient);
            viewHolder.chargeEdit = convertView.findViewById(R.id.edtCharge);
            viewHolder.clientContainer = convertView.findViewById(R.id.containClient);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final CreditCard card = getItem(position);
        // A card type that matches no case of the switch, after lowercasing, keeps this Visa icon.
        int cardImage = R.drawable.ic_visa;

        assert card != null;
        // Locale.US keeps the lowercasing independent of the device language, so "VISA" or "Visa"
        // still matches "visa".
        String cardType = card.getCardType().toLowerCase(Locale.US);
        switch (cardType){
            case "visa": {
                cardImage = R.drawable.ic_visa;
                break;
            }
            case "mastercard": {
                cardImage = R.drawable.ic_mastercard;
                break;
            }
            case "jcb": {
                cardImage = R.drawable.ic_jcb;
                break;
            }
            case "discover": {
                cardImage = R.drawable.ic_discover;
                break;
            }
            case "american express": {
                cardImage = R.drawable.ic_amex;
                break;
            }
            case "directbilling": {
                cardImage = R.drawable.ic_direct;
                break;
            }
            case "fleetcard": {
                cardImage = R.drawable.ic_fleet_card;
                break;
            }
            case "cash": {
                cardImage = R.drawable.ic_cash;
                break;
            }
            case "prepaid": {
                cardImage = R.drawable.ic_pre_paid;
                break;
            }
        }
        // A recycled row drops the watchers of the card it showed before and shows this card's codes.
        viewHolder.clientEdit.removeTextChangedListener(viewHolder.clientWatcher);
        viewHolder.chargeEdit.removeTextChangedListener(viewHolder.chargeWatcher);
        // The old watchers are detached, so these setText calls do not write this card's codes
        // into the card the row showed before.
        viewHolder.clientEdit.setText(card.getClientId());
        viewHolder.chargeEdit.setText(card.getChargeCode());
        viewHolder.clientEdit.addTextChangedListener(viewHolder.clientWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit is stored in the CreditCard the adapter holds, so reading the selected
                // card later returns the codes as typed.
                card.setClientId(s.toString());
            }
        });
        viewHolder.chargeEdit.addTextChangedListener(viewHolder.chargeWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                card.setChargeCode(s.toString());
            }
        });
        Drawable myImage = ContextCompat.getDrawable(context, cardImage);
        // The type string is checked before the numeric type. For example, a card of type 1 whose
        // type string is "cash" is labelled as cash, not corporate.
        if (cardType.equals("cash")) {
            viewHolder.cardHolder.setText(R.string.cash);
        } else if (cardType.equals("directbilling")) {
            viewHolder.cardHolder.setText(R.string.direct_billing);
        } else if (cardType.equals("fleetcard")) {
            viewHolder.cardHolder.setText(R.string.fleet_card);
        } else if (cardType.equals("prepaid")) {
            viewHolder.cardHolder.setText(R.string.corp_pre_paid);
        } else if (card.getType() == 1) {
            viewHolder.cardHolder.setText(R.string.corporate_card);
        } else if (card.getType() == 0) {
            viewHolder.cardHolder.setText(R.string.personal_card);
        }

        viewHolder.cardImage.setImageDrawable(myImage);
        if (!TextUtils.isEmpty(card.getCardMask())) {
            String number = card.getCardMask();
            // For type 1 cards the number text becomes the holder plus the last four mask
            // characters. A mask "XXXXXXXXXXXX1234" with holder "Ops" shows "Ops *1234". A mask of
            // four characters or fewer, or a card of any other type, shows unchanged.
            if (card.getType() == 1 && number.length() > 4) {
                String last4Digits = number.substring(number.length() - 4, number.length());
                number = String.format(Locale.US, "%s *%s", card.getCardHolder(), last4Digits);
            }
            viewHolder.cardNumber.setVisibility(View.VISIBLE);
            viewHolder.cardNumber.setText(number);
        } else {
            viewHolder.cardNumber.setVisibility(View.GONE);
        }
        // Only the chosen row has its radio button checked. Every other row hides the code fields,
        // whatever its type.
        if (selectedIndex == position) {
            // Only these card types show the client and charge code fields
            switch (card.getType()) {
                case 1:
                case 3:
                case 5:
                    viewHolder.clientContainer.setVisibility(View.VISIBLE);
                    break;
                default:
                    viewHolder.clientContainer.setVisibility(View.GONE);
                    break;
            }
            viewHolder.defaultCheck.setChecked(true);
        } else {
            viewHolder.clientContainer.setVisibility(View.GONE);
            viewHolder.defaultCheck.setChecked(false);
        }
        return convertView;
    }

    /**
     * Returns the chosen card rather than one picked by position. With an empty list it throws,
     * because index 0 does not exist.
     */
    public CreditCard getItem() {
        return super.getItem(selectedIndex);
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // Redraws every row so the radio buttons and code fields follow the new choice.
        notifyDataSetChanged();
    }

    private final class ViewHolder {
        TextView cardHolder;
        TextView cardNumber;
        RadioButton defaultCheck;
        ImageView cardImage;
        EditText chargeEdit;
        EditText clientEdit;
        /**
         * The watchers currently attached to the row's two boxes, kept so the next bind can remove
         * them.
         */
        TextWatcher clientWatcher;
        TextWatcher chargeWatcher;
        View clientContainer;
    }
}
