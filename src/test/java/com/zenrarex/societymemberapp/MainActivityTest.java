/*
 * Checks the dashboard's wiring end to end. The test logs in as the seeded member, taps each
 * button, and confirms that the screen started is the expected class. It then checks the flag that
 * the two visitor buttons store.
 */
package com.zenrarex.societymemberapp;

import android.app.Activity;

import com.zenrarex.societymemberapp.change_password.ChangePasswordActivity;
import com.zenrarex.societymemberapp.emergency.EmergencyListActivity;
import com.zenrarex.societymemberapp.flatmemberslist.FlatMemberOfSocietyListActivity;
import com.zenrarex.societymemberapp.get_vehicle_owner_details.GetVehicleOwnerDetailsListActivity;
import com.zenrarex.societymemberapp.parking.ParkingListActivity;
import com.zenrarex.societymemberapp.serviceprovider.TechnitianListActivity;
import com.zenrarex.societymemberapp.util.SharedPref;
import com.zenrarex.societymemberapp.vehicle.VehicleListActivity;
import com.zenrarex.societymemberapp.visitorlist.TodaysVisitorActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTest {

    /** Each dashboard entry opens its screen; the two visitor entries tell the visitor screen which list to show. */
    @Test
    public void eachEntryOpensItsScreen() {
        MainActivity dashboard = loginToDashboard();
        // entries and screens are parallel arrays: entries[i] must open screens[i], so a new
        // button needs a matching addition at the same index in both.
        int[] entries = {R.id.btnChangePassword, R.id.btnMyVehicles, R.id.btnMyParking, R.id.btnEmergency,
                R.id.btnServiceProviders, R.id.btnSocietyMembers, R.id.btnVehicleOwner};
        Class<?>[] screens = {ChangePasswordActivity.class, VehicleListActivity.class, ParkingListActivity.class,
                EmergencyListActivity.class, TechnitianListActivity.class, FlatMemberOfSocietyListActivity.class,
                GetVehicleOwnerDetailsListActivity.class};
        // asSubclass narrows each Class<?> so it fits openFromDashboard's Class<T extends
        // Activity> parameter.
        for (int i = 0; i < entries.length; i++)
            openFromDashboard(dashboard, entries[i], screens[i].asSubclass(Activity.class));

        // Each read passes the opposite of the expected value as its default, so an assertion
        // fails if the click stored nothing. By-date is tapped first, so the later today's tap
        // must overwrite false with true.
        openFromDashboard(dashboard, R.id.btnVisitorsByDate, TodaysVisitorActivity.class);
        assertFalse(SharedPref.read("isTodays", true));
        openFromDashboard(dashboard, R.id.btnTodaysVisitors, TodaysVisitorActivity.class);
        assertTrue(SharedPref.read("isTodays", false));
    }
}
