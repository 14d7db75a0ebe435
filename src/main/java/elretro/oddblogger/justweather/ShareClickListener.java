/*
 * Button listener on the about screen that offers the app for sharing. It builds a plain-text
 * ACTION_SEND intent with a fixed subject and message, and starts it through the held
 * aboutActivity.
 */
package elretro.oddblogger.justweather;

import android.content.Intent;
import android.view.View;

class ShareClickListener implements View.OnClickListener {
    final aboutActivity activity;

    ShareClickListener(aboutActivity aboutScreen) {
        activity = aboutScreen;
    }

    @Override
    public void onClick(View v) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Check out Just Weather App");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Just Weather is a simple and clean app to check weather of current and different locations. Uses very less data and takes very less space. Download and share: https://play.google.com/store/apps/details?id=elretro.oddblogger.justweather");
        // Wrapping the intent in createChooser makes the system ask each time which app should
        // receive the text, instead of using a default.
        activity.startActivity(Intent.createChooser(shareIntent, "Share via"));
    }

}
