/*
 * Button listener that opens the system location settings, started through the waiting screen's
 * context field, which is that activity itself.
 */
package elretro.oddblogger.justweather;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class LocationSettingsClickListener implements View.OnClickListener {

    final WaitingForLocation screen;

    LocationSettingsClickListener(WaitingForLocation waitingForLocation) {
        screen = waitingForLocation;

    }

    @Override
    public void onClick(View v) {
        // Show location setting manager
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        screen.context.startActivity(intent);
    }

}
