/*
 * Lists the vehicles returned for the SocietyId and FMId stored in SharedPref in a RecyclerView,
 * with a record count in txtSize and txtNodata shown when the list is empty. getVehicle posts both
 * ids and refills vehicleList in place, the same list object the adapter reads. The floating
 * button opens AddVehicleActivity in add mode with request code 1234. When that screen returns
 * RESULT_OK, onActivityResult calls getVehicle again so the new vehicle appears. The activity
 * passes itself to the adapter as its VehicleClickListner.
 */
package com.zenrarex.societymemberapp.vehicle;

import android.app.Activity;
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

public class VehicleListActivity extends AppCompatActivity implements VehicleClickListner {

    FloatingActionButton fab;
    /**
     * Holds this activity and is handed to the adapter as its click callback.
     */
    VehicleClickListner listener;

    TextView txtNodata,txtSize;

    /**
     * Passed to the adapter as the same object, so it is cleared and refilled rather than
     * replaced.
     */
    List<VehiclePojo> vehicleList = new ArrayList<>();
    /**
     * Receives the list Gson parses from the reply before its items are copied into vehicleList.
     */
    List<VehiclePojo> vehicleList1 = new ArrayList<>();

    int FMId;
    String SocietyId;

    RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public VehicleListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycleview_list_activity);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar toolbar1 = getSupportActionBar();
        toolbar1.setDisplayShowHomeEnabled(true);
        toolbar1.setDisplayHomeAsUpEnabled(true);
        toolbar1.setTitle("Vehicle List");

        listener = this;

        SharedPref.init(this);
        FMId = SharedPref.read("FMId",0);
        SocietyId = SharedPref.read("SocietyId","");


        fab = findViewById(R.id.fab);
        recyclerView = findViewById(R.id.RView);
        txtNodata = findViewById(R.id.txtNodata);
        txtSize = findViewById(R.id.txtSize);
        layoutManager = new LinearLayoutManager(VehicleListActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        // The RecyclerView's own size does not depend on its contents, which lets it skip relayout
        // when items change.
        recyclerView.setHasFixedSize(true);
        // The adapter gets the same vehicleList instance, this activity as its context, txtSize
        // and the click listener.
        adapter = new VehicleListAdapter(vehicleList,VehicleListActivity.this,txtSize,listener);
        recyclerView.setAdapter(adapter);

        // Counts below 2 use the singular label: before loading this shows Record : 0, while 3
        // vehicles would show Records : 3.
        if (vehicleList.size()<2)
            txtSize.setText("Record : "+vehicleList.size());
        else
            txtSize.setText("Records : "+vehicleList.size());

        getVehicle(SocietyId,String.valueOf(FMId));

        fab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // isEdit is static and keeps its last value, so add mode is set explicitly before
                // launching.
                AddVehicleActivity.isEdit = false;
                // Request code 1234 is what onActivityResult checks before reloading.
                startActivityForResult(new Intent(VehicleListActivity.this,AddVehicleActivity.class),1234);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });
    }

    /**
     * Returns true only when there is an active network that reports itself connected; with no
     * active network getActiveNetworkInfo gives null, which yields false.
     */
    public boolean CheckInternetConnection()
    {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected())
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Posts {VehicleList: {SocietyId, MemberHeadId}} to Parking/GetMemberVehicleList and refreshes
     * the list, the count label and the empty-state text from the reply.
     */
    public void getVehicle(String SocietyId,String MemberHeadId)
    {
        if(CheckInternetConnection())
        {
            CustomProgressDialog.showProgressBar(this, "Loading....Please wait", true);
            JSONObject job = null;
            JSONObject job1 = null;
            try
            {
                job1 = new JSONObject();
                job1 .put("SocietyId", SocietyId);
                job1.put("MemberHeadId", MemberHeadId);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            try
            {
                job = new JSONObject();
                job.put("VehicleList",job1);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                    Config.Server_URL + "Parking/GetMemberVehicleList", job,
                    response -> {
                        try
                        {
                            JSONObject obj = response.getJSONObject("ResposeStatus");

                            String status = obj.getString("Status");
                            String msg = obj.getString("Message");

                            if (status.equalsIgnoreCase("True"))
                            {
                                String str = obj.getString("vehicleList");
                                // Cleared before the [] check, so an empty reply empties the
                                // screen, shows txtNodata and also toasts the server message.
                                vehicleList.clear();
                                if (!str.equalsIgnoreCase("[]"))
                                {
                                    JSONArray jsonArray = new JSONArray(str);

                                    Gson gson = new Gson();
                                    Type typeVehicleList = new TypeToken<List<VehiclePojo>>(){}.getType();
                                    // Gson maps the reply's keys to VehiclePojo fields by name.
                                    vehicleList1 = gson.fromJson(jsonArray.toString(), typeVehicleList);

                                    // Items are copied into vehicleList because the adapter keeps
                                    // a reference to that list, not to vehicleList1.
                                    for (VehiclePojo item : vehicleList1)
                                    {
                                        vehicleList.add(item);
                                    }
                                    CustomProgressDialog.dismissProgressBar();
                                }
                                else
                                {
                                    CustomProgressDialog.dismissProgressBar();
                                    Toast.makeText(VehicleListActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                                // Runs for both empty and filled results so the adapter reflects
                                // the cleared or refilled list.
                                adapter.notifyDataSetChanged();

                                if (vehicleList.size()<2)
                                    txtSize.setText("Record : "+vehicleList.size());
                                else
                                    txtSize.setText("Records : "+vehicleList.size());

                                if (vehicleList.isEmpty())
                                    txtNodata.setVisibility(View.VISIBLE);
                                else
                                    txtNodata.setVisibility(View.GONE);
                            }
                            else
                            {
                                // A non-True status leaves the previous list, count and
                                // empty-state text unchanged, since clearing happens only on
                                // success.
                                CustomProgressDialog.dismissProgressBar();
                                Toast.makeText(VehicleListActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                        catch (JSONException e)
                        {
                            CustomProgressDialog.dismissProgressBar();
                            e.printStackTrace();
                            // The adapter is notified because vehicleList may already have been
                            // cleared when the parse failed.
                            adapter.notifyDataSetChanged();
                            Toast.makeText(VehicleListActivity.this, getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                        }
                    },
                    error ->
                    {
                        CustomProgressDialog.dismissProgressBar();
                        Toast.makeText(VehicleListActivity.this, getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                    });
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(6000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            MyApplication.getInstance().addToRequestQueue(jsonObjectRequest);
        }
        else
        {
            Toast.makeText(VehicleListActivity.this, "No Internet Connection...!!!", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from request 1234 triggers a reload; a cancelled add screen leaves the
        // list as it is.
        if (requestCode == 1234 && resultCode == Activity.RESULT_OK)
        {
            getVehicle(SocietyId, String.valueOf(FMId));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // The Up arrow simply closes this screen.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed()
    {
        finish();
    }

    @Override
    public void onVehicleListSelected(Context mCtx, List<VehiclePojo> vehiclePojos, int clickItem)
    {

    }
}
