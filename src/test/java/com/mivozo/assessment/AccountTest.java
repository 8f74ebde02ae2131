/*
 * Each test drives real screens against the StubServer that AppTest starts, using AppTest's await,
 * click, awaitStarted and open to let Retrofit callbacks and screen starts complete. Afterwards
 * the tests read what the app saved through preffy, and what the server recorded, such as the
 * reset code. logIn builds on pickBranch and on the field helpers below. The tests share the app's
 * saved preferences, so a test that ticks remember me leaves values that the next Login it opens
 * reads back.
 */
package com.mivozo.assessment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivozo.assessment.activities.Home;
import com.mivozo.assessment.activities.Login;
import com.mivozo.assessment.activities.ResetPassword;
import com.mivozo.assessment.activities.SetNewPassword;
import com.mivozo.assessment.activities.VerifyCode;
import com.mivozo.assessment.apis.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in, remember me, log out and the password reset, through the screens against the stand-in server. */
public class AccountTest extends AppTest {

    /**
     * The cast also works for EditText, which extends TextView.
     */
    private String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Returns null when the field has no error; callers pass it through String.valueOf, so a
     * missing error fails the assertion as "null".
     */
    private CharSequence error(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getError();
    }

    private void type(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    /** Opens the branch dialog from the screen's branch field, searches, and taps the only row left. */
    private void pickBranch(Activity screen, String search) {
        // Tapping the branch field is expected to show a dialog; getLatestDialog picks the one
        // shown most recently.
        click(screen.findViewById(R.id.et_branch));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_search)).setText(search);
        RecyclerView rows = dialog.findViewById(R.id.rv_branches);
        // Waits until the filter leaves one item and the list has laid out one row, so the tap
        // lands on the filtered branch.
        await(() -> rows.getAdapter().getItemCount() == 1 && rows.getChildCount() == 1);
        click(rows.getChildAt(0));
        // Choosing a row is expected to close the dialog.
        assertFalse(dialog.isShowing());
    }

    /** Logs in through the Login screen and waits for Home to be opened. */
    private Login logIn(String search, String email, String password, boolean remember) {
        Login login = open(Login.class, new Intent());
        pickBranch(login, search);
        type(login, R.id.et_email, email);
        type(login, R.id.et_password, password);
        ((CheckBox) login.findViewById(R.id.remember)).setChecked(remember);
        click(login.findViewById(R.id.btn_login));
        // Fails unless the next screen Login starts is Home; the Login itself is returned so that
        // callers can check its state and fields.
        awaitStarted(login, Home.class);
        return login;
    }

    @Test
    public void logsInWithTheBranchPickedFromTheFilteredDialog() {
        Login login = logIn("south", "carer2@example.com", "secret2", false);
        assertEquals("South Branch", text(login, R.id.et_branch));
        // The text is compared exactly as the app shows it.
        assertEquals("Login successfull", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
        assertTrue(preffy.getBoolean(Constants.ISLOGGED_IN));
        assertEquals("102", preffy.getString(Constants.USER_ID));
        assertEquals("CAR1002", preffy.getString(Constants.CARER_ID));
        // The token is kept with its "Bearer " prefix, followed by 48 lowercase hex characters.
        assertTrue(preffy.getString(Constants.CARER_APPTOKEN).matches("Bearer [0-9a-f]{48}"));
        assertEquals("Ben", preffy.getString(Constants.CARER_FORENAME));
    }

    @Test
    public void rememberMeRefillsEmailPasswordAndBranch() {
        logIn("north", "carer@example.com", "secret1", true);
        assertEquals("BR001", preffy.getString(Constants.BRANCH_ID));

        // A new Login reads back what the earlier login saved with remember me ticked.
        Login again = open(Login.class, new Intent());
        assertEquals("carer@example.com", text(again, R.id.et_email));
        assertEquals("secret1", text(again, R.id.et_password));
        assertEquals("North Branch", text(again, R.id.et_branch));
        assertTrue(((CheckBox) again.findViewById(R.id.remember)).isChecked());

        // With the box unticked, the saved fields are cleared, as the next Login shows.
        logIn("north", "carer@example.com", "secret1", false); // unticked: nothing is kept
        Login third = open(Login.class, new Intent());
        assertEquals("", text(third, R.id.et_email));
        assertFalse(((CheckBox) third.findViewById(R.id.remember)).isChecked());
        // The password key is removed outright, not just emptied.
        assertFalse(preffy.contains(Constants.CARER_PASSWORD));
    }

    @Test
    public void logoutOnHomeOpensLogin() {
        logIn("north", "carer@example.com", "secret1", true);
        // Opened directly, since logging in is only awaited up to Home being started.
        Home home = open(Home.class, new Intent());
        click(home.findViewById(R.id.logout));
        awaitStarted(home, Login.class);
        assertTrue(home.isFinishing());
        assertFalse(preffy.getBoolean(Constants.ISLOGGED_IN));
        // Either a missing or an empty branch id counts as cleared.
        assertTrue(preffy.getString(Constants.BRANCH_ID) == null || preffy.getString(Constants.BRANCH_ID).isEmpty());
    }

    @Test
    public void anExpiredTokenOnHomeLogsOut() {
        logIn("north", "carer@example.com", "secret1", false);
        preffy.putString(Constants.CARER_APPTOKEN, "Bearer " + "0".repeat(48));
        Home home = open(Home.class, new Intent());
        // Nothing is tapped here; Home must start Login on its own once its request made with the
        // replaced token is answered.
        awaitStarted(home, Login.class);
        assertTrue(home.isFinishing());
        assertFalse(preffy.getBoolean(Constants.ISLOGGED_IN));
    }

    @Test
    public void resetsThePasswordWithTheCodeAndLogsInWithTheNewOne() {
        ResetPassword reset = open(ResetPassword.class, new Intent());
        pickBranch(reset, "North");
        type(reset, R.id.et_email, "carer@example.com");
        click(reset.findViewById(R.id.btn_submit));
        // The branch id and email are passed to VerifyCode as intent extras.
        Intent toVerify = awaitStarted(reset, VerifyCode.class);
        assertEquals("BR001", toVerify.getStringExtra("branch_id"));
        assertEquals("carer@example.com", toVerify.getStringExtra("email"));

        // Reads back the code the server issued for this email, so the test can type the right
        // one.
        String code = server.getResetCode("carer@example.com");
        assertTrue(code.matches("\\d{6}"));
        // Opened with the exact intent ResetPassword built, so its extras carry through.
        VerifyCode verify = open(VerifyCode.class, toVerify);
        type(verify, R.id.et_code, code);
        click(verify.findViewById(R.id.btn_submit));
        Intent toSet = awaitStarted(verify, SetNewPassword.class);
        assertEquals("BR001", toSet.getStringExtra("branch_id"));
        assertEquals("carer@example.com", toSet.getStringExtra("email"));

        SetNewPassword set = open(SetNewPassword.class, toSet);
        // The new password and its confirmation are typed into the fields with ids et_email and
        // et_conf_email.
        type(set, R.id.et_email, "newsecret");
        type(set, R.id.et_conf_email, "newsecret");
        click(set.findViewById(R.id.btn_submit));
        await(set::isFinishing);
        assertEquals("Your password has been successfully changed", ShadowToast.getTextOfLatestToast());
        // The earlier screens of the reset are finished too, so they do not stay behind
        // SetNewPassword.
        assertTrue(verify.isFinishing());
        assertTrue(reset.isFinishing());

        logIn("north", "carer@example.com", "newsecret", false);
        assertEquals("101", preffy.getString(Constants.USER_ID));
    }

    @Test
    public void emptyFieldsAreNamedAndNothingIsSent() {
        Login login = open(Login.class, new Intent());
        click(login.findViewById(R.id.btn_login));
        // Each click reports only the first empty field: email before password.
        assertEquals("Please enter email", String.valueOf(error(login, R.id.et_email)));
        type(login, R.id.et_email, "carer@example.com");
        click(login.findViewById(R.id.btn_login));
        assertEquals("Please enter password", String.valueOf(error(login, R.id.et_password)));

        ResetPassword reset = open(ResetPassword.class, new Intent());
        type(reset, R.id.et_email, "carer@example.com");
        click(reset.findViewById(R.id.btn_submit));
        // On ResetPassword the branch is checked before the email, which is filled in here.
        assertEquals("Please select branch", String.valueOf(error(reset, R.id.et_branch)));
        pickBranch(reset, "north");
        type(reset, R.id.et_email, "");
        click(reset.findViewById(R.id.btn_submit));
        assertEquals("Please enter email", String.valueOf(error(reset, R.id.et_email)));

        // After the looper is idled, no screen has been started and no reset code exists, so no
        // request reached the server.
        shadowOf(login.getMainLooper()).idle();
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(shadowOf(reset).getNextStartedActivity());
        assertFalse(preffy.getBoolean(Constants.ISLOGGED_IN));
        assertNull(server.getResetCode("carer@example.com"));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        Login login = open(Login.class, new Intent());
        pickBranch(login, "north");
        type(login, R.id.et_email, "carer@example.com");
        type(login, R.id.et_password, "wrong");
        click(login.findViewById(R.id.btn_login));
        // The toast comes from an async response, so the test waits for it before comparing.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(preffy.getBoolean(Constants.ISLOGGED_IN));
    }

    @Test
    public void aWrongCodeShowsTheServersMessageAndStays() {
        ResetPassword reset = open(ResetPassword.class, new Intent());
        pickBranch(reset, "north");
        type(reset, R.id.et_email, "carer@example.com");
        click(reset.findViewById(R.id.btn_submit));
        VerifyCode verify = open(VerifyCode.class, awaitStarted(reset, VerifyCode.class));
        String code = server.getResetCode("carer@example.com");
        // Types a six-digit code that differs from the issued one, whatever that code is.
        type(verify, R.id.et_code, code.equals("123456") ? "654321" : "123456");
        click(verify.findViewById(R.id.btn_submit));
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid verification code", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(verify).getNextStartedActivity());
        assertFalse(verify.isFinishing());
    }

    @Test
    public void setNewPasswordChecksItsFieldsInOrder() {
        // The extras VerifyCode would pass are supplied directly, so SetNewPassword can be tested
        // on its own.
        Intent extras = new Intent().putExtra("branch_id", "BR001").putExtra("email", "carer@example.com");
        SetNewPassword set = open(SetNewPassword.class, extras);
        click(set.findViewById(R.id.btn_submit));
        assertEquals("Please enter your password", String.valueOf(error(set, R.id.et_email)));
        type(set, R.id.et_email, "abc12");
        click(set.findViewById(R.id.btn_submit));
        // Five characters are refused; "abc123", with six, passes this check.
        assertEquals("Please enter at least 6 characters", String.valueOf(error(set, R.id.et_email)));
        type(set, R.id.et_email, "abc123");
        click(set.findViewById(R.id.btn_submit));
        assertEquals("Please enter confirm password", String.valueOf(error(set, R.id.et_conf_email)));
        type(set, R.id.et_conf_email, "abc124");
        click(set.findViewById(R.id.btn_submit));
        assertEquals("Password does not match", String.valueOf(error(set, R.id.et_conf_email)));
        assertFalse(set.isFinishing());
        // No toast was shown, so no submission got as far as a reply.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
