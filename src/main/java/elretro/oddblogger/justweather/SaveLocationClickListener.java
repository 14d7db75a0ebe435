package elretro.oddblogger.justweather;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.Editable;

/**
 * Saves the typed location under the same key that MainActivity reads at startup.
 */
class SaveLocationClickListener implements DialogInterface.OnClickListener {
    final ManualLocationClickListener owner;

    SaveLocationClickListener(ManualLocationClickListener manualListener) {
        owner = manualListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Editable text = owner.screen.locationInput.getText();
        // Kept on the screen, and handed on with restartIntent once the user saves it.
        owner.screen.customLocation = text.toString();
        owner.screen.locationSet = true;
        owner.screen.restartIntent.putExtra("CustomLoc",
                owner.screen.customLocation);
        if (!owner.screen.customLocation.equals("")) {
            // Save custom location to preferences only if it's not empty
            SharedPreferences sharedPref = owner.screen.context
                    .getSharedPreferences("CustomLocationPrefs",
                            Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString("Location", owner.screen.customLocation);
            editor.commit();
            // Tell user how to continue
            WaitingForLocation.showLocationSavedDialog(
                    owner.screen,
                    "Location set, please restart the app.");
        } else {
            // this will make app use current location
            SharedPreferences sharedPref = owner.screen.context
                    .getSharedPreferences("CustomLocationPrefs",
                            Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString("Location", owner.screen.customLocation);
            editor.commit();
        }

    }

}
