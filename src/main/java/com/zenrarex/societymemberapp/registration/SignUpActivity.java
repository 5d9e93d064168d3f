/*
 * Registers a new society member against one flat by running a five-level chain of server lookups
 * and then posting the member's details. The user types a society number and taps search.
 * getSociety fills the society spinner, and each spinner's selection listener stores the chosen id
 * and asks for the next level (building, wing, floor, flat), passing every id chosen so far. All
 * five lookups follow one pattern: a Volley POST queued through MyApplication, a "ResposeStatus"
 * envelope, a Gson-decoded list, and an in-place rebuild of the adapter's list behind a
 * placeholder row. The selected*Id fields are the state that the lookups, isAllFieldsFill and
 * registerWithServer all read.
 */
package com.zenrarex.societymemberapp.registration;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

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
import com.zenrarex.societymemberapp.registration.model.Flat;
import com.zenrarex.societymemberapp.registration.model.Floor;
import com.zenrarex.societymemberapp.registration.model.Society;
import com.zenrarex.societymemberapp.registration.model.Wing;
import com.zenrarex.societymemberapp.util.CustomProgressDialog;
import com.zenrarex.societymemberapp.util.MyApplication;
import com.zenrarex.societymemberapp.util.SharedPref;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onCreate wires the views and spinners once, and everything after that is driven by click and
 * selection callbacks. Volley delivers its responses on the main thread by default, so the
 * callbacks can touch views and lists directly.
 */
public class SignUpActivity extends AppCompatActivity {

    TextInputEditText txtSocietyNo, txtMemberName, txtMobile, txtEmail, txtPassword, txtConfirmPassword;
    Button btn_SignUp;
    TextView  txtLogin, txtLogin1;
    TextView txtVersion, txtTitle, txtTitle1, txtPrivacyPolicy ;
    Spinner spin_city, spin_society, spin_building, spin_wing, spin_floor, spin_flat;
    CardView btnSearch;
    /**
     * Assigned in onCreate before any click listener can fire. isAllFieldsFill matches the email
     * against it, so that method must not run before onCreate.
     */
    String emailPattern;
    /**
     * These hold the id of the current choice at each level. Each is null until first chosen and
     * is set to "" when the placeholder row is picked. TextUtils.isEmpty treats both null and ""
     * as missing, which is how isAllFieldsFill spots an unfinished chain. The values go as-is into
     * later lookups and into the registration body.
     */
    private String selectedcity, selectedSocietyId, selectedBuildingId, selectedWingId,
            selectedFloorId, selectedFlatId;

    /**
     * Each level keeps two lists. The unsuffixed list is the one its adapter was built on, so it
     * is only cleared and refilled, never reassigned. The list ending in 1 receives the freshly
     * decoded server result, which is then copied across.
     */
    ArrayList<Society> societyList = new ArrayList<>();
    ArrayList<Society> societyList1 = new ArrayList<>();
    /**
     * A raw ArrayAdapter draws each element with its toString(), so the text shown in a spinner
     * comes from the model class's toString.
     */
    ArrayAdapter societyAdapter, cityAdapter;

    ArrayList<Building> buildingList = new ArrayList<>();
    ArrayList<Building> buildingList1 = new ArrayList<>();
    ArrayAdapter buildingAdapter;

    ArrayList<Wing> wingList = new ArrayList<>();
    ArrayList<Wing> wingList1 = new ArrayList<>();
    ArrayAdapter wingAdapter;

    ArrayList<Floor> floorList = new ArrayList<>();
    ArrayList<Floor> floorList1 = new ArrayList<>();
    ArrayAdapter floorAdapter;

    ArrayList<Flat> flatList = new ArrayList<>();
    ArrayList<Flat> flatList1 = new ArrayList<>();
    ArrayAdapter flatAdapter;


    /**
     * Must run after setContentView, because findViewById only searches the inflated layout. Must
     * also run before the initialize*Spinner calls, which read the spinner fields set here.
     */
    public void inIt() {
        txtSocietyNo = findViewById(R.id.txtSocietyNo);
        txtMemberName = findViewById(R.id.txtMemberName);
        txtMobile = findViewById(R.id.txtMobile);
        txtEmail = findViewById(R.id.txtEmail);
        txtPassword = findViewById(R.id.txtPassword);
        txtConfirmPassword = findViewById(R.id.txtConfirmPassword);
        btn_SignUp = findViewById(R.id.btn_SignUp);
        txtLogin = findViewById(R.id.txtLogin);
        txtLogin1 = findViewById(R.id.txtLogin1);
        btnSearch = findViewById(R.id.btnSearch);
        spin_society = findViewById(R.id.spin_society);
        spin_building = findViewById(R.id.spin_building);
        spin_wing = findViewById(R.id.spin_wing);
        spin_floor = findViewById(R.id.spin_floor);
        spin_flat = findViewById(R.id.spin_flat);

        // OR-ing in the underline flag keeps any paint flags the layout already set on the login
        // link.
        txtLogin.setPaintFlags(txtLogin.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        Toolbar toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Society Member Registration");

        // SharedPref is initialised with this activity before any callback can reach
        // SharedPref.write on the registration success path.
        SharedPref.init(SignUpActivity.this);

        inIt();
        // Each spinner starts with only its placeholder row, so all five show a prompt and can be
        // opened before any lookup has run.
        initializeSocietySpinner();
        initializeBuildingSpinner();
        initializeWingSpinner();
        initializeFloorSpinner();
        initializeFlatSpinner();


        emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";

        btn_SignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: connectivity, then field validation, then the
                // password-match check inside registerWithServer. A request is sent only when all
                // three pass.
                if (CustomProgressDialog.isInternetAvailable(SignUpActivity.this)) {
                    if (isAllFieldsFill())
                        registerWithServer();
                    else {
                        // isAllFieldsFill has already put per-field error marks on the form; this
                        // toast is the general notice shown alongside them.
                        Toast.makeText(SignUpActivity.this, "Please Fill All The Details", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(SignUpActivity.this, "Please check Internet Connection...",
                            Toast.LENGTH_SHORT).show();
                }


            }
        });

        // finish() closes this screen and returns to the activity below it on the back stack. The
        // transition override supplies the slide animation for that close.
        txtLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes a spaces-only entry count as empty, so it gets the "required"
                // toast instead of a lookup.
                String societyNo = txtSocietyNo.getText().toString().trim();
                if (!TextUtils.isEmpty(societyNo)) {
                    getSociety(societyNo);
                }
                else {
                    Toast.makeText(SignUpActivity.this, "Society Number Required",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Seeds the society list with a placeholder whose id is "0", builds the adapter on that same
     * list, and attaches the listener that starts the building lookup.
     */
    public void initializeSocietySpinner() {
        Society society = new Society();
        society.setSocietyName("Select Society");
        society.setSocietyId("0");
        societyList.add(society);

        societyAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, societyList);
        societyAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
        spin_society.setAdapter(societyAdapter);
        spin_society.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 is the placeholder, because every rebuild in getSociety adds it
                // first. Choosing it clears the id instead of sending a lookup.
                if (position > 0) {

                    try {
                        // getSelectedItem returns the Society at the chosen position of
                        // societyList. Its id becomes both the stored selection and the key for
                        // the building request.
                        Society society = (Society) parent.getSelectedItem();
                        selectedSocietyId = society.getSocietyId();
                        getBuilding(selectedSocietyId);


                    } catch (Exception e) {

                    }
                } else {
                    // Clearing to "" makes isAllFieldsFill flag the society spinner as required.
                    selectedSocietyId = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * The first placeholder is created without an id, while getBuilding's rebuilt one gets "0".
     * The listener never reads the id at position 0, so the difference does not reach any request.
     */
    public void initializeBuildingSpinner() {
        Building building = new Building();
        building.setBuildingName("Select Building");
        buildingList.add(building);

        buildingAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, buildingList);
        buildingAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
        spin_building.setAdapter(buildingAdapter);
        spin_building.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // As with societies, only a real building row triggers the next lookup; the
                // placeholder just clears the stored id.
                if (position > 0) {

                    try {
                        Building building = (Building) parent.getSelectedItem();
                        selectedBuildingId = building.getBuildingId();
                        // The wing lookup is keyed by society and building together, so the
                        // society id stored by the previous level is sent along.
                        getWingList(selectedSocietyId,selectedBuildingId);
                    } catch (Exception e) {

                    }
                } else {
                    selectedBuildingId = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Same placeholder-plus-listener setup as the building level, one step further down the chain.
     */
    public void initializeWingSpinner() {
        Wing wing = new Wing();
        wing.setWingName("Select Wing");
        wingList.add(wing);

        wingAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, wingList);
        wingAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
        spin_wing.setAdapter(wingAdapter);
        spin_wing.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position > 0) {

                    try {
                        Wing wing = (Wing) parent.getSelectedItem();
                        selectedWingId = wing.getWingId();
                        // Carries all three ids chosen so far, since the floor list is keyed by
                        // society, building and wing together.
                        getFloorList(selectedSocietyId,selectedBuildingId, selectedWingId);
                    } catch (Exception e) {

                    }
                } else {
                    selectedWingId = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Sets up the floor spinner; selecting a real floor requests the flats for the full four-id
     * path.
     */
    public void initializeFloorSpinner() {
        Floor floor = new Floor();
        floor.setFloorName("Select Floor");
        floorList.add(floor);

        floorAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, floorList);
        floorAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
        spin_floor.setAdapter(floorAdapter);
        spin_floor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position > 0) {
                    try {
                        Floor floor = (Floor) parent.getSelectedItem();
                        selectedFloorId = floor.getFloorId();
                        // Sends the society, building, wing and floor ids chosen at the earlier
                        // levels.
                        getFlatList(selectedSocietyId, selectedBuildingId,
                                selectedWingId, selectedFloorId);
                    } catch (Exception e) {

                    }
                } else {
                    selectedFloorId = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Flat is the last level, so its listener only stores the id that registerWithServer sends as
     * FlatId. No further lookup follows.
     */
    public void initializeFlatSpinner() {
        Flat flat = new Flat();
        flat.setFlatName("Select Flat");
        flatList.add(flat);

        flatAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, flatList);
        flatAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
        spin_flat.setAdapter(flatAdapter);
        spin_flat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position > 0) {
                    try {
                        Flat flat = (Flat) parent.getSelectedItem();
                        // Any exception here is swallowed, which would leave selectedFlatId at its
                        // earlier value.
                        selectedFlatId = flat.getFlatId();
                    } catch (Exception e) {

                    }
                } else {
                    selectedFlatId = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    //This below method is used for search society by society no
    public void getSociety(String societyNo) {
        // Shows a progress dialog and POSTs the society number. On success it replaces the society
        // spinner's rows with the results behind a fresh placeholder. Every response path,
        // including the error listener and the JSON catch, dismisses the dialog.
        if (CustomProgressDialog.isInternetAvailable(SignUpActivity.this)) {
            CustomProgressDialog.showProgressBar(SignUpActivity.this,
                    "Loading....Please wait", true);

            // Builds the body {"SocietyDetails":{"SocietyNo":societyNo}}. The inner object is
            // built first and then nested under the outer key.
            JSONObject society = null;
            try {
                society = new JSONObject();
                society.put("SocietyNo", societyNo);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            JSONObject searchSoc = null;
            try {
                searchSoc = new JSONObject();
                searchSoc.put("SocietyDetails", society);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Volley invokes exactly one of the two listeners below, once the request has finished
            // or its retries have run out.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                    Config.Server_URL + "Society/SocietyDetails", searchSoc,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // The server wraps every answer in a "ResposeStatus" object
                                // holding Status and Message. A missing key throws JSONException,
                                // which lands in the catch that closes the dialog without a toast.
                                JSONObject res = response.getJSONObject("ResposeStatus");
                                String status = res.getString("Status");
                                String msg = res.getString("Message");

                                // Status is compared ignoring case, so "True" and "true" both
                                // count as success. Any other value shows the server's Message.
                                if (status.equalsIgnoreCase("True")) {
                                    // The details are read as a string. The text "[]" means no
                                    // society matched, and anything else is parsed back into a
                                    // JSONArray for Gson.
                                    String societyDetails = res.getString("SocietyDetails");

                                    if (!societyDetails.equalsIgnoreCase("[]")) {
                                        JSONArray jArray = new JSONArray(societyDetails);

                                        Gson gson = new Gson();
                                        Type listType = new TypeToken<List<Society>>() {
                                        }.getType();

                                        // The TypeToken subclass keeps the generic List<Society>
                                        // type at runtime, so Gson builds Society objects rather
                                        // than maps.
                                        societyList1 = gson.fromJson(jArray.toString(), listType);

                                        // Cleared in place rather than reassigned, because
                                        // societyAdapter still points at this list object. A new
                                        // list would not appear in the spinner.
                                        societyList.clear();

                                        Society society = new Society();
                                        society.setSocietyName("Select Society");
                                        society.setSocietyId("0");
                                        societyList.add(society);

                                        for (Society countUser : societyList1) {
                                            societyList.add(countUser);
                                        }
                                        societyAdapter.notifyDataSetChanged();
                                        // Moves the spinner back to the placeholder, so the user
                                        // must pick a society again after each search.
                                        spin_society.setSelection(0);
                                        CustomProgressDialog.dismissProgressBar();

                                    } else {//no details found
                                        // An empty result keeps the previous rows in the spinner
                                        // and only shows the server's message.
                                        CustomProgressDialog.dismissProgressBar();
                                        Toast.makeText(SignUpActivity.this, msg,
                                                Toast.LENGTH_SHORT).show();
                                    }
                                } else {//Status equal to false
                                    CustomProgressDialog.dismissProgressBar();
                                    Toast.makeText(SignUpActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                CustomProgressDialog.dismissProgressBar();
                                e.printStackTrace();

                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Reached on a network failure, a timeout after retries, or a
                            // non-success HTTP response. It shows the generic error string
                            // resource.
                            CustomProgressDialog.dismissProgressBar();
                            Toast.makeText(SignUpActivity.this,
                                    getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                        }
                    });

            // Each attempt waits up to 6000 ms, and retries and backoff use Volley's defaults. The
            // same policy is repeated for every request in this class.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(6000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // Adding request to request queue
            MyApplication.getInstance().addToRequestQueue(jsonObjectRequest);
        } else {
            // With no connection, no dialog is shown and nothing is queued.
            Toast.makeText(SignUpActivity.this, "No Internet Connection...!!!",
                    Toast.LENGTH_SHORT).show();
        }
    }


    //This below method is used for get bulding by Society
    public void getBuilding(String society_id) {
        // Same request-and-rebuild flow as getSociety, keyed by the chosen society id. It fills
        // the building spinner.
        if (CustomProgressDialog.isInternetAvailable(SignUpActivity.this)) {
            CustomProgressDialog.showProgressBar(SignUpActivity.this,
                    "Loading....Please wait", true);

            // Body shape: {"SocietyBuilding":{"SocietyId":society_id}}.
            JSONObject society = null;
            try {
                society = new JSONObject();
                society.put("SocietyId", society_id);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            JSONObject searchBuild = null;
            try {
                searchBuild = new JSONObject();
                searchBuild.put("SocietyBuilding", society);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                    Config.Server_URL + "Society/SocietyBuildingList", searchBuild,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                JSONObject res = response.getJSONObject("ResposeStatus");
                                String status = res.getString("Status");
                                String msg = res.getString("Message");

                                if (status.equalsIgnoreCase("True")) {
                                    // Building rows arrive under "SocietyBuildingDetails" inside
                                    // the status envelope, with the same "[]" rule for no results.
                                    String buildingDetails = res.getString("SocietyBuildingDetails");

                                    if (!buildingDetails.equalsIgnoreCase("[]")) {
                                        JSONArray jArray = new JSONArray(buildingDetails);

                                        Gson gson = new Gson();
                                        Type listType = new TypeToken<List<Building>>() {
                                        }.getType();

                                        buildingList1 = gson.fromJson(jArray.toString(), listType);

                                        // buildingAdapter holds this list, so it is refilled in
                                        // place and the adapter is then notified.
                                        buildingList.clear();

                                        Building building = new Building();
                                        building.setBuildingName("Select Building");
                                        // The rebuilt placeholder gets id "0", matching the
                                        // society placeholder. The listener still skips position 0
                                        // and stores "" instead.
                                        building.setBuildingId("0");
                                        buildingList.add(building);

                                        for (Building countUser : buildingList1) {
                                            buildingList.add(countUser);
                                        }
                                        buildingAdapter.notifyDataSetChanged();
                                        // Returning to the placeholder makes the user choose a
                                        // building again for the newly selected society.
                                        spin_building.setSelection(0);
                                        CustomProgressDialog.dismissProgressBar();

                                    } else {//no details found
                                        CustomProgressDialog.dismissProgressBar();
                                        Toast.makeText(SignUpActivity.this, msg,
                                                Toast.LENGTH_SHORT).show();
                                    }
                                } else {//Status equal to false
                                    CustomProgressDialog.dismissProgressBar();
                                    Toast.makeText(SignUpActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                CustomProgressDialog.dismissProgressBar();
                                e.printStackTrace();

                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            CustomProgressDialog.dismissProgressBar();
                            Toast.makeText(SignUpActivity.this,
                                    getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                        }
                    });

            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(6000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // Adding request to request queue
            MyApplication.getInstance().addToRequestQueue(jsonObjectRequest);
        } else {
            // Without connectivity the building spinner keeps whatever rows it had before.
            Toast.makeText(SignUpActivity.this, "No Internet Connection...!!!",
                    Toast.LENGTH_SHORT).show();
        }
    }


    //This below method is used for get Wing by Society and Building Id
    public void getWingList(String society_id, String bulding_id) {
        // Looks up wings for a society and building pair, then rebuilds the wing spinner in place
        // behind its placeholder.
        if (CustomProgressDialog.isInternetAvailable(SignUpActivity.this)) {
            CustomProgressDialog.showProgressBar(SignUpActivity.this,
                    "Loading....Please wait", true);

            // Body shape: {"SocietyWing":{"SocietyId":...,"BuildingId":...}}.
            JSONObject wing = null;
            try {
                wing = new JSONObject();
                wing.put("SocietyId", society_id);
                wing.put("BuildingId", bulding_id);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            JSONObject searchWing = null;
            try {
                searchWing = new JSONObject();
                searchWing.put("SocietyWing", wing);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                    Config.Server_URL + "Society/SocietyWingList", searchWing,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                JSONObject res = response.getJSONObject("ResposeStatus");
                                String status = res.getString("Status");
                                String msg = res.getString("Message");

                                if (status.equalsIgnoreCase("True")) {
                                    // Wing rows are read from "SocietyWingsDetails", with a plural
                                    // "Wings" unlike the building key.
                                    String wingDetails = res.getString("SocietyWingsDetails");

                                    if (!wingDetails.equalsIgnoreCase("[]")) {
                                        JSONArray jArray = new JSONArray(wingDetails);

                                        Gson gson = new Gson();
                                        Type listType = new TypeToken<List<Wing>>() {
                                        }.getType();

                                        // Gson decodes into wingList1, which is then copied row by
                                        // row into the adapter-backed wingList.
                                        wingList1 = gson.fromJson(jArray.toString(), listType);

                                        wingList.clear();

                                        Wing wing = new Wing();
                                        wing.setWingName("Select Wing");
                                        wing.setWingId("0");
                                        wingList.add(wing);

                                        for (Wing countUser : wingList1) {
                                            wingList.add(countUser);
                                        }
                                        wingAdapter.notifyDataSetChanged();
                                        // The selection resets to the placeholder so a floor
                                        // lookup waits for a fresh wing choice.
                                        spin_wing.setSelection(0);
                                        CustomProgressDialog.dismissProgressBar();

                                    } else {//no details found
                                        CustomProgressDialog.dismissProgressBar();
                                        Toast.makeText(SignUpActivity.this, msg,
                                                Toast.LENGTH_SHORT).show();
                                    }
                                } else {//Status equal to false
                                    CustomProgressDialog.dismissProgressBar();
                                    Toast.makeText(SignUpActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                CustomProgressDialog.dismissProgressBar();
                                e.printStackTrace();

                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            CustomProgressDialog.dismissProgressBar();
                            Toast.makeText(SignUpActivity.this,
                                    getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                        }
                    });

            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(6000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // Adding request to request queue
            MyApplication.getInstance().addToRequestQueue(jsonObjectRequest);
        } else {
            Toast.makeText(SignUpActivity.this, "No Internet Connection...!!!",
                    Toast.LENGTH_SHORT).show();
        }
    }

    //This below method is used for get Floor by Society and Building and Wing ID
    public void getFloorList(String society_id, String bulding_id, String wing_id ) {
        // Looks up floors for a society, building and wing, then rebuilds the floor spinner the
        // same way.
        if (CustomProgressDialog.isInternetAvailable(SignUpActivity.this)) {
            CustomProgressDialog.showProgressBar(SignUpActivity.this,
                    "Loading....Please wait", true);

            // Body shape: {"SocietyFloor":{"SocietyId":...,"BuildingId":...,"WingId":...}}.
            JSONObject floor = null;
            try {
                floor = new JSONObject();
                floor.put("SocietyId", society_id);
                floor.put("BuildingId", bulding_id);
                floor.put("WingId", wing_id);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            JSONObject searchFloor = null;
            try {
                searchFloor = new JSONObject();
                searchFloor.put("SocietyFloor", floor);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                    Config.Server_URL + "Society/SocietyFloorList", searchFloor,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                JSONObject res = response.getJSONObject("ResposeStatus");
                                String status = res.getString("Status");
                                String msg = res.getString("Message");

                                if (status.equalsIgnoreCase("True")) {
                                    // Floor rows come from "SocietyFloorDetails". "[]" means the
                                    // wing has no floors, and only the message is shown.
                                    String floorDetails = res.getString("SocietyFloorDetails");

                                    if (!floorDetails.equalsIgnoreCase("[]")) {
                                        JSONArray jArray = new JSONArray(floorDetails);

                                        Gson gson = new Gson();
                                        Type listType = new TypeToken<List<Floor>>() {
                                        }.getType();

                                        floorList1 = gson.fromJson(jArray.toString(), listType);

                                        // Cleared in place for the same reason as the other
                                        // levels: floorAdapter is bound to this list object.
                                        floorList.clear();

                                        Floor floor = new Floor();
                                        floor.setFloorName("Select Floor");
                                        floor.setFloorId("0");
                                        floorList.add(floor);

                                        for (Floor countUser : floorList1) {
                                            floorList.add(countUser);
                                        }
                                        floorAdapter.notifyDataSetChanged();
                                        // Resetting to the placeholder means a flat lookup happens
                                        // only after the user picks a floor again.
                                        spin_floor.setSelection(0);
                                        CustomProgressDialog.dismissProgressBar();

                                    } else {//no details found
                                        CustomProgressDialog.dismissProgressBar();
                                        Toast.makeText(SignUpActivity.this, msg,
                                                Toast.LENGTH_SHORT).show();
                                    }
                                } else {//Status equal to false
                                    CustomProgressDialog.dismissProgressBar();
                                    Toast.makeText(SignUpActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                CustomProgressDialog.dismissProgressBar();
                                e.printStackTrace();

                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            CustomProgressDialog.dismissProgressBar();
                            Toast.makeText(SignUpActivity.this,
                                    getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                        }
                    });

            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(6000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // Adding request to request queue
            MyApplication.getInstance().addToRequestQueue(jsonObjectRequest);
        } else {
            Toast.makeText(SignUpActivity.this, "No Internet Connection...!!!",
                    Toast.LENGTH_SHORT).show();
        }
    }

    //This below method is used for get Flat by Society and Building and Wing and Floor ID
    public void getFlatList(String society_id, String bulding_id, String wing_id, String floor_id) {
        // Looks up flats for the full four-id path and rebuilds the flat spinner. This is the last
        // lookup in the chain.
        if (CustomProgressDialog.isInternetAvailable(SignUpActivity.this)) {
            CustomProgressDialog.showProgressBar(SignUpActivity.this,
                    "Loading....Please wait", true);

            // The body nests the four ids under the key "SocietyFloor", the same outer key the
            // floor request uses:
            // {"SocietyFloor":{"SocietyId":...,"BuildingId":...,"WingId":...,"FloorId":...}}.
            JSONObject flat = null;
            try {
                flat = new JSONObject();
                flat.put("SocietyId", society_id);
                flat.put("BuildingId", bulding_id);
                flat.put("WingId", wing_id);
                flat.put("FloorId", floor_id);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            JSONObject searchFlat = null;
            try {
                searchFlat = new JSONObject();
                searchFlat.put("SocietyFloor", flat);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                    Config.Server_URL + "Society/SocietyFlatList", searchFlat,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                JSONObject res = response.getJSONObject("ResposeStatus");
                                String status = res.getString("Status");
                                String msg = res.getString("Message");

                                if (status.equalsIgnoreCase("True")) {
                                    // Flat rows come from "SocietyFlatsDetails" in the status
                                    // envelope.
                                    String flatDetails = res.getString("SocietyFlatsDetails");

                                    if (!flatDetails.equalsIgnoreCase("[]")) {
                                        JSONArray jArray = new JSONArray(flatDetails);

                                        Gson gson = new Gson();
                                        Type listType = new TypeToken<List<Flat>>() {
                                        }.getType();

                                        flatList1 = gson.fromJson(jArray.toString(), listType);

                                        // flatAdapter holds this list, so it is cleared and
                                        // refilled rather than replaced.
                                        flatList.clear();

                                        Flat flat = new Flat();
                                        flat.setFlatName("Select Flat");
                                        flat.setFlatId("0");
                                        flatList.add(flat);

                                        for (Flat countUser : flatList1) {
                                            flatList.add(countUser);
                                        }
                                        flatAdapter.notifyDataSetChanged();
                                        // After a rebuild the placeholder is selected, so
                                        // selectedFlatId stays empty until the user picks a real
                                        // flat.
                                        spin_flat.setSelection(0);
                                        CustomProgressDialog.dismissProgressBar();

                                    } else {//no details found
                                        CustomProgressDialog.dismissProgressBar();
                                        Toast.makeText(SignUpActivity.this, msg,
                                                Toast.LENGTH_SHORT).show();
                                    }
                                } else {//Status equal to false
                                    CustomProgressDialog.dismissProgressBar();
                                    Toast.makeText(SignUpActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                CustomProgressDialog.dismissProgressBar();
                                e.printStackTrace();

                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            CustomProgressDialog.dismissProgressBar();
                            Toast.makeText(SignUpActivity.this,
                                    getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                        }
                    });

            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(6000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // Adding request to request queue
            MyApplication.getInstance().addToRequestQueue(jsonObjectRequest);
        } else {
            Toast.makeText(SignUpActivity.this, "No Internet Connection...!!!",
                    Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Called only after isAllFieldsFill returns true. It reads the trimmed form values, checks
     * that the two passwords match, and POSTs a registration that combines the form with the five
     * ids from the spinner chain.
     */
    private void registerWithServer() {
        String memberName = txtMemberName.getText().toString().trim();
        String email = txtEmail.getText().toString().trim();
        String mobile = txtMobile.getText().toString().trim();
        String password = txtPassword.getText().toString().trim();
        String confirmPassword = txtConfirmPassword.getText().toString().trim();
        // Both passwords are compared after trimming, so "Abc1@x" and "Abc1@x " count as equal. A
        // mismatch sends nothing and only shows a toast.
        if (password.equals(confirmPassword)) {

        CustomProgressDialog.showProgressBar(SignUpActivity.this, "Loading...",
                false);

        JSONObject member = null;
        try {
            member = new JSONObject();
            // The five ids come from the selection listeners. Validation has already made sure
            // none of them is null or empty.
            member.put("SocietyId", selectedSocietyId);
            member.put("BuildingId", selectedBuildingId);
            member.put("WingId", selectedWingId);
            member.put("FloorId", selectedFloorId);
            member.put("FlatId", selectedFlatId);
            member.put("MemberName", memberName);
            member.put("EmailId", email);
            member.put("Mobile", mobile);
            // MemberType, Status and CreatedBy are fixed values sent with every registration from
            // this screen.
            member.put("MemberType", "FlatOwner");
            member.put("Status", "Active");
            member.put("CreatedBy", "1");
            member.put("Password", password);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The member object is wrapped as {"MemberReg":{...}}, the shape the registration endpoint
        // receives.
        JSONObject memReg = null;
        try {
            memReg = new JSONObject();
            memReg.put("MemberReg", member);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                Config.Server_URL + "Member/MemberRegistration", memReg,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject res = response.getJSONObject("ResposeStatus");
                            String status = res.getString("Status");
                            String msg = res.getString("Message");

                            // Only on a "True" status is the MemberRegistrationDetails object
                            // read. A missing FlatMemberId field throws into the catch below.
                            if (status.equalsIgnoreCase("True")) {

                                JSONObject um = res.getJSONObject("MemberRegistrationDetails");
                                // The returned FlatMemberId is stored under the key "FlatMemberId"
                                // so that later screens can read it through SharedPref.
                                SharedPref.write("FlatMemberId", um.getString("FlatMemberId"));

                                CustomProgressDialog.dismissProgressBar();

                                Toast.makeText(SignUpActivity.this, msg, Toast.LENGTH_LONG).show();
                                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                // Closing the activity after success returns the user to the
                                // screen that opened sign-up.
                                finish();

                            } else {//Status equal to false
                                CustomProgressDialog.dismissProgressBar();
                                // On a failed status the form stays open with its values, so the
                                // user can correct and resubmit.
                                Toast.makeText(SignUpActivity.this, msg, Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            // A malformed success response is logged and the dialog is closed, but
                            // no toast is shown.
                            e.printStackTrace();
                            CustomProgressDialog.dismissProgressBar();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CustomProgressDialog.dismissProgressBar();
                        Toast.makeText(SignUpActivity.this,
                                getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                    }
                });

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(6000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(jsonObjectRequest);
    } else {
        // Reached when the trimmed password and confirmation differ. No progress dialog was opened
        // on this path.
        Toast.makeText(this, "Password and Confirm Password doesn't match",
                Toast.LENGTH_SHORT).show();
    }
    }

    /**
     * Runs every check without returning early, so all failing fields show their error marks at
     * once. The result is false if any single check fails.
     */
    public boolean isAllFieldsFill() {

        boolean valid = true;

        // EditText.length() counts the raw, untrimmed text, so a name of only spaces passes this
        // emptiness check.
        if (txtMemberName.length() <= 0) {
            txtMemberName.setError("required");
            valid = false;
            txtMemberName.requestFocus();
        }
        // The trimmed email must fully match emailPattern. The extra length test covers the empty
        // case, which the pattern already rejects.
        if (!txtEmail.getText().toString().trim().matches(emailPattern) || txtEmail.getText().toString().trim().length() <= 0) {
            txtEmail.setError("Please Enter Valid Email Address");
            valid = false;
            // Focus moves here only when the name field is non-empty, so focus tends to land on
            // the earliest failing field.
            if (txtMemberName.length() != 0)
                txtEmail.requestFocus();
        }
        // Only the length is checked here: "98765" fails and any 10-character entry passes.
        if (txtMobile.length() < 10) {
            txtMobile.setError("required");
            valid = false;
            // The focus condition grows with each field, so a later field takes focus only when
            // the earlier fields are non-empty.
            if (txtMemberName.length() != 0 && txtEmail.length() != 0)
                txtMobile.requestFocus();
        }
        // The untrimmed password is tested against isValidPassword's pattern.
        if (isValidPassword(txtPassword.getText().toString()) == false) {
            txtPassword.setError("Password must contain mix of upper and lower case letters " +
                    "as well as digits and one special charecter(6-20)");
            valid = false;
            if (txtMemberName.length() != 0 && txtEmail.length() != 0 && txtMobile.length() != 0)
                txtPassword.requestFocus();
        }
        // Names of 1 to 4 characters fail and 5 passes. An empty name fails both this check and
        // the earlier one, and the error set last is the one shown.
        if (txtMemberName.length() < 5) {
            txtMemberName.setError("more than 5 character required");
            valid = false;
            if (txtMemberName.length() != 0 && txtEmail.length() != 0 && txtMobile.length() != 0)
                txtMemberName.requestFocus();
        }
        // A space inside the trimmed password marks it invalid. Leading and trailing spaces are
        // removed before this test.
        if (txtPassword.getText().toString().trim().contains(" ")) {
            txtPassword.setError("Password must not contain spaces".isEmpty() ? "" : "Please Enter Valid password");
            valid = false;
        }
        // getSelectedView returns the row view built from simple_spinner_item, which is a
        // TextView, so the cast holds and the error icon appears on the spinner's visible row.
        if (TextUtils.isEmpty(selectedSocietyId)) {
            TextView errorText = (TextView) spin_society.getSelectedView();
            errorText.setError("required");
            valid = false;
        }
        // selectedBuildingId is empty until a real building is picked, including when the building
        // spinner still shows only its placeholder.
        if (TextUtils.isEmpty(selectedBuildingId)) {
            TextView errorText = (TextView) spin_building.getSelectedView();
            errorText.setError("required");
            valid = false;
        }
        if (TextUtils.isEmpty(selectedWingId)) {
            TextView errorText = (TextView) spin_wing.getSelectedView();
            errorText.setError("required");
            valid = false;
        }
        if (TextUtils.isEmpty(selectedFloorId)) {
            TextView errorText = (TextView) spin_floor.getSelectedView();
            errorText.setError("required");
            valid = false;
        }
        // Flat is the last link, so a member can register only after choosing every level down to
        // a real flat.
        if (TextUtils.isEmpty(selectedFlatId)) {
            TextView errorText = (TextView) spin_flat.getSelectedView();
            errorText.setError("required");
            valid = false;
        }

        return valid;
    }

    /**
     * The lookaheads require at least one lowercase letter, one digit, one uppercase letter and
     * one of @ # $ % !. The ".{6,20}" part, with matches() covering the whole string, limits the
     * length to 6–20 characters. So "Abc1@x" passes, "abc1@x" fails for lacking an uppercase
     * letter, and "Ab1@" fails for being too short.
     */
    public boolean isValidPassword(String password) {
        Pattern pattern;
        Matcher matcher;

        final String PASSWORD_PATTERN =
                "((?=.*[a-z])(?=.*\\d)(?=.*[A-Z])(?=.*[@#$%!]).{6,20})";
        // The pattern is compiled again on every call; it is a local constant, not a shared field.
        pattern = Pattern.compile(PASSWORD_PATTERN);
        matcher = pattern.matcher(password);

        return matcher.matches();
    }

    /**
     * Back behaves like the login link: the activity finishes with the same slide transition, and
     * any half-filled form is discarded.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }
}
