package elretro.oddblogger.justweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(StubServerRunner.class)
public class LaunchTest {

    @Test
    public void noNetworkAtLaunchOpensNoInternet() {
        ConnectivityManager connectivity =
                (ConnectivityManager) AppTestSupport.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoInternet.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        NoInternet screen = Robolectric.buildActivity(NoInternet.class, next).setup().get();
        assertNotNull(screen.findViewById(android.R.id.content));
    }
}
