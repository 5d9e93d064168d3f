/*
 * Lists visitor records for the signed-in member, fetched from the server by date range. onCreate
 * reads the member and society ids and an isTodays flag from SharedPref. When the flag is set, it
 * queries only today's date with the date pickers hidden. Otherwise it waits for the user to pick
 * From and To dates and press search. getVisitor posts the range with Volley, refills the list the
 * adapter was built with, and updates the count label and empty-state text. Tapping a row stores
 * that visit's in/out id in SharedPref and opens VisitorDetailActivity.
 */
package com.zenrarex.societymemberapp.visitorlist;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TodaysVisitorActivity extends AppCompatActivity implements VisitorClickListener {

    RecyclerView recyclerView;
    public VisitorListAdapter adapter;
    public LinearLayoutManager layoutManager;
    /**
     * The list handed to the adapter; getVisitor clears and refills this same object instead of
     * replacing it, so the adapter's notify calls see the new rows.
     */
    List<VisitorPojo> visitorList = new ArrayList<>();
    /**
     * Holds the freshly parsed server rows before they are copied into visitorList.
     */
    List<VisitorPojo> visitorList1 = new ArrayList<>();
    TextView txtNodata, txtSize;
    /**
     * Read from SharedPref with 0 as the fallback and sent to the server as text under the key
     * MemberId.
     */
    int FMId;
    String SocietyId;
    VisitorClickListener listener;
    LinearLayout linearLayout;
    CardView btnSearch;
    TextInputEditText txtFromDate, txtToDate;
    /**
     * Today's date, refreshed each time a date field is tapped and used as the picker's initial
     * selection.
     */
    private int mYear, mMonth, mDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.visitor_list_activity);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        listener = this;
        // SharedPref must be initialised before the reads below; each read has a fallback, and a
        // missing isTodays flag defaults to the today-only mode.
        SharedPref.init(this);
        FMId = SharedPref.read("FMId", 0);
        SocietyId = SharedPref.read("SocietyId", "");
        Boolean isTodays = SharedPref.read("isTodays", true);
        btnSearch = findViewById(R.id.btnSearch);
        linearLayout = findViewById(R.id.linearLayout);
        txtFromDate = findViewById(R.id.txtFromDate);
        txtToDate = findViewById(R.id.txtToDate);
        recyclerView = (RecyclerView) findViewById(R.id.RView);
        txtNodata = findViewById(R.id.txtNodata);
        txtSize = findViewById(R.id.txtSize);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The list is still empty here, so the label starts as "Record : 0".
        recyclerView.setHasFixedSize(true);

        adapter = new VisitorListAdapter(visitorList, this, txtSize, listener);
        recyclerView.setAdapter(adapter);

        if (visitorList.size() < 2) {
            txtSize.setText("Record : " + visitorList.size());
        } else txtSize.setText("Records : " + visitorList.size());

        if (isTodays) {
            actionBar.setTitle("Last 10 Visitors List");
            linearLayout.setVisibility(View.GONE);
            // From and To are both today's date in yyyy-MM-dd, for example "2024-03-05" for both,
            // so the server is asked for a single day.
            String currentDateTimeString = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
            getVisitor(SocietyId, String.valueOf(FMId), currentDateTimeString, currentDateTimeString);
        } else {
            actionBar.setTitle("Visitors List");
            linearLayout.setVisibility(View.VISIBLE);
        }

        txtFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(TodaysVisitorActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // DatePicker months count from zero, so one is added before
                                // formatting.
                                String selectedmonth = Integer.toString(monthOfYear + 1);
                                String selectedday = Integer.toString(dayOfMonth);

                                // monthOfYear below 9 means a one-digit month of 1 to 9; for
                                // example March arrives as 2 and becomes "03", and day 5 becomes
                                // "05", giving yyyy-MM-dd.
                                if (monthOfYear < 9) {
                                    selectedmonth = "0" + selectedmonth;
                                }
                                if (dayOfMonth <= 9) {
                                    selectedday = "0" + selectedday;
                                }

                                txtFromDate.setText(year + "-" + (selectedmonth) + "-" + selectedday);
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });

        // Same picker and zero-padding as the From field, writing into the To field instead.
        txtToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(TodaysVisitorActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                String selectedmonth = Integer.toString(monthOfYear + 1);
                                String selectedday = Integer.toString(dayOfMonth);

                                if (monthOfYear < 9) {
                                    selectedmonth = "0" + selectedmonth;
                                }
                                if (dayOfMonth <= 9) {
                                    selectedday = "0" + selectedday;
                                }

                                txtToDate.setText(year + "-" + (selectedmonth) + "-" + selectedday);
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String fromDate = txtFromDate.getText().toString().trim();
                String toDate = txtToDate.getText().toString().trim();

                // Checks run in order: From present, then To present, then the range valid, and
                // only the first failure is reported in a toast.
                if (!TextUtils.isEmpty(fromDate)) {

                    if (!TextUtils.isEmpty(toDate)) {

                        if (checkDates(fromDate, toDate)) {

                            getVisitor(SocietyId, String.valueOf(FMId), fromDate, toDate);
                        } else
                            Toast.makeText(TodaysVisitorActivity.this, "Select ToDate greater than FromDate", Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(TodaysVisitorActivity.this, "ToDate is required...", Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(TodaysVisitorActivity.this, "FromDate is required...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Accepts a range whose start is before or equal to its end, compared as whole yyyy-MM-dd
     * dates; for example 2024-03-05 to 2024-03-05 passes and 2024-03-06 to 2024-03-05 fails.
     */
    public boolean checkDates(String sDate, String eDate) {

        boolean b = false;
        SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");
        try {
            if (dfDate.parse(sDate).before(dfDate.parse(eDate))) {
                b = true;//If start date is before end date
            } else if (dfDate.parse(sDate).equals(dfDate.parse(eDate))) {
                b = true;//a one-day range
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return b;
    }

    /**
     * Reports true only when an active network exists and is connected; no request is made
     * otherwise.
     */
    public boolean CheckInternetConnection() {
        //Network is present and connected
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }

    /**
     * Builds a body of the form {"MemberVisitor": {SocietyId, MemberId, FromDate, ToDate}} and
     * posts it; results are handled asynchronously in the listeners below.
     */
    public void getVisitor(String SocietyId, String FMID, String fromDate, String toDate) {

        if (CheckInternetConnection()) {

            // The progress dialog opened here is dismissed on every response branch and on the
            // error listener.
            CustomProgressDialog.showProgressBar(this, "Loading....Please wait", true);
            JSONObject jobj = null;
            try {
                jobj = new JSONObject();
                jobj.put("SocietyId", SocietyId);
                jobj.put("MemberId", FMID);
                jobj.put("FromDate", fromDate);
                jobj.put("ToDate", toDate);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            JSONObject params = null;
            try {
                params = new JSONObject();
                params.put("MemberVisitor", jobj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                    Config.Server_URL + "Visitor/MemberVisitorList", params,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(final JSONObject response) {
                            try {
                                // The status object's key is spelled "ResposeStatus", and the
                                // visitor array is read from inside that same object.
                                final JSONObject ResposeStatus = response.getJSONObject("ResposeStatus");
                                String Status = ResposeStatus.getString("Status");
                                String Message = ResposeStatus.getString("Message");
                                // Only a Status of "True", in any letter case, counts as success;
                                // any other value shows the server's Message and leaves the
                                // current list untouched.
                                if (Status.equalsIgnoreCase("True")) {
                                    String MemberVisitorDetails = ResposeStatus.getString("MemberVisitorDetails");
                                    // The list is cleared before parsing, so a successful reply
                                    // with no rows empties the screen.
                                    visitorList.clear();
                                    // A literal "[]" skips parsing and shows the server's Message
                                    // instead.
                                    if (!MemberVisitorDetails.equalsIgnoreCase("[]")) {
                                        final JSONArray jsonArray = new JSONArray(MemberVisitorDetails);
                                        Gson gson = new Gson();
                                        Type type = new TypeToken<List<VisitorPojo>>() {
                                        }.getType();
                                        // Gson maps each JSON object onto VisitorPojo by field
                                        // name.
                                        visitorList1 = gson.fromJson(jsonArray.toString(), type);

                                        for (VisitorPojo visitorPojo : visitorList1) {
                                            visitorList.add(visitorPojo);
                                        }
                                        CustomProgressDialog.dismissProgressBar();
                                    } else {
                                        CustomProgressDialog.dismissProgressBar();
                                        Toast.makeText(TodaysVisitorActivity.this, Message, Toast.LENGTH_SHORT).show();
                                    }
                                    // Runs after both the filled and the empty case, so the view
                                    // always matches the refreshed list.
                                    adapter.notifyDataSetChanged();
                                    // Fewer than two rows gives "Record : n"; two or more gives
                                    // "Records : n".
                                    if (visitorList.size() < 2) {
                                        txtSize.setText("Record : " + visitorList.size());
                                    } else txtSize.setText("Records : " + visitorList.size());

                                    // The no-data text shows only when the list is empty after a
                                    // successful reply.
                                    if (visitorList.isEmpty()) txtNodata.setVisibility(View.VISIBLE);
                                    else txtNodata.setVisibility(View.GONE);
                                } else {
                                    CustomProgressDialog.dismissProgressBar();
                                    Toast.makeText(TodaysVisitorActivity.this, Message, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                CustomProgressDialog.dismissProgressBar();
                                e.printStackTrace();
                                adapter.notifyDataSetChanged();
                                Toast.makeText(TodaysVisitorActivity.this, getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(final VolleyError error) {
                    CustomProgressDialog.dismissProgressBar();
                    Toast.makeText(TodaysVisitorActivity.this, getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                }
            }
            );
            // Volley waits 6000 ms per attempt, retries once, and keeps the timeout unchanged with
            // a backoff multiplier of 1.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                    6000,
                    1,
                    1));
            // The request goes onto the application's shared Volley queue.
            MyApplication.getInstance().addToRequestQueue(jsonObjectRequest);
        } else Toast.makeText(this, "No Internet Connection...!!!", Toast.LENGTH_SHORT).show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen, just like the back button.
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        // Finishing directly skips the default back handling.
        finish();
    }

    @Override
    public void onVisitorListSelected(Context context, List<VisitorPojo> visitorPojoList, final int position) {

        // The selected visit's in/out id goes to SharedPref rather than into the Intent, which
        // carries no extras.
        SharedPref.write("VisitorInOutId", visitorPojoList.get(position).getVisitorInOutId());
        startActivity(new Intent(TodaysVisitorActivity.this, VisitorDetailActivity.class));
    }
}
