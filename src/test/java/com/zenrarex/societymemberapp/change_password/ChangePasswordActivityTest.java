/*
 * Tests the change-password screen reached from the dashboard. submit types the old, new and
 * confirm fields in that order and taps submit. One test changes the password and proves it by
 * logging in again. The other checks that local validation and the server's old-password check
 * both refuse.
 */
package com.zenrarex.societymemberapp.change_password;

import android.widget.TextView;

import com.zenrarex.societymemberapp.AppTest;
import com.zenrarex.societymemberapp.MainActivity;
import com.zenrarex.societymemberapp.R;
import com.zenrarex.societymemberapp.login.LoginActivity;
import com.zenrarex.societymemberapp.util.SharedPref;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ChangePasswordActivityTest extends AppTest {

    /**
     * Returns the screen so a caller can chain on it. The fields keep whatever was typed before,
     * so each call overwrites all three.
     */
    private static ChangePasswordActivity submit(ChangePasswordActivity screen, String old, String neu, String confirm) {
        type(screen, R.id.txtOldPassword, old);
        type(screen, R.id.txtNewPassword, neu);
        type(screen, R.id.txtConfirmPassword, confirm);
        screen.findViewById(R.id.btnSubmit).performClick();
        return screen;
    }

    /** The server checks the old password and the new one works at the next login. */
    @Test
    public void newPasswordWorksAtNextLogin() {
        ChangePasswordActivity screen = openFromDashboard(loginToDashboard(), R.id.btnChangePassword, ChangePasswordActivity.class);
        submit(screen, PASSWORD, "newpass77", "newpass77");
        waitForToast("Password changed successfully");
        // After success the form is cleared.
        assertEquals("", text(screen, R.id.txtOldPassword));

        // With isLogin false, launch stays on the form instead of skipping to the dashboard.
        SharedPref.write("isLogin", false); // the app has no log-out: start as after clearing its data
        LoginActivity login = launch();
        type(login, R.id.txtMobile, MOBILE);
        type(login, R.id.txtPassword, "newpass77");
        login.findViewById(R.id.btn_login).performClick();
        // The login request answers asynchronously, so the test waits for the screen to finish
        // before checking the dashboard start.
        idleUntil(login::isFinishing);
        started(login, MainActivity.class);
    }

    @Test
    public void wrongOldPasswordMismatchAndLengthAreRefused() {
        ChangePasswordActivity screen = openFromDashboard(loginToDashboard(), R.id.btnChangePassword, ChangePasswordActivity.class);
        // A two-character new password gets the same "required" error as the empty old one.
        submit(screen, "", "ab", "newpass77");
        assertEquals("required", ((TextView) screen.findViewById(R.id.txtOldPassword)).getError().toString());
        assertEquals("required", ((TextView) screen.findViewById(R.id.txtNewPassword)).getError().toString());
        submit(screen, PASSWORD, "newpass77", "newpass78");
        // The mismatch toast is read without waiting, so it is raised before any request goes out.
        assertEquals("Password and confirm password does not match...!!!", toast());
        submit(screen, "notmine1", "newpass77", "newpass77");
        waitForToast("Old password is incorrect");
        // A wrong old password leaves the stored password unchanged.
        assertEquals(PASSWORD, server.table("members").get(0).get("Password").getAsString());
    }
}
