/*
 * Keeps at most one static progress dialog for the whole app: showing a new dialog first dismisses
 * the current one, and dismissing clears the reference. It also reports whether the device has a
 * connected active network.
 */
package com.zenrarex.societymemberapp.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CustomProgressDialog {

    private static ProgressDialog progressDialog;

    public static void showProgressBar(Context context, String message, boolean cancelable) {
        // Dismissing first means a repeated show never leaves an earlier dialog on screen without
        // a reference to close it.
        dismissProgressBar();
        // a dialog needs an activity window: a service shows none
        if (!(context instanceof Activity) || ((Activity) context).isFinishing())
            return;
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public static void dismissProgressBar() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        // The reference is cleared even when the dialog is not showing, so it never holds a
        // finished activity's dialog.
        progressDialog = null;
    }

    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network the result is false rather than an exception.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
