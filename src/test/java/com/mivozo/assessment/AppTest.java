package com.mivozo.assessment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.util.function.BooleanSupplier;

import in.shrinathbhosale.preffy.Preffy;
import stubserver.StubServer;

/**
 * Runs each test against a fresh stand-in server on the port of the app's base_url setting, and
 * waits for Retrofit's callbacks by idling the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;
    protected Preffy preffy;
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        preffy = Preffy.getInstance(app);
        server = StubServer.start(URI.create(app.getString(R.string.base_url)).getPort());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper until done holds, for at most about 10 s. */
    protected void await(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Clicks a view once the click debouncer of ButterKnife has been reset. */
    protected void click(View view) {
        shadowOf(getMainLooper()).idle();
        assertTrue(view.performClick());
        shadowOf(getMainLooper()).idle();
    }

    /** Waits for the activity to start another screen, and returns that screen's intent. */
    protected Intent awaitStarted(Activity activity, Class<? extends Activity> screen) {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).peekNextStartedActivity()) != null);
        assertNotNull(next[0]);
        org.junit.Assert.assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return shadowOf(activity).getNextStartedActivity();
    }

    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
