/*
 * Robolectric tests that drive the Visits list and StartVisit through the app's real dialogs. Each
 * test first logs in over HTTP and puts the last GPS fix on the client. Helpers build on each
 * other: visit() fetches a row from the visits endpoint, startVisit() opens StartVisit with it,
 * chooseCall() walks the start button, quarter and carer-type dialogs, and typeClientId() finishes
 * check-in. Results are read from started intents, toasts, Preffy values and the visit status the
 * server records. Every activity built through screen() is kept in opened so the @After method can
 * destroy it.
 */
package com.mivozo.assessment;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.mivozo.assessment.activities.Base;
import com.mivozo.assessment.activities.EndVisit;
import com.mivozo.assessment.activities.StartVisit;
import com.mivozo.assessment.activities.Visits;
import com.mivozo.assessment.apis.Constants;
import com.mivozo.assessment.apis.response.ResponseVisit;
import com.mivozo.assessment.fragments.QR;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** The Assessments list and starting a visit (quarter, carer type, check-in, distance, not on site) against the stand-in server. */
public class StartVisitTest extends AppTest {

    /**
     * at() moves north from this point, and the distances the not-on-site alert shows are measured
     * from it, so it has to match the client's site as the server holds it.
     */
    private static final double LAT = 53.8194, LNG = -1.5786; // client 201, ECM1001
    private final OkHttpClient http = new OkHttpClient();
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Holds the "Bearer " prefix as well, so it goes straight into Authorization headers and into
     * Preffy for the app's own calls.
     */
    private String token;

    @Before
    public void logIn() throws Exception {
        // Logs in through the same endpoint the app uses, so the token it returns is one the
        // server accepts for the later list and visit calls.
        String body = "{\"loginEmail\":\"carer@example.com\",\"loginPassword\":\"secret1\"}";
        JsonObject login = get(new Request.Builder().url(server.getBaseUrl() + "/api/v1/mobile/assessor/login")
                .post(RequestBody.create(MediaType.parse("application/json"), body)));
        // Reads data[0].userToken; a login reply without that array or field throws here, and
        // every test fails before its body runs.
        token = "Bearer " + login.getAsJsonArray("data").get(0).getAsJsonObject().get("userToken").getAsString();
        // The app reads the token and carer id from these keys, so StartVisit and Visits call the
        // server as this carer.
        preffy.putString(Constants.CARER_APPTOKEN, token);
        preffy.putString(Constants.CARER_ID, "CAR1001");
        // Granting these up front makes the app's permission checks pass, so the flows go on to
        // location and camera without a permission prompt.
        shadowOf(app).grantPermissions(CAMERA, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The default fix sits exactly on the client, so a test starts inside the distance rule
        // unless it calls at() again before building StartVisit.
        at(0);
    }

    /** EventBus outlives a test: screens left registered would answer the next test's events. */
    @After
    public void destroyScreens() {
        // Controllers come from setup() and are resumed, so they are taken down in lifecycle
        // order; this also drops any EventBus registration they made.
        for (ActivityController<?> c : opened)
            c.pause().stop().destroy();
    }

    private JsonObject get(Request.Builder request) throws Exception {
        // try-with-resources closes the response after its body is read once as a string; a body
        // that is not JSON makes Gson throw and fails the test.
        try (okhttp3.Response r = http.newCall(request.build()).execute()) {
            return new Gson().fromJson(r.body().string(), JsonObject.class);
        }
    }

    /**
     * Fetches the whole list with the token on every call and scans it for the id; an unknown id
     * throws AssertionError naming it, rather than returning null.
     */
    private ResponseVisit.Data visit(String id) throws Exception {
        ResponseVisit all = new Gson().fromJson(get(new Request.Builder().header("Authorization", token)
                .url(server.getBaseUrl() + "/api/v1/mobile/assessor/visits/list/all")), ResponseVisit.class);
        for (ResponseVisit.Data v : all.getData())
            if (v.getVisitID().equals(id))
                return v;
        throw new AssertionError(id);
    }

    /** Puts the carer's last GPS fix the given metres north of client 201. */
    private Location at(double metres) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        // A degree of latitude is about 111195 m on a sphere of the mean Earth radius, so at(45)
        // adds 45 / 111195 ≈ 0.000405° and the app reports "You are 45". The longitude stays
        // fixed, so the move is due north.
        l.setLatitude(LAT + metres / 111195.0);
        l.setLongitude(LNG);
        l.setAccuracy(10);
        // The fix is returned as well, so a test can compute the expected distance from it or feed
        // it to simulateLocation.
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
        return l;
    }

    private <T extends Activity> T screen(Class<T> type, Intent intent) {
        // setup() takes the screen through create, start and resume; the controller is recorded
        // before the activity is handed back, so it is destroyed after the test.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    private StartVisit startVisit(String visitId) throws Exception {
        // A one-row list: the same visit goes in as "visit" and as the only element of
        // "all_visit".
        ArrayList<ResponseVisit.Data> list = new ArrayList<>();
        list.add(visit(visitId));
        return screen(StartVisit.class, new Intent(app, StartVisit.class).putExtra("visit", list.get(0)).putExtra("all_visit", list));
    }

    private SweetAlertDialog sweet() {
        // Holds only while the newest dialog is a SweetAlertDialog; the quarter dialog is read as
        // a plain Dialog below, because casting it would throw.
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Start button → quarter dialog → carer type; leaves the check-in dialog open. */
    private void chooseCall(StartVisit start, int quarterId, boolean primary) {
        click(start.findViewById(R.id.btn_starttask));
        Dialog quarter = ShadowDialog.getLatestDialog();
        quarter.findViewById(quarterId).performClick();
        click(quarter.findViewById(R.id.btn_confirm));
        // The quarter dialog has to close on confirm before the carer-type alert becomes the
        // latest dialog, or the title checks below would read the wrong one.
        assertFalse(quarter.isShowing());
        assertEquals("Select Carer Type", ((TextView) sweet().findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString());
        // The confirm button picks the primary carer and the cancel button the second.
        // aSecondCarersCallTypeReachesEndVisit shows the choice reaching is_primary and
        // CARER_ROLE_TYPE.
        click(sweet().findViewById(primary ? cn.pedant.SweetAlert.R.id.confirm_button : cn.pedant.SweetAlert.R.id.cancel_button));
        assertEquals("Select Check-in method", ((TextView) sweet().findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString());
    }

    /** In the check-in dialog: "no sheet", the id typed, Next. */
    private void typeClientId(String id) {
        SweetAlertDialog checkIn = sweet();
        // This box selects the typed-id check-in method; confirming without any method gives
        // "Please select check in method."
        checkIn.findViewById(R.id.havenosheetcb).performClick();
        ((EditText) checkIn.findViewById(R.id.clientid_et)).setText(id);
        click(checkIn.findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
    }

    private android.view.View row(RecyclerView rows, int position) {
        // The row is scrolled into view and the looper idled so that its view holder is laid out.
        // findViewHolderForAdapterPosition gives null for a position that is not bound, and
        // itemView would then throw.
        rows.scrollToPosition(position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void visitsListsTodaysVisitsAndAPendingRowOpensStartVisit() {
        Visits visits = screen(Visits.class, new Intent(app, Visits.class));
        RecyclerView rows = visits.findViewById(R.id.rv_visit);
        // The list arrives from the server after the screen opens, so the test waits for an
        // adapter with at least one child before counting.
        await(() -> rows.getAdapter() != null && rows.getChildCount() > 0);
        // The six rows come in server order; the comments on the clicks below name the visits at
        // positions 0, 1 and 2.
        assertEquals(6, rows.getAdapter().getItemCount());
        assertEquals("Mrs Margaret Hughes", ((TextView) row(rows, 0).findViewById(R.id.clientname)).getText().toString());

        click(row(rows, 0).findViewById(R.id.card)); // V1001, completed
        assertEquals("This assessment is already completed", ShadowToast.getTextOfLatestToast());
        click(row(rows, 1).findViewById(R.id.card)); // V1002, cancelled
        assertEquals("This assessment is cancelled", ShadowToast.getTextOfLatestToast());
        // peek leaves the started-intent queue untouched; completed and cancelled rows only show a
        // toast and start nothing.
        assertNull(shadowOf(visits).peekNextStartedActivity());

        click(row(rows, 2).findViewById(R.id.card)); // V1003, pending
        Intent start = awaitStarted(visits, StartVisit.class);
        assertEquals("V1003", ((ResponseVisit.Data) start.getSerializableExtra("visit")).getVisitID());
        // The tapped row goes as "visit" and the whole list of six as "all_visit", so StartVisit
        // can show the other rows too.
        assertEquals(6, ((ArrayList<?>) start.getSerializableExtra("all_visit")).size());
    }

    @Test
    public void rowsWithoutAKeyOrAccessCodeAreBoundWholeAndTheListSerializes() throws Exception {
        ArrayList<ResponseVisit.Data> list = new ArrayList<>();
        list.add(visit("V1006"));
        list.add(visit("V1001")); // completed
        // The key code and the access code are cleared on different rows. The first row must then
        // hide keycode but still show the access code 1942, and the second must still bind and
        // answer a tap.
        list.get(0).setClientKeyCode(null);
        list.get(1).setClientAccomodationAccessCode(null);
        StartVisit start = screen(StartVisit.class, new Intent(app, StartVisit.class).putExtra("visit", list.get(0)).putExtra("all_visit", list));
        RecyclerView rows = start.findViewById(R.id.rv_visit);
        assertEquals(android.view.View.GONE, row(rows, 0).findViewById(R.id.keycode).getVisibility());
        assertEquals("1942", ((TextView) row(rows, 0).findViewById(R.id.acccodeValue)).getText().toString());
        click(row(rows, 1).findViewById(R.id.card));
        assertEquals("This assessment is already completed", ShadowToast.getTextOfLatestToast());

        ResponseVisit all = new Gson().fromJson(get(new Request.Builder().header("Authorization", token)
                .url(server.getBaseUrl() + "/api/v1/mobile/assessor/visits/list/all")), ResponseVisit.class);
        // writeObject throws NotSerializableException if any nested type in the reply is not
        // Serializable, so finishing without an exception is the check.
        new java.io.ObjectOutputStream(new java.io.ByteArrayOutputStream()).writeObject(all); // settings and all
    }

    @Test
    public void startsAVisitOnlineByClientIdAndLoadsItsCarePlan() throws Exception {
        StartVisit start = startVisit("V1006");
        chooseCall(start, R.id.rbtea, true);
        // A lower-case id still matches the client's ECM1001, so the match ignores case, while
        // ECM1002 is refused with "Key not matched".
        typeClientId("ecm1001");

        Intent end = awaitStarted(start, EndVisit.class);
        // rbtea gives "tea", while rbdomestic gives "Domestic" further down, so each option's
        // quarter value has its own spelling.
        assertEquals("tea", end.getStringExtra("quarter"));
        assertTrue(end.getBooleanExtra("is_primary", false));
        assertEquals("V1006", ((ResponseVisit.Data) end.getSerializableExtra("visit")).getVisitID());
        assertEquals("inprogress", server.getVisitStatus("V1006"));
        // Online, START_TIME is the server's visitActualStartTime. Offline it is a local HH:mm:ss,
        // as the next test checks.
        assertEquals(server.getVisit("V1006").get("visitActualStartTime").getAsString(), preffy.getString(Constants.START_TIME));
        assertTrue(preffy.getBoolean(Constants.CARER_ROLE_TYPE));
        // CLIENT_CAREPLAN holds the plan reply as a JSON string; here it is fetched from the
        // server and must carry a true status and a non-empty data array.
        JsonObject plan = new Gson().fromJson(preffy.getString(Constants.CLIENT_CAREPLAN), JsonObject.class);
        assertTrue(plan.get("status").getAsBoolean());
        assertFalse(plan.getAsJsonArray("data").isEmpty());
        // StartVisit finishes itself once EndVisit has been started.
        assertTrue(start.isFinishing());
    }

    @Test
    public void startsOfflineWithThePlanHomePrefetchedAndCallsNoServer() throws Exception {
        StartVisit start = startVisit("V1006");
        // The plan is stored under the client's number, 201. Offline the flow copies this exact
        // string into CLIENT_CAREPLAN instead of fetching it.
        preffy.putString("201", "{\"status\":true,\"message\":\"prefetched\"}");
        // With no active network info the app sees no connection and takes the offline path.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        chooseCall(start, R.id.rbam, true);
        typeClientId("ECM1001");

        awaitStarted(start, EndVisit.class);
        assertTrue(preffy.getString(Constants.START_TIME).matches("\\d\\d:\\d\\d:\\d\\d"));
        assertEquals("{\"status\":true,\"message\":\"prefetched\"}", preffy.getString(Constants.CLIENT_CAREPLAN));
        // Still pending, because the offline start does not tell the server.
        assertEquals("pending", server.getVisitStatus("V1006"));
    }

    @Test
    public void checkInNeedsAMethodAndTheClientsOwnId() throws Exception {
        StartVisit start = startVisit("V1006");
        chooseCall(start, R.id.rbbed, true);
        SweetAlertDialog checkIn = sweet();
        // Confirming before any method is picked is refused first, before the client id is looked
        // at.
        click(checkIn.findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
        assertEquals("Please select check in method.", ShadowToast.getTextOfLatestToast());
        typeClientId("");
        assertEquals("Please enter client ID", ShadowToast.getTextOfLatestToast());
        typeClientId("ECM1002");
        // An id of another client is refused. Nothing starts, and the server status stays pending.
        assertEquals("Key not matched", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(start).peekNextStartedActivity());
        assertEquals("pending", server.getVisitStatus("V1006"));
    }

    @Test
    public void notOnSiteShowsTheDistanceAndReportsAPhotoToTheServer() throws Exception {
        // The far fix is set before StartVisit is built so that the check-in compares against it.
        Location far = at(500);
        StartVisit start = startVisit("V1006");
        chooseCall(start, R.id.rbtea, true);
        typeClientId("ECM1001");

        float[] metres = new float[1];
        // The expected distance is worked out with the same call, not written as 500. The (int)
        // cast below truncates it as the alert's text is expected to.
        Location.distanceBetween(LAT, LNG, far.getLatitude(), LNG, metres);
        SweetAlertDialog notOnSite = sweet();
        assertEquals("Sorry! you are not on site!", ((TextView) notOnSite.findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString());
        assertEquals("You are " + (int) metres[0] + " meters away.Click on refresh to update your location.",
                ((TextView) notOnSite.findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString());

        // The neutral button opens the camera for a not-on-site photo; EXTRA_OUTPUT names the file
        // the picture should go to.
        click(notOnSite.findViewById(cn.pedant.SweetAlert.R.id.neutral_button));
        Intent camera = shadowOf(start).peekNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test plays the camera: it writes four bytes to that path and returns RESULT_OK with
        // the photo Uri as data.
        Files.write(new File(photo.getPath()).toPath(), new byte[]{1, 2, 3, 4});
        shadowOf(start).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(photo));

        // The upload and the report run after the result, so the test waits until the server holds
        // exactly one report.
        await(() -> server.getNosReports().size() == 1);
        JsonObject report = server.getNosReports().get(0);
        assertEquals("V1006", report.get("visit_id").getAsString());
        // The location is sent as "latitude,longitude" of the fix in use.
        assertEquals(far.getLatitude() + "," + LNG, report.get("location").getAsString());
        String url = report.get("image_url").getAsString();
        assertTrue(url, url.startsWith(server.getBaseUrl() + "/uploads/"));
        // The image URL's last segment names the stored upload, and its four bytes show the photo
        // was sent unchanged.
        assertEquals(4, server.getImages().get(url.substring(url.lastIndexOf('/') + 1)).length);
        await(() -> "Not on site issue reported successfully".equals(ShadowToast.getTextOfLatestToast()));
        // Reporting not on site does not start the visit.
        assertEquals("pending", server.getVisitStatus("V1006"));

        server.stop(); // the same case cut off by the network is not shown as reported
        // setNOSData is called on Base by reflection with the values just reported, so only the
        // stopped server changes, and the failure toast must follow.
        ReflectionHelpers.callInstanceMethod(Base.class, start, "setNOSData", ClassParameter.from(String.class, "V1006"),
                ClassParameter.from(String.class, report.get("location").getAsString()), ClassParameter.from(String.class, url));
        await(() -> "Not on site issue could not be reported, please try again.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aScannedQrCodeStartsTheVisit() throws Exception {
        StartVisit start = startVisit("V1006");
        chooseCall(start, R.id.rbtea, true);
        SweetAlertDialog checkIn = sweet();
        // The QR icon picks the scan method, and confirming opens the QR fragment under the tag
        // "fragment_edit_name".
        click(checkIn.findViewById(R.id.iv_qr));
        click(checkIn.findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
        QR qr = (QR) start.getSupportFragmentManager().findFragmentByTag("fragment_edit_name");

        // handleResult is fed a decoded result as if ECM1001 had been scanned, and it takes the
        // same path as a typed id.
        qr.handleResult(new Result("ECM1001", null, null, BarcodeFormat.QR_CODE));
        awaitStarted(start, EndVisit.class);
        assertEquals("inprogress", server.getVisitStatus("V1006"));
    }

    private String distanceShown() {
        // Keeps the alert text before " meters", e.g. "You are 45", so only the distance is
        // compared.
        return ((TextView) sweet().findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString().split(" meters")[0];
    }

    /** Within DISTANCE_THRESHOLD (40 m) of the client the visit starts; Refresh takes a new fix, and GPS updates arrive as LocationEvents. */
    @Test
    public void theDistanceRuleUsesTheLatestFix() throws Exception {
        at(45);
        StartVisit start = startVisit("V1006");
        chooseCall(start, R.id.rbtea, true);
        typeClientId("ECM1001");
        // At 45 m the fix is past the 40 m rule, so the not-on-site alert shows instead of
        // EndVisit.
        assertEquals("You are 45", distanceShown());

        at(60);
        // Refresh takes a new fix (now 60 m) and closes the alert, so the whole call has to be
        // chosen again.
        click(sweet().findViewById(cn.pedant.SweetAlert.R.id.confirm_button)); // Refresh
        chooseCall(start, R.id.rbtea, true);
        typeClientId("ECM1001");
        assertEquals("You are 60", distanceShown());
        assertEquals("pending", server.getVisitStatus("V1006"));

        // simulateLocation sends the 35 m fix to the app's listeners, and it is inside 40 m, so
        // the next attempt starts the visit without a Refresh.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(at(35));
        chooseCall(start, R.id.rbtea, true);
        typeClientId("ECM1001");
        awaitStarted(start, EndVisit.class);
        assertEquals("inprogress", server.getVisitStatus("V1006"));
    }

    @Test
    public void aSecondCarersCallTypeReachesEndVisit() throws Exception {
        // V1004 is started as the second carer through the carer-type alert's cancel button.
        StartVisit start = startVisit("V1004");
        chooseCall(start, R.id.rbdomestic, false);
        typeClientId("ECM1001");
        Intent end = awaitStarted(start, EndVisit.class);
        assertEquals("Domestic", end.getStringExtra("quarter"));
        assertFalse(end.getBooleanExtra("is_primary", true));
        assertFalse(preffy.getBoolean(Constants.CARER_ROLE_TYPE));
        assertEquals("inprogress", server.getVisitStatus("V1004"));
    }
}
