/*
 * Drives the vehicle screens end to end against the test server: each test first opens the
 * member's list from the dashboard and waits for its two vehicles, and openAdd must come after
 * that because it taps the list's add button. One test adds a vehicle and then edits the first
 * row, checking both the rows shown and the server's vehicles table. Another checks that the add
 * screen refuses an incomplete form and a number already registered.
 */
package com.zenrarex.societymemberapp.vehicle;

import com.zenrarex.societymemberapp.ListScreens;
import com.zenrarex.societymemberapp.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class VehicleJobsTest extends ListScreens {

    private VehicleListActivity openList() {
        VehicleListActivity list = openFromDashboard(loginToDashboard(), R.id.btnMyVehicles, VehicleListActivity.class);
        // The rows arrive after the screen opens, so the count line is awaited before any row is
        // read.
        idleUntil(() -> text(list, R.id.txtSize).equals("Records : 2"));
        return list;
    }

    private AddVehicleActivity openAdd(VehicleListActivity list) {
        list.findViewById(R.id.fab).performClick();
        AddVehicleActivity add = startedForResult(list, AddVehicleActivity.class);
        // Three entries are the "Select Parking" prompt plus the member's two parking places.
        // Choosing a place before they load would find nothing to select.
        idleUntil(() -> add.parkingAdapter.getCount() == 3);
        return add;
    }

    @Test
    public void addAndEditVehicleFromTheList() {
        VehicleListActivity list = openList();
        assertEquals("VehicleNumber : MH12AB1234 | ParkingLocation : Basement B1-12 | VehicleType : 4-wheeler | VehicleStatus : Active", row(list, 0));
        assertEquals("VehicleNumber : MH12CD5678 | ParkingLocation : Stilt S-03 | VehicleType : 2-wheeler | VehicleStatus : Active", row(list, 1));

        AddVehicleActivity add = openAdd(list);
        assertEquals("Select Parking", selected(add, R.id.spinParking));
        type(add, R.id.txtVehicleNo, "MH12ZZ0001");
        choose(add, R.id.spinParking, "Stilt S-03");
        choose(add, R.id.spinVehicleType, "3-wheeler");
        add.findViewById(R.id.btnSubmit).performClick();
        returnTo(list, add);
        idleUntil(() -> text(list, R.id.txtSize).equals("Records : 3"));
        assertEquals("VehicleNumber : MH12ZZ0001 | ParkingLocation : Stilt S-03 | VehicleType : 3-wheeler | VehicleStatus : Active", row(list, 2));
        // The table held three rows before the add, so index 3 is the new vehicle. It must store
        // the chosen place's parking id, not the label shown in the spinner.
        assertEquals("202", server.table("vehicles").get(3).get("ParkingId").getAsString());

        rowMenu(list, 0, "Edit");
        AddVehicleActivity edit = startedForResult(list, AddVehicleActivity.class);
        idleUntil(() -> edit.parkingAdapter.getCount() == 3);
        assertEquals("MH12AB1234", text(edit, R.id.txtVehicleNo));
        assertEquals("Basement B1-12", selected(edit, R.id.spinParking));
        assertEquals("4-wheeler", selected(edit, R.id.spinVehicleType));
        type(edit, R.id.txtVehicleNo, "MH12AB9999");
        choose(edit, R.id.spinParking, "Stilt S-03");
        edit.findViewById(R.id.btnSubmit).performClick();
        returnTo(list, edit);
        // The list reloads after the edit screen returns, so the test waits for the new number in
        // row 0 before comparing the whole row.
        idleUntil(() -> row(list, 0).startsWith("VehicleNumber : MH12AB9999"));
        assertEquals("VehicleNumber : MH12AB9999 | ParkingLocation : Stilt S-03 | VehicleType : 4-wheeler | VehicleStatus : Active", row(list, 0));
        // Still four rows: an edit changes the existing vehicle instead of adding one.
        assertEquals(4, server.table("vehicles").size());
    }

    @Test
    public void vehicleNeedsNumberAndParkingAndAFreeNumber() {
        VehicleListActivity list = openList();
        AddVehicleActivity add = openAdd(list);
        add.findViewById(R.id.btnSubmit).performClick();
        // An empty submit marks both fields as required.
        assertEquals("required", error(add, R.id.txtVehicleNo));
        assertEquals("required", error(add, R.id.spinParking));

        // The server strips every character other than letters and digits and upper-cases the
        // number before comparing it with the society's vehicles. The spaced form therefore counts
        // as a number already registered.
        type(add, R.id.txtVehicleNo, "MH 14 EF 9012");
        choose(add, R.id.spinParking, "Basement B1-12");
        add.findViewById(R.id.btnSubmit).performClick();
        waitForToast("Vehicle MH 14 EF 9012 is already registered");
        // A refusal keeps the add screen open so the user can correct the number, and the table
        // keeps its three rows.
        assertFalse(add.isFinishing());
        assertEquals(3, server.table("vehicles").size());
    }

    @Test
    public void aFailedReloadKeepsTheVehiclesShown() {
        reloadFailsKeepingRows(openList());
    }
}
