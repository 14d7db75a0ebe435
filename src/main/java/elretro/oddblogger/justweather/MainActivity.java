/*
 * Runs the main forecast screen. At start it opens NoInternet and finishes if no network is
 * connected. Otherwise it builds the navigation drawer, loads the saved unit and location
 * preferences, and then either requests the forecast for a saved place name at once or builds a
 * Google API client for the fused location provider. onStart connects that client, and onConnected
 * turns the last known position into requestUrl before starting a WeatherTask, or asks the user to
 * enable location or enter a place. Drawer taps go to onDrawerItemSelected, and onStart also
 * registers a daily alarm once.
 */
package elretro.oddblogger.justweather;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class MainActivity extends FragmentActivity
        implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {


    /**
     * Appended last to every request URL built in this class.
     */
    static String apiKeyParam = "&APPID=YOUR_OPENWEATHERMAP_APP_ID";
    /**
     * Prefix of every request URL. Query parameters are concatenated straight after it, so the
     * first one, latParam or the "q=" form, starts without an ampersand.
     */
    static String baseUrl = "http://api.openweathermap.org/data/2.5/forecast/daily?";
    /**
     * latParam and lonParam are reset to bare prefixes in onCreate and given coordinates in
     * onConnected; because they are static, they outlive a single activity instance.
     */
    static String latParam = "lat=";
    static String lonParam = "&lon=";
    /**
     * Replaced in onCreate by the stored unit preference. Drawer item 2 compares it with
     * "&units=imperial" to decide which choice starts checked.
     */
    static String unitsParam = "&units=metric";
    static String iconBaseUrl = "http://openweathermap.org/img/w/";
    static boolean notificationsEnabled = true;
    String cityName;
    String countryName;
    Location lastLocation;
    double latitude;
    double longitude;
    String weatherMain;
    String weatherDescription;
    String weatherIconCode;
    AlertDialog dialog;
    WeatherTask weatherTask;
    List items;
    WaitingForLocation waitingScreen;
    AlarmManager alarmManager;
    PendingIntent alarmIntent;
    DrawerLayout drawerLayout;
    ListView drawerList;
    private ActionBarDrawerToggle drawerToggle;
    private CharSequence title;
    private CharSequence drawerTitle;
    WeatherPagerAdapter pagerAdapter;
    private GoogleApiClient apiClient;
    private Toast toast;
    List menuItems;
    DrawerItemAdapter menuAdapter;
    String responseJson = "";
    // Written by WeatherTask: the forecast response and the reverse-geocoding request and result.
    String weatherResponse;
    String weatherJson;
    String locationUrl;
    String locationResponse;
    String woeid;
    String locationLine1;
    String locationLine2;
    String locationLine3;
    String requestUrl;
    /**
     * Place name read from CustomLocationPrefs, where an empty string means use the device
     * location. onCreate replaces it with its URI-encoded form before building the URL.
     */
    String customLocation = "";
    String iconUrl;
    String enteredLocation = "";
    boolean unitsChanged = false;
    boolean locationChanged = false;
    boolean notificationsChanged = false;
    /**
     * Set true when the forecast request was started from a saved place name rather than from a
     * position.
     */
    boolean hasCustomLocation = false;
    boolean loadingLocation = false;
    /**
     * Set once onConnected has started a position-based request.
     */
    boolean locationLoaded = false;
    int selectedDay = 0;
    String greeting = "hello";
    Context context = this;
    /**
     * Time of the last back press in milliseconds; because it starts at 0, the first press always
     * shows the exit toast.
     */
    private long lastBackPress = 0L;


    /**
     * Returns true only when an active network exists and reports itself connected; with no active
     * network it returns false without asking anything further.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean connected = false;
        if (connectivityManager.getActiveNetworkInfo() != null) {
            connected = connectivityManager.getActiveNetworkInfo().isConnected();
        }
        return connected;
    }


    /**
     * Returns true when Google Play services are available. Otherwise it returns false after one
     * of two things: for an error the user can resolve, it shows the library's dialog with request
     * code 1000; for any other error, it shows a toast and finishes the activity.
     */
    private boolean checkPlayServices() { // Check all the required facilities before using the app
        int errorCode = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(this);
        if (errorCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(errorCode))
                GooglePlayServicesUtil.getErrorDialog(errorCode, this,
                        1000).show();
            else {
                Toast.makeText(getApplicationContext(),
                        "This device is not supported.",
                        Toast.LENGTH_LONG).show();
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Returns the units fragment exactly as stored; it is appended to the URL unchanged, so a
     * stored value carries its own leading "&units=".
     */
    private String loadUnitPreference() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("UnitPreference", Context.MODE_PRIVATE);
        // On or app first run, set metric
        return sharedPreferences.getString("Unit", "&units=metric");
    }

    private String loadCustomLocation() { // The location specified by user
        SharedPreferences sharedPreferences = context.getSharedPreferences("CustomLocationPrefs", Context.MODE_PRIVATE);
        // The default value is "", which means current location
        return sharedPreferences.getString("Location", "");
    }

    /**
     * Returns true only the first time it is called on an install. The flag is written and
     * committed before the method returns, so every later call, including one on a later launch,
     * returns false. It uses this activity's own preferences file.
     */
    private boolean isFirstRun() {
        SharedPreferences sharedPref = this.getPreferences(Context.MODE_PRIVATE);
        boolean ranBefore = sharedPref.getBoolean("RanBefore", false);
        if (!ranBefore) {
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean("RanBefore", true);
            editor.commit();
            return true;
        } else {
            return false;
        }
    }


    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    public void onConnected(Bundle connectionHint) {

        // The fused provider returns null when it knows no position, and that case leads to the
        // dialog below.
        lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
        if (lastLocation != null) {
            latitude = lastLocation.getLatitude();
                longitude = lastLocation.getLongitude();
                // latParam and lonParam are static and set whole here, so a second onConnected
                // after a reconnect builds the same URL, not one with the coordinates twice.
                lonParam = "&lon=" + String.valueOf(longitude);
                latParam = "lat=" + String.valueOf(latitude);
                // For latitude 12.5 and longitude -3.25 with metric units, this gives baseUrl
                // followed by "lat=12.5&lon=-3.25&cnt=7&mode=json&units=metric" and then the key.
                requestUrl = baseUrl + latParam + lonParam + "&cnt=7&mode=json" + unitsParam + apiKeyParam;
                Toast.makeText(getApplicationContext(), "Loading ...", Toast.LENGTH_LONG).show();
                new WeatherTask(this, context).execute();
                locationLoaded = true;
            } else {
            // If location is turned off, show a user-friendly dialog letting user know and ask to turn on
                AlertDialog.Builder exitAlert = new AlertDialog.Builder(context);
                exitAlert.setTitle("Location Unavailable");
                exitAlert.setMessage("Location services are not enabled. You can either enable location & restart the app or enter any location manually");
                // Set Dialog Button
                exitAlert.setPositiveButton("Enable Location", new LocationSettingsListener(this));
                exitAlert.setNegativeButton("Enter Manually", new DialogRetryListener(this));
                // User must press a button to continue
                exitAlert.setCancelable(false);
                exitAlert.show();
                // Marks that no location load is under way while the dialog waits for a button.
                loadingLocation = false;
            }

    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {

    }

    /**
     * Handles a drawer tap by position. Positions match the order in which onCreate adds
     * menuItems: 0 My Location, 1 Custom Location, 2 Change Units, 3 Notification, 4 Rate, 5
     * Share, 6 Help, 7 About. Adding or reordering items needs the same change here, and any other
     * position does nothing.
     */
    public void onDrawerItemSelected(int pos) {
        switch (pos) {
            case 0:
                drawerLayout.closeDrawer(drawerList); // Close the drawer first
                // Clearing the saved place to "" makes the next onCreate skip the place-name
                // request and use location services. The activity is relaunched and this instance
                // finished so that onCreate runs again.
                SharedPreferences sharedPref = context.getSharedPreferences(
                        "CustomLocationPrefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString("Location", "");
                editor.commit();
                // Restart the activity
                Intent i = new Intent(context, MainActivity.class);
                startActivity(i);
                finish();
                break;
            case 1:
                drawerLayout.closeDrawer(drawerList); // Close the drawer first
                // Show dialog box with a one line edittext for entering new
                // location

                final EditText locationInput = new EditText(context);

                // The same EditText serves as the dialog's body and is handed to the Save button's
                // listener.
                AlertDialog.Builder locationDialog = new AlertDialog.Builder(this)
                        .setTitle("Enter location")
                        .setMessage("This location will be saved.")
                        .setView(locationInput)
                        .setPositiveButton("Save",
                                new CustomLocationListener(this, locationInput))
                        .setNegativeButton("Cancel", new DialogCancelListener(this));

                locationDialog.show();

                break;
            case 2:
                drawerLayout.closeDrawer(drawerList); // Close the drawer first
                // Show dialog box with two options for unit selection
                boolean currentUnit = true;
                // Imperial (index 0) starts checked only when the current fragment is exactly
                // "&units=imperial"; any other value, including the metric default, checks Metric
                // (index 1).
                if ("&units=imperial".equals(unitsParam)) {
                    currentUnit = true;
                } else {
                    currentUnit = false;
                }
                final CharSequence[] string_items = {"Imperial", " Metric "};
                int init = currentUnit ? 0 : 1;

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Select unit");
                builder.setSingleChoiceItems(string_items, init, new UnitPreferenceListener(this));
                // The created dialog is kept in the dialog field, which the next unit or
                // notification dialog overwrites.
                dialog = builder.create();
                dialog.show();
                break;
            case 3:
                drawerLayout.closeDrawer(drawerList); // Close the drawer first
                // Explain how to turn notifications on or off in the app settings
                boolean currentNotificationState = true;
                if (notificationsEnabled) {
                    currentNotificationState = true;
                } else {
                    currentNotificationState = false;
                }
                final CharSequence[] notificationChoices = {"On", "Off "};
                builder = new AlertDialog.Builder(this);
                builder.setTitle("Turn off notifications");
                builder.setMessage("You can turn off app notifications from app settings. Click on Settings button to go to app settings to turn on/off notifications.");
                builder.setPositiveButton("Settings", new OpenNotificationSettingsListener(this));
                builder.setNegativeButton("Cancel", new DialogDismissListener(this));
                dialog = builder.create();
                dialog.show();
                break;
            case 4:
                drawerLayout.closeDrawer(drawerList);
                // Opens the store listing through a market: URI, which relies on an installed app
                // that handles that scheme.
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "elretro.oddblogger.justweather"));
                context.startActivity(goToMarket);
                break;
            case 5:
                drawerLayout.closeDrawer(drawerList);
                // Share with friends
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Check out Just Weather App");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Awesome Weather app. Download and share: https://play.google.com/store/apps/details?id=elretro.oddblogger.justweather");
                // createChooser makes the system ask which app to share with each time.
                startActivity(Intent.createChooser(shareIntent, "Share via"));
                break;
            case 6:
                // Start help screen
                Intent helpIntent = new Intent(this, HelpActivity.class);
                drawerLayout.closeDrawer(drawerList);
                startActivity(helpIntent);
                break;
            case 7:
                Intent intent = new Intent(this, aboutActivity.class);
                drawerLayout.closeDrawer(drawerList);
                startActivity(intent);
        }
    }


    /**
     * Only builds the client, with this activity as its connection callbacks and failure listener.
     * Connecting happens in onStart, and onConnected runs once the connection is made.
     */
    protected synchronized void buildApiClient() {
        apiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * Aims the first alarm at 10:00:00 today in local time; the MILLISECOND field keeps its
     * current value. The alarm is registered at most once per install, guarded by the AlarmSet
     * flag in this activity's preferences, while the PendingIntent is rebuilt on every call.
     */
    protected void scheduleAlarm() {
        // Construct an intent that will execute the AlarmReceiver
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 10);
        calendar.set(Calendar.MINUTE, 00);
        calendar.set(Calendar.SECOND, 00);
        Intent intent = new Intent(this, AlarmReceiver.class);
        // Create a PendingIntent to be triggered when the alarm goes off
        alarmIntent = PendingIntent.getBroadcast(this, 00, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Setup a daily alarm, only once
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        SharedPreferences sharedPref = this.getPreferences(Context.MODE_PRIVATE);
        boolean alarmSet = sharedPref.getBoolean("AlarmSet", false);
        if (!alarmSet) {
            // RTC_WAKEUP uses wall-clock time and wakes the device, and INTERVAL_DAY repeats the
            // alarm about every 24 hours after the first trigger.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, alarmIntent);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean("AlarmSet", true);
            editor.commit();
        }
    }

    @Override
    public void onBackPressed() { // Exit only if back is pressed again within 3 seconds
        // A press counts as the second one only if it comes within 3000 ms of the last one. With
        // lastBackPress at 10000, a press at 12000 tests 10000 < 9000, which is false, so the app
        // exits. A press at 14000 tests 10000 < 11000, which is true, so the toast shows again.
        if (this.lastBackPress < System.currentTimeMillis() - 3000L) {
            this.toast = Toast.makeText(this, "Press back again to exit!", Toast.LENGTH_SHORT);
            this.toast.show();
            this.lastBackPress = System.currentTimeMillis();
        } else {
            // Cancels the hint toast before leaving so that it does not stay on screen.
            if (this.toast != null)
                this.toast.cancel();
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) { // When the configuration changes, like screen orientation
        super.onConfigurationChanged(newConfig);
        // Lets the drawer toggle update its state for the new configuration.
        this.drawerToggle.onConfigurationChanged(newConfig);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        LaunchTracker.onAppLaunched(this);
        boolean firstRun = isFirstRun(); // Check if it's a reboot or new app boot
        // Without a connection, the activity opens NoInternet and finishes, skipping all the setup
        // below; drawerToggle, apiClient and the view fields then stay null.
        if (!(isNetworkAvailable(this))) { // If there is no internet connection
            startActivity(new Intent(this, NoInternet.class));
            finish();
        } else {
            setContentView(R.layout.activity_main);

            menuItems = new ArrayList<DrawerItem>();
            this.title = (this.drawerTitle = getTitle()); // Set title

            drawerLayout = ((DrawerLayout) findViewById(R.id.drawer_layout));
            drawerList = ((ListView) findViewById(R.id.left_drawer));
            // Opens and closes the drawer from the action bar's home item, with the nav icon's mark.
            drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.color.nav_icon,
                    R.string.drawer_open, R.string.drawer_close);

            menuItems.add(new DrawerItem("My Location", R.drawable.ic_action_cloud));
            menuItems.add(new DrawerItem("Custom Location", R.drawable.ic_action_search));
            menuItems.add(new DrawerItem("Change Units", R.drawable.ic_action_settings));
            menuItems.add(new DrawerItem("Notification", R.drawable.ic_action_settings));
            menuItems.add(new DrawerItem("Rate This App", R.drawable.ic_action_good));
            menuItems.add(new DrawerItem("Share with friends", R.drawable.ic_action_group));
            menuItems.add(new DrawerItem("Help", R.drawable.ic_action_help));
            menuItems.add(new DrawerItem("About", R.drawable.ic_action_about));

            menuAdapter = new DrawerItemAdapter(this, R.layout.custom_list_item, menuItems); // Instantiate menu adapter
            items = new Vector(); // Instantiate list
            drawerList.setAdapter(menuAdapter);
            drawerList.setOnItemClickListener(new ListItemClickListener(this)); // On list item click
            // Loaded before any URL is built, because both request paths append unitsParam.
            unitsParam = loadUnitPreference(); // Load units preference
            customLocation = loadCustomLocation(); // Load custom location
            // Resets the static fragments that onConnected sets with the coordinates.
            latParam = "lat=";
            lonParam = "&lon=";
            weatherTask = new WeatherTask(this, context);
            waitingScreen = new WaitingForLocation();
            SharedPreferences notificationPrefs = context.getSharedPreferences("notifications", Context.MODE_WORLD_READABLE);
            notificationPrefs.getBoolean("on", true); // Notifications are on by default
            // Get custom location from preferences
            if (!"".equals(customLocation)) { // Load custom location
                // Encoded for the query string. "New York" becomes "New%20York", and the toast
                // shows it decoded again.
                customLocation = Uri.encode(customLocation);
                Toast.makeText(getApplicationContext(), Uri.decode(customLocation), Toast.LENGTH_LONG).show();
                // Uses the q= form instead of coordinates, so "New York" yields
                // "q=New%20York&cnt=7&mode=json&units=metric" after baseUrl, followed by the key.
                requestUrl = baseUrl + "q=" + customLocation + "&cnt=7&mode=json" + unitsParam + apiKeyParam;
                weatherTask.execute();
                hasCustomLocation = true;
            } else if (checkPlayServices()) {
                // Building the GoogleApi client
                buildApiClient();
            }
        }
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns only what the drawer toggle reports, so items it does not handle count as
        // unhandled and are not passed to super.
        return this.drawerToggle.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {

        super.onResume();
    }






    @Override
    protected void onStart() {
        super.onStart();
        scheduleAlarm();
        // apiClient is null when a saved place was used or Play services were missing, and then no
        // location request is made. Because the client connects on every start, onConnected may
        // run again after the user returns to the activity.
        if (apiClient != null) {
            apiClient.connect();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Releases the location service connection that onStart made.
        if (apiClient != null) {
            apiClient.disconnect();
        }
        super.onDestroy();
    }

}
