/*
 * Checks each navigation drawer item end to end. Every test starts the app with London saved,
 * opens the drawer, taps one row and checks what follows. The tests cover preferences written, the
 * activity restarted, dialogs shown and intents started. Rows map by position: 0 my location, 1
 * custom location, 2 units, 3 notification, 4 rate, 5 share, 6 help, 7 about.
 */
package elretro.oddblogger.justweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(StubServerRunner.class)
public class DrawerTest {

    /** Launches on a saved city, opens the drawer with the nav icon and taps the item. */
    private static MainActivity tapDrawerItem(int position) {
        AppTestSupport.saveCustomLocation("London");
        MainActivity activity = AppTestSupport.launch();
        // The drawer opens by animation, so it is checked only after frames have run.
        activity.findViewById(R.id.nav_icon).performClick();
        ListView items = (ListView) activity.findViewById(R.id.left_drawer);
        assertTrue(drawerOpenAfterSliding(activity));
        // The row view comes from getView with a null convertView, and position doubles as id.
        items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
        return activity;
    }

    /** The drawer slides over drawn frames. */
    private static boolean drawerOpenAfterSliding(MainActivity activity) {
        View decor = activity.getWindow().getDecorView();
        // The bitmap is sized to the laid-out decor view; Bitmap.createBitmap throws if either
        // size is 0.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 30; frame++) {
            // Each pass advances the main looper by 50 ms and draws one frame, 30 frames or 1.5 s
            // in all, so the drawer's slide can finish before the drawer is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            decor.draw(canvas);
        }
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        return drawer.isDrawerOpen(activity.findViewById(R.id.left_drawer));
    }

    @Test
    public void actionBarHomeItemOpensAndClosesTheDrawer() {
        AppTestSupport.saveCustomLocation("London");
        MainActivity activity = AppTestSupport.launch();

        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        assertTrue(drawerOpenAfterSliding(activity));
        // The activity's configuration handler runs while the drawer is open; the home item must
        // still close the drawer afterwards.
        activity.onConfigurationChanged(activity.getResources().getConfiguration());
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertFalse(drawerOpenAfterSliding(activity));
    }

    private static String savedLocation() {
        return AppTestSupport.app().getSharedPreferences("CustomLocationPrefs", 0).getString("Location", null);
    }

    private static void assertRestarted(MainActivity activity) {
        // A restart means MainActivity is started again while the current instance finishes.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void myLocationClearsTheSavedLocationAndRestarts() {
        MainActivity activity = tapDrawerItem(0);

        // My location stores an empty string rather than removing the key.
        assertEquals("", savedLocation());
        assertRestarted(activity);
    }

    @Test
    public void customLocationSaveEmptyAndCancel() {
        MainActivity activity = tapDrawerItem(1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Paris");
        // First round: typed text is saved and the activity restarts.
        AppTestSupport.press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Paris", savedLocation());
        assertRestarted(activity);

        activity = tapDrawerItem(1);
        // Second round: confirming with an empty field saves an empty string.
        AppTestSupport.press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("", savedLocation());
        assertRestarted(activity);

        activity = tapDrawerItem(1);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Rome");
        // Third round: cancelling leaves the London saved by tapDrawerItem and does not restart.
        AppTestSupport.press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("London", savedLocation());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void changeUnitsToImperialIsSavedAndReachesTheRequest() {
        MainActivity activity = tapDrawerItem(2);
        // Item 0 of the units list is imperial.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertRestarted(activity);

        MainActivity restarted = AppTestSupport.launch();
        // The stored fragment is placed directly before the APPID parameter of the weather
        // request.
        assertTrue(restarted.requestUrl.contains("&units=imperial&APPID="));
        // The expected high depends on the stub server's data for the imperial request.
        assertEquals("54.4\u00B0", AppTestSupport.text(restarted, R.id.temp_high));
    }

    @Test
    public void notificationOpensThisAppsSettings() {
        MainActivity activity = tapDrawerItem(3);
        AppTestSupport.press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);

        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:elretro.oddblogger.justweather", settings.getDataString());
    }

    @Test
    public void rateOpensTheMarket() {
        MainActivity activity = tapDrawerItem(4);

        assertEquals("market://details?id=elretro.oddblogger.justweather",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void shareOpensAChooser() {
        MainActivity activity = tapDrawerItem(5);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual plain-text SEND intent as its extra.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
    }

    @Test
    public void helpOpensTheHelpScreen() {
        MainActivity activity = tapDrawerItem(6);

        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        // Building the help screen from the started intent must not throw.
        Robolectric.buildActivity(HelpActivity.class, help).setup();
    }

    @Test
    public void aboutOpensTheAboutScreenWithEmailAndShare() {
        MainActivity activity = tapDrawerItem(7);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(aboutActivity.class.getName(), intent.getComponent().getClassName());
        aboutActivity about = Robolectric.buildActivity(aboutActivity.class, intent).setup().get();

        assertTrue(AppTestSupport.text(about, R.id.emailLink).contains("@example.com"));
        // This click runs EmailClickListener, which addresses the mail to the shown text.
        about.findViewById(R.id.emailButton).performClick();
        Intent email = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:" + AppTestSupport.text(about, R.id.emailLink), email.getDataString());
        about.findViewById(R.id.shareButton).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(about).getNextStartedActivity().getAction());
    }
}
