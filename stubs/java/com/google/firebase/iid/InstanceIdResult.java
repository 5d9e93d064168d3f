package com.google.firebase.iid;

/** Stand-in for the push service's instance-id result (see FirebaseInstanceId): the token only. */
public interface InstanceIdResult {
    String getToken();
}
