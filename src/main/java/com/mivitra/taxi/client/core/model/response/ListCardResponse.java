/*
 * Holds a card list reply: the saved cards, the available payment methods, a code, a cross-zone
 * flag and the raw JSON object from the stripe field.
 */
package com.mivitra.taxi.client.core.model.response;

import com.google.gson.JsonObject;
import com.mivitra.taxi.client.core.model.fleet.PaymentMethod;
import com.mivitra.taxi.client.core.model.user.CreditCard;

import java.io.Serializable;
import java.util.List;

public class ListCardResponse implements Serializable {
	private List<CreditCard> data;
	private List<PaymentMethod> paymentClearanceHouses;
	private String code;
	private boolean isCrossZone;
	private JsonObject stripe;

	public String getCode() {
		return code;
	}

	/**
	 * getCards reads the field named data, so a binder that maps by field name takes the cards
	 * from the "data" key.
	 */
	public List<CreditCard> getCards() {
		return data;
	}

	public List<PaymentMethod> getPaymentClearanceHouses() {
		return paymentClearanceHouses;
	}

	public boolean isCrossZone() {
		return isCrossZone;
	}

	public JsonObject getStripe() {
		return stripe;
	}
}
