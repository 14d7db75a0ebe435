/*
 * Saves the text typed into a dialog's input box as the stored location, then restarts
 * MainActivity so it starts over with that value.
 */
package elretro.oddblogger.justweather;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

class CustomLocationListener
        implements DialogInterface.OnClickListener
{

    /**
     * Supplies the context for the preferences file and starts and finishes the activities.
     */
    final MainActivity activity;
    final EditText locationInput;

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        String location = locationInput.getText().toString();
        SharedPreferences customLocationPrefs = activity.context.getSharedPreferences("CustomLocationPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = customLocationPrefs.edit();
        // Empty input stores an empty string rather than removing the key, so the "Location" entry
        // exists after every save.
        if (!locationInput.getText().toString().isEmpty())
        {
            editor.putString("Location", location);
        } else
        {
            editor.putString("Location", "");
        } 
        // commit writes synchronously, so the new value is stored before the fresh MainActivity
        // below is started.
        editor.commit();
        // Both branches start a new MainActivity and finish the current one, whether or not text
        // was entered.
        if (locationInput.getText().toString().isEmpty())
        {
            Intent intent = new Intent(activity.context, MainActivity.class);
            activity.startActivity(intent);
            activity.finish();
        } else
        {
            Intent intent = new Intent(activity.context, MainActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    CustomLocationListener(MainActivity activity, EditText editText)
    {
        this.activity = activity;
        locationInput = editText;
    }
}
