/*
 * Robolectric tests of the list screens (task manager, holidays, clients with their medication
 * pages) and of Home's background work. That work has two parts: a prefetch of today's visits and
 * each client's care plan into Preffy, and the upload of stored offline visits. Each test logs in
 * through HomeTest.logIn before opening a screen, and `row`, `page` and `lastAdmin` poll until the
 * asynchronously filled lists are laid out. The last test calls the punctuality and visit-status
 * helpers directly.
 */
package com.mivozo.assessment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.mivozo.assessment.activities.Clients;
import com.mivozo.assessment.activities.Help;
import com.mivozo.assessment.activities.Holidays;
import com.mivozo.assessment.activities.Home;
import com.mivozo.assessment.activities.TaskManager;
import com.mivozo.assessment.apis.Constants;
import com.mivozo.assessment.apis.request.RequestCareplan;
import com.mivozo.assessment.apis.request.RequestOfflineVisit;
import com.mivozo.assessment.apis.response.ResponseGetCareplan;
import com.mivozo.assessment.utils.CommonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * The very tall screen lets every row of these short lists be laid out;
 * findViewHolderForAdapterPosition returns null for rows that are not.
 */
@Config(qualifiers = "w400dp-h2000dp")
public class ListsTest extends AppTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits until the list shows n rows, and returns row i's view. */
    private View row(RecyclerView rv, int n, int i) {
        // Waits for both the expected item count and the last row's view holder, so any i below n
        // can then be read.
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == n && rv.findViewHolderForAdapterPosition(n - 1) != null);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private Home home() {
        // Home is started here only for what it does in the background: the prefetch and the
        // sending of offline visits.
        return Robolectric.buildActivity(Home.class).setup().get();
    }

    @Test
    public void taskManagerListsPendingThenCompletedVisitsBetweenThePickedDatesWithTheirPunctuality() throws Exception {
        HomeTest.logIn(app);
        TaskManager screen = open(TaskManager.class, new Intent());
        RecyclerView rv = screen.findViewById(R.id.rv_visit);
        // The default date range yields four pending visits, the first belonging to Ms Evelyn
        // Shaw.
        assertEquals("Ms Evelyn Shaw", text(row(rv, 4, 0), R.id.clientname));

        // Moving the end date to three days ahead brings in one more seeded visit, making five.
        pick(screen, R.id.enddate_cv, LocalDate.now().plusDays(3));
        await(() -> rv.getAdapter().getItemCount() == 5);
        pick(screen, R.id.startdate_cv, LocalDate.now().plusDays(2)); // a range with no visits
        View empty = screen.findViewById(R.id.no_data_view), heading = screen.findViewById(R.id.heading);
        await(() -> empty.getVisibility() == View.VISIBLE && heading.getVisibility() == View.GONE);
        // Moving the start back to yesterday makes the range non-empty again, so the heading
        // returns.
        pick(screen, R.id.startdate_cv, LocalDate.now().minusDays(1));
        await(() -> empty.getVisibility() == View.GONE && heading.getVisibility() == View.VISIBLE);

        screen.findViewById(R.id.button1).performClick(); // checks "completed" in the toggle group
        await(() -> rv.getAdapter().getItemCount() == 3);
        String[] flags = {"Under Spent", "Over Spent", "Over Spent"}; // V1011, V1012, V1001
        for (int i = 0; i < 3; i++)
            assertEquals(flags[i], text(row(rv, 3, i), R.id.punctual_flag));
    }

    private void pick(TaskManager screen, int card, LocalDate date) {
        click(screen.findViewById(card));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months run from zero, so March, month value 3, is passed as 2.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        // Only the positive button hands the picked date to the screen, which then reloads the
        // list.
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void holidaysListTheCarersHolidays() throws Exception {
        HomeTest.logIn(app);
        RecyclerView rv = open(Holidays.class, new Intent()).findViewById(R.id.rv_holidays);
        View first = row(rv, 3, 0);
        // The first holiday row is the seeded one starting 30 days ago, with status Rejected.
        assertEquals(LocalDate.now().minusDays(30).toString(), text(first, R.id.holiday_from));
        assertEquals("Rejected", text(first, R.id.holiday_status));
    }

    @Test
    public void aClientRowShowsTheFourMedicationPagesInstructionsAndLastAdministrations() throws Exception {
        HomeTest.logIn(app);
        home(); // its prefetch stores each client's plan under the client id
        await(() -> preffy.contains("201"));
        Clients clients = open(Clients.class, new Intent());
        // In the Clients screen, the client list also uses the id rv_holidays.
        click(row(clients.findViewById(R.id.rv_holidays), 3, 0));
        ViewPager vp = clients.findViewById(R.id.vp);
        await(() -> vp != null && vp.getAdapter() != null);
        // The medications pager holds four pages.
        assertEquals(4, vp.getAdapter().getCount());
        await(() -> page(vp) != null);
        assertEquals(2, page(vp).getAdapter().getItemCount()); // am: M2011, M2012

        click(clients.findViewById(R.id.specialInstructions));
        assertEquals("Give with a glass of water.", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());
        // Dismissed so that it does not stay open over the next click.
        ShadowDialog.getLatestDialog().dismiss();
        click(clients.findViewById(R.id.btn_lastadmin));
        await(() -> lastAdmin(clients) != null);
        assertEquals(3, lastAdmin(clients).getAdapter().getItemCount()); // M2011, M2012, M2013

        TextView title = clients.findViewById(R.id.title);
        back(clients); // to the medications
        assertEquals("Medications", title.getText().toString());
        back(clients); // to the list
        assertEquals("My Clients", title.getText().toString());
        back(clients);
        assertTrue(clients.isFinishing());
    }

    private static void back(Clients clients) {
        clients.onBackPressed();
        // Idling runs the queued back-stack and fragment work, so the title can be checked right
        // away.
        shadowOf(getMainLooper()).idle();
    }

    /** The list of the pager's current page, once it has rows. */
    private static RecyclerView page(ViewPager vp) {
        for (int i = 0; i < vp.getChildCount(); i++) {
            RecyclerView rv = vp.getChildAt(i).findViewById(R.id.rv_medications);
            // The current page is the child whose left edge equals the pager's scroll offset; on
            // page 0 both are 0.
            if (rv != null && rv.getAdapter() != null && vp.getChildAt(i).getLeft() == vp.getScrollX())
                return rv;
        }
        return null;
    }

    private static RecyclerView lastAdmin(Clients clients) {
        for (androidx.fragment.app.Fragment f : clients.getSupportFragmentManager().getFragments())
            if (f instanceof com.mivozo.assessment.fragments.LastMedication && f.getView() != null) {
                RecyclerView rv = f.getView().findViewById(R.id.rv_medications);
                return rv.getAdapter() != null ? rv : null;
            }
        return null;
    }

    @Test
    public void prefetchStoresTodaysVisitsAndEachClientsCarePlan() throws Exception {
        HomeTest.logIn(app);
        home();
        await(() -> preffy.contains("201") && preffy.contains("202") && preffy.contains("203"));
        // The stored JSON of today's visits must include visit V1006.
        assertTrue(preffy.getString(Constants.OFFLINE_VISITS_DATA).contains("\"visitID\":\"V1006\""));
        ResponseGetCareplan plan = new Gson().fromJson(preffy.getString("203"), ResponseGetCareplan.class);
        // Client 203's stored plan is parsed back, and its first morning medication must be M2031.
        assertEquals("M2031", plan.getData().get(0).getMedications().getAll().getAm().get(0).getMedicationId());
    }

    /** An offline record as EndVisit keeps it: the visit, its times and the prepared plan. */
    private static RequestOfflineVisit offline(String visitId, String clientId, boolean primary, String mh, String med, String quarter) {
        // Times are fixed so that start 11:58 and end 12:31 agree with the reported 33 minutes.
        RequestCareplan plan = new RequestCareplan();
        plan.setQuarter(quarter);
        plan.setVisitNotes("Settled well");
        plan.setManualHandling(Arrays.asList(new RequestCareplan.ManualHandling(mh, "N/A")));
        plan.setMedications(Arrays.asList(new RequestCareplan.Medications("A", "1", med, "N/A")));
        RequestOfflineVisit v = new RequestOfflineVisit();
        v.setVisit_id(visitId);
        v.setClient_id(clientId);
        v.setCareplan(plan);
        v.setStart_actual_time("11:58:00");
        v.setEnd_actual_time("12:31:00");
        v.setReportedDuration("00:33:00");
        v.setScan_method("QR");
        v.setVisit_coordinates(Arrays.asList("53.8,-1.5", "53.8,-1.5", "53.8,-1.5"));
        v.setIs_primarycarer(primary);
        return v;
    }

    private List<RequestOfflineVisit> stored() {
        // The TypeToken carries the full generic list type, which a plain class literal would lose
        // through erasure.
        return new Gson().fromJson(preffy.getString(Constants.OFFLINE_VISIT), new TypeToken<ArrayList<RequestOfflineVisit>>() {
        }.getType());
    }

    @Test
    public void homeSendsEachStoredOfflineVisitAsStartCarePlanAndEndThenDropsIt() throws Exception {
        HomeTest.logIn(app);
        // Stores a single offline record for V1003 before Home starts and sends it.
        preffy.putString(Constants.OFFLINE_VISIT, new Gson().toJson(Arrays.asList(offline("V1003", "203", true, "MH5", "M2032", "lunch"))));
        home();
        // Waits until Home has sent the record and removed it from the store.
        await(() -> stored().isEmpty());
        JsonObject visit = server.getVisit("V1003");
        assertEquals("completed", visit.get("visitStatus").getAsString());
        assertEquals("11:58:00", visit.get("visitActualStartTime").getAsString());
        JsonObject plan = server.getSubmittedCarePlan("V1003");
        assertEquals("MH5", plan.getAsJsonArray("manualHandling").get(0).getAsJsonObject().get("id").getAsString());
        assertEquals("M2032", plan.getAsJsonArray("medications").get(0).getAsJsonObject().get("medicationId").getAsString());
        // isCached marks a plan that was sent from the offline store.
        assertTrue(plan.get("isCached").getAsBoolean());
        assertEquals("Settled well", plan.get("visitNotes").getAsString());
    }

    @Test
    public void offlineChainStopsAtARejectedStartSendsNoMedicationsOfAHelperAndRemovesByVisitId() throws Exception {
        HomeTest.logIn(app);
        // Three records are stored: a valid primary visit, one whose start the server refuses, and
        // a helper visit.
        preffy.putString(Constants.OFFLINE_VISIT, new Gson().toJson(Arrays.asList(
                offline("V1003", "203", true, "MH5", "M2032", "lunch"),
                offline("V1001", "201", true, "MH1", "M2011", "am"), // already completed: its start is refused
                offline("V1006", "201", false, "MH1", "UNKNOWN", "tea")))); // not primary: no medications, no notes
        home();
        // Only the refused V1001 is left, so records are removed by visit id and not by position.
        await(() -> stored().size() == 1);
        assertEquals("V1001", stored().get(0).getVisit_id());
        // The chain for V1001 stops at the refused start, so no care plan reaches the server.
        assertNull(server.getSubmittedCarePlan("V1001"));
        // V1006 is still sent after V1001 fails, so one failure does not halt the rest of the
        // list.
        assertEquals("completed", server.getVisitStatus("V1006"));
        JsonObject helper = server.getSubmittedCarePlan("V1006");
        assertFalse(helper.has("medications") || helper.has("visitNotes"));
    }

    @Test
    public void punctualityBandsAndVisitStatusCodes() {
        // The Help screen is opened only as a host on which to call calculatePunctual.
        Help any = open(Help.class, new Intent());
        // planned 10:00-10:30: under 25 minutes spent is under, 25 to 30 full, more is over
        assertEquals("Under Spent", any.calculatePunctual("10:00", "10:30", "10:00:00", "10:24:59"));
        // Exactly 25 minutes spent is the first Full value; 30:59 is still Full and 31:00 is Over.
        assertEquals("Full Spent", any.calculatePunctual("10:00", "10:30", "10:00:00", "10:25:00"));
        assertEquals("Full Spent", any.calculatePunctual("10:00", "10:30", "10:00:00", "10:30:59"));
        assertEquals("Over Spent", any.calculatePunctual("10:00", "10:30", "10:00:00", "10:31:00"));
        // An empty actual end time gives the plain "Spent".
        assertEquals("Spent", any.calculatePunctual("10:00", "10:30", "10:00:00", ""));

        assertEquals(1, CommonUtils.getVisitStatus("completed"));
        assertEquals(2, CommonUtils.getVisitStatus("Cancelled"));
        // Both spellings of cancelled map to 2, and "Cancelled" matches with a capital C too.
        assertEquals(2, CommonUtils.getVisitStatus("canceled"));
        assertEquals(3, CommonUtils.getVisitStatus("pending"));
        assertEquals(4, CommonUtils.getVisitStatus("inprogress"));
        // Null maps to 0, outside the 1 to 4 codes used for known statuses.
        assertEquals(0, CommonUtils.getVisitStatus(null));
    }
}
