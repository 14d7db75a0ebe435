/*
 * Shows the screen used when the device location is not available. Its buttons open the system
 * location settings, let the user type a place in a dialog, relaunch MainActivity, or close the
 * screen. The button listeners keep a reference to this activity and work through its
 * package-private fields: the EditText for the dialog, the typed place, locationSet and
 * restartIntent. A LocationTracker is created in onCreate and its updates are removed in
 * onDestroy.
 */
package elretro.oddblogger.justweather;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class WaitingForLocation extends Activity {
    EditText locationInput;
    String customLocation;
    /**
     * Set true by the save listener once the user submits a place, whether empty or not.
     */
    Boolean locationSet = false;
    final Context context = this;
    /**
     * Opens MainActivity; the save listener adds the typed place as the CustomLoc extra before the
     * restart button starts it.
     */
    Intent restartIntent;
    Button gpsButton;
    Button locationButton;
    Button restartButton;
    Button exitButton;
    LocationTracker locationTracker;

    /**
     * Shows a dialog that cannot be cancelled by back or an outside tap and has a centred white
     * title, so only its OK button, which cancels it, closes it.
     */
    public static void showLocationSavedDialog(Activity activity, String message) {
        TextView title = new TextView(activity);
        title.setText("Location Saved");
        title.setPadding(10, 10, 10, 10);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.WHITE);
        title.setTextSize(20);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCustomTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setNegativeButton("OK", new DismissDialogListener());
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Leaves this screen by opening MainActivity rather than returning to whatever was below it.
     */
    @Override
    public void onBackPressed() {
        // go to main activity
        startActivity(new Intent(WaitingForLocation.this, MainActivity.class));
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_wait);
        locationTracker = new LocationTracker(this);
        TextView message = (TextView) findViewById(R.id.msg);
        Bundle extras = getIntent().getExtras();
        Boolean errorMessage = extras.getBoolean("Error");
        Boolean locationMessage = extras.getBoolean("Location");
        // ManualLocationClickListener replaces it with a new EditText for each dialog.
        locationInput = new EditText(this);
        restartIntent = new Intent(WaitingForLocation.this,MainActivity.class);
        gpsButton = (Button) findViewById(R.id.gps);
        locationButton = (Button) findViewById(R.id.location);
        restartButton = (Button) findViewById(R.id.restart);
        exitButton = (Button) findViewById(R.id.exit);
        gpsButton.setOnClickListener(new LocationSettingsClickListener(this));
        locationButton.setOnClickListener(new ManualLocationClickListener(this));
        restartButton.setOnClickListener(new RestartClickListener(this));
        exitButton.setOnClickListener(new ExitClickListener(this));
        message.setText("You don't have location enabled in your device. You can enable location or set a location manualy from 'set location' button. And then restart the app.");
    }

    @Override
    protected void onDestroy() {
        // Ends the location updates that the tracker asked for in onCreate.
        locationTracker.locationManager.removeUpdates(locationTracker);
        super.onDestroy();
    }

}
