/*
 * Handles a choice in the units dialog: it stores the chosen units query fragment in
 * MainActivity's static field and in preferences, then closes the dialog and drawer and restarts
 * MainActivity.
 */
package elretro.oddblogger.justweather;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

class UnitPreferenceListener
        implements DialogInterface.OnClickListener
{

    final MainActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Position 0 selects imperial and 1 metric; any other value, such as a negative button
        // constant, leaves unitsParam as it was but still saves it and restarts.
        switch (which)
        {
            case 0:
                MainActivity.unitsParam = "&units=imperial";
                break;
            case 1:
                MainActivity.unitsParam = "&units=metric";
                break;
            default:
                break;
        }
        SharedPreferences preferences = activity.context.getSharedPreferences("UnitPreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("Unit", MainActivity.unitsParam);
        // commit is synchronous, so the value is stored before the new MainActivity starts.
        editor.commit();
        // activity.dialog, drawerLayout and drawerList must be non-null here.
        activity.dialog.dismiss();
        activity.drawerLayout.closeDrawer(activity.drawerList);
        Intent intent = new Intent(activity.context, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    UnitPreferenceListener(MainActivity activity)
    {
        this.activity = activity;
    }
}
