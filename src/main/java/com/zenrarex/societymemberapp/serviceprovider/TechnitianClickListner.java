/*
 * Callback that receives a list click along with the whole list and the tapped position.
 */
package com.zenrarex.societymemberapp.serviceprovider;

import android.content.Context;

import java.util.List;

public interface TechnitianClickListner {
    public void onTechnitianListSelected(Context context , List<TechnitianPojo> technitianPojoList, int position);
}
