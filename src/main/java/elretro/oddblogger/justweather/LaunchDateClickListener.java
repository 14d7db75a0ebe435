/*
 * Dialog button handler that stores the current time in milliseconds as "date_firstlaunch",
 * commits it, then dismisses the dialog. A null editor skips the write.
 */
package elretro.oddblogger.justweather;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class LaunchDateClickListener implements DialogInterface.OnClickListener{

	final SharedPreferences.Editor editor;
	
	LaunchDateClickListener(SharedPreferences.Editor editor)
	{
		this.editor = editor;
		
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
	
		if(editor !=null)
		{
			Long currDate = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", currDate);
			editor.commit();
		}
		
		dialog.dismiss();
	}

}
