/*
 * Retries by asking MainActivity to handle drawer item 1, the same call ListItemClickListener
 * makes when the row at position 1 is tapped.
 */
package elretro.oddblogger.justweather;

import android.content.DialogInterface;

class DialogRetryListener
        implements DialogInterface.OnClickListener
{

    final MainActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.onDrawerItemSelected(1);
    }

    DialogRetryListener(MainActivity activity)
    {
        this.activity = activity;
    }
}
