package com.mivitra.taxi.client.core.model;

/**
 * Gson model of a REST token reply handled by QUPService. No field is read by the app's code so
 * far.
 */
public class TokenResponse {
}
