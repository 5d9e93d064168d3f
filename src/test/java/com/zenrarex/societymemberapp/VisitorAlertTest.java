/*
 * Drives a visitor-at-the-gate push from delivery to the member's answer under Robolectric. push
 * turns a row of the fake server's visits table into the intent the messaging service receives,
 * then checks the notification it posts and that the ringtone plays. openAlert follows the
 * notification into the alert screen. answered checks the clean-up and the dashboard, then returns
 * the action the server stored. The tests answer from the alert screen, meet a server refusal, and
 * answer from the notification buttons through the intent service. The @Before step must run
 * first, because push reads the notification shadow it sets.
 */
package com.zenrarex.societymemberapp;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;
import com.zenrarex.societymemberapp.service.MyFirebaseMessagingService;
import com.zenrarex.societymemberapp.service.NotificationIntentService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VisitorAlertTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowNotificationManager notifications;

    @Before
    public void ringtone() {
        // Gives the default ringtone a 1000 ms duration and no preparation delay, so the service's
        // player can report playing right after startCommand returns.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The shadow records what the app posts and cancels, so tests can read notification 0 and
        // later see it gone.
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** The guard's push for the seeded visit (ids as the server holds them) delivered to the messaging service. */
    private Notification push(JsonObject visit) {
        // SocietyId 7, MemberId 101 and FlatId 51 match the server's member, and the toolbar shows
        // FlatName and SocietyName. VisitorDetailId is read from the row's key "VisitorDetailID",
        // which differs in case from the extra's name.
        Intent push = new Intent(app, MyFirebaseMessagingService.class)
                .putExtra("title", "Visitor at the gate").putExtra("message", visit.get("VName").getAsString() + " wants to meet you")
                .putExtra("SocietyId", "7").putExtra("MemberId", "101").putExtra("FlatId", "51")
                .putExtra("VisitorInOutRndId", visit.get("VisitorInOutRndId").getAsString())
                .putExtra("VisitorDetailRndId", visit.get("VisitorDetailRndId").getAsString())
                .putExtra("VisitorDetailId", visit.get("VisitorDetailID").getAsString()).putExtra("GuardId", "1")
                .putExtra("SocietyName", "Green Valley").putExtra("FlatName", "A-001").putExtra("image", "").putExtra("timestamp", "");
        // Hands the intent straight to the service's start command and runs it synchronously, so
        // the notification and player exist when the next line reads them.
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
        // The service posts under id 0, so a later push replaces this one, and answered can check
        // that id 0 has been cancelled.
        Notification n = notifications.getNotification(0);
        assertEquals(Config.NOTIFICATION_CHANNEL_ID, n.getChannelId());
        assertEquals("Approve", n.actions[0].title.toString());
        assertEquals("Deny", n.actions[1].title.toString());
        assertTrue(MyFirebaseMessagingService.mPlayer.isPlaying());
        return n;
    }

    private VisitorAlertActivity openAlert(Notification n) throws Exception {
        // The content intent is a PendingIntent, and send can throw CanceledException, which is
        // why these helpers declare throws Exception.
        n.contentIntent.send();
        // Takes the activity start off the shadow's queue, so answered's next read finds the
        // dashboard rather than this alert.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(VisitorAlertActivity.class.getName(), opened.getComponent().getClassName());
        // setup runs create, start and resume, so the views are filled before the test reads them.
        return Robolectric.buildActivity(VisitorAlertActivity.class, opened).setup().get();
    }

    /** The visit's recorded action once the answer is shown; the ring, the notification and the dashboard checked. */
    private String answered(String message, int visit) {
        waitForToast(message);
        // The static player is released and nulled once an answer is shown, and notification 0 is
        // cancelled.
        assertNull(MyFirebaseMessagingService.mPlayer);
        assertNull(notifications.getNotification(0));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The test checks this against "1" for approved and "2" for denied.
        return server.table("visits").get(visit).get("ActionValue").getAsString();
    }

    @Test
    public void alertScreenApprovesOrDeniesTheVisitor() throws Exception {
        loginToDashboard();
        VisitorAlertActivity alert = openAlert(push(server.table("visits").get(1)));
        // The toolbar joins FlatName and SocietyName with " , ".
        assertEquals("A-001 , Green Valley", text(alert, R.id.txtToolbarTitle));
        assertEquals("Visitor at the gate", text(alert, R.id.txtTitle));
        assertEquals("Sunita Sharma wants to meet you", text(alert, R.id.txtMessage));
        alert.findViewById(R.id.doneimg).performClick();
        assertEquals("1", answered("Visitor approved", 1));
        assertTrue(alert.isFinishing());

        // A second push reuses notification id 0 and restarts the ring, so the same checks hold
        // for the second visit.
        VisitorAlertActivity second = openAlert(push(server.table("visits").get(0)));
        second.findViewById(R.id.denyimg).performClick();
        assertEquals("2", answered("Visitor denied", 0));
        assertEquals("Denied", server.table("visits").get(0).get("ActionStatus").getAsString());
    }

    @Test
    public void alertScreenShowsTheServersRefusal() throws Exception {
        JsonObject unknown = server.table("visits").get(1);
        // The server answers this id with "Visit not found".
        unknown.addProperty("VisitorInOutRndId", "VIO-GONE");
        VisitorAlertActivity alert = openAlert(push(unknown));
        alert.findViewById(R.id.doneimg).performClick();
        waitForToast("Visit not found");
        // On a refusal the screen stays open and the visit's ActionValue keeps its empty value.
        assertFalse(alert.isFinishing());
        assertEquals("", server.table("visits").get(1).get("ActionValue").getAsString());
    }

    private String fromNotification(Notification.Action action, String message, int visit) throws Exception {
        action.actionIntent.send();
        // Pressing an action's PendingIntent starts the intent service. The test reads that start
        // off the queue and runs the service by hand, because the shadow only records the start.
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(NotificationIntentService.class, started).create().startCommand(0, 1);
        return answered(message, visit);
    }

    @Test
    public void notificationActionsApproveOrDenyAndOpenTheDashboard() throws Exception {
        // actions[0] is Approve and actions[1] is Deny, as push asserts. This test never logs in.
        assertEquals("1", fromNotification(push(server.table("visits").get(1)).actions[0], "Visitor approved", 1));
        assertEquals("2", fromNotification(push(server.table("visits").get(0)).actions[1], "Visitor denied", 0));
        // without a login, the messaging service's new-token call stored the push token
        assertEquals(FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken(),
                app.getSharedPreferences(Config.SHARED_PREF, Context.MODE_PRIVATE).getString("regId", null));
    }
}
