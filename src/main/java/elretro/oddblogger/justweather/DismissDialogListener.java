/*
 * Closes the dialog whose button was clicked by cancelling it; it keeps no state.
 */
package elretro.oddblogger.justweather;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {


    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
