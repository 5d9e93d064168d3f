package com.zenrarex.societymemberapp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app under Robolectric outside the test suite (surefire's default includes skip this
 * name):  mvn -q test -Dtest=AppRunner
 * The society API stand-in is started and the setting pointed at it (AppTest); the launcher screen
 * opens and is drawn to target/screenshots/login.png, then the seeded member logs in and the
 * dashboard is drawn to target/screenshots/dashboard.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner extends AppTest {

    @Test
    public void run() throws Exception {
        System.out.println("society API stand-in: " + server.baseUrl());
        screenshot(launch(), "login");
        screenshot(loginToDashboard(), "dashboard");
    }

    private static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/" + name + ".png");
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println(activity.getClass().getSimpleName() + " screenshot: " + out.getAbsolutePath());
    }
}
