/*
 * Records an action name, fixed at construction because the field is final, and read through
 * getAction.
 */
package com.mivitra.taxi.client.core.model.response;

public class ErrorNetwork {

	private final String action;
	
	public ErrorNetwork(String action) {
		this.action = action;
	}
	
	public String getAction() {
		return action;
	}
}
