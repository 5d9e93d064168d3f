/*
 * Shows a form that either registers a new vehicle for the member or, when the static isEdit flag
 * is true, edits the vehicle held in the static vehiclePojoDetails, which must be set before this
 * activity starts because onCreate reads it directly. onCreate reads the ids from SharedPref,
 * fills the vehicle-type spinner with three fixed entries and seeds the parking spinner with a
 * placeholder. It then calls getParking, whose reply fills the parking spinner and, in edit mode,
 * selects the saved values. Spinner listeners keep selectedVehType and selectedParkingId current.
 * On submit, isAllFieldsFill validates and then Submit or updateSubmit posts the vehicle as JSON.
 * A successful save returns RESULT_OK and closes; back and up return RESULT_CANCELED.
 */
package com.zenrarex.societymemberapp.vehicle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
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

public class AddVehicleActivity extends AppCompatActivity
{
    Button btnSubmit,btnReset;
    TextInputEditText txtVehicleNo;
    Spinner spinParking,spinVehicleType;
    /**
     * Adapter over parkingList itself, so parkingList has to be changed in place and followed by
     * notifyDataSetChanged; replacing the list object would leave the spinner showing the old one.
     */
    ArrayAdapter parkingAdapter;
    /**
     * Index 0 is always the Select Parking placeholder with PId 0, and server entries follow in
     * reply order; initializeParkingSpinner and getParking both add the placeholder first.
     */
    ArrayList<ParkingPojo> parkingList=new ArrayList<>();
    /**
     * Receives the list Gson parses from the parking reply before its entries are copied into
     * parkingList behind the placeholder.
     */
    ArrayList<ParkingPojo> parkingList1 = new ArrayList<>();
    /**
     * selectedParkingId is the PId of the chosen server entry, or empty when the placeholder is
     * chosen; it stays null until the spinner first reports a selection, and TextUtils.isEmpty
     * treats null and empty alike as missing. selectedVehType is the text of the chosen type
     * entry.
     */
    private String selectedParkingId,selectedVehType;

    /**
     * Read from SharedPref under FMId, 0 when absent; sent as a string both as FamilyHeadId when
     * saving and as MemberHeadId when loading parking.
     */
    int FMId;
    /**
     * Read from SharedPref, empty string when absent, and sent unchanged as SocietyId in both save
     * requests.
     */
    String SocietyId;
    /**
     * Static, so it keeps its last value from one launch to the next until a caller sets it again;
     * it is read in onCreate, in the submit handler and in the parking reply.
     */
    public static Boolean isEdit = false;
    /**
     * Vid is sent as VId only by updateSubmit so the server can identify the existing record.
     */
    private String Vid;
    /**
     * Matched by text against the parking spinner labels once the parking reply has filled the
     * list.
     */
    private String ParkingLocation;
    /**
     * Only used to prefill the vehicle number field in edit mode.
     */
    private String VechicleNo;
    /**
     * Matched by text against the fixed type entries, but only after the parking reply arrives.
     */
    private String VehicleType;

    /**
     * Read only when isEdit is true.
     */
    public static VehiclePojo vehiclePojoDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_vehicle_activity);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar toolbar1 = getSupportActionBar();
        toolbar1.setDisplayShowHomeEnabled(true);
        toolbar1.setDisplayHomeAsUpEnabled(true);

        // init must come before read; missing keys give the defaults passed here, 0 and an empty
        // string.
        SharedPref.init(this);
        FMId = SharedPref.read("FMId",0);
        SocietyId = SharedPref.read("SocietyId","");

        txtVehicleNo = findViewById(R.id.txtVehicleNo);
        spinParking = findViewById(R.id.spinParking);
        spinVehicleType = findViewById(R.id.spinVehicleType);
        btnSubmit = findViewById(R.id.btnSubmit);
        btnReset = findViewById(R.id.btnReset);
        // In edit mode only the number field is filled here; both spinners are set later in
        // getParking, because the parking entries do not exist yet.
        if (isEdit)
        {
            toolbar1.setTitle("Edit Vehicle");

            Vid = vehiclePojoDetails.getVid();
            ParkingLocation = vehiclePojoDetails.getParkingLocation();
            VechicleNo = vehiclePojoDetails.getVechicleNo();
            VehicleType = vehiclePojoDetails.getVehicleType();

            txtVehicleNo.setText(VechicleNo);
        }
        else
        {
            toolbar1.setTitle("Add Vehicle");
        }

        //vehicle types
        final List<String> typeList = new ArrayList<>();
        // Order matters: Reset and a successful save select index 0, which is 2-wheeler, and
        // getIndexByString falls back to index 0 when no entry matches.
        typeList.add("2-wheeler");
        typeList.add("3-wheeler");
        typeList.add("4-wheeler");
        ArrayAdapter<String> typeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, typeList);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
        spinVehicleType.setAdapter(typeAdapter);
        spinVehicleType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Stores the entry text itself, so VehicleType is sent exactly as one of the three
                // labels, for example 4-wheeler at position 2.
                selectedVehType = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Must run before getParking so that parkingAdapter exists when the reply calls
        // notifyDataSetChanged on it.
        initializeParkingSpinner();
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Both modes validate first and send nothing when a field is missing; edit mode
                // posts to UpdateVehicle with VId, add mode posts to AddVehicle.
                if(isEdit)
                {
                    if (isAllFieldsFill())
                    {
                        updateSubmit();
                    }
                }
                else
                {
                    if (isAllFieldsFill())
                    {
                        Submit();
                    }
                }
            }
        });

        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Clears the number and moves both spinners to index 0, which is the parking
                // placeholder and 2-wheeler.
                txtVehicleNo.setText("");
                txtVehicleNo.requestFocus();
                // Position 0 is the placeholder, so the parking listener, when it reports this
                // position, sets selectedParkingId to empty and validation will ask for a parking
                // again.
                spinParking.setSelection(0);
                spinVehicleType.setSelection(0);
            }
        });

        // Until this reply arrives the parking spinner holds only the placeholder, so submitting
        // earlier fails validation.
        getParking(String.valueOf(FMId));
    }

    /**
     * Builds the adapter over parkingList with a placeholder labelled Select Parking and PId 0;
     * ParkingPojo.toString supplies each label shown in the spinner.
     */
    public void initializeParkingSpinner()
    {
        ParkingPojo parkingPojo = new ParkingPojo();
        parkingPojo.setParkingLocation("Select Parking");
        parkingPojo.setPId("0");
        parkingList.add(parkingPojo);

        parkingAdapter = new ArrayAdapter<ParkingPojo>(this, android.R.layout.simple_spinner_item,parkingList);
        parkingAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
        spinParking.setAdapter(parkingAdapter);
        spinParking.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // The placeholder's PId 0 is never stored: position 0 gives an empty id, so
                // isAllFieldsFill rejects it.
                if (position > 0)
                {
                    try
                    {
                        // getSelectedItem returns the ParkingPojo from parkingList; for position 2
                        // that is the second server entry, and its PId is kept for the request.
                        ParkingPojo parkingPojo = (ParkingPojo)parent.getSelectedItem();
                        selectedParkingId = parkingPojo.getPId();
                    }
                    catch (Exception e)
                    {

                    }
                }
                else
                {
                    selectedParkingId = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });
    }

    /**
     * Checks both fields without stopping at the first failure, so each missing field shows its
     * error at once; returns true only when the number text is non-empty and a server parking
     * entry is selected. The vehicle type is not checked here.
     */
    public boolean isAllFieldsFill()
    {
        boolean b = true;
        if(txtVehicleNo.length()==0)
        {
            // Marks the field with an error and moves focus to it so the user sees what is
            // missing.
            txtVehicleNo.setError("required");
            txtVehicleNo.requestFocus();
            b = false;
        }

        if (TextUtils.isEmpty(selectedParkingId))
        {
            // The selected view is the TextView built from simple_spinner_item, so the error is
            // shown on the spinner's visible label.
            TextView selectedTextView = (TextView) spinParking.getSelectedView();
            selectedTextView.setError("required");
            b = false;
        }

        return b;
    }

    /**
     * Returns the first position whose item text equals string ignoring case, or 0 when none
     * matches; equalsIgnoreCase on null gives false, so a null string also gives 0. For the
     * parking spinner the item text is ParkingLocation via toString: with items Select Parking,
     * A-12, B-3 and string b-3, the loop stops at 2.
     */
    private int getIndexByString(Spinner spinner, String string)
    {
        int index = 0;

        for (int i=0;i<spinner.getCount();i++)
        {
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(string))
            {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Posts a new vehicle as {Vehicle: {SocietyId, ParkingId, FamilyHeadId, VechicleNo,
     * VehicleType}} to Parking/AddVehicle, using the current form and selections; the success,
     * failure, parse-error and network-error paths each dismiss the progress dialog.
     */
    public void Submit()
    {
        String strVehicleNo = txtVehicleNo.getText().toString();

        CustomProgressDialog.showProgressBar(AddVehicleActivity.this,"Loading...Please wait",true);

        JSONObject job =null;
        JSONObject job1 = null;
        try
        {
            job1 = new JSONObject();
            job1.put("SocietyId",SocietyId);
            job1.put("ParkingId",selectedParkingId);
            // Sent as a string, the same id that getParking sends as MemberHeadId.
            job1.put("FamilyHeadId",String.valueOf(FMId));
            job1.put("VechicleNo",strVehicleNo);
            job1.put("VehicleType",selectedVehType);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        try
        {
            job = new JSONObject();
            // The fields are wrapped under a Vehicle key rather than sent at top level.
            job.put("Vehicle",job1);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                Config.Server_URL + "Parking/AddVehicle", job,

                response -> {
                    try
                    {
                        // Status and message are read from the ResposeStatus object, under that
                        // exact key spelling; Status is compared as text, so True and true both
                        // count as success.
                        JSONObject obj = response.getJSONObject("ResposeStatus");

                        String status = obj.getString("Status");
                        String msg = obj.getString("Message");

                        if (status.equalsIgnoreCase("True"))
                        {
                            Toast.makeText(AddVehicleActivity.this,msg,Toast.LENGTH_SHORT).show();

                            // Clears the form, then RESULT_OK tells VehicleListActivity to reload
                            // its list before this activity closes.
                            txtVehicleNo.setText("");
                            txtVehicleNo.requestFocus();
                            spinParking.setSelection(0);
                            spinVehicleType.setSelection(0);

                            Intent intent = new Intent();
                            setResult(Activity.RESULT_OK,intent);
                            finish();
                            CustomProgressDialog.dismissProgressBar();
                        }
                        else
                        {
                            CustomProgressDialog.dismissProgressBar();
                            // On a non-True status the form keeps its values, so the user can
                            // correct it and submit again.
                            Toast.makeText(AddVehicleActivity.this,msg,Toast.LENGTH_LONG).show();
                        }
                    }
                    catch (JSONException e)
                    {
                        CustomProgressDialog.dismissProgressBar();
                        e.printStackTrace();
                    }
                }, error -> {

                    CustomProgressDialog.dismissProgressBar();
                    Toast.makeText(AddVehicleActivity.this, getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                }
        );
        // 6000 ms initial timeout with Volley's default retry count and backoff multiplier; the
        // same policy is used by every request in these screens.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(6000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyApplication.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Same flow as Submit, but it posts to Parking/UpdateVehicle and adds VId so the server can
     * find the existing record; every other field comes from the current form and spinners, not
     * from vehiclePojoDetails.
     */
    public void updateSubmit()
    {
        String strVehicleNo = txtVehicleNo.getText().toString();

        CustomProgressDialog.showProgressBar(AddVehicleActivity.this,"Loading...Please wait",true);

        JSONObject job =null;
        JSONObject job1 = null;
        try
        {
            job1 = new JSONObject();
            job1.put("VId",Vid);
            job1.put("SocietyId",SocietyId);
            job1.put("ParkingId",selectedParkingId);
            job1.put("FamilyHeadId",String.valueOf(FMId));
            job1.put("VechicleNo",strVehicleNo);
            job1.put("VehicleType",selectedVehType);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        try
        {
            job = new JSONObject();
            job.put("Vehicle",job1);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                Config.Server_URL + "Parking/UpdateVehicle", job,

                response -> {
                    try
                    {
                        JSONObject obj = response.getJSONObject("ResposeStatus");

                        String status = obj.getString("Status");
                        String msg = obj.getString("Message");

                        if (status.equalsIgnoreCase("True"))
                        {
                            Toast.makeText(AddVehicleActivity.this,msg,Toast.LENGTH_SHORT).show();

                            txtVehicleNo.setText("");
                            txtVehicleNo.requestFocus();
                            spinParking.setSelection(0);
                            spinVehicleType.setSelection(0);

                            Intent intent = new Intent();
                            setResult(Activity.RESULT_OK,intent);
                            finish();
                            CustomProgressDialog.dismissProgressBar();
                        }
                        else
                        {
                            CustomProgressDialog.dismissProgressBar();
                            Toast.makeText(AddVehicleActivity.this,msg,Toast.LENGTH_LONG).show();
                        }
                    }
                    catch (JSONException e)
                    {
                        CustomProgressDialog.dismissProgressBar();
                        e.printStackTrace();
                    }
                }, error -> {

                    CustomProgressDialog.dismissProgressBar();
                    Toast.makeText(AddVehicleActivity.this, getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                }
        );
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(6000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyApplication.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Loads the parking entries for the given id into the spinner and, in edit mode, selects the
     * saved type and parking. Without a connection it only shows a toast, and the spinner keeps
     * just the placeholder.
     */
    public void getParking(String FamilyId)
    {
        if(CustomProgressDialog.isInternetAvailable(this))
        {
            CustomProgressDialog.showProgressBar(AddVehicleActivity.this,"Loading....Please wait",true);
            JSONObject job = null;
            JSONObject job1 = null;
            try
            {
                job1 = new JSONObject();
                job1 .put("MemberHeadId", FamilyId);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            try
            {
                job = new JSONObject();
                // Request body has the form {ParkingList: {MemberHeadId}}.
                job.put("ParkingList",job1);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                    Config.Server_URL + "Parking/GetMemberParkingList", job,
                    response -> {
                        try
                        {
                            JSONObject obj = response.getJSONObject("ResposeStatus");

                            String status = obj.getString("Status");
                            String msg = obj.getString("Message");

                            if (status.equalsIgnoreCase("True"))
                            {
                                // The entries arrive as a string field inside ResposeStatus; when
                                // it is exactly [], this branch is skipped, the message is shown,
                                // and in edit mode neither spinner is moved to the saved values.
                                String str = obj.getString("parkingList");
                                if (!str.equalsIgnoreCase("[]"))
                                {
                                    JSONArray jsonArray = new JSONArray(str);

                                    Gson gson = new Gson();
                                    Type typeParkingList = new TypeToken<List<ParkingPojo>>()
                                    {
                                    }.getType();
                                    // Gson maps JSON keys to ParkingPojo fields by name, so each
                                    // entry is expected to carry PId and ParkingLocation keys.
                                    parkingList1 = gson.fromJson(jsonArray.toString(), typeParkingList);

                                    // Rebuilt in place because parkingAdapter holds this list; the
                                    // placeholder goes back in first so index 0 stays reserved and
                                    // server entries start at 1.
                                    parkingList.clear();

                                    ParkingPojo parkingPojo = new ParkingPojo();
                                    parkingPojo.setParkingLocation("Select Parking");
                                    parkingPojo.setPId("0");
                                    parkingList.add(parkingPojo);

                                    for (ParkingPojo pojo : parkingList1)
                                    {
                                        parkingList.add(pojo);
                                    }

                                    parkingAdapter.notifyDataSetChanged();

                                    if (isEdit)
                                    {
                                        // Both spinners are moved by text match; a saved value
                                        // that is no longer listed selects index 0, leaving
                                        // parking on the placeholder so validation requires a new
                                        // choice.
                                        spinVehicleType.setSelection(getIndexByString(spinVehicleType, VehicleType));
                                        spinParking.setSelection(getIndexByString(spinParking, ParkingLocation));
                                    }
                                    else
                                    {
                                        // In add mode the placeholder stays selected, so the user
                                        // must choose a parking entry.
                                        spinParking.setSelection(0);
                                    }
                                    CustomProgressDialog.dismissProgressBar();
                                }
                                else
                                {
                                    CustomProgressDialog.dismissProgressBar();
                                    Toast.makeText(AddVehicleActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            }
                            else
                            {
                                CustomProgressDialog.dismissProgressBar();
                                Toast.makeText(AddVehicleActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                        catch (JSONException e)
                        {
                            CustomProgressDialog.dismissProgressBar();
                            e.printStackTrace();
                        }
                    },
                    error ->
                    {
                        CustomProgressDialog.dismissProgressBar();
                        Toast.makeText(AddVehicleActivity.this, getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                    });
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(6000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            MyApplication.getInstance().addToRequestQueue(jsonObjectRequest);
        }
        else
        {
            Toast.makeText(AddVehicleActivity.this, "No Internet Connection...!!!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The Up arrow returns RESULT_CANCELED, so the list screen does not reload.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                Intent intent = new Intent();
                setResult(RESULT_CANCELED,intent);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed()
    {
        // Back also returns RESULT_CANCELED and finishes without calling super.
        Intent intent = new Intent();
        setResult(RESULT_CANCELED,intent);
        finish();
    }
}
