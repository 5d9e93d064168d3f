/*
 * Shows the society's emergency contacts in a RecyclerView, fetched from Emergency/EmergencyList
 * for the society id stored in SharedPref. onCreate builds the adapter over emergencyList and
 * calls getEmergency. The response listener clears and refills that same list in place, then
 * refreshes the adapter, the record count and the empty-state text. The floating button launches
 * AddEmergencyActivity in add mode with request code 1234. onActivityResult refetches only when
 * that request returns RESULT_OK. The activity implements EmergencyClickListner and hands itself
 * to the adapter as the listener.
 */
package com.zenrarex.societymemberapp.emergency;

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

public class EmergencyListActivity extends AppCompatActivity implements EmergencyClickListner{

    /**
     * Backing list given to the adapter. It is never reassigned, only cleared and refilled, so the
     * adapter always sees the current rows.
     */
    List<Emergency> emergencyList = new ArrayList<>();
    /**
     * Replaced by each Gson parse; its items are then copied into emergencyList.
     */
    List<Emergency> emergencyList1 = new ArrayList<>();
    int FMId;
    String SocietyId;
    TextView txtNodata,txtSize;
    RecyclerView recyclerView;
    public EmergencyListAdapter adapter;
    public LinearLayoutManager layoutManager;
    FloatingActionButton fab;
    EmergencyClickListner listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycleview_list_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Emergency List");

        // This activity is the listener handed to the adapter below.
        listener=this;

        SharedPref.init(EmergencyListActivity.this);
        FMId = SharedPref.read("FMId",0);
        SocietyId = SharedPref.read("SocietyId","");

        fab = findViewById(R.id.fab);
        recyclerView = (RecyclerView) findViewById(R.id.RView);
        txtNodata = (TextView) findViewById(R.id.txtNodata);
        txtSize = (TextView) findViewById(R.id.txtSize);

        layoutManager = new LinearLayoutManager(EmergencyListActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new EmergencyListAdapter(emergencyList,EmergencyListActivity.this,txtSize,listener);
        recyclerView.setAdapter(adapter);
        // The label is singular below 2 and plural from 2 up: 0 or 1 rows give "Record : 0" or
        // "Record : 1", 3 rows give "Records : 3". The list is still empty here, so "Record : 0"
        // shows until the response arrives.
        if (emergencyList.size() < 2) {
            txtSize.setText("Record : " + emergencyList.size());
        }
        else{
            txtSize.setText("Records : " + emergencyList.size());
        }

        getEmergency(SocietyId);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the shared static flag so the add screen opens in add mode with the "Add
                // Emergency" title.
                AddEmergencyActivity.isEdit = false;
                Intent in1 = new Intent(EmergencyListActivity.this,AddEmergencyActivity.class);
                // 1234 must match the request code checked in onActivityResult.
                startActivityForResult(in1,1234);
                overridePendingTransition(R.anim.slide_in,R.anim.slide_out);
            }
        });

    }

    public boolean CheckInternetConnection(){

        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
        return (activeNetwork != null && activeNetwork.isConnected());
    }

    /**
     * When offline it only shows a toast. Otherwise it posts {"Emergency":{"SocietyId":..}} and
     * updates the screen later from the listeners.
     */
    public void getEmergency(String SocietyId) {

        if(CheckInternetConnection()){
            CustomProgressDialog.showProgressBar(EmergencyListActivity.this, "Loading....Please wait", true);
            JSONObject jobj = null;
            try{
                jobj = new JSONObject();
                jobj.put("SocietyId",SocietyId);
            }
            catch (JSONException e){
                e.printStackTrace();
            }

            JSONObject jobj1 = null;
            try{
                jobj1 = new JSONObject();
                jobj1.put("Emergency",jobj);
            }
            catch (JSONException e4){
                e4.printStackTrace();
            }
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Config.Server_URL + "Emergency/EmergencyList", jobj1,   new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        JSONObject jobj = response.getJSONObject("ResposeStatus");
                        String Status = jobj.getString("Status");
                        String Message = jobj.getString("Message");
                        if (Status.equalsIgnoreCase("True")) {

                            // The list sits inside the ResposeStatus object and is read as text,
                            // then re-parsed. Clearing before the check means an empty reply also
                            // removes the old rows.
                            String EmergencyList = jobj.getString("EmergencyList");
                            emergencyList.clear();
                            // A literal "[]" skips parsing and shows the server's Message. The
                            // adapter is still notified below, so the cleared list is displayed
                            // along with the no-data text.
                            if (!EmergencyList.equalsIgnoreCase("[]")) {
                                    JSONArray emergencyarray = new JSONArray(EmergencyList);
                                    Gson gson = new Gson();
                                    // The anonymous TypeToken subclass keeps the generic
                                    // List<Emergency> type at runtime, so Gson builds Emergency
                                    // objects rather than maps.
                                    Type type = new TypeToken<List<Emergency>>() {
                                    }.getType();
                                    emergencyList1 = gson.fromJson(emergencyarray.toString(), type);
                                    for (Emergency emergency : emergencyList1) {
                                        emergencyList.add(emergency);
                                    }
                                CustomProgressDialog.dismissProgressBar();
                            } else {
                                CustomProgressDialog.dismissProgressBar();
                                Toast.makeText(EmergencyListActivity.this, Message, Toast.LENGTH_SHORT).show();
                            }
                            // Runs for both the filled and the empty case after a successful
                            // status. A failed Status never reaches here, so the previous rows
                            // stay.
                            adapter.notifyDataSetChanged();
                            if (emergencyList.size() < 2) {
                                txtSize.setText("Record : " + emergencyList.size());
                            } else {
                                txtSize.setText("Records : " + emergencyList.size());
                            }
                            // The no-data text is visible exactly when the list holds no rows.
                            if (emergencyList.isEmpty()) {
                                txtNodata.setVisibility(View.VISIBLE);
                            } else {
                                txtNodata.setVisibility(View.GONE);
                            }
                        } else {
                            CustomProgressDialog.dismissProgressBar();
                            Toast.makeText(EmergencyListActivity.this, Message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // The list may already have been cleared by this point, so the adapter is
                        // notified to match whatever it now holds; the count label is not updated
                        // on this path.
                        CustomProgressDialog.dismissProgressBar();
                        e.printStackTrace();
                        adapter.notifyDataSetChanged();
                        Toast.makeText(EmergencyListActivity.this, getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError q) {
                    // A network or server error leaves the list and labels as they were.
                    CustomProgressDialog.dismissProgressBar();
                    Toast.makeText(EmergencyListActivity.this, getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                }

            });
            // 6000 ms timeout, at most one retry, backoff multiplier 1.0.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(6000, 1,1.0f));
            MyApplication.getInstance().addToRequestQueue(jsonObjectRequest);
        }
        else{
            Toast.makeText(EmergencyListActivity.this, "No Internet Connection...!!!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        // Reload the list after an emergency contact was added
        if(requestCode == 1234 && resultCode==RESULT_OK){
            getEmergency(SocietyId);
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onEmergencyListSelected(Context mContext, List<Emergency> emergencyList, int position) {

    }
}
