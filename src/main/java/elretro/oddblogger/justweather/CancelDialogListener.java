/*
 * Cancel-button listener that does nothing; the alert dialog still closes on its own after any
 * button click.
 */
package elretro.oddblogger.justweather;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final ManualLocationClickListener owner;

    CancelDialogListener(ManualLocationClickListener manualListener) {
        owner = manualListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Do nothing
    }

}
