/*
 * Form screen that either adds a new service provider or edits one, chosen by the static isEdit
 * flag, with the record to edit taken from the static technitianPojo. onCreate reads member,
 * society and owner values from SharedPref, wires the views and fills the profession spinner. The
 * spinner's listener keeps selectedProfession and the visibility of the free-text profession field
 * in step. A submit click runs isAllFieldsFill, then Submit or updateSubmit POSTs the fields
 * wrapped under "Technician" through Volley. A "True" status finishes with RESULT_OK, while home
 * and back finish with RESULT_CANCELED.
 */
package com.zenrarex.societymemberapp.serviceprovider;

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

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zenrarex.societymemberapp.Config;
import com.zenrarex.societymemberapp.R;
import com.zenrarex.societymemberapp.util.CustomProgressDialog;
import com.zenrarex.societymemberapp.util.MyApplication;
import com.zenrarex.societymemberapp.util.SharedPref;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AddTechnitianActivity extends AppCompatActivity {

    /**
     * Logged-in member id from SharedPref, 0 when absent; sent as the MemberId string.
     */
    int FMId;
    String SocietyId;
    /**
     * Read from SharedPref and sent with new records only; updateSubmit sends neither this nor
     * SocietyId.
     */
    String IsOwner;
    TextInputEditText txtTechnitianName,txtProfession,txtMobileNo,txtAddress,txtPincode;
    Button btnSubmit,btnReset;
    Spinner spinneProfession;
    /**
     * Label of the chosen spinner item, or an empty string while the placeholder at position 0 is
     * chosen. Only the spinner listener sets it.
     */
    private String selectedProfession;
    TextInputLayout Professionlayout;
    /**
     * Static, so these are set before this activity starts and stay set across later launches
     * until changed. isEdit also chooses between updateSubmit and Submit on each click.
     */
    public static TechnitianPojo technitianPojo;
    public static Boolean isEdit = false;
    /**
     * Id of the record being edited; set only in edit mode and sent only by updateSubmit.
     */
    String TId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_service_provider_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns the toolbar installed just above, which is why it can be
        // used directly.
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        SharedPref.init(AddTechnitianActivity.this);
        FMId = SharedPref.read("FMId" , 0);
        SocietyId = SharedPref.read("SocietyId" , "");
        IsOwner = SharedPref.read("IsOwner" , "");

        txtTechnitianName = findViewById(R.id.txtTechnitianName);
        txtProfession = findViewById(R.id.txtProfession);
        txtMobileNo = findViewById(R.id.txtMobileNo);
        txtAddress = findViewById(R.id.txtAddress);
        txtPincode = findViewById(R.id.txtPincode);

        spinneProfession = findViewById(R.id.spinneProfession);
        Professionlayout = findViewById(R.id.Professionlayout);

        btnSubmit = findViewById(R.id.btnSubmit);
        btnReset = findViewById(R.id.btnReset);

        // The adapter must be in place before edit mode looks up the saved profession in it.
        inItSpinnerProfession();


        // Edit mode copies each saved value into the fields, including the profession text, which
        // is only visible when Other is chosen.
        if (isEdit){
            actionBar.setTitle("Edit Service Provider");
            TId = technitianPojo.getTId();
            String TechnicianName = technitianPojo.getTechnicianName();
            String Profession = technitianPojo.getProfession();
            String Mobile= technitianPojo.getMobile();
            String Address= technitianPojo.getAddress();
            String Pincode= technitianPojo.getPincode();

            txtTechnitianName.setText(TechnicianName);
            txtProfession.setText(Profession);
            txtMobileNo.setText(Mobile);
            txtAddress.setText(Address);
            txtPincode.setText(Pincode);


            // Example: a saved "plumber" matches "Plumber" at index 9. "Painter" matches nothing
            // and gives 0, so it lands on Other at index 11 with its text already in
            // txtProfession. The selection change then fires the listener, which sets
            // selectedProfession.
            int index = getIndexByString(spinneProfession,Profession);
            // a profession typed under Other is not in the list: show it under Other
            spinneProfession.setSelection(index == 0 ? getIndexByString(spinneProfession,"Other") : index);

        }else {
            actionBar.setTitle("Add Service Provider");
        }


        // Validation runs before either request; with any field missing, nothing is sent.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEdit){
                    if (isAllFieldsFill()){
                        updateSubmit();
                    }

                }else {
                    if (isAllFieldsFill()){
                        Submit();
                    }
                }

            }
        });

        // Clears only the text fields; the spinner selection and the visibility of the Other field
        // stay as they are.
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtTechnitianName.setText("");
                txtProfession.setText("");
                txtAddress.setText("");
                txtMobileNo.setText("");
                txtPincode.setText("");
                txtTechnitianName.requestFocus();
            }
        });


    }

    /**
     * Position 0 is a placeholder that the listener treats as no choice. The order here fixes the
     * indices that getIndexByString returns.
     */
    public void inItSpinnerProfession(){
        ArrayList<String> prfList = new ArrayList<>();
        prfList.add("Select Profession");
        prfList.add("Relative");
        prfList.add("Friend");
        prfList.add("Staff");
        prfList.add("Sales");
        prfList.add("Doctor");
        prfList.add("Driver");
        prfList.add("Food Delivery");
        prfList.add("Electrician");
        prfList.add("Plumber");
        prfList.add("Carpenter");
        prfList.add("Other");



        ArrayAdapter<String> adapterPrf = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item,prfList);

        spinneProfession.setAdapter(adapterPrf);
        spinneProfession.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Choosing Other reveals the free-text profession layout and any other real item
                // hides it. Typed text is therefore only used while Other is selected.
                if (position>0){
                    selectedProfession = parent.getItemAtPosition(position).toString();
                    if ( selectedProfession.equalsIgnoreCase("Other")) {
                        Professionlayout.setVisibility(View.VISIBLE);
                    }else {
                        Professionlayout.setVisibility(View.GONE);
                    }
                }else {
                    // Back on the placeholder, the choice is cleared so validation flags the
                    // spinner.
                    selectedProfession = "";
                    Professionlayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Linear search of the spinner labels that ignores case. It returns the first match, or 0 when
     * none matches, which is also the placeholder's index.
     */
    private int getIndexByString(Spinner spinner, String string) {
        int index = 0;

        for (int i=0;i<spinner.getCount();i++){
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(string)){
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Checks every field without stopping at the first gap, so each empty one gets its error at
     * once. The focus conditions send focus to the first empty field in the order name,
     * profession, mobile, address, pincode. Example: with the name filled and mobile and pincode
     * empty, mobile takes focus and pincode only shows its error.
     */
    public boolean isAllFieldsFill(){
        boolean isFill = true;

        if (txtTechnitianName.length() == 0){
            txtTechnitianName.setError("required");
            txtTechnitianName.requestFocus();
            isFill = false;
        }

        if (TextUtils.isEmpty(selectedProfession)){
            // The spinner row built from simple_spinner_dropdown_item is a TextView, so the error
            // appears on the placeholder text.
            TextView textView = (TextView) spinneProfession.getSelectedView();
            textView.setError("required");
            isFill = false;
        }
        // Other also needs the free-text profession.
        if (selectedProfession.equalsIgnoreCase("Other")){
            if (txtProfession.length() == 0){
                txtProfession.setError("required");
                if (txtTechnitianName.length() != 0){
                    txtProfession.requestFocus();
                }
                isFill = false;


            }
        }

        if (txtMobileNo.length() == 0){
            txtMobileNo.setError("required");
            // Focus moves here only when every earlier field is filled; the profession text counts
            // as filled when Other is not chosen.
            if (txtTechnitianName.length() != 0 && (txtProfession.length() != 0 || !selectedProfession.equalsIgnoreCase("Other"))){
                txtMobileNo.requestFocus();
            }
            isFill = false;
        }

        if (txtAddress.length() == 0){
            txtAddress.setError("required");
            if (txtTechnitianName.length() != 0 && (txtProfession.length() != 0 || !selectedProfession.equalsIgnoreCase("Other")) && txtMobileNo.length() !=0){
                txtAddress.requestFocus();
            }
            isFill = false;
        }
        if (txtPincode.length() == 0){
            txtPincode.setError("required");
            if (txtTechnitianName.length() != 0 && (txtProfession.length() != 0 || !selectedProfession.equalsIgnoreCase("Other")) && txtMobileNo.length() !=0 && txtAddress.length()!=0){
                txtPincode.requestFocus();
            }
            isFill = false;
        }

        return isFill;
    }


    /**
     * Sends a new record to Technician/AddSuggestTechnician. The profession is the typed text
     * under Other, else the spinner label.
     */
    public void Submit(){
        String TechnicianName = txtTechnitianName.getText().toString();

        String Profession;
        if (selectedProfession.equalsIgnoreCase("Other")){
            Profession = txtProfession.getText().toString();
        }else {
            Profession = selectedProfession;
        }

        String Mobile = txtMobileNo.getText().toString();
        String Address = txtAddress.getText().toString();
        String Pincode = txtPincode.getText().toString();

        CustomProgressDialog.showProgressBar(AddTechnitianActivity.this ,"Loading...Please wait", true);
        JSONObject jsonObject = null;

        try {

            jsonObject = new JSONObject();
            jsonObject.put("TechnicianName", TechnicianName);
            jsonObject.put("Profession", Profession);
            jsonObject.put("Mobile", Mobile);
            jsonObject.put("Address", Address);
            jsonObject.put("Pincode", Pincode);
            // FMId is sent as a string, so an unset id goes out as "0".
            jsonObject.put("MemberId", String.valueOf(FMId));
            jsonObject.put("SocietyId", SocietyId);
            jsonObject.put("Status", "Active");
            jsonObject.put("IsOwner", IsOwner);

        } catch (JSONException E) {
            E.printStackTrace();
        }

        // The fields are sent nested under a "Technician" key.
        JSONObject jsonObject1 = null;

        try {

            jsonObject1 = new JSONObject();
            jsonObject1.put("Technician", jsonObject);

        } catch (JSONException E) {
            E.printStackTrace();
        }


        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                Config.Server_URL + "Technician/AddSuggestTechnician", jsonObject1,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            JSONObject jsonObject1 = response.getJSONObject("ResposeStatus");
                            String status = jsonObject1.getString("Status");
                            String message = jsonObject1.getString("Message");
                            // On a "True" status the form is cleared and RESULT_OK returned.
                            // finish only ends the activity after this callback returns, so the
                            // dismiss below still runs.
                            if (status.equalsIgnoreCase("True")){
                                txtTechnitianName.setText("");
                                txtProfession.setText("");
                                txtAddress.setText("");
                                txtMobileNo.setText("");
                                txtPincode.setText("");
                                txtTechnitianName.requestFocus();
                                Intent intent = new Intent();
                                setResult(Activity.RESULT_OK , intent);
                                finish();

                                CustomProgressDialog.dismissProgressBar();
                            }else {
                                CustomProgressDialog.dismissProgressBar();
                                Toast.makeText(AddTechnitianActivity.this , message , Toast.LENGTH_LONG).show();
                            }

                        }
                        catch (JSONException e1) {
                            CustomProgressDialog.dismissProgressBar();
                            e1.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError e) {
                CustomProgressDialog.dismissProgressBar();
                Toast.makeText(AddTechnitianActivity.this , getString(R.string.error_msg) , Toast.LENGTH_SHORT).show();

            }
        });

        // 6000 ms per attempt, with Volley's default retry count and backoff.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(6000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyApplication.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Same flow as Submit, but it posts to UpdateSuggestTechnician with TId added and without
     * SocietyId and IsOwner.
     */
    public void updateSubmit(){
        String TechnicianName = txtTechnitianName.getText().toString();

        String Profession;
        if (selectedProfession.equalsIgnoreCase("Other")){
            Profession = txtProfession.getText().toString();
        }else {
            Profession = selectedProfession;
        }

        String Mobile = txtMobileNo.getText().toString();
        String Address = txtAddress.getText().toString();
        String Pincode = txtPincode.getText().toString();

        CustomProgressDialog.showProgressBar(AddTechnitianActivity.this ,"Loading...Please wait", true);
        JSONObject jsonObject = null;

        try {

            jsonObject = new JSONObject();
            // TId comes from technitianPojo in onCreate and identifies the record to change.
            jsonObject.put("TId", TId);
            jsonObject.put("TechnicianName", TechnicianName);
            jsonObject.put("Profession", Profession);
            jsonObject.put("Mobile", Mobile);
            jsonObject.put("Address", Address);
            jsonObject.put("Pincode", Pincode);
            jsonObject.put("MemberId", String.valueOf(FMId));
            jsonObject.put("Status", "Active");

        } catch (JSONException E) {
            E.printStackTrace();
        }

        JSONObject jsonObject1 = null;

        try {

            jsonObject1 = new JSONObject();
            jsonObject1.put("Technician", jsonObject);

        } catch (JSONException E) {
            E.printStackTrace();
        }


        // The callbacks match those of Submit: on success clear, return RESULT_OK and finish,
        // otherwise a Toast.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                Config.Server_URL + "Technician/UpdateSuggestTechnician", jsonObject1,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            JSONObject jsonObject1 = response.getJSONObject("ResposeStatus");
                            String status = jsonObject1.getString("Status");
                            String message = jsonObject1.getString("Message");
                            if (status.equalsIgnoreCase("True")){
                                txtTechnitianName.setText("");
                                txtProfession.setText("");
                                txtAddress.setText("");
                                txtMobileNo.setText("");
                                txtPincode.setText("");
                                txtTechnitianName.requestFocus();
                                Intent intent = new Intent();
                                setResult(Activity.RESULT_OK , intent);
                                finish();

                                CustomProgressDialog.dismissProgressBar();
                            }else {
                                CustomProgressDialog.dismissProgressBar();
                                Toast.makeText(AddTechnitianActivity.this , message , Toast.LENGTH_LONG).show();
                            }

                        }
                        catch (JSONException e1) {
                            CustomProgressDialog.dismissProgressBar();
                            e1.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError e) {
                CustomProgressDialog.dismissProgressBar();
                Toast.makeText(AddTechnitianActivity.this , getString(R.string.error_msg) , Toast.LENGTH_SHORT).show();

            }
        });

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(6000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyApplication.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * The toolbar's up arrow returns RESULT_CANCELED just as back does; other items go to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        switch (item.getItemId()){

            case android.R.id.home:
                setResult(Activity.RESULT_CANCELED, new Intent());
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Finishes directly without calling super, so back always hands the caller RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
    }
}
