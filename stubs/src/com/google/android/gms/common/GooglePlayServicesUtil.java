// Stand-in for Google Play services (a service program on the device, not to be had here):
// the services are always reported available.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /** No error code is recoverable here, since the stand-in has no services to update. */
    public static boolean isUserRecoverableError(int errorCode) {
        return false;
    }

    /**
     * This ignores requestCode, and the dialog only shows the code, with no button to resolve the
     * error as the library's dialog has.
     */
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services error " + errorCode)
                .create();
    }
}
