/*
 * Lets a signed-in flat owner change their password: it checks three text fields, then posts the
 * old and new passwords to the server's Member/ChangePassword endpoint. onCreate reads the member
 * id from SharedPref and wires the Submit and Reset buttons. Submit runs only after
 * isAllFieldsFill passes and CheckInternetConnection finds a connected network. Submit compares
 * the new and confirm values, shows a progress dialog and queues a nested JSON request on the
 * shared MyApplication queue. The response or error listener then dismisses the dialog and shows
 * the server's message or a generic error.
 */
package com.zenrarex.societymemberapp.change_password;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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

public class ChangePasswordActivity extends AppCompatActivity {

    /**
     * Member id read once in onCreate and sent as the MemberId string; it is 0 when SharedPref has
     * no "FMId" entry, since 0 is the fallback passed to read.
     */
    int FMId;
    Button btnSubmit,btnReset;
    TextInputEditText txtOldPassword,txtNewPassword,txtConfirmPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Change Password");

        SharedPref.init(this);
        FMId = SharedPref.read("FMId",0);
        txtOldPassword = findViewById(R.id.txtOldPassword);
        txtNewPassword = findViewById(R.id.txtNewPassword);
        txtConfirmPassword = findViewById(R.id.txtConfirmPassword);
        btnSubmit = findViewById(R.id.btnSubmit);
        btnReset = findViewById(R.id.btnReset);

        // Validation runs before the network check, so field errors show even when offline; Submit
        // is reached only when both checks pass.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(isAllFieldsFill()){
                    if(CheckInternetConnection()){
                        Submit();
                    }
                    else{
                        Toast.makeText(ChangePasswordActivity.this, "No Internet Connection...!!!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears and refocuses the same way the success response does, leaving the form
                // ready for another attempt.
                txtOldPassword.setText("");
                txtNewPassword.setText("");
                txtConfirmPassword.setText("");

                txtOldPassword.requestFocus();
            }
        });
    }
    /**
     * True only when an active network exists and reports connected; a null active network gives
     * false.
     */
    public boolean CheckInternetConnection(){

        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
        return (activeNetwork != null && activeNetwork.isConnected());
    }

    /**
     * Each field must be 3 to 15 characters inclusive. Every failing field gets an error, so all
     * problems show at once, and any failure makes the method return false. Example: old "ab" (2
     * chars) fails and takes focus, while new "secret" (6 chars) passes.
     */
    public boolean isAllFieldsFill() {

        boolean flag = true;

        if(!(txtOldPassword.length() >= 3 && txtOldPassword.length() <= 15)){
            txtOldPassword.setError("required");
            flag = false;
            txtOldPassword.requestFocus();
        }
        if(!(txtNewPassword.length() >= 3 && txtNewPassword.length() <= 15)){
            txtNewPassword.setError("required");
            flag = false;
            // Focus moves here only when the old field holds some text, so with an empty old field
            // the focus stays on the first field.
            if(txtOldPassword.length()!=0) {
                txtNewPassword.requestFocus();
            }
        }
        if(!(txtConfirmPassword.length() >= 3 && txtConfirmPassword.length() <= 15)){
            txtConfirmPassword.setError("required");
            flag = false;
            // Same rule for the confirm field: it takes focus only when both earlier fields hold
            // text.
            if(txtOldPassword.length()!=0 && txtNewPassword.length()!=0) {
                txtConfirmPassword.requestFocus();
            }
        }
        return flag;
    }
    public void Submit(){
        
        final String OldPassword = txtOldPassword.getText().toString();
        final String NewPassword = txtNewPassword.getText().toString();
        String ConfirmPassword = txtConfirmPassword.getText().toString();

        // Exact, case-sensitive match, so "Pass1" against "pass1" falls to the mismatch toast and
        // no request is sent.
        if(NewPassword.equals(ConfirmPassword)) {

            // Every outcome must close this dialog; each branch of both listeners below calls
            // dismissProgressBar.
            CustomProgressDialog.showProgressBar(ChangePasswordActivity.this, "Loading...Please wait", true);
            JSONObject jobj = null;
            try{
                // All values go as strings, the id included, and are wrapped under a "Password"
                // key in jobj1:
                // {"Password":{"MemberId":..,"MemberType":"FlatOwner","OldPassword":..,"NewPassword":..}}.
                jobj = new JSONObject();
                jobj.put("MemberId",String.valueOf(FMId));
                jobj.put("MemberType","FlatOwner");
                jobj.put("OldPassword",OldPassword);
                jobj.put("NewPassword",NewPassword);
            }
            catch (JSONException e){
                e.printStackTrace();
            }

            JSONObject jobj1 = null;
            try{
                jobj1 = new JSONObject();
                jobj1.put("Password",jobj);

            }
            catch (JSONException e1){
                e1.printStackTrace();
            }

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Config.Server_URL + "Member/ChangePassword", jobj1,   new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // The reply must hold a "ResposeStatus" object with Status and Message; a
                        // missing key throws JSONException, whose handler only closes the dialog.
                        JSONObject jobj = response.getJSONObject("ResposeStatus");
                        String status = jobj.getString("Status");
                        String message = jobj.getString("Message");
                        // Compared case-insensitively, so "true" or "TRUE" count as success.
                        // Success clears the form; any other status keeps the typed values and
                        // shows the message for longer.
                        if(status.equalsIgnoreCase("True")) {
                            Toast.makeText(ChangePasswordActivity.this, message, Toast.LENGTH_SHORT).show();
                            txtOldPassword.setText("");
                            txtNewPassword.setText("");
                            txtConfirmPassword.setText("");

                            txtOldPassword.requestFocus();
                            CustomProgressDialog.dismissProgressBar();
                        }
                        else{
                            CustomProgressDialog.dismissProgressBar();
                            Toast.makeText(ChangePasswordActivity.this, message, Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        CustomProgressDialog.dismissProgressBar();
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError q) {
                    CustomProgressDialog.dismissProgressBar();
                    Toast.makeText(ChangePasswordActivity.this, getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                }

            });
            // 6000 ms timeout, at most one retry, backoff multiplier 1.0.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(6000, 1,1.0f));
             MyApplication.getInstance().addToRequestQueue(jsonObjectRequest);
        }
        else{
            Toast.makeText(this, "Password and confirm password does not match...!!!", Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * The toolbar Up arrow (android.R.id.home) closes the screen; other items go to the default
     * handling.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
