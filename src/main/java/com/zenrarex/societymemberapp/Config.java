/*
 * Shared constants for the app: the society API base address and the document upload address, the
 * names used for notification channels, broadcasts and shared preferences, and the integer codes
 * that mark a record's sync state.
 */
package com.zenrarex.societymemberapp;

public class Config {

    public static final String Version = "v1/";
    public static final String ImagePath = "https://images.example/";

    public static final String FILE_UPLOAD_URL = "https://192.168.50.159:4562/api/android/v1/srvDocument/UploadDocFile";

    // base address of the society API: the system property society.api.url, today's server by default
    public static final String Server_URL = System.getProperty("society.api.url", "http://203.0.113.10/SocietySecurityAPI/api/");

    public static final String NOTIFICATION_CHANNEL_ID = "100";
    public static final String NOTIFICATION_ID_BIG_IMAGE = "101";

    public static final String CHANNEL_NAME = "Notification Channel";

    public static final String TOPIC_GLOBAL = "global";

    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String PUSH_NOTIFICATION = "pushNotification";
    public static final String UI_UPDATE_BROADCAST = "ui_update_broadcast";


    public static final String SHARED_PREF = "ah_firebase";

    //sync type
    public static final int Sync_Status_Failed=0;
    /**
     * Sync states run from 0 (failed) through 1 (dirty) and 2 (success) to 3 (error); records
     * compare these ints, so renumbering them changes the meaning of any value already stored.
     */
    public static final int Sync_Status_dirty=1;
    public static final int Sync_Status_success=2;
    public static final int Sync_Status_error=3;


}
