/*
 * An empty type that carries no data for a sign-out result.
 */
package com.mivitra.taxi.client.core.model.response;

public class SignOutResponse {}
