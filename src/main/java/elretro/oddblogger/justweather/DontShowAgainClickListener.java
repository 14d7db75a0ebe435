/*
 * Dialog button handler that uses the given editor to set the "dontshowagain" flag to true and
 * commit it, then dismisses the dialog. A null editor skips the write.
 */
package elretro.oddblogger.justweather;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class DontShowAgainClickListener implements DialogInterface.OnClickListener {
	
	final SharedPreferences.Editor editor;
	
	DontShowAgainClickListener(SharedPreferences.Editor editor)
	{
		this.editor = editor;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		if (editor != null) {
            editor.putBoolean(
                    "dontshowagain", true);
            editor.commit();
        }

        dialog.dismiss();
	}

}
