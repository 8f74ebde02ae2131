/*
 * Each pass of the loop saves a PNG of the current screen's decor view, runs the main looper
 * forward and reads the next activity that screen started. That intent is built and set up as the
 * next screen, and the loop ends when a screen starts nothing. The server is stopped in the
 * finally block, even when a screen fails.
 */
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.mivozo.assessment.activities.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.StubServer;

/**
 * The start: runs the stand-in server, launches the launcher activity (Splash) under Robolectric,
 * the app's host, and follows the screens it opens, printing each one's name and writing a PNG of
 * it to target/screens/. Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(StubServer.DEFAULT_PORT);
        try {
            File screens = new File("target/screens");
            screens.mkdirs();
            // setup() takes Splash through create, start and resume, so its views exist before
            // they are drawn.
            Activity activity = Robolectric.buildActivity(Splash.class).setup().get();
            while (activity != null) {
                String name = activity.getClass().getSimpleName();
                System.out.println("Screen: " + name);
                View view = activity.getWindow().getDecorView();
                // The bitmap matches the decor view's laid-out size and is drawn in software.
                Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
                try (FileOutputStream out = new FileOutputStream(new File(screens, name + ".png"))) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                // Moves the clock four seconds ahead so that work posted with a delay, such as a
                // timed move to another screen, runs before the next intent is read.
                shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
                // getNextStartedActivity takes the intent off the queue, so each started screen is
                // visited once.
                Intent next = shadowOf(activity).getNextStartedActivity();
                // The next screen is built with the intent it was started with, so its extras
                // reach it. Class.forName loads the class named in the intent's component.
                activity = next == null ? null : Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
        } finally {
            server.stop();
        }
    }
}
