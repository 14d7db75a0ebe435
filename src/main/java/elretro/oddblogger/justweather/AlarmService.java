/*
 * Posts one notification each time the service handles an intent, whatever the intent holds.
 * Tapping it opens MainActivity with FLAG_ACTIVITY_CLEAR_TOP and removes the notification. As an
 * IntentService it handles intents one at a time on a worker thread and stops itself when none
 * remain.
 */
package elretro.oddblogger.justweather;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

public class AlarmService extends IntentService {

    private NotificationManager notificationManager;


    public AlarmService() {
        super("AlarmService");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    @Override
    protected void onHandleIntent(Intent intent) {
        notificationManager = (NotificationManager)getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        Intent highIntent = new Intent(getApplicationContext(), MainActivity.class);
        highIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent on every run
        // instead of adding another.
        PendingIntent highPriorityIntent = PendingIntent.getActivity(getApplicationContext(), 0, highIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder notificationCompatBuilder = new NotificationCompat.Builder(
                getApplicationContext());


        notificationCompatBuilder
                .setSmallIcon(R.drawable.ic_action_cloud)
                .setAutoCancel(true)
                .setContentTitle("Just Weather")
                .setContentText("See how's the weather today..")
                .setContentIntent(highPriorityIntent);

        // The id is fixed at 1, so each new notification replaces the previous one instead of
        // stacking.
        notificationManager.notify(1, notificationCompatBuilder.build());
    }
}
