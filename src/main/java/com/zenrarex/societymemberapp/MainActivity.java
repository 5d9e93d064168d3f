/*
 * Builds the dashboard that opens after login: the toolbar is titled and each button is wired to
 * start one screen with a slide animation. Both visitor buttons open the same visitor screen. They
 * differ only in the boolean they store under "isTodays" through SharedPref before starting it:
 * true for today's list, false for the by-date list.
 */
package com.zenrarex.societymemberapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zenrarex.societymemberapp.change_password.ChangePasswordActivity;
import com.zenrarex.societymemberapp.emergency.EmergencyListActivity;
import com.zenrarex.societymemberapp.flatmemberslist.FlatMemberOfSocietyListActivity;
import com.zenrarex.societymemberapp.get_vehicle_owner_details.GetVehicleOwnerDetailsListActivity;
import com.zenrarex.societymemberapp.parking.ParkingListActivity;
import com.zenrarex.societymemberapp.serviceprovider.TechnitianListActivity;
import com.zenrarex.societymemberapp.util.SharedPref;
import com.zenrarex.societymemberapp.vehicle.VehicleListActivity;
import com.zenrarex.societymemberapp.visitorlist.TodaysVisitorActivity;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Dashboard");

        // SharedPref keeps its preferences in a static field that is set here. This must run
        // before any button can be tapped, because each visitor click writes through it.
        SharedPref.init(this);

        openOnClick(R.id.btnChangePassword, ChangePasswordActivity.class, null);
        openOnClick(R.id.btnMyVehicles, VehicleListActivity.class, null);
        openOnClick(R.id.btnMyParking, ParkingListActivity.class, null);
        openOnClick(R.id.btnEmergency, EmergencyListActivity.class, null);
        openOnClick(R.id.btnServiceProviders, TechnitianListActivity.class, null);
        // Same screen as the next line. The stored flag, true here and false below, is the only
        // thing that differs between the two entries.
        openOnClick(R.id.btnTodaysVisitors, TodaysVisitorActivity.class, true);
        openOnClick(R.id.btnVisitorsByDate, TodaysVisitorActivity.class, false);
        openOnClick(R.id.btnSocietyMembers, FlatMemberOfSocietyListActivity.class, null);
        openOnClick(R.id.btnVehicleOwner, GetVehicleOwnerDetailsListActivity.class, null);
    }

    // isTodays: what TodaysVisitorActivity reads to list today's visitors or ask for dates; null for other screens
    private void openOnClick(int viewId, final Class<?> screen, final Boolean isTodays) {
        findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null flag skips the write, so the stored value stays whatever the last visitor
                // button wrote. Only the two visitor entries ever change it.
                if (isTodays != null)
                    SharedPref.write("isTodays", isTodays);
                startActivity(new Intent(MainActivity.this, screen));
                // The animation override runs right after startActivity so that it applies to this
                // transition.
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });
    }
}
