/*
 * Holds banner ads and the target they apply to; getResponse returns the banners list itself, and
 * both fields can be replaced after creation through their setters.
 */
package com.mivitra.taxi.client.core.model.response;

import com.mivitra.taxi.client.core.model.Banner;

import java.io.Serializable;
import java.util.List;

public class AdsResponse implements Serializable{
	private String applyTo;
	private List<Banner> banners;
	
	public void setApplyTo(String applyTo) {
		this.applyTo = applyTo;
	}
	
	public void setBanners(List<Banner> banners) {
		this.banners = banners;
	}
	
	public String getApplyTo() {
		return applyTo;
	}
	
	public List<Banner> getResponse(){
		return banners;
	}
}
