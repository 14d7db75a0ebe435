/*
 * A dialog button handler that opens the system details page for the running package, whichever
 * button was pressed.
 */
package elretro.oddblogger.justweather;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens this app's settings page, where its notifications can be turned on or off.
 */
class OpenNotificationSettingsListener
        implements DialogInterface.OnClickListener
{

    final MainActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The package: URI is built from getPackageName, so the settings page always belongs to
        // this app; DrawerTest expects exactly that data string.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }

    OpenNotificationSettingsListener(MainActivity activity)
    {
        this.activity = activity;
    }
}
