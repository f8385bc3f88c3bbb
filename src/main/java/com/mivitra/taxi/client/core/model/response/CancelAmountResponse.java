/*
 * Describes a cancellation charge: whether one applies, its currency and an amount kept as text.
 */
package com.mivitra.taxi.client.core.model.response;

import android.text.TextUtils;

import java.io.Serializable;

public class CancelAmountResponse implements Serializable {
	private boolean charge;
	private String currencyISO;
	private String value;
	
	public boolean isCharge() {
		return charge;
	}
	
	public String getCurrencyISO() {
		return currencyISO;
	}
	
	public double getValue() {
		// Null or empty text gives 0; otherwise the text is parsed, so "7.50" gives 7.5.
		return !TextUtils.isEmpty(value) ? Double.parseDouble(value) : 0;
	}
}
