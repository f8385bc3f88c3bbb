/*
 * Adds a payment card (createCreditToken) or, when started with a card in EXTRA_CARD, replaces
 * that card's details (updateCreditToken). The form is checked before anything is sent: the
 * number and CVV lengths must fit the chosen card type and the expiry date must pass
 * DateValidator. The card goes to the server as entered (ServiceUtils.getJSONEdtCard) with the
 * zone flag, and the card id when editing. The saved card that comes back is written to the local
 * store, so the booking screen's card list has it too, and the screen closes with RESULT_OK.
 */
package com.mivitra.taxi.client.feature.payment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.mivitra.taxi.R;
import com.mivitra.taxi.client.core.app.PsgActivity;
import com.mivitra.taxi.client.core.app.event.RequestEvent;
import com.mivitra.taxi.client.core.database.SqlPersistentStore;
import com.mivitra.taxi.client.core.model.fleet.PaymentMethod;
import com.mivitra.taxi.client.core.model.response.AddCardResponse;
import com.mivitra.taxi.client.core.model.response.ErrorNetwork;
import com.mivitra.taxi.client.core.model.user.CreditCard;
import com.mivitra.taxi.client.core.util.DateValidator;
import com.mivitra.taxi.client.core.util.Messages;
import com.mivitra.taxi.client.core.util.ServiceUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CardEditActivity extends PsgActivity {

    /**
     * The CreditCard to edit; without it the screen adds a card.
     */
    static final String EXTRA_CARD = "card";
    private static final String EXTRA_CROSS_ZONE = "crossZone";
    /**
     * Position of American Express in R.array.card_types: its number has 15 digits and its CVV 4;
     * the other types have 16 and 3.
     */
    private static final int AMEX = 2;

    private Spinner spCardType;
    private Spinner spCountry;
    private EditText edtCardNumber;
    private EditText edtCardHolder;
    private EditText edtExpiredDate;
    private EditText edtCvv;
    private EditText edtPostalCode;
    private EditText edtStreet;
    private EditText edtCity;
    private EditText edtState;

    private boolean isCrossZone;
    private CreditCard card;
    /**
     * ISO codes of the countries, in the order of the country spinner's names.
     */
    private final List<String> countryCodes = new ArrayList<>();

    /**
     * source is the Stripe public key of the clearance house. The card is sent to the server as
     * entered and no payment SDK runs in the app, so the key is not needed here.
     */
    public static Intent getIntent(Context context, boolean isCrossZone, String source) {
        Intent intent = new Intent(context, CardEditActivity.class);
        intent.putExtra(EXTRA_CROSS_ZONE, isCrossZone);
        return intent;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.card_edit_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        isCrossZone = intent.getBooleanExtra(EXTRA_CROSS_ZONE, false);
        card = (CreditCard) intent.getSerializableExtra(EXTRA_CARD);

        spCardType = findViewById(R.id.spCardType);
        spCountry = findViewById(R.id.spCountry);
        edtCardNumber = findViewById(R.id.edtCardNumber);
        edtCardHolder = findViewById(R.id.edtCardHolder);
        edtExpiredDate = findViewById(R.id.edtExpiredDate);
        edtCvv = findViewById(R.id.edtCvv);
        edtPostalCode = findViewById(R.id.edtPostalCode);
        edtStreet = findViewById(R.id.edtStreet);
        edtCity = findViewById(R.id.edtCity);
        edtState = findViewById(R.id.edtState);

        String[] cardTypes = getResources().getStringArray(R.array.card_types);
        spCardType.setAdapter(new CustomCreditTypeAdapter(this, R.layout.item_spinner_cab, cardTypes));

        List<Locale> countries = new ArrayList<>();
        for (String iso : Locale.getISOCountries()) {
            countries.add(new Locale("", iso));
        }
        Collections.sort(countries, (a, b) -> a.getDisplayCountry().compareTo(b.getDisplayCountry()));
        CountryCardAdapter countryAdapter = new CountryCardAdapter(this);
        for (Locale country : countries) {
            countryAdapter.add(country.getDisplayCountry());
            countryCodes.add(country.getCountry());
        }
        spCountry.setAdapter(countryAdapter);
        spCountry.setSelection(Math.max(0, countryCodes.indexOf(Locale.getDefault().getCountry())));

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(card == null ? R.string.lbl_add_new_card : R.string.title_edit_card);
        }
        // Editing keeps the holder, expiry and postal code; the number and CVV are entered again.
        if (card != null) {
            edtCardNumber.setHint(card.getCardMask());
            edtCardHolder.setText(card.getCardHolder());
            edtExpiredDate.setText(card.getExpiredDate());
            edtPostalCode.setText(card.getPostalCode());
            for (int i = 0; i < cardTypes.length; i++) {
                if (cardTypes[i].equalsIgnoreCase(card.getCardType())) {
                    spCardType.setSelection(i);
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.actionSave:
                saveCard();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void saveCard() {
        String number = edtCardNumber.getText().toString().trim();
        String holder = edtCardHolder.getText().toString().trim();
        String expiredDate = edtExpiredDate.getText().toString().trim();
        String cvv = edtCvv.getText().toString().trim();
        boolean amex = spCardType.getSelectedItemPosition() == AMEX;
        int error = 0;
        if (!TextUtils.isDigitsOnly(number) || number.length() != (amex ? 15 : 16)) {
            error = R.string.error_card_number;
        } else if (TextUtils.isEmpty(holder)) {
            error = R.string.error_card_holder;
        } else if (!DateValidator.isValid(expiredDate)) {
            error = R.string.error_card_expired;
        } else if (!TextUtils.isDigitsOnly(cvv) || cvv.length() != (amex ? 4 : 3)) {
            error = R.string.error_card_cvv;
        }
        if (error != 0) {
            Messages.showToast(this, error, false);
            return;
        }
        // The store knows only the home fleet's clearance house; for the cross zone the server
        // picks the gateway.
        PaymentMethod credit = SqlPersistentStore.getInstance(this).getPaymentMethods(PaymentMethod.CARD);
        String gateway = !isCrossZone && credit != null ? credit.getGateway() : null;
        JSONObject data = ServiceUtils.getJSONEdtCard(number, expiredDate, holder,
                edtPostalCode.getText().toString().trim(), cvv, gateway,
                edtStreet.getText().toString().trim(), edtCity.getText().toString().trim(),
                edtState.getText().toString().trim(), countryCodes.get(spCountry.getSelectedItemPosition()));
        try {
            data.put("crossZone", isCrossZone);
            if (card != null) {
                data.put(ServiceUtils.PARAM_ID, card.getId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Messages.showProgress(this);
        callSocket(new RequestEvent(data, card == null ? "createCreditToken" : "updateCreditToken"));
    }

    /**
     * QUpImplement posts this for both createCreditToken and updateCreditToken; 200 carries the
     * saved card in "response".
     */
    @Subscribe
    public void onAddCardResponse(AddCardResponse response) {
        Messages.closeMessage();
        if (response.getReturnCode() == 200) {
            CreditCard savedCard = new Gson().fromJson(response.getResponse(), CreditCard.class);
            SqlPersistentStore store = SqlPersistentStore.getInstance(this);
            if (card == null) {
                store.addCreditCard(savedCard);
            } else {
                store.editCreditCard(savedCard);
            }
            setResult(RESULT_OK);
            finish();
        } else {
            Messages.showToast(this, R.string.error_save_card, false);
        }
    }

    /**
     * QUpImplement has already shown the connection error; only the progress is closed.
     */
    @Subscribe
    public void onErrorNetwork(ErrorNetwork errorNetwork) {
        Messages.closeMessage();
    }
}
