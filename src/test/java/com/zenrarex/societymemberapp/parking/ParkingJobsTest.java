/*
 * Tests the member's parking list. openList waits for the member's two places. The server's
 * parking table holds three rows at the start, and the second test still finds 3 after its refused
 * add. opened waits until the add or edit screen's building spinner is filled, and the tests go on
 * to add, edit, validation and a failed reload.
 */
package com.zenrarex.societymemberapp.parking;

import com.zenrarex.societymemberapp.ListScreens;
import com.zenrarex.societymemberapp.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class ParkingJobsTest extends ListScreens {

    private ParkingListActivity openList() {
        ParkingListActivity list = openFromDashboard(loginToDashboard(), R.id.btnMyParking, ParkingListActivity.class);
        // Only this member's two places are listed, though the table holds three.
        idleUntil(() -> text(list, R.id.txtSize).equals("Records : 2"));
        return list;
    }

    private AddEditParkingActivity opened(ParkingListActivity list) {
        AddEditParkingActivity screen = startedForResult(list, AddEditParkingActivity.class);
        // Three entries: the "Select Building" prompt and the server's buildings. Choosing before
        // this load finishes would find nothing to select.
        idleUntil(() -> screen.buildingAdapter.getCount() == 3);
        return screen;
    }

    @Test
    public void addAndEditParkingFromTheList() {
        ParkingListActivity list = openList();
        assertEquals("ParkingLocation : Basement B1-12 | Building : Building A", row(list, 0));
        assertEquals("ParkingLocation : Stilt S-03 | Building : Building B", row(list, 1));

        list.findViewById(R.id.fab).performClick();
        AddEditParkingActivity add = opened(list);
        // A new entry starts on the prompt, which counts as no building chosen.
        assertEquals("Select Building", selected(add, R.id.spin_building));
        type(add, R.id.txtParkingLocation, "Open P-7");
        choose(add, R.id.spin_building, "Building B");
        add.findViewById(R.id.btnSubmit).performClick();
        returnTo(list, add);
        idleUntil(() -> text(list, R.id.txtSize).equals("Records : 3"));
        assertEquals("ParkingLocation : Open P-7 | Building : Building B", row(list, 2));

        // Opens row 0's option menu and picks Edit, which starts the same screen prefilled.
        rowMenu(list, 0, "Edit");
        AddEditParkingActivity edit = opened(list);
        assertEquals("Basement B1-12", text(edit, R.id.txtParkingLocation));
        assertEquals("Building A", selected(edit, R.id.spin_building));
        type(edit, R.id.txtParkingLocation, "Basement B2-01");
        choose(edit, R.id.spin_building, "Building B");
        edit.findViewById(R.id.btnSubmit).performClick();
        returnTo(list, edit);
        idleUntil(() -> row(list, 0).equals("ParkingLocation : Basement B2-01 | Building : Building B"));
        // Choosing Building B stores BuildingId 22, and the table stays at 4 rows because the edit
        // updates row 0 in place.
        assertEquals("22", server.table("parking").get(0).get("BuildingId").getAsString());
        assertEquals(4, server.table("parking").size());
    }

    @Test
    public void parkingNeedsLocationAndBuildingAndAFreePlace() {
        ParkingListActivity list = openList();
        list.findViewById(R.id.fab).performClick();
        AddEditParkingActivity add = opened(list);
        add.findViewById(R.id.btnSubmit).performClick();
        assertEquals("required", error(add, R.id.txtParkingLocation));
        // Leaving the spinner on its prompt shows a "required" error, the same text as the empty
        // location field.
        assertEquals("required", error(add, R.id.spin_building));

        type(add, R.id.txtParkingLocation, "Basement B1-20");
        choose(add, R.id.spin_building, "Building B");
        add.findViewById(R.id.btnSubmit).performClick();
        // The server refuses a location already used in the same building. The screen stays open
        // and no row is added.
        waitForToast("Parking Basement B1-20 already exists in this building");
        assertFalse(add.isFinishing());
        assertEquals(3, server.table("parking").size());
    }

    @Test
    public void aFailedReloadKeepsTheParkingShown() {
        reloadFailsKeepingRows(openList());
    }
}
