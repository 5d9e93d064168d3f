/*
 * Drives the society member sign-in screen. On start it fetches a Firebase instance token into the
 * app's shared preferences, and it jumps straight to MainActivity when a saved login flag is set.
 * Otherwise it checks the mobile and password fields and POSTs them, with the stored token, to the
 * server. A successful reply's member details are copied into SharedPref along with that login
 * flag, so the next launch skips this screen. A forgot-password dialog posts the entered mobile
 * number to a second endpoint. Both requests go through the application-wide Volley queue with a
 * 6-second timeout and use the shared CustomProgressDialog spinner, which every response path
 * dismisses.
 */
package com.zenrarex.societymemberapp.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.zenrarex.societymemberapp.Config;
import com.zenrarex.societymemberapp.MainActivity;
import com.zenrarex.societymemberapp.R;
import com.zenrarex.societymemberapp.registration.SignUpActivity;
import com.zenrarex.societymemberapp.util.CustomProgressDialog;
import com.zenrarex.societymemberapp.util.MyApplication;
import com.zenrarex.societymemberapp.util.SharedPref;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    /**
     * Log tag, resolved from the class so it reads "LoginActivity".
     */
    private static final String TAG = LoginActivity.class.getSimpleName();
    EditText txtMobile;
    EditText mtxtPassword;
    Button mLogin;
    TextView txtForgotPassword,txtTitle,txtSubTitle,txtSignUp1,txtVersion,mtxtSignUp;
    private boolean isLogin = true;
    private AlertDialog progressDialog;
    String imei;
    /**
     * Holds the forgot-password dialog so the network callback in forgotPassword can close it on
     * success; each call to dialog(...) replaces it with a new instance.
     */
    Dialog dialog=null;
    Context mContext = this;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Society Member Login");

        // Views must be bound before the click listeners below are attached, or the
        // setOnClickListener calls would hit null fields.
        initizalize();

        // Runs before the SharedPref.read of the login flag further down in this method.
        SharedPref.init(this);

        // The token arrives asynchronously, so a login tap made before it completes finds no
        // "regId" stored and gets the "FirebaseRegId required" toast instead of a request.
        FirebaseInstanceId.getInstance().getInstanceId().
                addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        // On failure nothing is stored or broadcast, so any "regId" saved by an
                        // earlier launch stays in use.
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "getInstanceId failed", task.getException());
                            return;
                        }

                        // storing the token in SharedPreferences
                        String token = task.getResult().getToken();
                        storeRegIdInPref(token);

                        // notifying local listeners that registration is complete
                        Intent registrationComplete = new Intent(Config.REGISTRATION_COMPLETE);
                        // Listeners registered for Config.REGISTRATION_COMPLETE receive the same
                        // token under the "token" extra.
                        registrationComplete.putExtra("token", token);
                        LocalBroadcastManager.getInstance(LoginActivity.this).sendBroadcast(registrationComplete);
                    }
                });

        // Written as true only by a successful loginWithServer response; defaults to false on a
        // first run.
        Boolean isLogin = SharedPref.read("isLogin", false);
        System.out.println("IMEI Number.............."+imei);
        // finish() does not return from onCreate, so the listeners below are still attached before
        // the activity closes.
        if (isLogin){
            startActivity(new Intent(this,MainActivity.class));
            finish();
        }
        mLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Three gates in order: connectivity, field validation, then the stored Firebase
                // token; only when all pass is a request sent.
                if (CustomProgressDialog.isInternetAvailable(LoginActivity.this)) {
                    if (isAllFieldsFill()) {

                        String Mobile = txtMobile.getText().toString().trim();
                        String Password = mtxtPassword.getText().toString().trim();
                        // Reads the same preferences file and key that storeRegIdInPref writes.
                        String firebregid = getSharedPreferences(Config.SHARED_PREF, MODE_PRIVATE)
                                .getString("regId", null);
                        if (TextUtils.isEmpty(firebregid)) {
                            Toast.makeText(LoginActivity.this, "FirebaseRegId required...", Toast.LENGTH_SHORT).show();
                        }else {
                            loginWithServer(Mobile, Password, firebregid);
                        }

                    }else {
                        Toast.makeText(LoginActivity.this, "Please Fill All The Details", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(LoginActivity.this, "Please check Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        mtxtSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Sign-up opens on top of this activity, which is not finished, so back returns
                // here.
                startActivity(new Intent(LoginActivity.this, SignUpActivity.class));
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });

        txtForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog(LoginActivity.this);

            }
        });

    }

    /**
     * Logs and toasts the stored token; both branches show the same message, so a missing token
     * appears as "regId : null".
     */
    private void displayFirebaseRegId() {

        SharedPreferences pref = getSharedPreferences(Config.SHARED_PREF, MODE_PRIVATE);
        String regId = pref.getString("regId", null);

        Log.e(TAG, "Firebase reg id: " + regId);

        if (!TextUtils.isEmpty(regId))
            Toast.makeText(getApplicationContext(), "regId : " + regId, Toast.LENGTH_LONG).show();
        else
            Toast.makeText(getApplicationContext(), "regId : " + regId, Toast.LENGTH_LONG).show();
    }

    /**
     * commit() writes synchronously, so the token is on disk before the broadcast that follows it
     * in the completion listener.
     */
    private void storeRegIdInPref(String token) {
        SharedPreferences pref = getApplicationContext().getSharedPreferences(Config.SHARED_PREF, MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("regId", token);
        editor.commit();
    }

    /**
     * Both checks always run, so both error markers can show at once. Focus goes to the mobile
     * field when it is empty, otherwise to the password. Example: mobile filled and password "abc"
     * (length 3) marks only the password, focuses it, and returns false. The lengths count
     * untrimmed text, while the click handler trims before sending.
     */
    public boolean isAllFieldsFill() {
        boolean flag = true;
        if (txtMobile.length() <= 0) {
            txtMobile.setError("required");
            txtMobile.requestFocus();
            flag = false;
        }
        if (mtxtPassword.length() < 6) {
            mtxtPassword.setError("more than 6 character required");
            if (txtMobile.length() != 0) {
                mtxtPassword.requestFocus();
            }
            flag = false;
        }
        return flag;
    }

    private void initizalize() {

        txtMobile=(EditText)findViewById(R.id.txtMobile);
        mtxtPassword=(EditText)findViewById(R.id.txtPassword);
        mLogin=(Button)findViewById(R.id.btn_login);
        mtxtSignUp=(TextView)findViewById(R.id.txtSignUp);
        txtForgotPassword =(TextView)findViewById(R.id.txtForgotPassword);
        txtTitle =(TextView)findViewById(R.id.txtTitle);
        txtSubTitle =(TextView)findViewById(R.id.txtSubTitle);
        txtSignUp1 =(TextView)findViewById(R.id.txtSignUp1);
        txtVersion =(TextView)findViewById(R.id.txtVersion);
        // ORs in the underline bit so the existing paint flags are kept.
        mtxtSignUp.setPaintFlags(mtxtSignUp.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txtVersion.setText(getString(R.string.app_version));
    }
    /**
     * Sends {"Login": {"Mobile", "Password", "FirebaseRegId"}}. On a "True" status (any case) it
     * stores the member profile in SharedPref and opens MainActivity. Any other status only shows
     * the server message and leaves the user here.
     */
    private void loginWithServer(String mobile,String password, String firebregid) {
        // Shown before the request is built; every branch of both listeners dismisses it,
        // including the JSON parse failure.
        CustomProgressDialog.showProgressBar(this, "Loading...", false);

        JSONObject jsonLogin1 = null;
        // put only fails on a null key or a non-finite number, so with these string keys the catch
        // is not expected to run.
        try {
            jsonLogin1 = new JSONObject();
            jsonLogin1.put("Mobile", mobile);
            jsonLogin1.put("Password", password);
            jsonLogin1.put("FirebaseRegId", firebregid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject jsonLogin2 = null;
        try {
            jsonLogin2 = new JSONObject();
            // The credentials are nested one level down under "Login" rather than sent at the top
            // level.
            jsonLogin2.put("Login", jsonLogin1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // making json object request
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                Config.Server_URL + "FlatMemberLogin/GetFlatMemberLogin",jsonLogin2,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // Any missing key from here on throws JSONException into the catch,
                            // which hides the spinner but shows no toast.
                            JSONObject mainObj = response.getJSONObject("ResposeStatus");

                            String status = mainObj.getString("Status");
                            String message = mainObj.getString("Message");

                            if (status.equalsIgnoreCase("True")) {
                                // FlatMemberDetails is read as a string and then parsed, so the
                                // server may send it either as a JSON object or as a JSON-encoded
                                // string.
                                String mainData = mainObj.getString("FlatMemberDetails");
                                JSONObject jsonObject = new JSONObject(mainData);

                                // Every field is read before anything is written, so a missing or
                                // mistyped field aborts before SharedPref changes and leaves the
                                // earlier session data as it was.
                                int FMId = jsonObject.getInt("FMId");
                                int BuildingId = jsonObject.getInt("BuildingId");
                                int WingId = jsonObject.getInt("WingId");
                                int FloorId = jsonObject.getInt("FloorId");
                                int FlatId = jsonObject.getInt("FlatId");
                                String BuildingName = jsonObject.getString("BuildingName");
                                String WingName = jsonObject.getString("WingName");
                                String FloorName = jsonObject.getString("FloorName");
                                String FlatNumber = jsonObject.getString("FlatNumber");
                                String MemberName = jsonObject.getString("MemberName");

                                String EmailId = jsonObject.getString("EmailId");
                                String Mobile = jsonObject.getString("Mobile");
                                String Status = jsonObject.getString("Status");
                                String SocietyId = jsonObject.getString("SocietyId");
                                String IsOwner = jsonObject.getString("IsOwner");

                                // This flag is what onCreate checks on the next launch to skip
                                // straight to MainActivity.
                                SharedPref.write("isLogin", true);
                                SharedPref.write("FMId", FMId);
                                SharedPref.write("BuildingId", BuildingId);
                                SharedPref.write("WingId", WingId);
                                SharedPref.write("FloorId", FloorId);
                                SharedPref.write("FlatId", FlatId);
                                SharedPref.write("BuildingName", BuildingName);
                                SharedPref.write("WingName", WingName);
                                SharedPref.write("FloorName", FloorName);
                                SharedPref.write("FlatNumber", FlatNumber);
                                SharedPref.write("MemberName", MemberName);
                                SharedPref.write("EmailId", EmailId);
                                SharedPref.write("Mobile", Mobile);
                                SharedPref.write("Status", Status);
                                SharedPref.write("SocietyId", SocietyId);
                                SharedPref.write("IsOwner", IsOwner);

                                CustomProgressDialog.dismissProgressBar();
                                Toast.makeText(LoginActivity.this, message, Toast.LENGTH_LONG).show();
                                Intent dashboard = new Intent(LoginActivity.this, MainActivity.class);
                                startActivity(dashboard);
                                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                // Finishing removes the login screen from the back stack, so back
                                // from MainActivity does not return here.
                                finish();

                            }else {
                                // The dialog is hidden before the toast so the server's rejection
                                // message is visible.
                                CustomProgressDialog.dismissProgressBar();
                                Toast.makeText(LoginActivity.this, message, Toast.LENGTH_LONG).show();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            CustomProgressDialog.dismissProgressBar();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Covers timeouts, connection failures and non-2xx responses; the server's own
                // message is not shown, only the generic error string.
                CustomProgressDialog.dismissProgressBar();
                Toast.makeText(LoginActivity.this, getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
            }
        });

        // Adding request to request queue
        final int MY_SOCKET_TIMEOUT_MS = 6000;
        // 6000 ms initial socket timeout, with Volley's default retry count and backoff
        // multiplier.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued on the shared application queue, so the callbacks run on the main thread after
        // this method has already returned.
        MyApplication.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * The parameter mContext shadows the field of the same name; the listeners below capture this
     * parameter. Tapping outside does not close the dialog, but the back key does, because it
     * stays cancelable.
     */
    public void dialog(final Context mContext) {
        dialog = new Dialog(mContext, R.style.cust_dialog);
        dialog.setTitle("Forgot Password?");

        dialog.setContentView(R.layout.forgot_password_layout);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);

        final EditText edtMobile = (EditText)dialog.findViewById(R.id.edtMobile);
        Button btnSubmit = (Button)dialog.findViewById(R.id.btnSubmit);
        Button btnCancel = (Button)dialog.findViewById(R.id.btnCancel);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = edtMobile.getText().toString().trim();

                // The check runs after trim(), so an input of only spaces counts as empty.
                if (mobile.equalsIgnoreCase("")) {
                    Toast.makeText(mContext, "Please Enter Mobile number", Toast.LENGTH_LONG).show();
                } else {
                    // This path uses its own ConnectivityManager check, while the login button
                    // uses CustomProgressDialog.isInternetAvailable.
                    if (CheckInternetConnection()) {
                        forgotPassword(mContext,mobile);
                    } else {
                        Toast.makeText(LoginActivity.this, "No Internet Connection...!!!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        dialog.show();
    }
    /**
     * True only when an active network exists and reports connected. A network that is still
     * connecting returns false.
     */
    public boolean CheckInternetConnection() {
        ConnectivityManager connectivityMannager =
                (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityMannager.getActiveNetworkInfo();
        boolean isConnected = (activeNetInfo != null && activeNetInfo.isConnected());
        return isConnected;
    }

    /**
     * Posts {"Password": {"Mobile": mobile}}. The dialog closes only on a "True" status, so after
     * a rejection it stays open and the number can be corrected and submitted again.
     */
    private void forgotPassword(final Context mContext, String mobile) {

        CustomProgressDialog.showProgressBar(mContext, "Loading...", false);

        JSONObject jsonPasswordBody = null;
        JSONObject jsonPasswordMobile = null;
        try {
            jsonPasswordBody = new JSONObject();
            jsonPasswordBody.put("Mobile", mobile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            jsonPasswordMobile = new JSONObject();
            // The mobile object is wrapped under the key "Password", which is the shape this
            // endpoint receives.
            jsonPasswordMobile.put("Password", jsonPasswordBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // making json object request
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                Config.Server_URL + "Member/ForgotPassword", jsonPasswordMobile, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {

                try {
                    JSONObject mainObj = jsonObject.getJSONObject("ResposeStatus");

                    String status = mainObj.getString("Status");
                    String message = mainObj.getString("Message");

                    if (status.equalsIgnoreCase("True")) {
                        CustomProgressDialog.dismissProgressBar();
                        // Closes the dialog held in the field, which is the one most recently
                        // created by dialog(...).
                        dialog.dismiss();
                        Toast.makeText(mContext,message, Toast.LENGTH_LONG).show();

                    }else {
                        CustomProgressDialog.dismissProgressBar();
                        Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply leaves the dialog open with no message, so the user can
                    // submit again.
                    CustomProgressDialog.dismissProgressBar();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CustomProgressDialog.dismissProgressBar();
                // The error toast uses the activity rather than the passed context, while the
                // success and rejection toasts use mContext.
                Toast.makeText(LoginActivity.this, getString(R.string.error_msg), Toast.LENGTH_LONG).show();
            }
        });
        // Adding request to request queue
        final int MY_SOCKET_TIMEOUT_MS = 6000;
        // Same 6000 ms timeout and Volley default retries as the login request.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyApplication.getInstance().addToRequestQueue(jsonObjReq);
    }
}
