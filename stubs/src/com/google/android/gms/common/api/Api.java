// Stand-in for Google Play services (a service program on the device, not to be had here):
// an API that a GoogleApiClient is built with.
package com.google.android.gms.common.api;

/**
 * Unlike the library's generic Api, this holds nothing.
 */
public final class Api {
}
