/*
 * Lists ParkingPojo entries as cards showing parking location and building name, each with a tap
 * handler and an option menu. A tap on a card goes to the ParkingClickListner with the context,
 * the list and the position. The menu's Edit item opens AddEditParkingActivity for a result.
 * Before starting it, the adapter sets that activity's static isEdit flag and parkingPojoDetails
 * entry, which tell the edit screen what to edit. It then starts the screen from the hosting
 * activity with request code 1234.
 */
package com.zenrarex.societymemberapp.parking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrarex.societymemberapp.R;

import java.util.List;

public class ParkingListAdapter extends RecyclerView.Adapter<ParkingListAdapter.MyViewHolder> {

    private  List<ParkingPojo> contactListFiltered;
    Context context;
    ParkingClickListner onClickEvent;

    public ParkingListAdapter(List<ParkingPojo> arrayList, Context context,TextView txtListSize, ParkingClickListner onClickEvent) {
        this.contactListFiltered = arrayList;
        this.context = context;
        this.onClickEvent = onClickEvent;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.parking_list_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final   int position) {

        // Same label-plus-value pattern as the emergency list; an unset field shows as "null".
        holder.txtParkingLocation.setText("ParkingLocation : "+ contactListFiltered.get(position).getParkingLocation());
        holder.txtBuildingName.setText("Building : "+ contactListFiltered.get(position).getBuildingName());

        holder.LinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onClickEvent.onParkingListSelected(context, contactListFiltered,position);
            }
        });

        holder.imgOptionMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new popup is built on each tap and anchored to this row's menu icon. Only the
                // Edit item of poupup_menu has an action here.
                PopupMenu popupMenu = new PopupMenu(context,holder.imgOptionMenu);
                popupMenu.getMenuInflater().inflate(R.menu.poupup_menu,popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {

                        switch (menuItem.getItemId()) {

                            case R.id.Edit:
                                // Starting for a result needs an Activity. The adapter's context
                                // must be the list screen itself, or this cast throws
                                // ClassCastException.
                                Activity activity = (Activity) context;
                                // The static fields are set before the screen is started, so they
                                // are already in place when the edit screen is created.
                                AddEditParkingActivity.isEdit = true;
                                AddEditParkingActivity.parkingPojoDetails = contactListFiltered.get(position);
                                // Request code 1234 comes back with the result to the hosting
                                // activity's onActivityResult.
                                activity.startActivityForResult(new Intent(context, AddEditParkingActivity.class), 1234);
                                activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                break;
                        }
                        // Every item, Edit included, returns false, reporting the click as not
                        // consumed.
                        return false;
                    }
                });
                popupMenu.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return contactListFiltered.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtParkingLocation,txtBuildingName;
        CardView LinearLayout;
        ImageView imgOptionMenu;

        public MyViewHolder(View view) {
            super(view);
            txtParkingLocation = (TextView) view.findViewById(R.id.txtParkingLocation);
            txtBuildingName = (TextView) view.findViewById(R.id.txtBuildingName);

            LinearLayout = (CardView) view.findViewById(R.id.LinearLayout);
            imgOptionMenu = (ImageView) view.findViewById(R.id.imgOptionMenu);
        }
    }
}
