/*
 * Holds a list of Promo items from the field named list, read through getList.
 */
package com.mivitra.taxi.client.core.model.response;

import com.mivitra.taxi.client.core.model.Promo;

import java.io.Serializable;
import java.util.List;

public class ListPromoResponse implements Serializable {
	private List<Promo> list;

	public List<Promo> getList() {
		return list;
	}
}
