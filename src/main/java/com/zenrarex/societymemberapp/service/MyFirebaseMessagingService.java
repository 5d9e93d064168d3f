/*
 * Receives push messages for the app. A new registration token is stored under "regId" in the
 * Config.SHARED_PREF preferences, and each data message becomes a visitor notification. The
 * message's data map is wrapped as {"data": {...}}, and that JSON string travels in every intent
 * the notification carries. Tapping the notification opens VisitorAlertActivity; Approve and Deny
 * send the string to NotificationIntentService with action "left" or "right". Posting also starts
 * the default ringtone looping in a static MediaPlayer, which plays until other code stops it or
 * another message replaces it.
 */
package com.zenrarex.societymemberapp.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zenrarex.societymemberapp.Config;
import com.zenrarex.societymemberapp.R;
import com.zenrarex.societymemberapp.VisitorAlertActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();

    public static MediaPlayer mPlayer;

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        SharedPreferences pref = getApplicationContext().getSharedPreferences(Config.SHARED_PREF, MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("regId", token);
        editor.commit();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Messages without a data map are dropped, so a payload that carries only a notification
        // part shows nothing from this code.
        if (remoteMessage == null || remoteMessage.getData().isEmpty())
            return;
        try {
            JSONObject json = new JSONObject();
            // The map's entries become the inner object. title and message are read from it with
            // optString, so a missing key doesn't throw.
            json.put("data", new JSONObject(remoteMessage.getData()));
            showVisitorNotification(json);
        } catch (JSONException e) {
            Log.e(TAG, "Json Exception: " + e.getMessage());
        }
    }

    private void showVisitorNotification(JSONObject json) throws JSONException {
        JSONObject data = json.getJSONObject("data");
        String jsonData = json.toString();
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

        Intent alertIntent = new Intent(this, VisitorAlertActivity.class);
        alertIntent.putExtra("json_data", jsonData);
        alertIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request codes 0, 1 and 2 keep the three pending intents distinct. FLAG_UPDATE_CURRENT
        // makes a later message replace the extras of the one with the same code.
        PendingIntent alertPending = PendingIntent.getActivity(this, 0, alertIntent, flags);

        Intent approveIntent = new Intent(this, NotificationIntentService.class);
        approveIntent.setAction("left");
        approveIntent.putExtra("json_data", jsonData);
        PendingIntent approvePending = PendingIntent.getService(this, 1, approveIntent, flags);

        Intent denyIntent = new Intent(this, NotificationIntentService.class);
        denyIntent.setAction("right");
        denyIntent.putExtra("json_data", jsonData);
        PendingIntent denyPending = PendingIntent.getService(this, 2, denyIntent, flags);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(Config.NOTIFICATION_CHANNEL_ID,
                    Config.CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, Config.NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.noimage)
                .setContentTitle(data.optString("title"))
                .setContentText(data.optString("message"))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setContentIntent(alertPending)
                .addAction(0, "Approve", approvePending)
                .addAction(0, "Deny", denyPending);
        // The fixed id 0 means a new visitor's notification replaces the one still showing.
        notificationManager.notify(0, builder.build());

        ring();
    }

    private void ring() {
        // The player from an earlier message is stopped and released first, so only one ringtone
        // plays at a time.
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
        }
        // create returns null when the ringtone can't be prepared, which is why a second null
        // check follows.
        mPlayer = MediaPlayer.create(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
        if (mPlayer != null) {
            mPlayer.setLooping(true);
            mPlayer.start();
        }
    }
}
