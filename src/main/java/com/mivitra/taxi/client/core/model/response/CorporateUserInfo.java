/*
 * Holds a corporate user's id and name as package-private fields with getters and setters; get_id
 * and set_id mirror the field _id.
 */
package com.mivitra.taxi.client.core.model.response;

import java.io.Serializable;

public class CorporateUserInfo implements Serializable {
	String _id;
	String name;

	public String get_id() {
		return _id;
	}
	public void set_id(String _id) {
		this._id = _id;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
