/*
 * Static wrapper over one SharedPreferences file named after the package, with read and write
 * methods for strings, booleans and ints. init must run before any read or write; otherwise
 * mSharedPref is null and those calls throw.
 */
package com.zenrarex.societymemberapp.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPref {

    private static SharedPreferences mSharedPref;

    private SharedPref() {
    }

    public static void init(Context context) {
        mSharedPref = context.getApplicationContext().getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static String read(String key, String defValue) {
        return mSharedPref.getString(key, defValue);
    }

    public static void write(String key, String value) {
        // commit writes synchronously, so a value written just before a screen starts is already
        // stored when that screen reads it.
        mSharedPref.edit().putString(key, value).commit();
    }

    /**
     * Reading a key that was stored as another type throws ClassCastException, so each key must
     * keep a single type.
     */
    public static boolean read(String key, boolean defValue) {
        return mSharedPref.getBoolean(key, defValue);
    }

    public static void write(String key, boolean value) {
        mSharedPref.edit().putBoolean(key, value).commit();
    }

    public static int read(String key, int defValue) {
        return mSharedPref.getInt(key, defValue);
    }

    public static void write(String key, int value) {
        mSharedPref.edit().putInt(key, value).commit();
    }
}
