/*
 * Holds a receipts reply: a string return code and the Receipt list from the response field, both
 * read-only through getters.
 */
package com.mivitra.taxi.client.core.model.response;

import com.mivitra.taxi.client.core.model.Receipt;

import java.io.Serializable;
import java.util.List;

public class ListReceiptResponse implements Serializable {
	private String returnCode;
	private List<Receipt> response;
	
	public List<Receipt> getResponse() {
		return response;
	}
	
	public String getReturnCode() {
		return returnCode;
	}
}
