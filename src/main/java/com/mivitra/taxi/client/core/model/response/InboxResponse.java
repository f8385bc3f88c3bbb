/*
 * Holds an inbox reply: a string return code and a list of Inbox items, which may be null when the
 * data omits it.
 */
package com.mivitra.taxi.client.core.model.response;

import com.mivitra.taxi.client.core.model.Inbox;

import java.io.Serializable;
import java.util.List;

public class InboxResponse implements Serializable {
	private String returnCode;
	private List<Inbox> response;

	public String getReturnCode() {
		return returnCode;
	}

	public List<Inbox> getResponse() {
		return response;
	}
}
