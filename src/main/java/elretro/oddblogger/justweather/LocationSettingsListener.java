package elretro.oddblogger.justweather;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Opens the system location settings screen, then closes the activity.
 */
class LocationSettingsListener
        implements DialogInterface.OnClickListener
{

    final MainActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // This action string is the one Settings.ACTION_LOCATION_SOURCE_SETTINGS holds.
        Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
        activity.context.startActivity(intent);
        activity.finish();
    }

    LocationSettingsListener(MainActivity activity)
    {
        this.activity = activity;
    }
}
