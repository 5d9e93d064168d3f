/*
 * Screen that looks up vehicle owners in the member's society by vehicle number. onCreate reads
 * SocietyId from SharedPref and binds the RecyclerView to an adapter that shares
 * getVehicleODetailsList by reference. The search button calls getVehicleOwnerDetailsList, which
 * posts a nested JSON body through Volley. On success it clears and refills that same list in
 * place, notifies the adapter, and updates the record-count label and the no-data text. Every
 * response or error path dismisses the progress dialog shown before the request.
 */
package com.zenrarex.societymemberapp.get_vehicle_owner_details;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.textfield.TextInputEditText;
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

public class GetVehicleOwnerDetailsListActivity extends AppCompatActivity {

    /**
     * The adapter holds this exact object, so it is only cleared and appended to, never
     * reassigned; assigning a new list would leave the adapter showing stale rows.
     */
    List<GetVehicleODetails> getVehicleODetailsList = new ArrayList<>();
    /**
     * Receives Gson's freshly built list on each successful response; its rows are then copied
     * into the shared list.
     */
    List<GetVehicleODetails> getVehicleODetailsList1 = new ArrayList<>();
    public GetVehicleOwnerDetailsListAdapter adapter;
    public LinearLayoutManager layoutManager;

    RecyclerView recyclerView;
    TextView txtNodata, txtSize;

    TextInputEditText txtVNumber;

    int FMId;
    String SocietyId;
    CardView btnSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_vowner_details_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayShowHomeEnabled(true);
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setTitle("Search Vehicle Owner Detail");
        SharedPref.init(this);
        FMId = SharedPref.read("FMId", 0);
        SocietyId = SharedPref.read("SocietyId", "");
        recyclerView = (RecyclerView) findViewById(R.id.RView);
        txtNodata = (TextView) findViewById(R.id.txtNodata);
        txtSize = (TextView) findViewById(R.id.txtSize);
        txtVNumber = (TextInputEditText) findViewById(R.id.txtVNumber);
        btnSearch = (CardView) findViewById(R.id.btnSearch);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // Passes the list by reference, so later in-place changes appear after
        // notifyDataSetChanged. No click listener is supplied.
        adapter = new GetVehicleOwnerDetailsListAdapter(getVehicleODetailsList, this, txtSize, null);
        recyclerView.setAdapter(adapter);

        // The list is still empty here, so the label starts as "Record : 0"; the singular form
        // covers 0 and 1, the plural 2 or more.
        if (getVehicleODetailsList.size() < 2) {
            txtSize.setText("Record : " + getVehicleODetailsList.size());
        } else {
            txtSize.setText("Records : " + getVehicleODetailsList.size());
        }

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input count as empty, which shows the toast and
                // sends no request.
                String vlNumber = txtVNumber.getText().toString().trim();
                if (!TextUtils.isEmpty(vlNumber)) {
                    getVehicleOwnerDetailsList(SocietyId, vlNumber);
                } else {
                    Toast.makeText(GetVehicleOwnerDetailsListActivity.this, "Vehicle Number Required", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    public boolean CheckInternetConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network; this checks only
        // local connectivity, not whether the server is reachable.
        return networkInfo != null && networkInfo.isConnected();
    }

    public void getVehicleOwnerDetailsList(String SocietyId, String VehicleNo) {

        if (CheckInternetConnection()) {
            // Shown before the request is queued; onResponse, its catch block and onErrorResponse
            // each dismiss it.
            CustomProgressDialog.showProgressBar(this, "Loading....Please wait", true);
            JSONObject jsonObject = null;
            try {
                // Builds the inner object; wrapped below so the body is
                // {"VehicleOwner":{"VehicleNo":..., "SocietyId":...}}.
                jsonObject = new JSONObject();
                jsonObject.put("VehicleNo", VehicleNo);
                jsonObject.put("SocietyId", SocietyId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONObject json = null;
            try {
                json = new JSONObject();
                json.put("VehicleOwner", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Config.Server_URL + "VehicleOwner/GetVehicleOwnerDetails", json, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // The key "ResposeStatus" is read exactly as the server sends it; if it is
                        // absent, getJSONObject throws and the catch block reports the generic
                        // error.
                        JSONObject resposeStatus = response.getJSONObject("ResposeStatus");
                        String status = resposeStatus.getString("Status");
                        String message = resposeStatus.getString("Message");
                        // Status is compared case-insensitively, so "true" or "TRUE" also succeed;
                        // any other value shows the server's Message instead.
                        if (status.equalsIgnoreCase("True")) {
                            // The records arrive as a string inside the status object and are
                            // parsed as an array only when the string is not "[]".
                            String FamilyMemberDetails = resposeStatus.getString("FamilyMemberParkingDetails");

                            // Clearing first makes each search replace the previous results, so a
                            // "[]" reply leaves the list empty and reveals the no-data text.
                            getVehicleODetailsList.clear();
                            if (!FamilyMemberDetails.equalsIgnoreCase("[]")) {
                                JSONArray jsonArray = new JSONArray(FamilyMemberDetails);
                                Gson gson = new Gson();
                                Type type3 = new TypeToken<List<GetVehicleODetails>>() {
                                }.getType();
                                // Each array element becomes one GetVehicleODetails through
                                // field-name matching.
                                getVehicleODetailsList1 = gson.fromJson(jsonArray.toString(), type3);
                                // Copying into the shared list rather than assigning it keeps the
                                // adapter's reference valid.
                                for (GetVehicleODetails list : getVehicleODetailsList1) {
                                    getVehicleODetailsList.add(list);
                                }
                                CustomProgressDialog.dismissProgressBar();
                            } else {
                                CustomProgressDialog.dismissProgressBar();
                            }
                            adapter.notifyDataSetChanged();

                            // For example, one match shows "Record : 1" and three show "Records :
                            // 3".
                            if (getVehicleODetailsList.size() < 2) {
                                txtSize.setText("Record : " + getVehicleODetailsList.size());
                            } else {
                                txtSize.setText("Records : " + getVehicleODetailsList.size());
                            }

                            if (getVehicleODetailsList.isEmpty()) {
                                txtNodata.setVisibility(View.VISIBLE);
                            } else {
                                txtNodata.setVisibility(View.GONE);
                            }
                        } else {
                            CustomProgressDialog.dismissProgressBar();
                            Toast.makeText(GetVehicleOwnerDetailsListActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // The list may already have been cleared before parsing failed, so the
                        // adapter is still notified to keep the view in step with it.
                        CustomProgressDialog.dismissProgressBar();
                        e.printStackTrace();
                        adapter.notifyDataSetChanged();
                        Toast.makeText(GetVehicleOwnerDetailsListActivity.this, getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    CustomProgressDialog.dismissProgressBar();
                    Toast.makeText(GetVehicleOwnerDetailsListActivity.this, getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                }
            });
            // Each attempt times out after 6000 ms, with Volley's default retry count and backoff
            // multiplier.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(6000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Goes on the app-wide request queue; Volley delivers both callbacks on the main
            // thread, so they can touch views directly.
            MyApplication.getInstance().addToRequestQueue(jsonObjectRequest);

        } else {
            // No request is made while offline, and any earlier results stay on screen.
            Toast.makeText(this, "No Internet Connection...!!!", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes this screen.
            case android.R.id.home:
                // finish the activity
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back simply closes this activity.
        finish();
    }
}
