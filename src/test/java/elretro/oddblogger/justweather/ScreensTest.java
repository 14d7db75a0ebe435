/*
 * Covers the daily notification and the screen shown while waiting for a location. It follows the
 * alarm from scheduling, through AlarmReceiver and AlarmService, to the posted notification and
 * its tap target. It also exercises each WaitingForLocation button, the custom location dialogs
 * and the release of location updates on destroy.
 */
package elretro.oddblogger.justweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(StubServerRunner.class)
public class ScreensTest {

    private static ActivityController<WaitingForLocation> waitingScreen() {
        // These extras open the waiting screen in its error state without a location.
        Intent intent = new Intent(AppTestSupport.app(), WaitingForLocation.class)
                .putExtra("Error", true).putExtra("Location", false);
        return Robolectric.buildActivity(WaitingForLocation.class, intent).setup();
    }

    @Test
    public void dailyAlarmIsSetOnceAndPostsTheNotification() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Two launches still leave a single scheduled alarm, so scheduling must not add a second
        // one.
        Robolectric.buildActivity(MainActivity.class).setup();
        AlarmManager alarms = (AlarmManager) AppTestSupport.app().getSystemService(Context.ALARM_SERVICE);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        // The alarm repeats once a day.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        // Firing delivers the broadcast to AlarmReceiver once the looper is idled.
        shadowOf(alarms).fireAlarm(alarm);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent service = shadowOf(AppTestSupport.app()).getNextStartedService();
        assertEquals(AlarmService.class.getName(), service.getComponent().getClassName());
        // Robolectric only records started services, so the test builds AlarmService and calls
        // onHandleIntent itself.
        Robolectric.buildIntentService(AlarmService.class, service).create().get().onHandleIntent(service);

        NotificationManager notifications =
                (NotificationManager) AppTestSupport.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted under id 1.
        Notification posted = shadowOf(notifications).getNotification(1);
        assertEquals("See how's the weather today..", shadowOf(posted).getContentText().toString());
        Intent opened = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void waitingScreenButtons() {
        WaitingForLocation screen = waitingScreen().get();
        screen.findViewById(R.id.gps).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());

        screen.findViewById(R.id.restart).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());

        ActivityController<WaitingForLocation> exiting = waitingScreen();
        screen = exiting.get();
        screen.findViewById(R.id.exit).performClick();
        assertTrue(screen.isFinishing());
        // Exit only finishes the screen; nothing else is started.
        assertNull(shadowOf(screen).getNextStartedActivity());
        // The location updates that the screen asked for end with it.
        LocationManager locations = (LocationManager) AppTestSupport.app().getSystemService(Context.LOCATION_SERVICE);
        int asked = shadowOf(locations).getLocationRequests(LocationManager.GPS_PROVIDER).size();
        exiting.destroy();
        // Destroying the screen must remove exactly one GPS request from the count taken before.
        assertEquals(asked - 1, shadowOf(locations).getLocationRequests(LocationManager.GPS_PROVIDER).size());
    }

    @Test
    public void waitingScreenSetLocationSavesAndConfirms() {
        WaitingForLocation screen = waitingScreen().get();
        screen.findViewById(R.id.location).performClick();
        screen.locationInput.setText("Rome");
        // Cancelling the input dialog saves nothing and leaves locationSet false.
        AppTestSupport.press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertNull(AppTestSupport.app().getSharedPreferences("CustomLocationPrefs", 0)
                .getString("Location", null));
        assertFalse(screen.locationSet);

        screen.findViewById(R.id.location).performClick();
        screen.locationInput.setText("Bangalore");
        AppTestSupport.press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);

        assertEquals("Bangalore", AppTestSupport.app().getSharedPreferences("CustomLocationPrefs", 0)
                .getString("Location", null));
        AlertDialog saved = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation uses a custom title view, so its text is read from that view.
        assertEquals("Location Saved", ((TextView) shadowOf(saved).getCustomTitleView()).getText().toString());
        AppTestSupport.press(saved, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(saved.isShowing());
        screen.findViewById(R.id.restart).performClick();
        // Restart passes the saved location to MainActivity as the "CustomLoc" extra.
        assertEquals("Bangalore", shadowOf(screen).getNextStartedActivity().getStringExtra("CustomLoc"));
    }
}
