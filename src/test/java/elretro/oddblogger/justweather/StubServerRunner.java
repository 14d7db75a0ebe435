/*
 * Starts the stub weather server when JUnit builds the runner, before any test of the class runs.
 * Each test's sandbox class loader then hands the org.apache.http and weatherstub classes to the
 * ordinary loader.
 */
package elretro.oddblogger.justweather;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import weatherstub.WeatherStubServer;

/**
 * Runs the app under Robolectric beside the stub weather server. Apache HTTP is loaded from
 * httpclient, not from android-all's partial copy, so that WeatherTask's requests go through. The
 * stub server is shared with the runner, so a test can take down the one that is running.
 */
public class StubServerRunner extends RobolectricTestRunner {

    public StubServerRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        try {
            // This returns early after the first call, so runners for several test classes share
            // one server. A failure such as a port already bound becomes an InitializationError
            // reported against the class.
            WeatherStubServer.ensureStarted();
        } catch (Exception e) {
            throw new InitializationError(e);
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // If the sandbox loaded its own WeatherStubServer, that copy's static state would not see
        // the server started in the constructor. A test's stop() would then do nothing, and
        // ensureStarted would try to bind the ports a second time.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                .doNotAcquirePackage("weatherstub.")
                .doNotAcquireClass("org.apache.http.impl.client.DefaultHttpClient")
                .build();
    }
}
