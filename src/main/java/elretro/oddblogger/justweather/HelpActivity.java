/*
 * Shows the static help layout; MainActivity opens it from drawer item 6.
 */
package elretro.oddblogger.justweather;

import android.app.Activity;
import android.os.Bundle;

public class HelpActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_activity);
    }


}
