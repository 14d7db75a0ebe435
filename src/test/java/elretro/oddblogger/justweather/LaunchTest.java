/*
 * Covers what MainActivity does at launch. It checks the missing network and missing location
 * paths, the double back press exit and the rating prompt that LaunchTracker drives from the
 * "apprater" preferences. The rating tests launch without a network, since the prompt still
 * appears on that path.
 */
package elretro.oddblogger.justweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(StubServerRunner.class)
public class LaunchTest {

    private static final long DAY = 24L * 60 * 60 * 1000;

    private static MainActivity launchWithoutNetwork() {
        ConnectivityManager connectivity =
                (ConnectivityManager) AppTestSupport.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes MainActivity start NoInternet and finish.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static SharedPreferences raterPrefs() {
        return AppTestSupport.app().getSharedPreferences("apprater", 0);
    }

    @Test
    public void noNetworkAtLaunchOpensNoInternet() {
        MainActivity activity = launchWithoutNetwork();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoInternet.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        NoInternet screen = Robolectric.buildActivity(NoInternet.class, next).setup().get();
        // Setup must inflate the no_internet layout without failing.
        assertNotNull(screen.findViewById(android.R.id.content));
    }

    @Test
    public void noLocationAsksToEnableItOrEnterOne() {
        // A fresh test has neither a device fix nor a saved location, so MainActivity asks for
        // one.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Location Unavailable", shadowOf(dialog).getTitle().toString());

        AppTestSupport.press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Enter location", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // The first dialog object is still held, so its positive button is pressed after the
        // second dialog appeared.
        AppTestSupport.press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backTwiceWithinThreeSecondsExits() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The clock is not advanced between presses, so the second press falls inside the exit
        // window.
        activity.onBackPressed();
        assertEquals("Press back again to exit!", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ratePromptWaitsForSevenLaunchesAndThreeDays() {
        // The count becomes 21 but only 2 days have passed, so no prompt appears.
        raterPrefs().edit().putLong("launch_count", 20).putLong("date_firstlaunch",
                System.currentTimeMillis() - 2 * DAY).commit();
        launchWithoutNetwork();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // With 4 days passed, this launch makes the count 6 and shows nothing; the next makes it 7
        // and shows the prompt.
        raterPrefs().edit().putLong("launch_count", 5).putLong("date_firstlaunch",
                System.currentTimeMillis() - 4 * DAY).commit();
        launchWithoutNetwork();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        launchWithoutNetwork();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate this app", shadowOf(prompt).getTitle().toString());

        raterPrefs().edit().putBoolean("dontshowagain", true).commit();
        // Clearing the recorded dialog means a null afterwards shows that no new prompt appeared.
        ShadowAlertDialog.reset();
        launchWithoutNetwork();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void ratePromptButtons() {
        // 1L is nonzero, so it is kept as the first launch and lies far more than three days back;
        // the count becomes 11.
        raterPrefs().edit().putLong("launch_count", 10).putLong("date_firstlaunch", 1L).commit();
        MainActivity activity = launchWithoutNetwork();
        // Discards the NoInternet start so that the next started activity is the one the button
        // opens.
        shadowOf(activity).getNextStartedActivity();
        AppTestSupport.press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEUTRAL);
        // Remind me later moves the first launch to about now, which restarts the three-day wait
        // without opting out.
        assertTrue(raterPrefs().getLong("date_firstlaunch", 0) > System.currentTimeMillis() - DAY);
        assertFalse(raterPrefs().getBoolean("dontshowagain", false));

        // Moved back again so that the next launch prompts.
        raterPrefs().edit().putLong("date_firstlaunch", 1L).commit();
        activity = launchWithoutNetwork();
        shadowOf(activity).getNextStartedActivity();
        AppTestSupport.press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=elretro.oddblogger.justweather",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(raterPrefs().getBoolean("dontshowagain", false));

        // The opt-out is cleared so that the prompt returns for the No thanks button.
        raterPrefs().edit().putBoolean("dontshowagain", false).commit();
        launchWithoutNetwork();
        AppTestSupport.press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(raterPrefs().getBoolean("dontshowagain", false));
    }
}
