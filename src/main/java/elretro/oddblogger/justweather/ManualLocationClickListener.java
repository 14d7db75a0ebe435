package elretro.oddblogger.justweather;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

/**
 * Shows the location entry dialog. Saving is handled by SaveLocationClickListener.
 */
class ManualLocationClickListener implements View.OnClickListener {
    final WaitingForLocation screen;

    ManualLocationClickListener(WaitingForLocation waitingForLocation) {
        screen = waitingForLocation;
    }

    @Override
    public void onClick(View v) {
        // Show location input text box; a new one each time, as a view can have only one parent
        screen.locationInput = new EditText(screen);
        AlertDialog.Builder dialog = new AlertDialog.Builder(screen)
                .setTitle("Enter location")
                .setMessage("This location will be saved.")
                .setView(screen.locationInput)
                .setPositiveButton("Save", new SaveLocationClickListener(this))
                .setNegativeButton("Cancel",
                        new CancelDialogListener(this));
        dialog.show();

    }

}
