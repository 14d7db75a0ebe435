/*
 * Builds an ACTION_SENDTO intent with a mailto URI from the About screen's address text and starts
 * whichever mail app handles it.
 */
package elretro.oddblogger.justweather;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

/**
 * Opens a mail app addressed to the contact shown on the About screen.
 */
class EmailClickListener implements View.OnClickListener {
    final aboutActivity activity;

    EmailClickListener(aboutActivity aboutScreen) {
        activity = aboutScreen;
    }

    @Override
    public void onClick(View v) {
        // The address is read from the view on every click, so the intent always carries the text
        // currently shown.
        TextView emailView = (TextView) activity.findViewById(R.id.emailLink);
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + emailView.getText()));
        activity.startActivity(emailIntent);
    }

}
