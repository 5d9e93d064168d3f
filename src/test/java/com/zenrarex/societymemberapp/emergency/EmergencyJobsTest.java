/*
 * Tests the emergency contacts list. openList logs in, opens the list from the dashboard and waits
 * for the three contacts the server holds. Adding goes through the add screen started for a
 * result, and returnTo hands that result back to the list, which then reloads. A second test
 * checks which fields are required, and a third reuses ListScreens' failed-reload check.
 */
package com.zenrarex.societymemberapp.emergency;

import android.os.Looper;

import com.zenrarex.societymemberapp.ListScreens;
import com.zenrarex.societymemberapp.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EmergencyJobsTest extends ListScreens {

    private EmergencyListActivity openList() {
        EmergencyListActivity list = openFromDashboard(loginToDashboard(), R.id.btnEmergency, EmergencyListActivity.class);
        // The list loads from the server asynchronously, so "Records : 3" marks the end of the
        // first load.
        idleUntil(() -> text(list, R.id.txtSize).equals("Records : 3"));
        return list;
    }

    @Test
    public void addEmergencyContactFromTheList() {
        EmergencyListActivity list = openList();
        // Each row joins name, description, phone and mobile with " | ".
        assertEquals("Name : Society Office | Description : Secretary and maintenance desk | Phone : 02024567890 | Mobile : 9800000001", row(list, 0));
        assertEquals("Name : City Hospital Ambulance | Description : 24x7 ambulance | Phone : 108 | Mobile : 9800000108", row(list, 2));

        list.findViewById(R.id.fab).performClick();
        AddEmergencyActivity add = startedForResult(list, AddEmergencyActivity.class);
        type(add, R.id.txtName, "Police Station");
        type(add, R.id.txtDescription, "Baner police");
        type(add, R.id.txtPhoneNo, "100");
        type(add, R.id.txtMobileNo, "9800000100");
        add.findViewById(R.id.btnSubmit).performClick();
        // Handing the result back makes the list reload. The count going from 3 to 4 shows the
        // reload is done, and the new contact is appended at index 3.
        returnTo(list, add);
        idleUntil(() -> text(list, R.id.txtSize).equals("Records : 4"));
        assertEquals("Name : Police Station | Description : Baner police | Phone : 100 | Mobile : 9800000100", row(list, 3));
        // The society id is filled from the logged-in member's session, not typed in.
        assertEquals("7", server.table("emergency").get(3).get("SocietyId").getAsString());
    }

    @Test
    public void emergencyContactNeedsNameAndMobile() {
        EmergencyListActivity list = openList();
        list.findViewById(R.id.fab).performClick();
        AddEmergencyActivity add = startedForResult(list, AddEmergencyActivity.class);
        add.findViewById(R.id.btnSubmit).performClick();
        // An empty submit flags both name and mobile, while description and phone stay optional.
        assertEquals("required", error(add, R.id.txtName));
        assertEquals("required", error(add, R.id.txtMobileNo));

        type(add, R.id.txtName, "Police Station");
        add.findViewById(R.id.btnSubmit).performClick();
        // With the name filled, submit moves focus to the mobile field that is still empty.
        assertTrue(add.findViewById(R.id.txtMobileNo).isFocused());
        // Runs the posted main-looper work, so the screen could have finished or sent a request
        // before the checks. Neither happened, and the table still holds 3 rows.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(add.isFinishing());
        assertEquals(3, server.table("emergency").size());
    }

    @Test
    public void aFailedReloadKeepsTheContactsShown() {
        reloadFailsKeepingRows(openList());
    }
}
