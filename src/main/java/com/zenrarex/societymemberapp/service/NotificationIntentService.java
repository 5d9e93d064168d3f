/*
 * Handles the two notification actions "left" and "right" on the IntentService worker thread. Each
 * action reads a JSON payload from the "json_data" extra, copies its ids into instance fields,
 * then posts work to the main thread. That work stops the shared player kept in
 * MyFirebaseMessagingService.mPlayer and calls sendApproveOrDenyToServer with ActionValue "1" for
 * left or "2" for right. The request goes out through the Volley queue. Its callbacks dismiss the
 * progress dialog and show a Toast; on a "True" status they also cancel notification 0 and bring
 * MainActivity to the front.
 */
package com.zenrarex.societymemberapp.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenrarex.societymemberapp.Config;
import com.zenrarex.societymemberapp.MainActivity;
import com.zenrarex.societymemberapp.util.CustomProgressDialog;
import com.zenrarex.societymemberapp.util.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationIntentService extends IntentService {
    /**
     * Filled by onHandleIntent and read later by the posted Runnable, so they carry the ids of the
     * payload parsed last. If parsing stops early, the remaining fields keep earlier values, or
     * null.
     */
    String title, message,SocietyId, MemberId,FlatId,VisitorInOutRndId,VisitorDetailRndId,VisitorDetailId,GuardId;

    /**
     * IntentService needs a name for its worker thread, and this passes one.
     */
    public NotificationIntentService() {
        super("notificationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String data;

        // The action string picks the ActionValue sent to the server; an action other than "left"
        // or "right" matches no case and does nothing.
        switch (intent.getAction()) {
            case "left":
                // The extra holds the whole message, with the fields nested under "data".
                // getString throws on a missing key, so one absent key stops the copy of every
                // field after it.
                data = intent.getStringExtra("json_data");
                try {
                    JSONObject object = new JSONObject(data);
                    JSONObject jsonObject = object.getJSONObject("data");
                    title = jsonObject.getString("title");
                    message = jsonObject.getString("message");
                    SocietyId = jsonObject.getString("SocietyId");
                    MemberId = jsonObject.getString("MemberId");
                    FlatId = jsonObject.getString("FlatId");
                    VisitorInOutRndId = jsonObject.getString("VisitorInOutRndId");
                    VisitorDetailRndId = jsonObject.getString("VisitorDetailRndId");
                    VisitorDetailId = jsonObject.getString("VisitorDetailId");
                    GuardId = jsonObject.getString("GuardId");
                    // Read to make sure the payload carries these keys
                    jsonObject.getString("SocietyName");
                    jsonObject.getString("FlatName");
                    jsonObject.getString("image");
                    jsonObject.getString("timestamp");
                } catch (JSONException e) {
                    Log.e("Service", "Json Exception: " + e.getMessage());
                } catch (Exception e) {
                    Log.e("Service", "Exception: " + e.getMessage());
                }
                System.out.println("Left : " + data);
                // onHandleIntent runs on a background thread, but Toasts and dialogs need a thread
                // with a Looper, so the player and request work is posted to the main Looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {
                        if (null != MyFirebaseMessagingService.mPlayer) {
                            try {
                                MyFirebaseMessagingService.mPlayer.stop();
                                MyFirebaseMessagingService.mPlayer.release();
                            } finally {
                                MyFirebaseMessagingService.mPlayer = null;
                            }
                        }
                        sendApproveOrDenyToServer(getBaseContext(), VisitorDetailId, VisitorInOutRndId, SocietyId, GuardId, MemberId, VisitorDetailRndId, "1");



                    }
                });


                break;
            // Same steps as "left"; only the log label and the ActionValue "2" differ.
            case "right":
                data = intent.getStringExtra("json_data");
                try {
                    JSONObject object = new JSONObject(data);
                    JSONObject jsonObject = object.getJSONObject("data");
                    title = jsonObject.getString("title");
                    message = jsonObject.getString("message");
                    SocietyId = jsonObject.getString("SocietyId");
                    MemberId = jsonObject.getString("MemberId");
                    FlatId = jsonObject.getString("FlatId");
                    VisitorInOutRndId = jsonObject.getString("VisitorInOutRndId");
                    VisitorDetailRndId = jsonObject.getString("VisitorDetailRndId");
                    VisitorDetailId = jsonObject.getString("VisitorDetailId");
                    GuardId = jsonObject.getString("GuardId");
                    // Read to make sure the payload carries these keys
                    jsonObject.getString("SocietyName");
                    jsonObject.getString("FlatName");
                    jsonObject.getString("image");
                    jsonObject.getString("timestamp");
                } catch (JSONException e) {
                    Log.e("Service", "Json Exception: " + e.getMessage());
                } catch (Exception e) {
                    Log.e("Service", "Exception: " + e.getMessage());
                }
                System.out.println("Right : " + data);
                new Handler(Looper.getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {
                        if (null != MyFirebaseMessagingService.mPlayer) {
                            try {
                                MyFirebaseMessagingService.mPlayer.stop();
                                MyFirebaseMessagingService.mPlayer.release();
                            } finally {
                                MyFirebaseMessagingService.mPlayer = null;
                            }
                        }
                        sendApproveOrDenyToServer(getBaseContext(), VisitorDetailId, VisitorInOutRndId, SocietyId, GuardId, MemberId, VisitorDetailRndId, "2");



                    }
                });

                break;
        }
    }

    /**
     * Builds a flat JSON body from the ids and POSTs it to UpdateVisitAction/UpdateVisit. The
     * progress dialog shown first is dismissed on each response path below: success, non-"True"
     * status, unreadable reply and network error.
     */
    private void sendApproveOrDenyToServer(final Context context, String VisitorDetailId, String VisitorInOutRndId, String SocietyId, String GuardId,
                                           String MemberId, String VisitorDetailRndId, String ActionValue) {
        CustomProgressDialog.showProgressBar(context, "Loading...", false);
        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject();

            jsonObject.put("VisitorDetailId", VisitorDetailId);
            jsonObject.put("VisitorDetailRndId", VisitorDetailRndId);
            jsonObject.put("VisitorInOutRndId", VisitorInOutRndId);
            jsonObject.put("MemberId", MemberId);
            jsonObject.put("SocietyId", SocietyId);
            // The guard id is sent under the key "GaurdId", spelled as here, while the payload
            // above is read under "GuardId"; renaming either changes what is read or sent.
            jsonObject.put("GaurdId", GuardId);
            jsonObject.put("ActionValue", ActionValue);

        } catch (JSONException E) {
            E.printStackTrace();
        }


        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                Config.Server_URL + "UpdateVisitAction/UpdateVisit", jsonObject,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            // Success is judged by ResposeStatus.Status compared with "True"
                            // without regard to case. Message is shown in both outcomes.
                            JSONObject jsonObject1 = response.getJSONObject("ResposeStatus");
                            String status = jsonObject1.getString("Status");
                            String message = jsonObject1.getString("Message");
                            if (status.equalsIgnoreCase("True")) {


                                CustomProgressDialog.dismissProgressBar();
                                // Notification id 0 is the one cancelled, whatever id the incoming
                                // notification used.
                                removeNotification(context, 0);
                                Toast.makeText(context, message, Toast.LENGTH_LONG).show();

                                Intent intent = new Intent(context, MainActivity.class);
                                // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a
                                // Service context. CLEAR_TOP with SINGLE_TOP reuses a running
                                // MainActivity instead of stacking a new one.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);


                            } else {
                                CustomProgressDialog.dismissProgressBar();
                                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            CustomProgressDialog.dismissProgressBar();
                        }


                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError e) {
                CustomProgressDialog.dismissProgressBar();
                // Network failures and timeouts land here, showing Volley's own error message.
                Toast.makeText(context, "Error : " + e.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });

        // Each attempt waits 6000 ms, with Volley's default retry count and backoff multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(6000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyApplication.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Cancels by id through the application context's NotificationManager; an id with no posted
     * notification leaves nothing to cancel.
     */
    public void removeNotification(Context context, int notificationId) {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager nMgr = (NotificationManager) context.getApplicationContext().getSystemService(ns);
        nMgr.cancel(notificationId);
    }
}
