/*
 * Only shows the no_internet layout. MainActivity starts it and finishes itself when no active
 * network is reported, which LaunchTest checks.
 */
package elretro.oddblogger.justweather;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shown instead of the weather pages when there is no network connection at launch.
 */
public class NoInternet extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.no_internet);
    }
}
