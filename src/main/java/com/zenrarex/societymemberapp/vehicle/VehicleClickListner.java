/*
 * Callback reporting a clicked vehicle with its context, the list and the clicked position.
 */
package com.zenrarex.societymemberapp.vehicle;

import android.content.Context;

import java.util.List;

public interface VehicleClickListner
{
    void onVehicleListSelected(Context mCtx, List<VehiclePojo> vehiclePojos, int clickItem);
}
