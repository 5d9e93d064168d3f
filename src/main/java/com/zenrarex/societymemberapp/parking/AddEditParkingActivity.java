/*
 * Adds a new parking record or edits an existing one for the signed-in member's society, and posts
 * the form to the server with Volley. onCreate reads the member and society ids from SharedPref.
 * When the static isEdit is true it fills the form from the static parkingPojoDetails, then sets
 * up the building spinner and requests the society's buildings. When that list arrives it fills
 * the spinner and, in edit mode, reselects the stored building by name. The spinner listener keeps
 * selectedBuildingId up to date, and isAllFieldsFill checks it before Submit or updateSubmit runs.
 * A successful save finishes with RESULT_OK so the caller can reload; back and Up finish with
 * RESULT_CANCELED.
 */
package com.zenrarex.societymemberapp.parking;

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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenrarex.societymemberapp.Config;
import com.zenrarex.societymemberapp.R;
import com.zenrarex.societymemberapp.registration.model.Building;
import com.zenrarex.societymemberapp.util.CustomProgressDialog;
import com.zenrarex.societymemberapp.util.MyApplication;
import com.zenrarex.societymemberapp.util.SharedPref;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddEditParkingActivity extends AppCompatActivity {
    /**
     * Static, so the caller sets it before starting this activity, and it keeps its value into the
     * next launch until someone resets it; true selects edit mode in onCreate and updateSubmit on
     * submit.
     */
    public static Boolean isEdit = false;
    /**
     * The record being edited; it must be non-null whenever isEdit is true, because onCreate reads
     * its fields unconditionally in that branch.
     */
    public static ParkingPojo parkingPojoDetails = null;
    /**
     * Member id from SharedPref, 0 when nothing is stored; it is sent as the MemberId string in
     * both the add and the update request.
     */
    int FMId;
    /**
     * Society id from SharedPref, empty when nothing is stored; it scopes the building list and is
     * sent with every save.
     */
    String SocietyId;
    /**
     * Backing list of the spinner adapter, always starting with the Select Building placeholder;
     * it is changed in place and never replaced, so the adapter keeps seeing the same list.
     */
    ArrayList<Building> buildingList = new ArrayList<>();
    /**
     * Buildings parsed from the server response, copied after the placeholder into buildingList.
     */
    ArrayList<Building> buildingList1 = new ArrayList<>();
    TextInputEditText txtParkingLocation;
    Spinner spin_building;
    Button btnSubmit, btnReset;
    ArrayAdapter buildingAdapter;
    /**
     * Id of the chosen building, or empty when the placeholder is selected; it stays null until
     * the spinner listener first fires, and TextUtils.isEmpty treats null and empty the same.
     */
    private String selectedBuildingId;
   /**
    * Values copied from parkingPojoDetails in edit mode; Pid becomes ParkingId in the update
    * request, and buildingName is used to reselect the spinner once the buildings load.
    */
   private String Pid, buildingId, ParkingLocation, buildingName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_edit_parking_activity);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        SharedPref.init(AddEditParkingActivity.this);
        FMId = SharedPref.read("FMId", 0);
        SocietyId = SharedPref.read("SocietyId", "");


        txtParkingLocation = (TextInputEditText) findViewById(R.id.txtParkingLocation);
        spin_building = (Spinner) findViewById(R.id.spin_building);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnReset = (Button) findViewById(R.id.btnReset);

        // Edit mode prefills only the location text here; the building can be selected only after
        // getBuilding has filled the spinner.
        if (isEdit){
            actionBar.setTitle("Edit Parking");
            Pid = parkingPojoDetails.getPId();
            buildingId = parkingPojoDetails.getBuildingId();
            ParkingLocation = parkingPojoDetails.getParkingLocation();
            buildingName = parkingPojoDetails.getBuildingName();

            txtParkingLocation.setText(ParkingLocation);
        }
        else {
            actionBar.setTitle("Add Parking");
        }

        // Must run before getBuilding, so the adapter already exists when the response calls
        // notifyDataSetChanged on it.
        initializeBuildingSpinner();

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches validate first, so while a field is missing no request is sent and
                // no progress dialog is shown.
                if (isEdit == true) {
                    if (isAllFieldsFill())
                    updateSubmit();
                }
                else {
                    if (isAllFieldsFill())
                        Submit();
                }
            }
        });

        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtParkingLocation.setText("");
                txtParkingLocation.requestFocus();
                // Position 0 is the placeholder, so the spinner listener resets selectedBuildingId
                // to empty and validation will require a building again.
                spin_building.setSelection(0);

            }
        });

        // Asynchronous; the form can be used before the list arrives, but until then the spinner
        // holds only the placeholder and submission fails validation.
        getBuilding(SocietyId);

    }

    /**
     * Installs a one-item placeholder list so that position 0 always means no building chosen.
     * This placeholder has no id, while getBuilding later rebuilds the list with one whose id is
     * "0". Position 0 never reads the id in either case.
     */
    public void initializeBuildingSpinner()
    {
        Building defaultBuilding=new Building();
        defaultBuilding.setBuildingName("Select Building");
        buildingList.add(defaultBuilding);
        buildingAdapter = new ArrayAdapter(this,android.R.layout.simple_spinner_item,buildingList);
        buildingAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
        spin_building.setAdapter(buildingAdapter);
        spin_building.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Positions above 0 are real buildings; an exception while reading the item is
                // swallowed and leaves the previous id in place.
                if (i>0)
                {
                    try
                    {
                        Building selectedBuilding=(Building) adapterView.getSelectedItem();
                        selectedBuildingId = selectedBuilding.getBuildingId();
                    }catch (Exception e) {

                    }

                }
                else
                {
                    // Empty rather than null, so choosing the placeholder fails isAllFieldsFill
                    // the same way as making no choice at all.
                    selectedBuildingId = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Runs both checks without stopping at the first failure, so an empty location and an
     * unselected building are both flagged in one pass; returns true only when the location has
     * text and selectedBuildingId is non-empty.
     */
    public boolean isAllFieldsFill() {
        boolean isAllFieldsFill = true;
        if (txtParkingLocation.length() == 0) {
            txtParkingLocation.setError("required");
            txtParkingLocation.requestFocus();
            isAllFieldsFill = false;
        }

        if (TextUtils.isEmpty(selectedBuildingId)) {
            // The spinner item layout is the platform simple_spinner_item, which is a TextView, so
            // the error mark can be placed on the selected view.
            TextView selectTex = (TextView) spin_building.getSelectedView();
            selectTex.setError("required");
            isAllFieldsFill = false;
        }

        return isAllFieldsFill;
    }

    /**
     * Linear search that compares each item's toString() with the given text, ignoring case; it
     * returns the first matching position, or 0 (the placeholder) when nothing matches.
     */
    private int getIndexByString(Spinner spinner, String string) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(string)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Sends a new parking record to Parking/AddParking; it is called only after isAllFieldsFill
     * succeeds.
     */
    public void Submit() {
        // Read into a local at submit time, so the text the user typed is sent rather than the
        // value loaded from the edited record.
        String ParkingLocation = txtParkingLocation.getText().toString();

        CustomProgressDialog.showProgressBar(AddEditParkingActivity.this, "Loading...Please wait", true);

        JSONObject jsonObject = null;
        JSONObject object = null;
        try {
            // The body has the shape {"Parking": {SocietyId, BuildingId, ParkingLocation,
            // MemberId}}.
            object = new JSONObject();
            object.put("SocietyId", SocietyId);
            object.put("BuildingId", selectedBuildingId);
            object.put("ParkingLocation", ParkingLocation);
            // MemberId is sent as a string; for example, FMId 42 becomes "42".
            object.put("MemberId", String.valueOf(FMId));


        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            jsonObject = new JSONObject();
            jsonObject.put("Parking", object);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, Config.Server_URL + "Parking/AddParking", jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The server wraps the outcome in ResposeStatus; Status is compared to
                            // "True" ignoring case, and Message is shown to the user in both
                            // cases.
                            final JSONObject jsonObject1 = response.getJSONObject("ResposeStatus");
                            String status = jsonObject1.getString("Status");
                            String message = jsonObject1.getString("Message");
                            if (status.equalsIgnoreCase("True")) {
                                Toast.makeText(AddEditParkingActivity.this, message, Toast.LENGTH_SHORT).show();
                                txtParkingLocation.setText("");
                                txtParkingLocation.requestFocus();
                                spin_building.setSelection(0);

                                //- returning the results to the previous activity
                                Intent intent = new Intent();
                                // RESULT_OK tells the caller a record was saved;
                                // ParkingListActivity reloads its list on this result for request
                                // code 1234.
                                AddEditParkingActivity.this.setResult(RESULT_OK, intent);
                                AddEditParkingActivity.this.finish();

                                // The dialog is dismissed on every path: success, failure status,
                                // malformed response and network error.
                                CustomProgressDialog.dismissProgressBar();
                            } else {
                                CustomProgressDialog.dismissProgressBar();
                                Toast.makeText(AddEditParkingActivity.this, message, Toast.LENGTH_LONG).show();
                            }


                        } catch (JSONException e1) {
                            // A missing key in the reply ends here; only the dialog is closed and
                            // no message is shown.
                            CustomProgressDialog.dismissProgressBar();
                            e1.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures, and timeouts once the retry policy is used up, end here with
                // the generic error string.
                CustomProgressDialog.dismissProgressBar();
                Toast.makeText(AddEditParkingActivity.this, AddEditParkingActivity.this.getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
            }
        });


        //  setting Retry policy
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                6000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        // Each attempt waits up to 6000 ms before Volley retries with its default count and
        // backoff; the request joins the application-wide queue.
        MyApplication.getInstance().addToRequestQueue(jsObjRequest);
    }

    /**
     * Same flow as Submit, but it posts to Parking/UpdateParking and adds ParkingId, so it relies
     * on Pid having been loaded from parkingPojoDetails in edit mode.
     */
    public void updateSubmit() {
        String ParkingLocation = txtParkingLocation.getText().toString();

        CustomProgressDialog.showProgressBar(AddEditParkingActivity.this, "Loading...Please wait", true);

        JSONObject jsonObject = null;
        JSONObject object = null;
        try {
            object = new JSONObject();
            // Tells the server which record to update.
            object.put("ParkingId", Pid);
            object.put("SocietyId", SocietyId);
            object.put("BuildingId", selectedBuildingId);
            object.put("ParkingLocation", ParkingLocation);
            object.put("MemberId", String.valueOf(FMId));


        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            jsonObject = new JSONObject();
            jsonObject.put("Parking", object);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, Config.Server_URL + "Parking/UpdateParking", jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            final JSONObject jsonObject1 = response.getJSONObject("ResposeStatus");
                            String status = jsonObject1.getString("Status");
                            String message = jsonObject1.getString("Message");
                            if (status.equalsIgnoreCase("True")) {
                                Toast.makeText(AddEditParkingActivity.this, message, Toast.LENGTH_SHORT).show();
                                txtParkingLocation.setText("");
                                txtParkingLocation.requestFocus();
                                spin_building.setSelection(0);

                                //- returning the results to the previous activity
                                Intent intent = new Intent();
                                // Same RESULT_OK contract as Submit, so the list also reloads
                                // after an edit.
                                AddEditParkingActivity.this.setResult(RESULT_OK, intent);
                                AddEditParkingActivity.this.finish();

                                CustomProgressDialog.dismissProgressBar();
                            } else {
                                CustomProgressDialog.dismissProgressBar();
                                Toast.makeText(AddEditParkingActivity.this, message, Toast.LENGTH_LONG).show();
                            }


                        } catch (JSONException e1) {
                            CustomProgressDialog.dismissProgressBar();
                            e1.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CustomProgressDialog.dismissProgressBar();
                Toast.makeText(AddEditParkingActivity.this, AddEditParkingActivity.this.getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
            }
        });


        //  setting Retry policy
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                6000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        MyApplication.getInstance().addToRequestQueue(jsObjRequest);
    }

    /**
     * Loads the society's buildings into the spinner; when CustomProgressDialog reports no
     * connection it only shows a toast, and the spinner keeps just the placeholder.
     */
    public void getBuilding(String SocietyId) {
        if (CustomProgressDialog.isInternetAvailable(AddEditParkingActivity.this)) {
            CustomProgressDialog.showProgressBar(AddEditParkingActivity.this, "Loading....Please wait", true);
            JSONObject jsonObject = null;
            JSONObject object = null;
            try {
                object = new JSONObject();
                object.put("SocietyId", SocietyId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                jsonObject = new JSONObject();
                // The body has the shape {"SocietyBuilding": {"SocietyId": ...}}.
                jsonObject.put("SocietyBuilding", object);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, Config.Server_URL + "Society/SocietyBuildingList", jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                final JSONObject jsonObject = response.getJSONObject("ResposeStatus");
                                String status = jsonObject.getString("Status");
                                String message = jsonObject.getString("Message");

                                if (status.equalsIgnoreCase("True")) {
                                    // The array is read as a string and compared to "[]" to detect
                                    // an empty list before parsing; an empty list keeps the
                                    // existing spinner items and shows the server message.
                                    String details = jsonObject.getString("SocietyBuildingDetails");
                                    if (!details.equalsIgnoreCase("[]")) {
                                        JSONArray jsonArray = new JSONArray(details);
                                        Gson gson = new Gson();
                                        // The TypeToken keeps the generic element type, so Gson
                                        // builds a list of Building objects.
                                        Type type = new TypeToken<List<Building>>() {
                                        }.getType();
                                        buildingList1 = gson.fromJson(jsonArray.toString(), type);

                                        // Rebuilt from scratch so repeated loads don't duplicate
                                        // items. The placeholder goes first and shifts each server
                                        // building down one position; for example, buildings A and
                                        // B give [Select Building, A, B], with A at position 1.
                                        buildingList.clear();
                                        Building defaultBuilding=new Building();
                                        defaultBuilding.setBuildingName("Select Building");
                                        defaultBuilding.setBuildingId("0");
                                        buildingList.add(defaultBuilding);
                                        for (Building de : buildingList1) {
                                            buildingList.add(de);
                                        }
                                        // Must follow the rebuild, so the spinner sees the new
                                        // items before a position is selected.
                                        buildingAdapter.notifyDataSetChanged();
                                        if (isEdit) {
                                            // Selecting the position fires the spinner listener,
                                            // which then sets selectedBuildingId from the chosen
                                            // building; if buildingName matches nothing, position
                                            // 0 is selected and the user must pick again.
                                            spin_building.setSelection(getIndexByString(spin_building, buildingName));
                                        } else {
                                            spin_building.setSelection(0);
                                        }
                                        CustomProgressDialog.dismissProgressBar();

                                    } else{
                                        CustomProgressDialog.dismissProgressBar();
                                        Toast.makeText(AddEditParkingActivity.this, message, Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    CustomProgressDialog.dismissProgressBar();
                                    Toast.makeText(AddEditParkingActivity.this, message, Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e1) {
                                CustomProgressDialog.dismissProgressBar();
                                e1.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    CustomProgressDialog.dismissProgressBar();
                    Toast.makeText(AddEditParkingActivity.this, AddEditParkingActivity.this.getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                }
            });

            //  setting Retry policy
            jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                    6000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            MyApplication.getInstance().addToRequestQueue(jsObjRequest);
        } else {
            Toast.makeText(AddEditParkingActivity.this, "No Internet Connection...!!!", Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // Up finishes with RESULT_CANCELED so the caller does not reload; any other item goes
            // to the superclass.
            case android.R.id.home:
                //- returning the results to the previous activity
                Intent intent = new Intent();
                AddEditParkingActivity.this.setResult(RESULT_CANCELED, intent);
                finish();
                break;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
        return true;
    }

    /**
     * Back is handled like Up, with RESULT_CANCELED and finish, instead of the default back
     * handling.
     */
    @Override
    public void onBackPressed() {
        //- returning the results to the previous activity
        Intent intent = new Intent();
        AddEditParkingActivity.this.setResult(RESULT_CANCELED, intent);
        finish();
    }
}
