/*
 * Ignores the broadcast's contents and simply starts AlarmService; ScreensTest fires the scheduled
 * alarm and expects that service to be started.
 */
package elretro.oddblogger.justweather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the daily alarm set in MainActivity.scheduleAlarm and starts AlarmService.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, AlarmService.class));
    }
}
