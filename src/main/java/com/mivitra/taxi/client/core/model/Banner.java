package com.mivitra.taxi.client.core.model;

import java.io.Serializable;

/**
 * One ad banner of AdsResponse. BannerDB keeps the list as Gson JSON, so every field declared here
 * survives a save and load. No field is read by the app's code so far.
 */
public class Banner implements Serializable {
}
