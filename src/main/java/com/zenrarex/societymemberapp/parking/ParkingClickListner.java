/*
 * Callback reporting a chosen parking list item, with its list and position.
 */
package com.zenrarex.societymemberapp.parking;

import android.content.Context;

import java.util.List;

public interface ParkingClickListner {
    void onParkingListSelected(Context context, List<ParkingPojo> ParkingList, int position);
}
