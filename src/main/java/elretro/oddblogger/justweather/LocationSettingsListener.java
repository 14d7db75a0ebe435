/*
 * Opens the system location-source settings screen, then finishes MainActivity so it does not stay
 * beneath that screen.
 */
package elretro.oddblogger.justweather;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class LocationSettingsListener
        implements DialogInterface.OnClickListener
{

    final MainActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.context.startActivity(intent);
        // finish runs right after the start request, without waiting for the user to come back
        // from settings.
        activity.finish();
    }

    LocationSettingsListener(MainActivity activity)
    {
        this.activity = activity;
    }
}
