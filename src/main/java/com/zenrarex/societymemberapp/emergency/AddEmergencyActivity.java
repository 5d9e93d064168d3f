/*
 * Collects an emergency contact's name, description, phone and mobile numbers and posts them to
 * Emergency/AddEmergency, together with the society id and the creating member's id. The static
 * isEdit flag, set by the caller before launch, picks the toolbar title and gates Submit. Submit
 * runs only when isEdit is false and both name and mobile are non-empty. On a successful reply the
 * activity returns RESULT_OK and finishes. Up and Back return RESULT_CANCELED, and the list screen
 * uses the result code to decide whether to reload.
 */
package com.zenrarex.societymemberapp.emergency;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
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
import com.zenrarex.societymemberapp.Config;
import com.zenrarex.societymemberapp.R;
import com.zenrarex.societymemberapp.util.CustomProgressDialog;
import com.zenrarex.societymemberapp.util.MyApplication;
import com.zenrarex.societymemberapp.util.SharedPref;

import org.json.JSONException;
import org.json.JSONObject;

public class AddEmergencyActivity extends AppCompatActivity {
    /**
     * Both values are read from SharedPref in onCreate, with 0 and "" passed as fallbacks; FMId is
     * sent as CreatedBy and SocietyId is sent as-is.
     */
    int FMId;
    String SocietyId;
    TextInputEditText txtName,txtDescription,txtPhoneNo,txtMobileNo;
    Button btnSubmit,btnReset;
    /**
     * Static, so it is shared by every instance and keeps its value between launches;
     * EmergencyListActivity sets it to false before starting this screen.
     */
    public static Boolean isEdit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_emergency_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        SharedPref.init(AddEmergencyActivity.this);
        FMId = SharedPref.read("FMId",0);
        SocietyId = SharedPref.read("SocietyId","");
        txtName = findViewById(R.id.txtName);
        txtDescription = findViewById(R.id.txtDescription);
        txtPhoneNo = findViewById(R.id.txtPhoneNo);
        txtMobileNo = findViewById(R.id.txtMobileNo);
        btnSubmit = findViewById(R.id.btnSubmit);
        btnReset = findViewById(R.id.btnReset);

        if(isEdit) {
            actionBar.setTitle("Edit Emergency");
        }
        else{
            actionBar.setTitle("Add Emergency");
        }
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submit is reached only in add mode and only after validation passes.
                if(!isEdit) {
                    if (isAllFieldsFill()) {
                        Submit();
                    }
                }
            }
        });
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtName.setText("");
                txtDescription.setText("");
                txtPhoneNo.setText("");
                txtMobileNo.setText("");
                txtName.requestFocus();
            }
        });
    }
    /**
     * Only name and mobile are required, and any non-empty text passes; description and phone may
     * be blank. Each missing field gets an error. Focus goes to name first, and to mobile only
     * when name has text.
     */
    public boolean isAllFieldsFill() {

        boolean flag = true;

        if (!(txtName.length() != 0)) {
            txtName.setError("required");
            flag = false;
            txtName.requestFocus();
        }
        if (!(txtMobileNo.length() != 0)) {
            txtMobileNo.setError("required");
            flag = false;
            if(txtName.length()!=0) {
                txtMobileNo.requestFocus();
            }
        }

        return flag;
    }
    /**
     * Builds {"Emergency":{Name, Desc, PhoneNo, MobileNo, SocietyId, CreatedBy}} with every value
     * as a string, shows the progress dialog, then queues the POST.
     */
    public void Submit() {

        String name = txtName.getText().toString();
        String description = txtDescription.getText().toString();
        String PhoneNo = txtPhoneNo.getText().toString();
        String MobileNo = txtMobileNo.getText().toString();

        CustomProgressDialog.showProgressBar(AddEmergencyActivity.this, "Loading...Please wait", true);

        JSONObject jobj = null;
        try {
            jobj = new JSONObject();
            jobj.put("Name", name);
            jobj.put("Desc", description);
            jobj.put("PhoneNo", PhoneNo);
            jobj.put("MobileNo", MobileNo);
            jobj.put("SocietyId", SocietyId);
            jobj.put("CreatedBy", String.valueOf(FMId));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject jobj1 = null;
        try {
            jobj1 = new JSONObject();
            jobj1.put("Emergency", jobj);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Config.Server_URL + "Emergency/AddEmergency", jobj1, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jobj = response.getJSONObject("ResposeStatus");
                    String status = jobj.getString("Status");
                    String message = jobj.getString("Message");
                    // The RESULT_OK set in this branch is what makes EmergencyListActivity reload
                    // its list in onActivityResult; the fields are cleared before finishing.
                    if(status.equalsIgnoreCase("True")) {
                        Toast.makeText(AddEmergencyActivity.this, message, Toast.LENGTH_SHORT).show();
                        txtName.setText("");
                        txtDescription.setText("");
                        txtPhoneNo.setText("");
                        txtMobileNo.setText("");
                        txtName.requestFocus();

                        // The Intent carries no extras; the caller reads only the result code.
                        Intent data = new Intent();
                        setResult(RESULT_OK, data);
                        finish();

                        CustomProgressDialog.dismissProgressBar();
                    }
                    else{
                        CustomProgressDialog.dismissProgressBar();
                        Toast.makeText(AddEmergencyActivity.this, message, Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    // A reply missing "ResposeStatus", "Status" or "Message" lands here; the
                    // dialog closes but no message is shown.
                    CustomProgressDialog.dismissProgressBar();
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError q) {
                CustomProgressDialog.dismissProgressBar();
                Toast.makeText(AddEmergencyActivity.this, getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
            }

        });
        // 6000 ms timeout, at most one retry, backoff multiplier 1.0, as in the other requests in
        // these screens.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(6000, 1, 1.0f));
        MyApplication.getInstance().addToRequestQueue(jsonObjectRequest);

    }

    /**
     * The Up arrow returns RESULT_CANCELED so the caller skips its reload.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        Intent data = new Intent();
        setResult(RESULT_CANCELED, data);
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        setResult(RESULT_CANCELED, data);
        finish();
    }
}
