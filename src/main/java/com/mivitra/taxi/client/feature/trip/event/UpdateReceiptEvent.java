/*
 * Event pairing a Receipt with a message string; both fields are package-visible, may be null, and
 * can be replaced through setters.
 */
package com.mivitra.taxi.client.feature.trip.event;

import com.mivitra.taxi.client.core.model.Receipt;

public class UpdateReceiptEvent {

    Receipt receipt;
    String message;
    public UpdateReceiptEvent(Receipt receipt, String message) {
    	this.receipt = receipt;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

	public Receipt getReceipt() {
		return receipt;
	}

	public void setReceipt(Receipt receipt) {
		this.receipt = receipt;
	}

}
