/*
 * Shows the signed-in member's parking records in a RecyclerView and opens AddEditParkingActivity
 * to add new ones. onCreate binds the adapter to parkingList. getMemberParkingList then fetches
 * the records and refills that same list in place, notifies the adapter, and updates the record
 * count and the empty-state label. The floating button starts the add screen with request code
 * 1234, and onActivityResult reloads the list only when that screen returns RESULT_OK.
 */
package com.zenrarex.societymemberapp.parking;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenrarex.societymemberapp.Config;
import com.zenrarex.societymemberapp.R;
import com.zenrarex.societymemberapp.util.CustomProgressDialog;
import com.zenrarex.societymemberapp.util.MyApplication;
import com.zenrarex.societymemberapp.util.SharedPref;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own ParkingClickListner and hands itself to the adapter.
 */
public class ParkingListActivity extends AppCompatActivity implements ParkingClickListner {

    //Globle Variable
    public LinearLayoutManager layoutManager;
    public ParkingListAdapter adapter;
    /**
     * Shared with the adapter, which receives this exact list; it is cleared and refilled but
     * never reassigned, so notifyDataSetChanged shows the new rows.
     */
    List<ParkingPojo> parkingList = new ArrayList<>();
    /**
     * Parsed server records, copied one by one into parkingList.
     */
    List<ParkingPojo> parkingList1 = new ArrayList<>();
    FloatingActionButton fab;
    RecyclerView recyclerView;
    TextView txtSize, txtNodata;
    /**
     * Member id from SharedPref, 0 when nothing is stored; it is sent as MemberHeadId.
     */
    int FMId;
    String SocietyId;

    ParkingClickListner listener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycleview_list_activity);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Parking List");

        // The same object as this, passed to the adapter as its click listener.
        listener =this;

        SharedPref.init(ParkingListActivity.this);
        FMId = SharedPref.read("FMId", 0);
        SocietyId = SharedPref.read("SocietyId", "");

        fab = (FloatingActionButton) findViewById(R.id.fab);
        recyclerView = (RecyclerView) findViewById(R.id.RView);
        txtNodata = (TextView) findViewById(R.id.txtNodata);
        txtSize = (TextView) findViewById(R.id.txtSize);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new ParkingListAdapter(parkingList, this, txtSize, listener);
        recyclerView.setAdapter(adapter);

        // The label is singular below 2 and plural otherwise: 1 gives "Record : 1" and 3 gives
        // "Records : 3". The list is still empty here, so the label reads "Record : 0" until the
        // server responds.
        if (parkingList.size()<2)
            txtSize.setText("Record : " + parkingList.size());
        else txtSize.setText("Records : " + parkingList.size());

        // Asynchronous; the response handler updates the count and the empty-state label again.
        getMemberParkingList(String.valueOf(FMId));


        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isEdit is static on the add screen and keeps whatever value it last had, so it
                // is reset to false to open in add mode.
                AddEditParkingActivity.isEdit = false;
                // 1234 must match the check in onActivityResult, or a saved record would not
                // trigger a reload.
                startActivityForResult(new Intent(ParkingListActivity.this, AddEditParkingActivity.class), 1234);
                ParkingListActivity.this.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });

    }

    /**
     * True only when there is an active network that reports itself connected;
     * getActiveNetworkInfo returns null when no default network exists.
     */
    public boolean CheckInternetConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Posts {"ParkingList": {"MemberHeadId": ...}} to Parking/GetMemberParkingList and rebuilds
     * parkingList from the parkingList array inside the reply's ResposeStatus object. Without a
     * connection it only shows a toast and keeps the current rows.
     */
    public void getMemberParkingList(String MemberHeadId) {
        if (CheckInternetConnection()) {
            CustomProgressDialog.showProgressBar(ParkingListActivity.this, "Loading....Please wait", true);
            JSONObject jsonObject = null;
            JSONObject object = null;
            try {
                object = new JSONObject();
                object.put("MemberHeadId", MemberHeadId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                jsonObject = new JSONObject();
                jsonObject.put("ParkingList", object);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, Config.Server_URL + "Parking/GetMemberParkingList", jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                final JSONObject jsonObject = response.getJSONObject("ResposeStatus");
                                String status = jsonObject.getString("Status");
                                String message = jsonObject.getString("Message");

                                if (status.equalsIgnoreCase("True")) {
                                    String details = jsonObject.getString("parkingList");
                                    // Cleared before the empty check, so a "[]" reply empties the
                                    // list and the no-data label appears; a failure status skips
                                    // this and leaves the old rows on screen.
                                    parkingList.clear();
                                    if (!details.equalsIgnoreCase("[]")) {
                                        JSONArray jsonArray = new JSONArray(details);
                                        Gson gson = new Gson();
                                        // The TypeToken keeps the generic element type, so Gson
                                        // builds ParkingPojo objects.
                                        Type type = new TypeToken<List<ParkingPojo>>() {}.getType();
                                        parkingList1 = gson.fromJson(jsonArray.toString(), type);
                                        for (ParkingPojo de : parkingList1) {
                                            parkingList.add(de);
                                        }
                                        CustomProgressDialog.dismissProgressBar();

                                    } else{
                                        CustomProgressDialog.dismissProgressBar();
                                        Toast.makeText(ParkingListActivity.this, message, Toast.LENGTH_SHORT).show();
                                    }
                                    // Runs in both the filled and the empty case, so the
                                    // RecyclerView always matches the freshly cleared list.
                                    adapter.notifyDataSetChanged();

                                    if (parkingList.size()<2)
                                        txtSize.setText("Record : " + parkingList.size());
                                    else txtSize.setText("Records : " + parkingList.size());

                                    if (parkingList.isEmpty())
                                        txtNodata.setVisibility(View.VISIBLE);
                                    else txtNodata.setVisibility(View.GONE);
                                }
                                else {
                                    CustomProgressDialog.dismissProgressBar();
                                    Toast.makeText(ParkingListActivity.this, message, Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e1) {
                                CustomProgressDialog.dismissProgressBar();
                                e1.printStackTrace();
                                // A malformed reply may leave parkingList already cleared, so the
                                // adapter is still refreshed before the generic error is shown.
                                adapter.notifyDataSetChanged();
                                Toast.makeText(ParkingListActivity.this, ParkingListActivity.this.getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    CustomProgressDialog.dismissProgressBar();
                    Toast.makeText(ParkingListActivity.this, ParkingListActivity.this.getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                }
            });

            //  setting Retry policy
            jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                    6000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // Each attempt times out after 6000 ms, with Volley's default retry count and backoff.
            MyApplication.getInstance().addToRequestQueue(jsObjRequest);
        } else {
            Toast.makeText(ParkingListActivity.this, "No Internet Connection...!!!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        //- reload the parking list after a successful add or edit
        if (requestCode == 1234 && resultCode == RESULT_OK) {
            // A cancelled return from back or Up on the add screen skips this, so the list is
            // fetched again only after a save.
            getMemberParkingList(String.valueOf(FMId));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // Up finishes without setting a result.
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
        return true;
    }

    /**
     * Back finishes directly, the same as Up.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onParkingListSelected(Context context, List<ParkingPojo> ParkingList, int position) {

    }
}
