/*
 * Runs once per launch against the "apprater" preferences. It raises the launch count, records the
 * first launch time once, and saves both. When the count and the elapsed time both reach their
 * thresholds, it shows a three-button prompt whose listeners share the same editor.
 */
package elretro.oddblogger.justweather;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts launches and asks for a rating once the app has been launched often enough over enough
 * days, unless the user chose never to be asked.
 */
final class LaunchTracker {

    static final int LAUNCHES_UNTIL_PROMPT = 7;
    static final int DAYS_UNTIL_PROMPT = 3;

    private LaunchTracker() {
    }

    static void onAppLaunched(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        // Returns before counting, so after an opt-out the stored count and first-launch time stay
        // as they were.
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        long launchCount = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launchCount);
        long firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // A zero value means no first launch has been recorded yet, because 0 is the default read
        // above.
        if (firstLaunch == 0) {
            firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", firstLaunch);
        }
        // commit writes synchronously before any dialog appears, so the new count is kept whether
        // or not the prompt shows.
        editor.commit();
        if (launchCount >= LAUNCHES_UNTIL_PROMPT
                && System.currentTimeMillis() >= firstLaunch + DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000) {
            new AlertDialog.Builder(context)
                    .setTitle("Rate this app")
                    .setMessage("If you enjoy this app, please take a moment to rate it. Thanks for your support!")
                    .setPositiveButton("Rate", new RateAppClickListener(context, editor))
                    .setNeutralButton("Remind me later", new LaunchDateClickListener(editor))
                    .setNegativeButton("No thanks", new DontShowAgainClickListener(editor))
                    .show();
        }
    }
}
