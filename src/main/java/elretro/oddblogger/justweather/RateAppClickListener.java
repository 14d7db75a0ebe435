package elretro.oddblogger.justweather;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

final class RateAppClickListener implements DialogInterface.OnClickListener {

	final Context context;
	final SharedPreferences.Editor editor;
	
	RateAppClickListener(Context context, SharedPreferences.Editor editor)
	{
		this.context = context;
		this.editor = editor;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {

        // If no activity handles this URI, startActivity throws ActivityNotFoundException before
        // the flag is written or the dialog is dismissed.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                .parse("market://details?id="
                        + context.getPackageName())));
		
        if (editor != null) {
            editor.putBoolean(
                    "dontshowagain", true);
            editor.commit();
        }

        dialog.dismiss();
	}

}
