/*
 * Dialog button handler with an empty body, so a press only has the dialog's own effect for that
 * button.
 */
package elretro.oddblogger.justweather;

import android.content.DialogInterface;

class DialogCancelListener
        implements DialogInterface.OnClickListener
{

    final MainActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }

    DialogCancelListener(MainActivity activity)
    {
        this.activity = activity;
    }
}
