/*
 * Tests member registration. After a society is found by its number, each spinner choice loads the
 * next spinner from the server: society, building, wing, floor, then flat. choose makes one choice
 * and waits for the next spinner to fill, and the rest of the form is then validated locally
 * before submission. error and spinnerError read field errors as strings or null. One test
 * registers a member and logs in as that member, and the other checks every refusal.
 */
package com.zenrarex.societymemberapp.registration;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenrarex.societymemberapp.AppTest;
import com.zenrarex.societymemberapp.MainActivity;
import com.zenrarex.societymemberapp.R;
import com.zenrarex.societymemberapp.login.LoginActivity;
import com.zenrarex.societymemberapp.util.SharedPref;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SignUpActivityTest extends AppTest {

    private static SignUpActivity openSignUp(LoginActivity login) {
        login.findViewById(R.id.txtSignUp).performClick();
        // The sign-up screen is started from the login screen, which stays underneath and is
        // reused for the later login.
        return started(login, SignUpActivity.class);
    }

    /** Chooses item position of spinner and waits until the next spinner holds count items from the server. */
    private static void choose(SignUpActivity signUp, int spinner, int position, int next, int count) {
        ((Spinner) signUp.findViewById(spinner)).setSelection(position, false); // fires the listener once, as a tap does
        Spinner filled = signUp.findViewById(next);
        // count includes the spinner's prompt entry, so 3 here means two real items plus the
        // prompt.
        idleUntil(() -> filled.getCount() == count);
    }

    private static String item(SignUpActivity signUp, int spinner, int position) {
        return ((Spinner) signUp.findViewById(spinner)).getItemAtPosition(position).toString();
    }

    private static String error(SignUpActivity signUp, int id) {
        CharSequence error = ((TextView) signUp.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    private static String spinnerError(SignUpActivity signUp, int spinner) {
        // A spinner shows its error on the TextView of its selected entry, which is the prompt
        // while nothing is chosen.
        CharSequence error = ((TextView) ((Spinner) signUp.findViewById(spinner)).getSelectedView()).getError();
        return error == null ? null : error.toString();
    }

    /** The spinners fill one after another from the server, the member is stored and can log in. */
    @Test
    public void registeredMemberCanLogIn() {
        LoginActivity login = launch();
        SignUpActivity signUp = openSignUp(login);
        type(signUp, R.id.txtSocietyNo, "SOC100");
        signUp.findViewById(R.id.btnSearch).performClick();
        Spinner society = signUp.findViewById(R.id.spin_society);
        // Two entries: the prompt and the one society with number SOC100.
        idleUntil(() -> society.getCount() == 2);
        assertEquals("Green Valley Co-operative Housing Society", item(signUp, R.id.spin_society, 1));
        // Each choice loads the next level. Building 3, wing 3, floor 2 and flat 2 are
        // prompt-plus-items counts.
        choose(signUp, R.id.spin_society, 1, R.id.spin_building, 3);
        assertEquals("Building A", item(signUp, R.id.spin_building, 1));
        choose(signUp, R.id.spin_building, 1, R.id.spin_wing, 3);
        assertEquals("West Wing", item(signUp, R.id.spin_wing, 2));
        choose(signUp, R.id.spin_wing, 2, R.id.spin_floor, 2);
        choose(signUp, R.id.spin_floor, 1, R.id.spin_flat, 2);
        assertEquals("A-W01", item(signUp, R.id.spin_flat, 1));
        ((Spinner) signUp.findViewById(R.id.spin_flat)).setSelection(1, false);
        // Choosing a flat loads nothing further, so this wait has no condition of its own to meet.
        idleUntil(() -> true);

        type(signUp, R.id.txtMemberName, "Anita Rao");
        type(signUp, R.id.txtMobile, "9988776655");
        type(signUp, R.id.txtEmail, "Anita.Rao@mail.green-valley2.in");
        type(signUp, R.id.txtPassword, "Secret@12");
        type(signUp, R.id.txtConfirmPassword, "Secret@13");
        signUp.findViewById(R.id.btn_SignUp).performClick();
        // A mismatched confirmation is refused before any request, and the members table still
        // holds its 2 rows.
        assertEquals("Password and Confirm Password doesn't match", toast());
        assertEquals(2, server.table("members").size());

        type(signUp, R.id.txtConfirmPassword, "Secret@12");
        signUp.findViewById(R.id.btn_SignUp).performClick();
        waitForToast("Registration successful, you can now log in");
        assertTrue(signUp.isFinishing());
        // On success the new member id is kept as the string "103". The server adds it as the
        // third row with FlatId 54, the chosen flat.
        assertEquals("103", SharedPref.read("FlatMemberId", ""));
        List<JsonObject> members = server.table("members");
        assertEquals("54", members.get(2).get("FlatId").getAsString());
        assertEquals("Anita.Rao@mail.green-valley2.in", members.get(2).get("EmailId").getAsString());

        type(login, R.id.txtMobile, "9988776655");
        type(login, R.id.txtPassword, "Secret@12");
        login.findViewById(R.id.btn_login).performClick();
        idleUntil(login::isFinishing);
        started(login, MainActivity.class);
        // After login the same id is read back as the int FMId, and FlatNumber is the chosen
        // flat's name.
        assertEquals(103, SharedPref.read("FMId", 0));
        assertEquals("A-W01", SharedPref.read("FlatNumber", ""));
    }

    @Test
    public void invalidFormAndUnknownSocietyAreRefused() {
        SignUpActivity signUp = openSignUp(launch());
        signUp.findViewById(R.id.btnSearch).performClick();
        // An empty society number is refused locally with a toast.
        assertEquals("Society Number Required", toast());
        type(signUp, R.id.txtSocietyNo, "SOC999");
        signUp.findViewById(R.id.btnSearch).performClick();
        waitForToast("No society found with number SOC999");
        // An unknown society number leaves only the prompt in the society spinner.
        assertEquals(1, ((Spinner) signUp.findViewById(R.id.spin_society)).getCount());

        type(signUp, R.id.txtMemberName, "Ann");
        type(signUp, R.id.txtMobile, "9988776655");
        type(signUp, R.id.txtEmail, "ann@example");
        type(signUp, R.id.txtPassword, "secret12");
        type(signUp, R.id.txtConfirmPassword, "secret12");
        signUp.findViewById(R.id.btn_SignUp).performClick();
        assertEquals("Please Fill All The Details", toast());
        // Three letters fail the more-than-five rule. An address with no dot in its domain and a
        // password with no upper case are refused too.
        assertEquals("more than 5 character required", error(signUp, R.id.txtMemberName));
        assertEquals("Please Enter Valid Email Address", error(signUp, R.id.txtEmail));
        assertTrue(error(signUp, R.id.txtPassword).startsWith("Password must contain mix of upper and lower case"));
        // Every spinner left on its prompt is flagged, and nothing is sent to the server.
        for (int spinner : new int[] {R.id.spin_society, R.id.spin_building, R.id.spin_wing, R.id.spin_floor, R.id.spin_flat})
            assertEquals("required", spinnerError(signUp, spinner));
        assertFalse(signUp.isFinishing());
        assertEquals(2, server.table("members").size());
    }
}
