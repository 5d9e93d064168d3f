/*
 * Tests searching for a vehicle's owner by number from the dashboard. search opens a fresh screen
 * through login, types the number and taps search. row reads the first row shown. The tests cover
 * a found vehicle, an empty number and an unknown number.
 */
package com.zenrarex.societymemberapp.get_vehicle_owner_details;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrarex.societymemberapp.AppTest;
import com.zenrarex.societymemberapp.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class GetVehicleOwnerDetailsListActivityTest extends AppTest {

    /**
     * Each call logs in and opens a new screen. For a second search on the same screen, the test
     * types and clicks directly.
     */
    private static GetVehicleOwnerDetailsListActivity search(String number) {
        GetVehicleOwnerDetailsListActivity screen = openFromDashboard(loginToDashboard(), R.id.btnVehicleOwner,
                GetVehicleOwnerDetailsListActivity.class);
        type(screen, R.id.txtVNumber, number);
        screen.findViewById(R.id.btnSearch).performClick();
        return screen;
    }

    private static String row(RecyclerView list, int id) {
        // Reads child 0 only, which is enough because a search here shows at most one row.
        return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }

    /** Another member's vehicle, with its owner, flat and parking. */
    @Test
    public void searchShowsOwnerFlatAndParking() {
        GetVehicleOwnerDetailsListActivity screen = search("MH14EF9012");
        RecyclerView list = screen.findViewById(R.id.RView);
        // Waits until the result row is laid out, not just loaded, so getChildAt(0) exists.
        idleUntil(() -> list.getChildCount() == 1);
        // The label here is the singular "Record", unlike the list screens' "Records".
        assertEquals("Record : 1", text(screen, R.id.txtSize));
        assertEquals("Sneha Kulkarni", row(list, R.id.txtMemberName));
        assertEquals("B-101", row(list, R.id.txtFlatName));
        assertEquals("Basement B1-20", row(list, R.id.txtParkingLocation));
        assertEquals("MH14EF9012", row(list, R.id.txtVNumber));
    }

    @Test
    public void unknownAndEmptyNumbersFindNothing() {
        GetVehicleOwnerDetailsListActivity screen = search("");
        // An empty number is refused with a toast before any request, so no wait is needed.
        assertEquals("Vehicle Number Required", toast());
        type(screen, R.id.txtVNumber, "KA01ZZ0000");
        screen.findViewById(R.id.btnSearch).performClick();
        // An unknown number still gets an answer, and the screen shows the no-data view and a zero
        // count.
        idleUntil(() -> screen.findViewById(R.id.txtNodata).getVisibility() == View.VISIBLE);
        assertEquals("Record : 0", text(screen, R.id.txtSize));
        assertEquals("No Data Found", text(screen, R.id.txtNodata));
    }
}
