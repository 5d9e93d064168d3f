/*
 * Shows the society's suggested service providers in a list. onCreate reads the member id and
 * society id from SharedPref, wires a TechnitianListAdapter to technitianList, then calls
 * getTchnitianList. That method posts the society id to the server and refills that same list from
 * the reply. The adapter holds a reference to technitianList, so the list is cleared and refilled
 * in place, and notifyDataSetChanged is what redraws it. Both the add button here and the
 * adapter's Edit menu start AddTechnitianActivity with request code 1234, and onActivityResult
 * reloads the list when that screen returns RESULT_OK.
 */
package com.zenrarex.societymemberapp.serviceprovider;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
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

public class TechnitianListActivity extends AppCompatActivity implements TechnitianClickListner {

    FloatingActionButton fab;
    RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public TechnitianListAdapter adapter;
    /**
     * Shared by reference with the adapter, so it must be changed in place rather than replaced,
     * or the adapter keeps showing the old list.
     */
    List<TechnitianPojo> technitianList=new ArrayList<>();
    /**
     * Holds the list Gson decodes from each reply before its items are copied into technitianList.
     */
    List<TechnitianPojo> technitianList1=new ArrayList<>();
    TextView txtNodata,txtSize;
    String SocietyId;
    /**
     * Logged-in member id, read with default 0; it is passed to the adapter as text so it can be
     * compared with each entry's MemberId.
     */
    int FMId;
    /**
     * Set to this activity in onCreate and handed to the adapter so row taps come back here.
     */
    TechnitianClickListner listener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycleview_list_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar=getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Service Provider List");
        listener=this;
        SharedPref.init(this);
        FMId=SharedPref.read("FMId",0);
        SocietyId=SharedPref.read("SocietyId","");
        fab =  findViewById(R.id.fab);
        recyclerView = findViewById(R.id.RView);
        txtNodata=findViewById(R.id.txtNodata);
        txtSize=findViewById(R.id.txtSize);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // The adapter receives the activity as its Context; its Edit menu casts that to Activity
        // to start the edit screen for a result.
        adapter = new TechnitianListAdapter(technitianList, this, txtSize, listener, String.valueOf(FMId));
        recyclerView.setAdapter(adapter);
        // The label is singular for fewer than two items: 0 gives "Record : 0", 1 gives "Record :
        // 1", 3 gives "Records : 3". The list is still empty here, so it reads "Record : 0" until
        // the reply arrives.
        if (technitianList.size()<2)
        {
            txtSize.setText("Record : "+technitianList.size());
        }
        else
        {
            txtSize.setText("Records : "+technitianList.size());
        }
        getTchnitianList(SocietyId);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter's Edit item sets this static flag to true along with the chosen
                // entry, so it is reset here before the same screen is opened for a new entry.
                AddTechnitianActivity.isEdit=false;
                startActivityForResult(new Intent(TechnitianListActivity.this, AddTechnitianActivity.class),1234);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });
    }
    /**
     * Returns true only when there is an active network that reports itself connected; no active
     * network yields false.
     */
    public boolean CheckInternetConnection()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }
    /**
     * The request body is {"Technician":{"SocietyId":societyId}}. When offline nothing is sent, a
     * toast is shown instead, and the current list stays as it is.
     */
    public void getTchnitianList(String societyId)
    {
        if (CheckInternetConnection())
        {
            // The dialog is dismissed on every path below: empty list, filled list, false status,
            // parse error and network error.
            CustomProgressDialog.showProgressBar(this,"Loading....Please wait",true);
            JSONObject jsonObject1 = null;
            try {
                jsonObject1 = new JSONObject();
                jsonObject1.put("SocietyId",societyId);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONObject jsonObject =null;
            try {
                jsonObject = new JSONObject();
                jsonObject.put("Technician",jsonObject1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.POST, Config.Server_URL + "Technician/GetSuggestTechnicianListOfSociety", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // Expected reply is
                        // {"ResposeStatus":{"Status":"True","Message":...,"list":[...]}}; a
                        // missing key throws JSONException and lands in the catch below.
                        JSONObject jsonObject2 = response.getJSONObject("ResposeStatus");
                        String Status = jsonObject2.getString("Status");
                        String Message = jsonObject2.getString("Message");
                        if (Status.equalsIgnoreCase("True")) {
                            // "list" is read as text. The literal "[]" means the society has no
                            // entries; the list then stays cleared and the server's Message is
                            // toasted.
                            String details = jsonObject2.getString("list");
                            // Cleared before decoding so a reload after an add or edit replaces
                            // the rows rather than appending to them.
                            technitianList.clear();
                            if (!details.equalsIgnoreCase("[]")) {
                                JSONArray jsonArray = new JSONArray(details);
                                Gson gson = new Gson();
                                Type type = new TypeToken<List<TechnitianPojo>>() {
                                }.getType();
                                technitianList1 = gson.fromJson(jsonArray.toString(), type);
                                // Items are copied into technitianList instead of assigning
                                // technitianList1 to it, which keeps the instance the adapter
                                // holds.
                                for (TechnitianPojo uc : technitianList1) {
                                    technitianList.add(uc);
                                }
                                CustomProgressDialog.dismissProgressBar();
                            } else {
                                CustomProgressDialog.dismissProgressBar();
                                Toast.makeText(TechnitianListActivity.this, Message, Toast.LENGTH_SHORT).show();
                            }
                            adapter.notifyDataSetChanged();
                            if (technitianList.size()<2)
                            {
                                txtSize.setText("Record : "+technitianList.size());
                            }
                            else
                            {
                                txtSize.setText("Records : "+technitianList.size());
                            }
                            // The empty-state text and the count are only updated on a True
                            // status; on failure the previous list and label stay.
                            if (technitianList.isEmpty())
                            {
                                txtNodata.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                txtNodata.setVisibility(View.GONE);
                            }
                        }
                        else
                        {
                            CustomProgressDialog.dismissProgressBar();
                            Toast.makeText(TechnitianListActivity.this, Message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        CustomProgressDialog.dismissProgressBar();
                        e.printStackTrace();
                        adapter.notifyDataSetChanged();
                        Toast.makeText(TechnitianListActivity.this, getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    CustomProgressDialog.dismissProgressBar();
                    Toast.makeText(TechnitianListActivity.this, getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                }
            });
            // 6000 ms initial timeout per attempt, with Volley's default retry count and backoff
            // multiplier.
            jsonObjectRequest.setRetryPolicy(new  DefaultRetryPolicy(6000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            MyApplication.getInstance().addToRequestQueue(jsonObjectRequest);
        }
        else
            Toast.makeText(this, "No Internet Connection...!!!", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1234 is used both by the add button and by the adapter's Edit item, so either kind
        // of save reloads the list.
        if (requestCode==1234 && resultCode==RESULT_OK)
        {
            getTchnitianList(SocietyId);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Row taps from the adapter arrive here; the body is empty, so tapping a row has no effect.
     */
    @Override
    public void onTechnitianListSelected(Context context, List<TechnitianPojo> arrayList, int position) {
    }
}
