/*
 * Stand-in for Google Play services (common.api): an API a GoogleApiClient is built with. The
 * stand-in client serves every API, so it keeps no state.
 */
package com.google.android.gms.common.api;

public final class Api {
}
