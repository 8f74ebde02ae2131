/*
 * Robolectric tests that drive the Home dashboard and the screens it opens against the stub server
 * held in `server`, using helpers inherited from AppTest. `logIn` makes a real login call and
 * writes the carer's details into Preffy, so most tests call it before opening any screen.
 * `home()` records each controller it builds, so `destroyHomes` can destroy them and reset the
 * static `Constants.CURRENT_WEEK`. The Statistics tests read the chart's private fields through
 * `field` and collect the chart's drawn labels through `drawn`.
 */
package com.mivozo.assessment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.mivozo.assessment.activities.Help;
import com.mivozo.assessment.activities.Home;
import com.mivozo.assessment.activities.Login;
import com.mivozo.assessment.activities.Notifications;
import com.mivozo.assessment.activities.Profile;
import com.mivozo.assessment.activities.Statistics;
import com.mivozo.assessment.activities.TaskManager;
import com.mivozo.assessment.activities.Visits;
import com.mivozo.assessment.apis.APIClient;
import com.mivozo.assessment.apis.APIInterface;
import com.mivozo.assessment.apis.Constants;
import com.mivozo.assessment.apis.request.RequestLogin;
import com.mivozo.assessment.apis.response.ResponseLogin;
import com.mivozo.assessment.firebase.MyFirebaseMessagingService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;
import java.time.LocalDate;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;
import in.shrinathbhosale.preffy.Preffy;
import stubserver.StubServer;

public class HomeTest extends AppTest {
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Logs carer one in with a real login call and stores what Login stores. */
    static void logIn(Application app) throws Exception {
        // Sends a synchronous login with fixed credentials to the stub server and takes the first
        // data entry; a null body or empty list fails the test with an exception.
        ResponseLogin.Data d = APIClient.getRetrofitInstance(app).create(APIInterface.class)
                .Login(new RequestLogin("a", "carer@example.com", "secret1", "")).execute().body().getData().get(0);
        Preffy p = Preffy.getInstance(app);
        p.putBoolean(Constants.ISLOGGED_IN, true);
        p.putString(Constants.USER_ID, d.getUserID());
        p.putString(Constants.CARER_ID, d.getUserECMID());
        // The token is stored with the "Bearer " prefix already attached, ready to be used as an
        // authorization header value.
        p.putString(Constants.CARER_APPTOKEN, "Bearer " + d.getUserToken());
        p.putString(Constants.CARER_FORENAME, d.getUserForename());
        p.putString(Constants.CARER_SURNAME, d.getUserSurname());
        p.putString(Constants.CARER_ADDRESS, d.getUserAddress());
        p.putString(Constants.CARER_MOBILE, d.getUserMobileNumber());
    }

    /** The chart stand-in keeps what the screen gave it in private fields. */
    static Object field(Object o, String name) {
        try {
            // getDeclaredField searches only the runtime class itself, not its superclasses, so
            // the named field must be declared directly on the chart's class.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            // Wraps reflection failures as an AssertionError, so a missing field fails the test
            // with its cause and callers need no checked-exception handling.
            throw new AssertionError(e);
        }
    }

    private Home home() {
        // setup() takes the activity through create, start, resume and visible, so the dashboard's
        // loading begins at once.
        ActivityController<Home> c = Robolectric.buildActivity(Home.class).setup();
        opened.add(c);
        return c.get();
    }

    @After
    public void destroyHomes() {
        for (ActivityController<?> c : opened)
            c.destroy();
        // CURRENT_WEEK is static, so it outlives the test; left nonzero, the next test's await on
        // CURRENT_WEEK != 0 would pass before Home had loaded anything.
        Constants.CURRENT_WEEK = 0;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void dashboardShowsNameTodaysCountsOnlineAndCachedAndItsTilesOpenTheirScreens() throws Exception {
        logIn(app);
        Home home = home();
        // The counts arrive asynchronously; once the completed value is shown, the other fields
        // set by the same load are checked directly.
        await(() -> text(home.getWindow().getDecorView(), R.id.completed_value).equals("1 Tasks"));
        View root = home.getWindow().getDecorView();
        assertEquals("Alice Walker", text(root, R.id.homeTitle));
        assertEquals("4 Tasks", text(root, R.id.ongoing_value));
        assertEquals("1 Tasks", text(root, R.id.cancelled_value));

        RecyclerView rv = home.findViewById(R.id.rv);
        // Tile positions 0 to 3 in the grid map, in order, to these four screens.
        Class<?>[] screens = {Visits.class, TaskManager.class, Notifications.class, Statistics.class};
        for (int i = 0; i < screens.length; i++) {
            click(rv.findViewHolderForAdapterPosition(i).itemView);
            awaitStarted(home, (Class) screens[i]);
        }
        // Back does not finish Home; it raises a confirmation dialog, whose title is read from the
        // latest dialog.
        home.onBackPressed();
        assertEquals("Do you want to exit from application?", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());

        // A null active network makes the app see itself as offline, so the second Home must show
        // the same counts the first one loaded.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        View offline = home().getWindow().getDecorView();
        assertEquals("1 Tasks", text(offline, R.id.completed_value));
        assertEquals("4 Tasks", text(offline, R.id.ongoing_value));
    }

    @Test
    public void pushTokenReachesTheServerAndEachMessageRaisesTheBadgeThatTheBellClears() throws Exception {
        logIn(app);
        Home home = home();
        // The test waits until the stub server has recorded this Firebase token under the carer id
        // CAR1001 that login returned.
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        await(() -> token.equals(server.getPushTokens().get("CAR1001")));

        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // Two empty messages are each expected to raise the badge by one, giving "2".
        service.onMessageReceived(new RemoteMessage(Collections.emptyMap()));
        service.onMessageReceived(new RemoteMessage(Collections.emptyMap()));
        TextView count = home.findViewById(R.id.count);
        await(() -> count.getVisibility() == View.VISIBLE);
        assertEquals("2", count.getText().toString());

        // The bell click must hide the badge and reset the stored NOTI_COUNT to 0 before
        // Notifications starts.
        click(home.findViewById(R.id.notifications));
        assertEquals(View.GONE, count.getVisibility());
        assertEquals(0, preffy.getInt(Constants.NOTI_COUNT));
        awaitStarted(home, Notifications.class);
    }

    @Test
    public void profileShowsTheDetailsStoredByLogin() {
        // Logs in through the Login screen rather than logIn, so the profile shows exactly what
        // Login itself stores.
        Login login = open(Login.class, new Intent());
        ((EditText) login.findViewById(R.id.et_email)).setText("carer@example.com");
        ((EditText) login.findViewById(R.id.et_password)).setText("secret1");
        click(login.findViewById(R.id.btn_login));
        awaitStarted(login, Home.class);

        Home home = home();
        click(home.findViewById(R.id.profile));
        // awaitStarted returns the intent Home fired, and open launches Profile with it so its
        // extras reach the screen.
        View root = open(Profile.class, awaitStarted(home, Profile.class)).getWindow().getDecorView();
        assertEquals("Alice Walker", text(root, R.id.profile_name));
        assertEquals("07700900101", text(root, R.id.profile_mobile));
        assertEquals("12 High Street, Leeds, LS1 4AB", text(root, R.id.profile_address));
        assertEquals(6, ((ViewGroup) root.findViewById(R.id.profile_name).getParent()).getChildCount()); // name, mobile, address and their labels: no email
    }

    @Test
    public void notificationsListTheCarersMessagesNewestFirst() throws Exception {
        logIn(app);
        Notifications screen = open(Notifications.class, new Intent());
        RecyclerView rv = screen.findViewById(R.id.rv_notifications);
        // Waits until the adapter is set and row 0 is laid out, because the list loads
        // asynchronously.
        await(() -> rv.getAdapter() != null && rv.findViewHolderForAdapterPosition(0) != null);
        assertEquals(3, rv.getAdapter().getItemCount());
        View first = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Rota change", text(first, R.id.notification_title));
        assertEquals(View.GONE, screen.findViewById(R.id.no_data_view).getVisibility());
    }

    /** Visits of carer one by day offset, as seeded. */
    private static int visitsInWeekOf(LocalDate day) {
        // Each pair is {day offset from today, visit count}; for example {-8, 1} is one visit
        // eight days ago.
        int[][] seeded = {{0, 6}, {-1, 3}, {-2, 2}, {-8, 1}, {1, 1}};
        int n = 0;
        for (int[] s : seeded) {
            LocalDate d = LocalDate.now().plusDays(s[0]);
            // Both the ISO week number and the week-based year must match, so week 1 of two
            // different years is not counted together. On a Monday, offsets -1, -2 and -8 fall in
            // earlier weeks, giving 6 + 1 = 7.
            if (d.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR) == day.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR)
                    && d.get(IsoFields.WEEK_BASED_YEAR) == day.get(IsoFields.WEEK_BASED_YEAR))
                n += s[1];
        }
        return n;
    }

    @Test
    public void statisticsDrawTheWeekFromHomeAndTheArrowsMoveBetweenWeeks() throws Exception {
        logIn(app);
        Home home = home();
        // Statistics starts from the week Home sets, so the test waits until Home has set it
        // before opening the tile.
        await(() -> Constants.CURRENT_WEEK != 0);
        click(((RecyclerView) home.findViewById(R.id.rv)).findViewHolderForAdapterPosition(3).itemView);
        Statistics stats = open(Statistics.class, awaitStarted(home, Statistics.class));
        int week = LocalDate.now().get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
        View chart = stats.findViewById(R.id.chart1);
        // The chart's data field stays null until the screen hands it the week's slices.
        await(() -> field(chart, "data") != null);
        assertEquals("Total Visits " + visitsInWeekOf(LocalDate.now()) + "\n", field(chart, "centerText").toString());
        assertEquals("Week " + week, text(stats.getWindow().getDecorView(), R.id.number_counter));
        float shares = 0; // the slices' values are their shares in percent
        for (String t : drawn(chart))
            shares += t.endsWith(" %") ? Float.parseFloat(t.replace(" %", "")) : 0;
        // The printed percentages are rounded, so their sum is allowed to miss 100 by up to 0.5.
        assertEquals(100f, shares, 0.5f);

        int step = week > 1 ? -1 : 1; // prev stops at week 1
        click(stats.findViewById(step < 0 ? R.id.subtract_btn : R.id.add_btn));
        // The expected centre text for the adjacent week comes from the same seeded table, moved
        // by one week.
        String other = "Total Visits " + visitsInWeekOf(LocalDate.now().plusWeeks(step)) + "\n";
        await(() -> field(chart, "centerText").toString().equals(other));
        assertEquals("Week " + (week + step), text(stats.getWindow().getDecorView(), R.id.number_counter));
    }

    @Test
    public void statisticsOfferARetryWhenTheyCannotLoadAndTellOfAWeekTheServerRefuses() throws Exception {
        logIn(app);
        // The highest ISO week number of this date's week-based year, either 52 or 53.
        int last = (int) LocalDate.now().range(IsoFields.WEEK_OF_WEEK_BASED_YEAR).getMaximum();
        Constants.CURRENT_WEEK = last;
        server.stop(); // the first load fails
        Statistics stats = open(Statistics.class, new Intent());
        // Waits for a showing SweetAlertDialog, because the failed request is reported
        // asynchronously.
        await(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog && ShadowDialog.getLatestDialog().isShowing());
        SweetAlertDialog retry = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Poor or no internet connectivity, please try again.", retry.getTitleText());
        // Restarts the server on the port taken from the app's base URL, so the app's client
        // reaches it unchanged.
        server = StubServer.start(URI.create(app.getString(R.string.base_url)).getPort());
        // Logs in again so that the stored credentials come from the restarted server.
        logIn(app);
        // Confirming the dialog repeats the week's load, which now succeeds.
        click(retry.getButton(SweetAlertDialog.BUTTON_CONFIRM));
        View chart = stats.findViewById(R.id.chart1);
        await(() -> field(chart, "data") != null);

        click(stats.findViewById(R.id.add_btn)); // a week past the year's last: the server refuses it
        await(() -> "Failed please try again.".equals(ShadowToast.getTextOfLatestToast()));
        // The counter still moves to last + 1 even though the server refused that week.
        assertEquals("Week " + (last + 1), text(stats.getWindow().getDecorView(), R.id.number_counter));
        assertNull(field(chart, "data")); // no other week's counts under it
    }

    /** The texts the chart draws once its animation is done. */
    private static List<String> drawn(View chart) {
        // Advances the main looper two seconds so the chart's animation has finished before it is
        // drawn.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        List<String> texts = new ArrayList<>();
        // The Canvas subclass records each string passed to drawText instead of painting it.
        // createBitmap throws if the chart's width or height is zero, so the chart must already be
        // laid out.
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }

    @Test
    public void helpDialsSupportAndOpensAnEmailToIt() {
        Help help = open(Help.class, new Intent());
        click(help.findViewById(R.id.tel));
        // getNextStartedActivity hands back started intents in order, so each click is checked
        // against its own intent.
        Intent dial = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + app.getString(R.string.support_phone), dial.getDataString());
        click(help.findViewById(R.id.email));
        Intent mail = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // Only the mailto: scheme is checked, not the address or its fields.
        assertTrue(mail.getDataString().startsWith("mailto:"));
    }
}
