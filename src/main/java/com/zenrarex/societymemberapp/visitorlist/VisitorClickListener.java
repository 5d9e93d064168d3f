/*
 * Callback through which a visitor list reports which row was tapped.
 */
package com.zenrarex.societymemberapp.visitorlist;

import android.content.Context;

import java.util.List;

public interface VisitorClickListener {
    void onVisitorListSelected(Context context, List<VisitorPojo> visitorList, int position);
}
