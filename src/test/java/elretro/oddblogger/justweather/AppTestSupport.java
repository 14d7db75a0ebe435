/*
 * Test helpers that prepare device state the way MainActivity reads it, through a GPS last-known
 * location and two preference files. They launch MainActivity and drive the main looper while
 * WeatherTask works on another thread. The await loop is the shared wait that keeps tests from
 * reading views before the pages exist.
 */
package elretro.oddblogger.justweather;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Launches MainActivity as the device would and waits for WeatherTask to show its pages. */
final class AppTestSupport {

    private AppTestSupport() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void setDeviceLocation(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // The fix is stamped with the current time so that it reads as a recent last-known
        // location.
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // The shadow makes getLastKnownLocation return this fix for the GPS provider.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    static void saveCustomLocation(String location) {
        // Mode 0 is MODE_PRIVATE; the file and key names match what DrawerTest reads back as the
        // saved location.
        app().getSharedPreferences("CustomLocationPrefs", 0).edit().putString("Location", location).commit();
    }

    static void saveUnits(String unitsParam) {
        app().getSharedPreferences("UnitPreference", 0).edit().putString("Unit", unitsParam).commit();
    }

    /** Starts MainActivity and lets the main looper run until the pager has the weather pages. */
    static MainActivity launch() {
        // setup takes the activity through create, start, resume and visible, so its launch checks
        // have already run.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        awaitPages(activity);
        return activity;
    }

    static void awaitPages(MainActivity activity) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // Both checks are needed: the pager's adapter and the forecast list appear only once the
        // fetched data has been shown.
        await(() -> pager.getAdapter() != null && activity.findViewById(R.id.list) != null,
                "WeatherTask did not show the weather pages");
    }

    /** Lets the main looper run while WeatherTask works in the background, until the condition holds. */
    static void await(BooleanSupplier condition, String failure) {
        // Tests fail with the given message if the condition still fails after 20 seconds.
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError(failure);
            }
            // Running queued main-thread work is what lets results posted from the background task
            // reach the views.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep gives the background thread time to make progress between idles.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final idle runs anything queued at the moment the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses a dialog button as a person would and lets its handler run. */
    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Clicks may post their effects, so the looper is idled before the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if it is
        // missing.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The drawable resource that a view's background was set from, 0 if none. */
    static int iconOf(View view) {
        // The shadow drawable records the resource id it was created from, which tells which icon
        // a view shows.
        return view.getBackground() == null ? 0 : shadowOf(view.getBackground()).getCreatedFromResId();
    }
}
