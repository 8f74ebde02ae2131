/*
 * Robolectric tests of where Splash sends the user. With no stored login flag it starts Login only
 * after the main looper is moved on by four seconds. Closing it before then starts nothing. With
 * the "loggedin" preference set, it starts Home during setup.
 */
package com.mivozo.assessment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mivozo.assessment.activities.Home;
import com.mivozo.assessment.activities.Login;
import com.mivozo.assessment.activities.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import in.shrinathbhosale.preffy.Preffy;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void opensLoginAfterItsDelayWhenNobodyIsLoggedIn() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Nothing has started right after setup, so the Login route waits on the main looper; the
        // four-second idle on the next line is what lets it through.
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void opensNothingWhenClosedBeforeItsDelay() {
        ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class).setup();
        // The back press and the full pause, stop and destroy run before the looper is idled, so
        // the assertion below checks that a closed Splash leaves no start waiting to fire.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void opensHomeAtOnceWhenLoggedIn() {
        // The flag goes into Preffy on the application context before the activity is built, and
        // Home is expected without idling the looper, so the check must happen during setup.
        Preffy.getInstance(RuntimeEnvironment.getApplication()).putBoolean("loggedin", true);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Home.class.getName(), next.getComponent().getClassName());
    }
}
