/*
 * Callback carrying a context, the emergency list and a position within it.
 */
package com.zenrarex.societymemberapp.emergency;

import android.content.Context;

import java.util.List;

public interface EmergencyClickListner {
    void onEmergencyListSelected(Context mContext, List<Emergency> emergencyList, int position);
}
