/*
 * Shows the about page locked to portrait. It turns recognisable links in the emailLink text into
 * tappable ones and wires the email and share buttons to their listeners.
 */
package elretro.oddblogger.justweather;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.util.Linkify;
import android.widget.Button;
import android.widget.TextView;

public class aboutActivity extends Activity {

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.about_page);
        super.onCreate(savedInstanceState);
        // Linkify.ALL makes web URLs, email addresses, phone numbers and map addresses in the
        // view's current text clickable.
        Linkify.addLinks((TextView) findViewById(R.id.emailLink), Linkify.ALL);
        ((Button) findViewById(R.id.emailButton)).setOnClickListener(new EmailClickListener(this));
        ((Button) findViewById(R.id.shareButton)).setOnClickListener(new ShareClickListener(this));
    }
}
