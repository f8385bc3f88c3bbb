/*
 * Holds a profile edit's numeric return code and the UserInfo from the response field, both
 * read-only through getters.
 */
package com.mivitra.taxi.client.core.model.response;

import com.mivitra.taxi.client.core.model.user.UserInfo;

import java.io.Serializable;

public class EditProfileResponse implements Serializable {
	private int returnCode;
	private UserInfo response;

	public UserInfo getResponse() {
		return response;
	}
	
	public int getReturnCode() {
		return returnCode;
	}
}
