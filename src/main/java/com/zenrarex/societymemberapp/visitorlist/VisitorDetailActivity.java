/*
 * Shows the details of one visitor entry. On creation it reads the society id and the visit id
 * saved in SharedPref, posts them to the VisitorDetails endpoint and, when the reply reports
 * success, fills the text fields and the photo list from it. Photos go into imgList, which the
 * activity fills and VisitorImgListAdapter displays, so the adapter must exist over that same list
 * before the reply arrives. In and out times arrive as 'yyyy-MM-dd HH:mm:ss' text and are reshaped
 * for display with getMonthForInt. The progress dialog is shown before the request and dismissed
 * in the success, failure-status, JSON-error and network-error branches.
 */
package com.zenrarex.societymemberapp.visitorlist;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenrarex.societymemberapp.Config;
import com.zenrarex.societymemberapp.R;
import com.zenrarex.societymemberapp.util.CustomProgressDialog;
import com.zenrarex.societymemberapp.util.MyApplication;
import com.zenrarex.societymemberapp.util.SharedPref;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VisitorDetailActivity extends AppCompatActivity {
    LinearLayout mainLayout;
    private RecyclerView recyclerView;
    private VisitorImgListAdapter mAdapter;
    /**
     * Backing list shared with mAdapter by reference. onResponse appends to it and then calls
     * notifyDataSetChanged, so it must stay the same list object; a new list here would not reach
     * the adapter.
     */
    private List<PhotoPojo> imgList = new ArrayList<>();
    /**
     * Holds the photos Gson parsed from the latest reply before they are copied into imgList; it
     * is reassigned on each parse.
     */
    private List<PhotoPojo> imgList1 = new ArrayList<>();
    ImageView txtNoData;
    private TextView txt_Visitorname, txtType, txtMobile, txtMeetToWhom, txtWing,txtFlatNumber,txtEntry,txtNoOfPerson,txtInOut,txtPhoto,txtInTime,txtOutTime,txtViewAllEntry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.visitor_detail_activity);

        // The toolbar is installed as the action bar first, so that getSupportActionBar below
        // returns the bar that the back arrow and title are set on.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Visitor Detail");

        // SharedPref is initialised with this context before the two reads. Both ids fall back to
        // an empty string when not stored and are sent to the server unchanged.
        SharedPref.init(this);
        String SocietyId = SharedPref.read("SocietyId", "");
        String VisitorInOutId = SharedPref.read("VisitorInOutId", "");

        mainLayout=findViewById(R.id.mainLayout);
        txt_Visitorname = findViewById(R.id.txt_Visitorname);
        txtType = findViewById(R.id.txtType);
        txtMobile = findViewById(R.id.txtMobile);
        txtMeetToWhom = findViewById(R.id.txtMeetToWhom);
        txtWing = findViewById(R.id.txtWing);
        txtFlatNumber = findViewById(R.id.txtFlatNumber);
        txtEntry = findViewById(R.id.txtEntry);
        txtNoOfPerson = findViewById(R.id.txtNoOfPerson);
        txtInOut = findViewById(R.id.txtInOut);
        txtPhoto = findViewById(R.id.txtPhoto);
        txtInTime = findViewById(R.id.txtInTime);
        txtOutTime = findViewById(R.id.txtOutTime);

        txtViewAllEntry=findViewById(R.id.txtViewAllEntry);
        // OR-ing in UNDERLINE_TEXT_FLAG keeps the paint flags already set and adds underlining.
        txtViewAllEntry.setPaintFlags(txtViewAllEntry.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        txtNoData = findViewById(R.id.txtNoData);
        recyclerView = findViewById(R.id.img_recycle);

        // The adapter wraps imgList itself, so later additions to it show up after
        // notifyDataSetChanged.
        mAdapter = new VisitorImgListAdapter(VisitorDetailActivity.this, imgList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        // Nested scrolling is turned off so the photo list leaves scrolling to its parent instead
        // of handling it itself.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(mAdapter);

        // Runs last, after every view and the adapter are in place, because the response handler
        // writes into them.
        getVisitorDetails(SocietyId,VisitorInOutId);
    }

    /**
     * Sends a POST whose body is {"MemberVisitor": {"SocietyId": ..., "VisitorInOutId": ...}} and
     * handles the reply asynchronously through Volley. With no connection it only shows a toast
     * and sends nothing.
     */
    public void getVisitorDetails(String SocietyId,String VisitorInOutId) {
        final String URL = Config.Server_URL + "Visitor/VisitorDetails";

        if (CustomProgressDialog.isInternetAvailable(VisitorDetailActivity.this)) {
            CustomProgressDialog.showProgressBar(VisitorDetailActivity.this, "Loading....Please wait", true);
            JSONObject call = null;
            try {
                call = new JSONObject();
                call.put("SocietyId", SocietyId);
                call.put("VisitorInOutId", VisitorInOutId);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            JSONObject object = null;
            try {
                object = new JSONObject();
                object.put("MemberVisitor", call);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            final JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, URL, object,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject result) {
                            try {
                                // The whole reply sits under 'ResposeStatus'. A missing key or
                                // object throws JSONException, which goes to the outer catch; that
                                // catch dismisses the dialog and shows the generic error text.
                                JSONObject ResposeStatus = result.getJSONObject("ResposeStatus");

                                String Status = ResposeStatus.getString("Status");
                                String Message = ResposeStatus.getString("Message");

                                // Status is compared ignoring case, so 'true' and 'TRUE' also
                                // count as success; any other value shows the server Message
                                // instead.
                                if (Status.equalsIgnoreCase("True")) {

                                    JSONObject VisitorDetails = ResposeStatus.getJSONObject("VisitorDetails");

                                    // These reads discard their values but still throw
                                    // JSONException when a key is absent, so a reply lacking any
                                    // of them is handled as an error.
                                    VisitorDetails.getString("VisitorInOutId");
                                    VisitorDetails.getString("VisitorDetailID");
                                    VisitorDetails.getString("VisitorDetailRndId");

                                    String VName = VisitorDetails.getString("VName");
                                    String Vmobile = VisitorDetails.getString("Vmobile");
                                    VisitorDetails.getString("SocietyId");
                                    VisitorDetails.getString("FrequentVisitor");

                                    String Type = VisitorDetails.getString("Type");
                                    String OtherType = VisitorDetails.getString("OtherType");

                                    String Entry = VisitorDetails.getString("Entry");
                                    String NoOfPerson = VisitorDetails.getString("NoOfPerson");
                                    VisitorDetails.getString("VehNumber");
                                    String Status1 = VisitorDetails.getString("Status");
                                    String InTime = VisitorDetails.getString("InTime");
                                    String OutTime = VisitorDetails.getString("OutTime");

                                    String MeetToWhom = VisitorDetails.getString("MeetToWhom");
                                    String Wing= VisitorDetails.getString("Wing");
                                    String FlatNumber = VisitorDetails.getString("FlatNumber");


                                    String PhotoList = VisitorDetails.getString("PhotoList");

                                    // PhotoList is read as raw text and compared with the literal
                                    // '[]' to detect an empty array. Any other value is parsed as
                                    // a JSON array and mapped by Gson to PhotoPojo objects.
                                    if (!PhotoList.equalsIgnoreCase("[]")) {
                                        JSONArray jsonArray2 = new JSONArray(PhotoList);
                                        Gson gson1 = new Gson();
                                        Type listType1 = new TypeToken<List<PhotoPojo>>() {
                                        }.getType();
                                        imgList1 = gson1.fromJson(jsonArray2.toString(), listType1);

                                        // Items are appended rather than the list being assigned,
                                        // so imgList stays the list the adapter holds.
                                        for (PhotoPojo photoPojo : imgList1) {
                                            imgList.add(photoPojo);
                                        }
                                    } else {
                                        // With no photos, the dialog is dismissed and the server
                                        // Message is shown, but the other fields below are still
                                        // filled in.
                                        CustomProgressDialog.dismissProgressBar();
                                        Toast.makeText(VisitorDetailActivity.this, Message, Toast.LENGTH_SHORT).show();
                                    }

                                    mAdapter.notifyDataSetChanged();

                                    txt_Visitorname.setText(VName);
                                    txtMobile.setText(Vmobile);
                                    txtMeetToWhom.setText(MeetToWhom);

                                    // For a Type of 'Other' (in any case) the free-text OtherType
                                    // is shown instead; an empty Type is shown as it is.
                                    if(!TextUtils.isEmpty(Type)){
                                        if(Type.equalsIgnoreCase("Other")){
                                            txtType.setText(OtherType);
                                        }else{
                                            txtType.setText(Type);
                                        }
                                    }else{
                                        txtType.setText(Type);
                                    }
                                    txtWing.setText(Wing);
                                    txtFlatNumber.setText(FlatNumber);
                                    txtEntry.setText(Entry);
                                    txtNoOfPerson.setText(NoOfPerson);
                                    txtInOut.setText(Status1);
                                    // The count is taken after appending; for example, two photos
                                    // give 'Files :  [ 2 ]'.
                                    txtPhoto.setText("Files :  [ "+imgList.size()+" ]");

                                    // An empty InTime leaves txtInTime untouched, unlike OutTime
                                    // below, which is cleared.
                                    if(!TextUtils.isEmpty(InTime)){

                                        // The value is parsed as yyyy-MM-dd HH:mm:ss and
                                        // reformatted as dd-MM-yyyy h:mm aa. Splitting on '-'
                                        // gives the day, the month and a 'year time marker'
                                        // remainder, which is then split on spaces. With month
                                        // '03', getMonthForInt(3) returns the third month name cut
                                        // to three letters ('Mar' in an English locale), so the
                                        // label reads day, 'Mar', '|', the 12-hour time and the
                                        // AM/PM marker.
                                        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy h:mm aa");

                                        String Intime = null;

                                        try {
                                            Intime = dateFormat.format(simpleDateFormat.parse(InTime));
                                            System.out.println(Intime);

                                            String arr[] = Intime.split("\\-");

                                            String day = arr[0];
                                            String month = arr[1];
                                            String aaa[] = arr[2].split("\\ ");
                                            String year = aaa[0];
                                            String time = aaa[1];
                                            String ampm = aaa[2];


                                            String sp = getMonthForInt(Integer.parseInt(month)).substring(0, 3);

                                            txtInTime.setText(day + " " + sp + " | " + time + " " + ampm);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                            txtInTime.setText(InTime);
                                        }
                                    }

                                    // Same reshaping as InTime; an empty OutTime clears the field.
                                    if(!TextUtils.isEmpty(OutTime)){

                                        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy h:mm aa");

                                        String Outtime = null;

                                        try {
                                            Outtime = dateFormat.format(simpleDateFormat.parse(OutTime));
                                            System.out.println(Outtime);

                                            String arr[] = Outtime.split("\\-");

                                            String day = arr[0];
                                            String month = arr[1];
                                            String aaa[] = arr[2].split("\\ ");
                                            String year = aaa[0];
                                            String time = aaa[1];
                                            String ampm = aaa[2];


                                            String sp = getMonthForInt(Integer.parseInt(month)).substring(0, 3);

                                            txtOutTime.setText(day + " " + sp + " | " + time + " " + ampm);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                            txtOutTime.setText(OutTime);
                                        }
                                    }else{
                                        txtOutTime.setText("");
                                    }
                                    // The detail layout is made visible only here, after all the
                                    // fields above have been set.
                                    mainLayout.setVisibility(View.VISIBLE);

                                    CustomProgressDialog.dismissProgressBar();

                                } else {
                                    CustomProgressDialog.dismissProgressBar();
                                    Toast.makeText(VisitorDetailActivity.this, Message, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                CustomProgressDialog.dismissProgressBar();
                                e.printStackTrace();
                                Toast.makeText(VisitorDetailActivity.this, getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    CustomProgressDialog.dismissProgressBar();
                    Toast.makeText(VisitorDetailActivity.this, getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                }
            });
            // Each attempt has a 6000 ms timeout, with Volley's default retry count and backoff
            // multiplier.
            req.setRetryPolicy(new DefaultRetryPolicy(6000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The request is queued through the application's shared request queue; the listeners
            // above run when it completes.
            MyApplication.getInstance().addToRequestQueue(req);

        } else {
            Toast.makeText(VisitorDetailActivity.this, "No Internet Connection...!!!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Maps a 1-based month number to its full month name from the default locale's
     * DateFormatSymbols: 1 gives months[0] and 12 gives months[11]. Numbers above 12 or below 0
     * return the text 'wrong'.
     */
    String getMonthForInt(int num) {
        String month = "wrong";
        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] months = dfs.getMonths();
        if (num >= 0 && num <= 12) {
            month = months[num - 1];
        }
        return month;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
