// Stand-in for Google Play services (a service program on the device, not to be had here):
// only the members this app calls, under the real package and names.
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SUCCESS = 0;
}
