package com.zenrarex.societymemberapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zenrarex.societymemberapp.login.LoginActivity;
import com.zenrarex.societymemberapp.util.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.function.BooleanSupplier;

import societyapi.SocietyApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: one society API stand-in per sandbox, the setting pointed at it before
 * the app's Config is read, and its store seeded anew for each test. Seeded login: 9876543210 / secret123.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String MOBILE = "9876543210";
    protected static final String PASSWORD = "secret123";
    protected static SocietyApiServer server = SocietyApiServer.start(0);

    static {
        System.setProperty("society.api.url", server.baseUrl());
    }

    @Before
    public void seedServer() {
        server.reset();
    }

    @After
    public void stopVolley() {
        MyApplication.getInstance().getRequestQueue().stop();
    }

    /** Volley and Glide answer on their own threads and post back to the paused main looper. */
    protected static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs {@code during} with the society API unreachable, as when the network drops, then starts it again on its port. */
    protected static void offline(Runnable during) {
        int port = URI.create(server.baseUrl()).getPort();
        server.stop();
        try {
            during.run();
        } finally {
            server = SocietyApiServer.start(port);
        }
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitForToast(String text) {
        idleUntil(() -> text.equals(toast()));
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    /** The activity that {@code from} started last, created as Android would; fails if none or another. */
    protected static <T extends Activity> T started(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The launcher screen as the manifest names it, with the push token delivered. */
    protected static LoginActivity launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    /** Logs in with the seeded member through the login screen and opens the dashboard it starts. */
    protected static MainActivity loginToDashboard() {
        LoginActivity login = launch();
        type(login, R.id.txtMobile, MOBILE);
        type(login, R.id.txtPassword, PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        idleUntil(login::isFinishing);
        return started(login, MainActivity.class);
    }

    /** Taps a dashboard entry and opens the screen it starts. */
    protected static <T extends Activity> T openFromDashboard(MainActivity dashboard, int entry, Class<T> screen) {
        dashboard.findViewById(entry).performClick();
        return started(dashboard, screen);
    }
}
