/*
 * Loads every flat member of the saved society from the server and lists them through
 * FlatMemberOfSocietyListAdapter. onCreate reads the society id from SharedPref, binds the adapter
 * to flatmemberofsocietyList and calls getFlatMemberOfSocietyList. That method posts a Volley JSON
 * request, and its listener refills the same list, notifies the adapter and updates the record
 * count and empty-state text. Because the adapter holds this list object itself, the list is
 * changed in place and never replaced. A returning result with request code 1234 and RESULT_OK
 * triggers the same reload.
 */
package com.zenrarex.societymemberapp.flatmemberslist;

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

public class FlatMemberOfSocietyListActivity extends AppCompatActivity {
    /**
     * Shared with the adapter as its source list. getFlatMemberOfSocietyList clears and refills it
     * without assigning a new list, so the adapter keeps seeing current data.
     */
    List<FlatMemberOfSocietryPojo> flatmemberofsocietyList=new ArrayList<>();
    RecyclerView recyclerView;
    TextView txtNodata,txtSize;
    public FlatMemberOfSocietyListAdapter adapter;
    public LinearLayoutManager layoutManager;
    FloatingActionButton fab;
    /**
     * Receives the freshly parsed Gson list on each successful response; its rows are then copied
     * into flatmemberofsocietyList.
     */
    List<FlatMemberOfSocietryPojo> flatmemberofsocietyList1 = new ArrayList<>();
    int FMId;
    String SocietyId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycleview_list_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Flat Member List of Society");
        SharedPref.init(this);
        FMId = SharedPref.read("FMId", 0);
        // Defaults to an empty string when no society id was saved, and that value is still sent
        // in the request body.
        SocietyId = SharedPref.read("SocietyId", "");
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setVisibility(View.GONE);
        recyclerView = (RecyclerView) findViewById(R.id.RView);
        txtNodata = (TextView) findViewById(R.id.txtNodata);
        txtSize = (TextView) findViewById(R.id.txtSize);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new FlatMemberOfSocietyListAdapter(flatmemberofsocietyList,this, txtSize,null);
        recyclerView.setAdapter(adapter);
        // The list is still empty at this point, so the label reads "Record : 0" until the
        // response arrives; any count under 2 uses the singular.
        if(flatmemberofsocietyList.size()<2){
            txtSize.setText("Record : "+flatmemberofsocietyList.size());
        }else{
            txtSize.setText("Records : "+flatmemberofsocietyList.size());
        }
        // The fetch is asynchronous, so onCreate returns before any row exists.
        getFlatMemberOfSocietyList(SocietyId);

        //Floating Action Button
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
    /**
     * Returns true only when an active network exists and reports itself connected; with no active
     * network, getActiveNetworkInfo gives null and the result is false.
     */
    public boolean CheckInternetConnection() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        if (activeNetwork != null && activeNetwork.isConnected())
            return true;
        else
            return false;

    }
    public void getFlatMemberOfSocietyList(String SocietyId){
        if (CheckInternetConnection()) {
            // Clearing first makes a reload replace the rows instead of appending to them; the
            // adapter is told only once the response is handled.
            flatmemberofsocietyList.clear();
            // Every later path dismisses this dialog: a non-empty list, an empty list, a false
            // status, a JSON parse failure and a Volley error.
            CustomProgressDialog.showProgressBar(FlatMemberOfSocietyListActivity.this, "Loading....Please wait", true);
            JSONObject jsonObject1 = null;
            // Builds the body {"Member": {"SocietyId": <id>}}, inner object first. A JSONException
            // here is only printed, and the request is still sent.
            try {
                jsonObject1 = new JSONObject();
                jsonObject1.put("SocietyId", SocietyId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                jsonObject.put("Member", jsonObject1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Posts to Config.Server_URL plus "Member/FlatMemberOfSocietyList". Volley delivers
            // both callbacks on the main thread, so they can update views directly.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Config.Server_URL + "Member/FlatMemberOfSocietyList", jsonObject,
                    new Response.Listener<JSONObject>() {
                        public void onResponse(JSONObject response) {
                            try {
                                // All fields are read from the "ResposeStatus" object, with the
                                // key spelled as the server sends it. A missing key throws
                                // JSONException, which lands in the catch below.
                                JSONObject obj = response.getJSONObject("ResposeStatus");
                                String str_status = obj.getString("Status");
                                String msg = obj.getString("Message");
                                // Status is compared ignoring case, so "True" and "true" both
                                // count as success; any other value shows the server's Message as
                                // a toast.
                                if (str_status.equalsIgnoreCase("True")) {
                                    // getString returns the array's JSON text, so an empty array
                                    // arrives as "[]" and skips parsing.
                                    String str_flatmemberofsocietylist = obj.getString("FlatMemberOfSocietyList");
                                    if (!str_flatmemberofsocietylist.equalsIgnoreCase("[]")) {
                                        JSONArray jsonArray = new JSONArray(str_flatmemberofsocietylist);
                                        Gson gson = new Gson();
                                        Type type = new TypeToken<List<FlatMemberOfSocietryPojo>>() {
                                        }.getType();
                                        // The text is first parsed by JSONArray, which throws on
                                        // anything that is not an array. Gson then maps it to a
                                        // list typed by the TypeToken above.
                                        flatmemberofsocietyList1 = gson.fromJson(jsonArray.toString(), type);
                                        // Rows are added one at a time so the adapter's list
                                        // object stays the same.
                                        for (FlatMemberOfSocietryPojo flatmemberlist : flatmemberofsocietyList1) {
                                            flatmemberofsocietyList.add(flatmemberlist);
                                        }
                                        CustomProgressDialog.dismissProgressBar();
                                    } else {
                                        CustomProgressDialog.dismissProgressBar();
                                    }
                                    // Runs for both the non-empty and the empty branch, so a
                                    // reload that returns no members still clears the rows on
                                    // screen.
                                    adapter.notifyDataSetChanged();
                                    // Same wording rule as in onCreate: a count of 0 or 1 gives
                                    // "Record : n", and 2 or more give "Records : n".
                                    if(flatmemberofsocietyList.size()<2){
                                        txtSize.setText("Record : "+flatmemberofsocietyList.size());
                                    }else{
                                        txtSize.setText("Records : "+flatmemberofsocietyList.size());
                                    }
                                    // The no-data text appears only when the response left the
                                    // list with no members.
                                    if (flatmemberofsocietyList.isEmpty()){
                                        txtNodata.setVisibility(View.VISIBLE);
                                    }else{
                                        txtNodata.setVisibility(View.GONE);
                                    }
                                } else {
                                    CustomProgressDialog.dismissProgressBar();
                                    Toast.makeText(FlatMemberOfSocietyListActivity.this, msg, Toast.LENGTH_SHORT).show();

                                }
                            } catch (JSONException e) {
                                // A malformed response closes the dialog and prints the stack
                                // trace, with no message shown to the user.
                                CustomProgressDialog.dismissProgressBar();
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                // Handles timeouts, HTTP errors and other request failures after the retry,
                // showing the app's generic error_msg string.
                public void onErrorResponse(VolleyError error) {
                    CustomProgressDialog.dismissProgressBar();
                    Toast.makeText(FlatMemberOfSocietyListActivity.this, getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                }
            });
            // The first attempt times out after 6000 ms and one retry is allowed; with multiplier
            // 1.0, Volley doubles that retry's timeout to 12000 ms.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(6000, 1, 1.0f));
            // Queued on the application-wide Volley request queue held by MyApplication.
            MyApplication.getInstance().addToRequestQueue(jsonObjectRequest);
        } else {
            // Without a connection, nothing is cleared or sent, so the rows already on screen stay
            // as they are.
            Toast.makeText(FlatMemberOfSocietyListActivity.this, "No Internet Connection...!!!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1234 together with RESULT_OK reloads the list for the same society id;
        // every other result is ignored.
        if (requestCode == 1234 && resultCode == Activity.RESULT_OK)
        {
            getFlatMemberOfSocietyList(SocietyId);

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // The toolbar up arrow, enabled in onCreate, closes this screen.
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        // Back finishes the activity directly, the same way the up arrow does.
        finish();
    }
}
