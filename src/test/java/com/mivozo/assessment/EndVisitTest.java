/*
 * Drives EndVisit against the StubServer. started() logs in, starts a visit and loads its care
 * plan through the real Retrofit API with synchronous calls, then saves them in preffy and puts
 * the GPS at the client's address. open() then builds the screen and lets its chronometer run. The
 * helpers lay out the section grid and the opened fragment at a fixed size so that view holders
 * exist. They tap sections, tick boxes and find SweetAlertDialogs by title. Tests then check what
 * the server received or what preffy kept.
 */
package com.mivozo.assessment;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mivozo.assessment.activities.EndVisit;
import com.mivozo.assessment.activities.Home;
import com.mivozo.assessment.apis.APIClient;
import com.mivozo.assessment.apis.APIInterface;
import com.mivozo.assessment.apis.Constants;
import com.mivozo.assessment.apis.request.RequestLogin;
import com.mivozo.assessment.apis.request.RequestOfflineVisit;
import com.mivozo.assessment.apis.request.RequestStartVisit;
import com.mivozo.assessment.apis.response.ResponseGetCareplan;
import com.mivozo.assessment.apis.response.ResponseLogin;
import com.mivozo.assessment.apis.response.ResponseVisit;
import com.mivozo.assessment.eventbus.EventbusPickImage;
import com.mivozo.assessment.fragments.LastCarenotes;
import com.mivozo.assessment.utils.ElegantNumberPicker;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

/** Recording a visit in EndVisit's sections, submitting its care plan and checking out. */
public class EndVisitTest extends AppTest {
    /**
     * Set by started(); checkOut types its client ECMID, and tests compare its name.
     */
    private ResponseVisit.Data visit;
    /**
     * The EndVisit under test, set by open() and by the recreate test; grid, section, back and end
     * all act on it.
     */
    private EndVisit screen;

    @Before
    public void device() {
        try {
            // Picasso's singleton can only be set once per process, so the IllegalStateException
            // from a later test is ignored and the earlier instance is kept.
            Picasso.setSingletonInstance(new Picasso.Builder(app).build());
        } catch (IllegalStateException alreadySet) {
        }
        // Granted up front so that camera, location and storage checks pass without a permission
        // prompt.
        shadowOf(app).grantPermissions(CAMERA, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, WRITE_EXTERNAL_STORAGE);
    }

    /** Carer one logged in and the visit started as StartVisit leaves it; the carer stands at the client's door. */
    private Intent started(String visitId, boolean primary, String quarter) throws IOException {
        // Requests go to the server on base_url, and execute() runs each call on the test thread.
        APIInterface api = APIClient.getRetrofitInstance(app).create(APIInterface.class);
        // Takes the first entry in the login's data list as the logged-in carer.
        ResponseLogin.Data me = api.Login(new RequestLogin("device", "carer@example.com", "secret1", "")).execute().body().getData().get(0);
        String token = "Bearer " + me.getUserToken();
        preffy.putString(Constants.CARER_APPTOKEN, token);
        preffy.putString(Constants.USER_ID, me.getUserID());
        // If no pending visit has this id, visit stays null and the care plan request below fails
        // with a NullPointerException.
        for (ResponseVisit.Data v : api.TasksHome(token, "pending").execute().body().getData())
            if (v.getVisitID().equals(visitId))
                visit = v;
        // Uses the same start time that is saved as START_TIME below.
        assertTrue(api.LogStartTime(visitId, new RequestStartVisit("12:00:00"), token).execute().body().getStatus());
        // The care plan is saved as JSON under CLIENT_CAREPLAN; screen.careplan is the object the
        // tests later inspect.
        preffy.putString(Constants.CLIENT_CAREPLAN, new Gson().toJson(api.GetCarePlan(visit.getClientID(), visitId, token).execute().body()));
        preffy.putString(Constants.CURRENT_VISIT, new Gson().toJson(visit));
        preffy.putString(Constants.START_TIME, "12:00:00");
        // Decides the role, which changes the section count: 10 for the primary tea call, 8 for
        // the non-primary one.
        preffy.putBoolean(Constants.CARER_ROLE_TYPE, primary);
        Location door = new Location(LocationManager.GPS_PROVIDER);
        door.setLatitude(visit.getClientLocationLatitude());
        door.setLongitude(visit.getClientLocationLongitude());
        ShadowLocationManager gps = shadowOf(app.getSystemService(LocationManager.class));
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The last known GPS fix is placed exactly on the client's latitude and longitude.
        gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, door);
        return new Intent(app, EndVisit.class).putExtra("visit", visit).putExtra("is_primary", primary).putExtra("quarter", quarter);
    }

    private EndVisit open(Intent intent) {
        screen = open(EndVisit.class, intent);
        // Robolectric leaves the window app-invisible, so the visit's Chronometer would never tick.
        Object root = ReflectionHelpers.callInstanceMethod(screen.getWindow().getDecorView(), "getViewRootImpl");
        ReflectionHelpers.callInstanceMethod(root, "dispatchAppVisibility", ClassParameter.from(boolean.class, true));
        // Gives the chronometer's first tick time to be posted now that the window is visible.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        return screen;
    }

    /** Lets the visit's chronometer run for the given minutes. */
    private void spend(int minutes) {
        // Moves SystemClock.elapsedRealtime, which the Chronometer measures from, and then runs
        // the ticks that are now due.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(minutes));
        shadowOf(getMainLooper()).idle();
    }

    private RecyclerView grid() {
        RecyclerView rv = screen.findViewById(R.id.rv);
        // RecyclerView only creates holders for laid-out positions, so the grid is measured and
        // laid out at 1080×4000 before each lookup.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    private View item(int pos) {
        // If the position has not been laid out, the holder is null and this throws.
        return grid().findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Taps a section in the grid, and returns its fragment's view. */
    private View section(int pos) {
        click(item(pos));
        // Lets the fragment transaction started by the tap commit before the container is read.
        shadowOf(getMainLooper()).idle();
        // Child 0 of the container is the fragment's root view; it is laid out so that its own
        // lists create holders.
        View page = ((ViewGroup) screen.findViewById(R.id.fragment_container)).getChildAt(0);
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1080, 4000);
        return page;
    }

    /** The views under root that hold, depth first. */
    private List<View> find(View root, Predicate<View> which) {
        // Returns matches in pre-order: the root first, then each child's subtree in turn.
        List<View> found = new ArrayList<>();
        if (which.test(root))
            found.add(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                found.addAll(find(((ViewGroup) root).getChildAt(i), which));
        return found;
    }

    private boolean ticked(int pos) {
        // The grid item's done marker is visible once a section counts as filled in.
        return item(pos).findViewById(R.id.done).getVisibility() == View.VISIBLE;
    }

    /** Clicks a check box (it has no click listener of its own, only a checked-change one). */
    private void tick(View box) {
        // CompoundButton.performClick toggles the checked state, which fires the checked-change
        // listener. click() is not used because it asserts that performClick returns true, which
        // needs a click listener.
        box.performClick();
        shadowOf(getMainLooper()).idle();
    }

    private void back() {
        // With a section open, back returns to the grid, which is why the tests follow each
        // section with it.
        screen.onBackPressed();
        shadowOf(getMainLooper()).idle();
    }

    private void end() {
        click(screen.findViewById(R.id.btn_endtask));
    }

    private SweetAlertDialog dialog(String title) {
        // Only dialogs still showing whose title matches exactly count; null is returned
        // otherwise, which tests use to assert that a dialog is gone.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof SweetAlertDialog && d.isShowing() && title.equals(((SweetAlertDialog) d).getTitleText()))
                return (SweetAlertDialog) d;
        return null;
    }

    private SweetAlertDialog awaitDialog(String title) {
        await(() -> dialog(title) != null);
        return dialog(title);
    }

    private void press(SweetAlertDialog d, int button) {
        click(d.getButton(button));
        // Runs delayed work the button posts, up to a second ahead, before the test moves on.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Checks out with the client id typed ("no sheet"), and waits for the success dialog. */
    private SweetAlertDialog checkOut() {
        SweetAlertDialog d = awaitDialog("Select Check-in method");
        // The no-sheet box is ticked so that the client id can be typed in place of a sheet.
        tick(d.findViewById(R.id.havenosheetcb));
        ((EditText) d.findViewById(R.id.clientid_et)).setText(visit.getClientECMID());
        press(d, SweetAlertDialog.BUTTON_CONFIRM);
        return awaitDialog("Assessment has been logged successfully.");
    }

    @Test
    public void primaryCarerRecordsTheVisitAndChecksOut() throws Exception {
        open(started("V1005", true, "tea"));
        // The primary tea call shows ten sections.
        assertEquals(10, grid().getAdapter().getItemCount());

        View handling = section(2);
        RecyclerView tasks = handling.findViewById(R.id.rv_medications);
        View first = tasks.findViewHolderForAdapterPosition(0).itemView;
        // Ticking the first manual handling task and commenting on it is enough for the grid to
        // mark the section done.
        tick(first.findViewById(R.id.tick));
        ((EditText) first.findViewById(R.id.commentValue)).setText("Hoist used");
        back();
        assertTrue(ticked(2));

        View toilet = section(4);
        // Taps the first catheter care option; the care plan sent later lists id CC3.
        click(toilet.findViewById(R.id.c1));
        ((EditText) toilet.findViewById(R.id.ltqty)).setText("2");
        ViewGroup bowel = toilet.findViewById(R.id.bowlmoment_ll);
        tick(bowel.getChildAt(2).findViewById(R.id.tick));
        tick(bowel.getChildAt(2).findViewById(R.id.tick)); // ticked and unticked: BM6 is not kept
        // Reads the care plan model, not the check box, to show that unticking clears the
        // selection.
        assertFalse(screen.careplan.getData().get(0).getBowelMovemement().get(2).isSelected());
        // Only one bowel movement stays selected at a time, so only the last one ticked, row 0, is
        // sent; the care plan lists BM2 alone.
        tick(bowel.getChildAt(1).findViewById(R.id.tick));
        tick(bowel.getChildAt(0).findViewById(R.id.tick)); // corrects the choice: BM4 is unticked
        back();

        View medications = section(6);
        // Only the call's page (tea: M2021) can be ticked.
        List<View> open = find(medications, v -> v.getId() == R.id.tick && v.isEnabled());
        assertEquals(1, open.size());
        tick(open.get(0));
        back();
        assertTrue(ticked(6));

        View notes = section(7);
        ((EditText) notes.findViewById(R.id.careNotes)).setText("Settled and cheerful.");
        back();
        assertTrue(ticked(7));

        // Fifty minutes on the chronometer; in this test, ending goes straight to the driving
        // question.
        spend(50);
        end();
        SweetAlertDialog driving = awaitDialog("Are you driving for this visit?");
        click(driving.findViewById(R.id.yes));
        press(driving, SweetAlertDialog.BUTTON_CONFIRM);
        // Confirming the success dialog finishes the screen.
        press(checkOut(), SweetAlertDialog.BUTTON_CONFIRM);
        assertTrue(screen.isFinishing());

        // The care plan exactly as the server received it for this visit.
        JsonObject plan = server.getSubmittedCarePlan("V1005");
        assertEquals("tea", plan.get("quarter").getAsString());
        assertEquals("Settled and cheerful.", plan.get("visitNotes").getAsString());
        assertTrue(plan.get("isDriving").getAsBoolean());
        assertEquals("MH3", plan.getAsJsonArray("manualHandling").get(0).getAsJsonObject().get("id").getAsString());
        assertEquals("Hoist used", plan.getAsJsonArray("manualHandling").get(0).getAsJsonObject().get("comment").getAsString());
        assertEquals("CC3", plan.getAsJsonArray("catheterCare").get(0).getAsJsonObject().get("id").getAsString());
        assertEquals(1, plan.getAsJsonArray("bowelMovement").size());
        assertEquals("BM2", plan.getAsJsonArray("bowelMovement").get(0).getAsJsonObject().get("id").getAsString());
        JsonObject given = plan.getAsJsonArray("medications").get(0).getAsJsonObject();
        assertEquals("M2021", given.get("medicationId").getAsString());
        // A medication that is ticked and nothing more is sent with method "A".
        assertEquals("A", given.get("method").getAsString());
        assertEquals("completed", server.getVisitStatus("V1005"));
        // Once the visit is completed, the saved current visit is removed.
        assertFalse(preffy.contains(Constants.CURRENT_VISIT));
    }

    @Test
    public void theMedicationQuantityKeptIsTheOneShown() throws Exception {
        open(started("V1005", true, "tea"));
        View page = section(6);
        // The first enabled picker and the first enabled box belong to the call's own medication
        // page.
        ElegantNumberPicker qty = (ElegantNumberPicker) find(page, v -> v instanceof ElegantNumberPicker && v.isEnabled()).get(0);
        View box = find(page, v -> v.getId() == R.id.tick && v.isEnabled()).get(0);
        // The same model object the screen edits, so its quantity can be read directly.
        ResponseGetCareplan.Medication kept = screen.careplan.getData().get(0).getMedications().getAll().getTea().get(0);
        tick(box);
        click(qty.addBtn);
        click(qty.addBtn);
        // Two presses of plus, starting from 0, give 2.
        assertEquals(2, kept.getQty());
        tick(box); // unticked: the quantity goes back to 0, shown too
        tick(box);
        click(qty.addBtn);
        // After unticking and ticking again, one press gives 1, not 3.
        assertEquals(1, kept.getQty());
        click(find(page, v -> v.getId() == R.id.r && v.isEnabled()).get(0)); // Refusal zeroes it
        assertEquals(0, kept.getQty());
        // The plus press still reaches the picker's listener, but the kept quantity stays 0 while
        // Refusal is chosen.
        click(qty.addBtn); // and keeps it
        assertEquals(0, kept.getQty());
    }

    @Test
    public void nonPrimaryCarerChecksOutFromBack() throws Exception {
        open(started("V1004", false, "lunch"));
        // Without the primary role there are only eight sections.
        assertEquals(8, grid().getAdapter().getItemCount());
        // Thirty-one minutes is past the 25-minute mark, so no short-time question comes up.
        spend(31);
        back(); // no section open: "exit" → Yes ends the task
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_exit_task_yes_btn));
        press(checkOut(), SweetAlertDialog.BUTTON_CONFIRM);
        assertTrue(screen.isFinishing());
        assertEquals("completed", server.getVisitStatus("V1004"));
        // A non-primary carer completes the visit without a care plan being sent.
        assertNull(server.getSubmittedCarePlan("V1004"));
    }

    @Test
    public void offlineVisitIsKeptForSync() throws Exception {
        Intent intent = started("V1006", true, "Domestic");
        // With no active network, connectivity checks read the device as offline from the moment
        // the screen opens.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        open(intent);
        section(7); // care notes start from the plan's
        back();
        spend(31);
        end();
        SweetAlertDialog driving = awaitDialog("Are you driving for this visit?");
        click(driving.findViewById(R.id.no));
        press(driving, SweetAlertDialog.BUTTON_CONFIRM);
        press(checkOut(), SweetAlertDialog.BUTTON_CONFIRM);
        assertTrue(screen.isFinishing());

        // Offline visits are kept as a JSON array under OFFLINE_VISIT; this one is the first
        // entry.
        RequestOfflineVisit kept = new Gson().fromJson(preffy.getString(Constants.OFFLINE_VISIT), RequestOfflineVisit[].class)[0];
        assertEquals("V1006", kept.getVisit_id());
        assertEquals("Domestic", kept.getCareplan().getQuarter());
        assertTrue(kept.getCareplan().getVisitNotes().startsWith("Margaret likes her tea"));
        assertFalse(preffy.contains(Constants.CURRENT_VISIT));
        // Only the start of the visit reached the server, so it still reads in progress there.
        assertEquals("inprogress", server.getVisitStatus("V1006"));
    }

    @Test
    public void primaryShoppingCallSendsItsReceipts() throws Exception {
        open(started("V1006", true, "Shopping"));
        // The primary Shopping call adds an eleventh section, at position 10.
        assertEquals(11, grid().getAdapter().getItemCount());
        View shopping = section(10);
        assertEquals("Shopping Details", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        String photo = server.getBaseUrl() + "/images/CC1.png";
        // Posted before the taps, so the shopping section already holds this receipt's URL.
        EventBus.getDefault().post(new EventbusPickImage(photo)); // as Base posts an uploaded receipt
        click(shopping.findViewById(R.id.takephoto));
        // The camera returns RESULT_CANCELED, so no photo is added and nothing is uploaded.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_CANCELED, null); // no photo taken
        click(shopping.findViewById(R.id.mike));
        Intent said = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(List.of("Bought bread")));
        // Speech results are appended to the notes after a space.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, said);
        assertTrue(((EditText) shopping.findViewById(R.id.careNotes)).getText().toString().endsWith(" Bought bread"));
        assertTrue(server.getImages().isEmpty());
        ((EditText) shopping.findViewById(R.id.money_rec)).setText("20.00");
        ((EditText) shopping.findViewById(R.id.money_spent)).setText("12.50");
        click(shopping.findViewById(R.id.btn_submit));
        await(() -> "Financial details submitted successfully".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject sent = server.getReceipts().get(0);
        // Amounts are sent as the strings typed.
        assertEquals("12.50", sent.get("money_spent").getAsString());
        JsonObject receipt = sent.getAsJsonArray("receipts").get(0).getAsJsonObject();
        // The receipt is sent with the posted URL and a name ending in its index, 0 for the first.
        assertEquals(photo, receipt.get("url").getAsString());
        assertEquals("Recipt0", receipt.get("name").getAsString());
    }

    @Test
    public void receiptsThatFailToSendSayNotSubmitted() throws Exception {
        open(started("V1006", true, "Shopping"));
        View shopping = section(10);
        // The network is dropped after the section opens, so only the submission sees it.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null); // the network drops
        click(shopping.findViewById(R.id.btn_submit));
        await(() -> "Failed please try again.".equals(ShadowToast.getTextOfLatestToast()));
        // The submit button stays on screen, so the carer can try again.
        assertTrue(screen.findViewById(R.id.btn_submit).isShown());
    }

    @Test
    public void openSectionsSurviveTheScreenBeingRecreated() throws Exception {
        // The controller is kept so that the same screen can be recreated later.
        ActivityController<EndVisit> controller = Robolectric.buildActivity(EndVisit.class, started("V1005", true, "tea")).setup();
        screen = controller.get();
        tick(find(section(6), v -> v.getId() == R.id.tick && v.isEnabled()).get(0));
        // Gson reads the single-quoted JSON leniently into one recent care note.
        ResponseGetCareplan.RecentCareNote[] notes = new Gson().fromJson("[{'date':'2024-05-01','carerNotes':{'general_note':'Ate well'}}]", ResponseGetCareplan.RecentCareNote[].class);
        // commitNow adds LastCarenotes synchronously, on top of the open medications page.
        screen.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new LastCarenotes(Arrays.asList(notes))).commitNow();
        // recreate() destroys the activity and builds a new one from its saved state.
        screen = controller.recreate().get(); // as on rotation
        shadowOf(getMainLooper()).idle();
        View page = screen.findViewById(R.id.fragment_container);
        // The medication tick made before recreation is still checked.
        assertTrue(((CheckBox) find(page, v -> v.getId() == R.id.tick && v.isEnabled()).get(0)).isChecked());
        assertEquals("Ate well", ((TextView) screen.findViewById(R.id.description)).getText().toString());
    }

    private MaterialDialog inProgress() {
        // Finds a showing MaterialDialog by its title text, or returns null.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof MaterialDialog && d.isShowing() && "Assessment Inprogress".equals(((MaterialDialog) d).getTitleView().getText().toString()))
                return (MaterialDialog) d;
        return null;
    }

    @Test
    public void homeResumesOrDiscardsTheVisitInProgress() throws Exception {
        // Only saves the started visit; EndVisit is not opened, as after the app is closed
        // mid-visit.
        started("V1005", true, "tea");
        preffy.putString(Constants.QUARTER_VISIT, "tea");
        // LOG_TIMER is set to ten minutes before now on the elapsedRealtime clock, so a resumed
        // chronometer reads 00:10.
        preffy.putLong(Constants.LOG_TIMER, SystemClock.elapsedRealtime() - Duration.ofMinutes(10).toMillis());
        Home home = open(Home.class, new Intent(app, Home.class));
        // The positive button resumes the visit, so Home starts EndVisit with it.
        click(inProgress().getActionButton(DialogAction.POSITIVE));
        open(awaitStarted(home, EndVisit.class));
        assertEquals(10, grid().getAdapter().getItemCount()); // primary again, with Medications and Care Notes
        assertTrue(((TextView) screen.findViewById(R.id.tv_count)).getText().toString().startsWith("00:10"));
        assertEquals(visit.getClientName(), ((TextView) screen.findViewById(R.id.clientname)).getText().toString());

        open(Home.class, new Intent(app, Home.class));
        // The negative button discards the visit, which removes every key checked below.
        click(inProgress().getActionButton(DialogAction.NEGATIVE));
        for (String key : new String[]{Constants.CURRENT_VISIT, Constants.LOG_TIMER, Constants.CARER_ROLE_TYPE, Constants.CLIENT_CAREPLAN, Constants.QUARTER_VISIT})
            assertFalse(key, preffy.contains(key));
    }

    @Test
    public void spentTimeCheckAsksBeforeTheEndOfThePlannedTime() throws Exception {
        String audit = "You have not spent full time in this call. Spending less time will effect you payments.";
        // At 24 minutes the visit counts as short, so ending asks first.
        open(started("V1004", false, "lunch")); // planned 13:00-13:30: under 25 minutes is short
        spend(24);
        end();
        // Confirm means resume: the question closes and no check-out follows.
        press(awaitDialog(audit), SweetAlertDialog.BUTTON_CONFIRM); // Resume
        assertNull(dialog(audit));
        assertNull(dialog("Select Check-in method"));
        end();
        // Cancel means end anyway, so check-out opens.
        press(awaitDialog(audit), SweetAlertDialog.BUTTON_CANCEL); // End
        SweetAlertDialog checkOut = awaitDialog("Select Check-in method");
        checkOut.dismiss();
        // Twenty-five minutes in total is no longer short, so ending goes straight to check-out.
        spend(1);
        end();
        awaitDialog("Select Check-in method");
        assertNull(dialog(audit));
    }

    @Test
    public void primaryCarerMustAddNotesMedicationsAndDriving() throws Exception {
        open(started("V1005", true, "tea"));
        spend(50);
        end();
        // Care notes are checked first, with nothing else filled in yet.
        assertEquals("Please add some care notes before submitting task.", ShadowToast.getTextOfLatestToast());
        // Opening the notes section fills it from the care plan, which is enough to pass the notes
        // check.
        section(7);
        back();
        end();
        // Next the call's medications are required, named by the call's quarter.
        assertEquals("Please submit tea medications before submitting task.", ShadowToast.getTextOfLatestToast());
        tick(find(section(6), v -> v.getId() == R.id.tick && v.isEnabled()).get(0));
        back();
        end();
        SweetAlertDialog driving = awaitDialog("Are you driving for this visit?");
        press(driving, SweetAlertDialog.BUTTON_CONFIRM);
        // Confirming without choosing yes or no names the missing choice, and no care plan is
        // sent.
        assertEquals("Please select are you driving in this visit.", ShadowToast.getTextOfLatestToast());
        assertNull(server.getSubmittedCarePlan("V1005"));

        driving.dismiss();
        server.stop(); // the driving check cut off by the network lets go of the screen
        end();
        // Ending again shows a progress dialog; the test passes once it is closed, even though the
        // request fails.
        Dialog wait = ShadowDialog.getLatestDialog();
        await(() -> wait instanceof ProgressDialog && !wait.isShowing());
    }

    @Test
    public void refusedCarePlanShowsTheServersFirstError() throws Exception {
        open(started("V1006", true, "Domestic"));
        preffy.putString(Constants.USER_ID, "999"); // not the logged-in carer: the server answers 400
        // One manual handling task is ticked, so the care plan has an item to send.
        tick(section(2).findViewById(R.id.rv_medications).findViewById(R.id.tick));
        back();
        section(7);
        back();
        spend(31);
        end();
        // The toast shows the first error from the server's refusal, and check-out does not open.
        await(() -> "The carer id does not match the logged in carer.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(dialog("Select Check-in method"));
        assertNull(server.getSubmittedCarePlan("V1006"));

        // Tried again, the plan is sent once, without the first try's items.
        preffy.putString(Constants.USER_ID, "101");
        end();
        awaitDialog("Select Check-in method");
        // The task ticked before the refused try appears only once in the plan that was sent.
        assertEquals(1, server.getSubmittedCarePlan("V1006").getAsJsonArray("manualHandling").size());
    }
}
