/*
 * Button listener that closes the WaitingForLocation screen it was given by finishing that
 * activity.
 */
package elretro.oddblogger.justweather;

import android.view.View;

class ExitClickListener implements View.OnClickListener {

    final WaitingForLocation screen;

    ExitClickListener(WaitingForLocation waitingForLocation) {
        screen = waitingForLocation;
    }

    @Override
    public void onClick(View v) {
        // exit app
        screen.finish();
    }

}
