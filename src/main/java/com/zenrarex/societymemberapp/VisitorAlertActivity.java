/*
 * Shows a visitor alert and lets the member approve or deny the visit. onCreate parses the JSON
 * passed in the "json_data" extra into id fields and fills the title, message and toolbar. The
 * approve and deny buttons first silence the ringtone player held in MyFirebaseMessagingService,
 * then POST the ids with action "1" or "2". On a server "True" status the screen cancels
 * notification 0 and returns to MainActivity. The close button returns without telling the server
 * anything.
 */
package com.zenrarex.societymemberapp;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenrarex.societymemberapp.service.MyFirebaseMessagingService;
import com.zenrarex.societymemberapp.util.CustomProgressDialog;
import com.zenrarex.societymemberapp.util.MyApplication;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class VisitorAlertActivity extends AppCompatActivity {

    ImageView user, doneimg, denyimg, imgClose;
    TextView txtTitle, txtMessage, txtToolbarTitle;

    /**
     * Filled by onCreate and read later by the click handlers; any key after the first missing one
     * stays null.
     */
    String title, message, SocietyId, MemberId, FlatId, VisitorInOutRndId, VisitorDetailRndId, VisitorDetailId, GuardId;

    private static final String TAG = VisitorAlertActivity.class.getSimpleName();

    private static final int NotificationID = 1005;
    private static NotificationCompat.Builder mBuilder;
    private static NotificationManager notificationManager;
    private static RemoteViews contentView;
    private static Notification notification;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.visiter_alert_activity);

        user = (ImageView) findViewById(R.id.user);
        doneimg = (ImageView) findViewById(R.id.doneimg);
        denyimg = (ImageView) findViewById(R.id.denyimg);
        imgClose = (ImageView) findViewById(R.id.imgClose);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtMessage = (TextView) findViewById(R.id.txtMessage);
        txtToolbarTitle = (TextView) findViewById(R.id.txtToolbarTitle);

        // A missing extra makes the JSONObject constructor throw, and a missing key makes
        // getString throw, so both fall into the catch blocks below and leave later fields unset.
        String json = getIntent().getStringExtra("json_data");
        // Parsing json object response

        try {
            JSONObject jsonObj = new JSONObject(json);

            JSONObject jsondata = jsonObj.getJSONObject("data");

            title = jsondata.getString("title");
            message = jsondata.getString("message");
            SocietyId = jsondata.getString("SocietyId");
            MemberId = jsondata.getString("MemberId");
            FlatId = jsondata.getString("FlatId");
            VisitorInOutRndId = jsondata.getString("VisitorInOutRndId");
            VisitorDetailRndId = jsondata.getString("VisitorDetailRndId");
            VisitorDetailId = jsondata.getString("VisitorDetailId");
            GuardId = jsondata.getString("GuardId");

            String Soc_Name = jsondata.getString("SocietyName");
            String Flat_Name = jsondata.getString("FlatName");

            // image and timestamp must be present too, because getString throws on a missing key
            // before the view text is set.
            String imageUrl = jsondata.getString("image");
            String timestamp = jsondata.getString("timestamp");

            txtToolbarTitle.setText(Flat_Name + " , " + Soc_Name);
            txtTitle.setText(title);
            txtMessage.setText(message);

        } catch (JSONException e) {
            Log.e(TAG, "Json Exception: " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }


        doneimg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The alert sound is stopped and released before the request is sent; the finally
                // block clears the shared reference even if stop throws, so a released player is
                // never reused.
                if (MyFirebaseMessagingService.mPlayer != null) {
                    try {
                        MyFirebaseMessagingService.mPlayer.stop();
                        MyFirebaseMessagingService.mPlayer.release();
                    } finally {
                        MyFirebaseMessagingService.mPlayer = null;
                    }
                }

                // Action "1" marks approval; the deny button sends "2" with the same ids.
                sendApproveOrDenyToServer(VisitorDetailId, VisitorInOutRndId, SocietyId, GuardId, MemberId, VisitorDetailRndId, "1");

            }
        });

        denyimg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (MyFirebaseMessagingService.mPlayer != null) {
                    try {
                        MyFirebaseMessagingService.mPlayer.stop();
                        MyFirebaseMessagingService.mPlayer.release();
                    } finally {
                        MyFirebaseMessagingService.mPlayer = null;
                    }
                }

                sendApproveOrDenyToServer(VisitorDetailId, VisitorInOutRndId, SocietyId, GuardId, MemberId, VisitorDetailRndId, "2");

            }
        });

        imgClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(VisitorAlertActivity.this, MainActivity.class);
                // CLEAR_TOP with SINGLE_TOP brings back an existing MainActivity and drops the
                // activities above it, and finish then removes this alert.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        });

    }


    /**
     * Posts the member's decision to Server_URL + "UpdateVisitAction/UpdateVisit". Every outcome
     * dismisses the progress bar: the success branch, a false status, a malformed reply and a
     * network error.
     */
    private void sendApproveOrDenyToServer(String VisitorDetailId, String VisitorInOutRndId, String SocietyId,
                                           String GuardId, String MemberId, String VisitorDetailRndId, String ActionValue) {

        CustomProgressDialog.showProgressBar(VisitorAlertActivity.this, "Loading...", false);

        JSONObject obj = null;
        try {
            obj = new JSONObject();
            obj.put("VisitorDetailId", VisitorDetailId);
            obj.put("VisitorDetailRndId", VisitorDetailRndId);
            obj.put("VisitorInOutRndId", VisitorInOutRndId);
            obj.put("MemberId", MemberId);
            obj.put("SocietyId", SocietyId);
            obj.put("GaurdId", GuardId);
            obj.put("ActionValue", ActionValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The reply must hold a "ResposeStatus" object with "Status" and "Message"; if either is
        // missing, the JSONException branch only dismisses the dialog and shows no message.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, Config.Server_URL.concat("UpdateVisitAction/") + "UpdateVisit", obj,
                new com.android.volley.Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject ResposeStatus = response.getJSONObject("ResposeStatus");
                            String Status = ResposeStatus.getString("Status");
                            String msg = ResposeStatus.getString("Message");

                            // Only a status equal to "True", ignoring case, counts as success; any
                            // other value keeps the screen open and shows the server's message.
                            if (Status.equalsIgnoreCase("True")) {

                                CustomProgressDialog.dismissProgressBar();
                                // Cancels only the notification posted with id 0; an alert posted
                                // under another id stays in the tray.
                                removeNotification(VisitorAlertActivity.this, 0);

                                Toast.makeText(VisitorAlertActivity.this, msg, Toast.LENGTH_LONG).show();

                                Intent i = new Intent(VisitorAlertActivity.this, MainActivity.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(i);
                                finish();

                            } else {
                                CustomProgressDialog.dismissProgressBar();
                                Toast.makeText(VisitorAlertActivity.this, msg, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            CustomProgressDialog.dismissProgressBar();
                        }

                    }
                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                CustomProgressDialog.dismissProgressBar();
                Toast.makeText(VisitorAlertActivity.this, getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
            }
        });

        // Volley allows 6000 ms, then one retry whose timeout grows by 6000 × 1.0 to 12000 ms, so
        // a silent server costs about 18 seconds before the error toast.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(6000, 1, 1.0f));
        // The shared application queue delivers both callbacks on the main thread, which lets them
        // touch views and start activities.
        MyApplication.getInstance().addToRequestQueue(jsonObjReq);
    }

    /*
     * Get Bitmap from URL
     * @param strURL
     * @return Bitmap, or null on an I/O error
     */
    public Bitmap getBitmapFromURL(String strURL) {

        // The connection blocks, so this must run off the main thread, where Android rejects
        // network calls.
        try {
            URL url = new URL(strURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            // decodeStream also returns null when the body is not a decodable image, so callers
            // get null for bad data as well as for I/O errors.
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return myBitmap;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Cancels a posted notification through the application context's NotificationManager; the id
     * must equal the one it was posted with, and a notification posted with a tag is not matched.
     */
    public void removeNotification(Context context, int id) {

        NotificationManager mNotificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(id);

    }
}
