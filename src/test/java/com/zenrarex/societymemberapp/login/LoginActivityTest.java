/*
 * Tests the login screen that the launcher opens. The tests cover showing the form, a successful
 * login that keeps the session and push token, a later start that goes straight to the dashboard,
 * and refusals. They also cover the forgot-password dialog for a known mobile, an unknown one and
 * an empty one. error turns a field's error into a string or null, and forgotPasswordDialog opens
 * the dialog, types a mobile and submits it.
 */
package com.zenrarex.societymemberapp.login;

import android.app.Dialog;
import android.widget.EditText;

import com.google.firebase.iid.FirebaseInstanceId;
import com.zenrarex.societymemberapp.AppTest;
import com.zenrarex.societymemberapp.MainActivity;
import com.zenrarex.societymemberapp.R;
import com.zenrarex.societymemberapp.util.SharedPref;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LoginActivityTest extends AppTest {

    private static String error(LoginActivity login, int id) {
        // Returns null when no error is set, so an assertion compares values instead of throwing
        // on a field without an error.
        CharSequence error = ((EditText) login.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void launcherShowsTheLoginForm() {
        LoginActivity login = launch();
        assertTrue(login.findViewById(R.id.txtMobile).isShown());
        assertTrue(login.findViewById(R.id.txtPassword).isShown());
        assertTrue(login.findViewById(R.id.btn_login).isShown());
    }

    /** The push token reaches the server with the login, the session is kept, the next start skips the form. */
    @Test
    public void loginKeepsSessionAndPushTokenAndNextStartOpensDashboard() {
        MainActivity dashboard = loginToDashboard();
        assertEquals("Login successful", toast());
        assertTrue(SharedPref.read("isLogin", false));
        // FMId is kept as the int 101, while SocietyId and FlatNumber are kept as strings.
        assertEquals(101, SharedPref.read("FMId", 0));
        assertEquals("7", SharedPref.read("SocietyId", ""));
        assertEquals("A-001", SharedPref.read("FlatNumber", ""));
        // Mode 0 is MODE_PRIVATE. The token stored under regId must equal the Firebase instance
        // token and the one the server saved for the member.
        String token = dashboard.getSharedPreferences("ah_firebase", 0).getString("regId", null);
        assertEquals(FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken(), token);
        assertEquals(token, server.table("members").get(0).get("FirebaseRegId").getAsString());

        // With isLogin kept, the login screen finishes at once and starts the dashboard without
        // showing the form.
        LoginActivity again = launch();
        assertTrue(again.isFinishing());
        started(again, MainActivity.class);
    }

    @Test
    public void loginRefusesMissingFieldsAndWrongPassword() {
        LoginActivity login = launch();
        login.findViewById(R.id.btn_login).performClick();
        // Both fields are checked on one click, and the password error names the length rule even
        // when the field is empty.
        assertEquals("required", error(login, R.id.txtMobile));
        assertEquals("more than 6 character required", error(login, R.id.txtPassword));
        assertEquals("Please Fill All The Details", toast());

        type(login, R.id.txtMobile, MOBILE);
        type(login, R.id.txtPassword, "wrong-password");
        login.findViewById(R.id.btn_login).performClick();
        // The wrong password is refused by the server, so the test waits for the toast. No session
        // value is written.
        waitForToast("Invalid mobile number or password");
        assertFalse(login.isFinishing());
        assertFalse(SharedPref.read("isLogin", false));
        assertEquals(0, SharedPref.read("FMId", 0));
    }

    private static Dialog forgotPasswordDialog(LoginActivity login, String mobile) {
        login.findViewById(R.id.txtForgotPassword).performClick();
        // Takes the dialog the click just showed. The same dialog object can be typed into and
        // submitted again.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtMobile)).setText(mobile);
        dialog.findViewById(R.id.btnSubmit).performClick();
        return dialog;
    }

    @Test
    public void forgotPasswordAnswersForKnownMobileAndClosesDialog() {
        Dialog dialog = forgotPasswordDialog(launch(), MOBILE);
        waitForToast("Your password has been sent to your registered mobile number");
        // A known mobile closes the dialog and the server stamps when a reset was asked for.
        assertFalse(dialog.isShowing());
        assertFalse(server.table("members").get(0).get("PasswordResetRequestedOn").getAsString().isEmpty());
    }

    @Test
    public void forgotPasswordRefusesUnknownAndEmptyMobile() {
        LoginActivity login = launch();
        Dialog dialog = forgotPasswordDialog(login, "");
        // An empty mobile is refused locally with a toast, and the dialog stays open for a retry.
        assertEquals("Please Enter Mobile number", toast());
        ((EditText) dialog.findViewById(R.id.edtMobile)).setText("9000000000");
        dialog.findViewById(R.id.btnSubmit).performClick();
        waitForToast("This mobile number is not registered");
        // An unregistered mobile gets the server's message and the dialog stays open.
        assertTrue(dialog.isShowing());
    }
}
