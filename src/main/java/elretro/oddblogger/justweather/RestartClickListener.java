/*
 * Button listener that starts the waiting screen's restartIntent, which opens MainActivity, and
 * then finishes the waiting screen so that back does not return to it.
 */
package elretro.oddblogger.justweather;

import android.view.View;

class RestartClickListener implements View.OnClickListener {

    final WaitingForLocation screen;

    RestartClickListener(WaitingForLocation waitingForLocation) {
        screen = waitingForLocation;

    }

    @Override
    public void onClick(View v) {
        // start the app again
        screen.startActivity(screen.restartIntent);
        screen.finish();
    }

}
