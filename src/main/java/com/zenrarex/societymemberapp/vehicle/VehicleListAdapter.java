/*
 * Shows vehicle records as cards in a RecyclerView and narrows them with a text filter. The
 * constructor's list is kept as the full set; the filter builds a subset that every bind, click
 * and count then reads. Tapping a card hands the visible list and position to a
 * VehicleClickListener. The card's popup menu opens AddVehicleActivity for editing by setting
 * static fields on that activity first. Each filter result rewrites the caller's record-count
 * TextView.
 */
package com.zenrarex.societymemberapp.vehicle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrarex.societymemberapp.R;

import java.util.ArrayList;
import java.util.List;

public class VehicleListAdapter extends RecyclerView.Adapter<VehicleListAdapter.MyViewHolder> implements Filterable {

    /**
     * The list currently shown; starts as the same object as arrayList and is replaced by each
     * filter result, so positions in bind and click code index this list.
     */
    private  List<VehiclePojo> contactListFiltered;
    /**
     * The full, unfiltered set that every filter pass searches; the initializer is discarded
     * because the constructor reassigns it.
     */
    private List<VehiclePojo> arrayList = new ArrayList<>();
    Context context;
    VehicleClickListner onClickEvent;
    TextView txtListSize;
    String msg="";

    /**
     * Both lists start as the caller's own list object, so all records are visible until a filter
     * runs.
     */
    public VehicleListAdapter(List<VehiclePojo> arrayList, Context context,TextView txtListSize, VehicleClickListner onClickEvent) {
        this.arrayList = arrayList;
        this.contactListFiltered = arrayList;
        this.context = context;
        this.onClickEvent = onClickEvent;
        this.txtListSize = txtListSize;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.vehicle_list_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final   int position) {

        // Each label is fixed English text joined to the raw value, so a null field shows as
        // "null".
        holder.txtVNumber.setText("VehicleNumber : "+ contactListFiltered.get(position).getVechicleNo());
        holder.txtParking.setText("ParkingLocation : "+ contactListFiltered.get(position).getParkingLocation());
        holder.txtVType.setText("VehicleType : "+ contactListFiltered.get(position).getVehicleType());
        holder.txtVStatus.setText("VehicleStatus : "+ contactListFiltered.get(position).getStatus());

        // The listener captures this bind's position and passes the filtered list, so the receiver
        // must index that list, not the full one.
        holder.LinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onClickEvent.onVehicleListSelected(context, contactListFiltered,position);
            }
        });

        // A new PopupMenu is inflated on every tap of the options icon.
        holder.imgOptionMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PopupMenu popupMenu = new PopupMenu(context,holder.imgOptionMenu);
                popupMenu.getMenuInflater().inflate(R.menu.poupup_menu,popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {

                        switch (menuItem.getItemId()) {

                            case R.id.Edit:
                                // The cast requires the adapter's Context to be an Activity,
                                // because startActivityForResult and overridePendingTransition
                                // exist only there.
                                Activity activity = (Activity) context;
                                // The edit data travels through static fields rather than Intent
                                // extras, so they must be set before startActivityForResult;
                                // request code 1234 is what the caller sees in onActivityResult.
                                AddVehicleActivity.isEdit = true;
                                AddVehicleActivity.vehiclePojoDetails = contactListFiltered.get(position);
                                activity.startActivityForResult(new Intent(context, AddVehicleActivity.class), 1234);
                                activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                break;
                        }
                        // Returns false for every item, Edit included.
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

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                String charString = charSequence.toString();
                List<VehiclePojo> filteredList = new ArrayList<>();
                // An empty query gives back the full list object itself, not a copy, which
                // restores every record.
                if (charString.isEmpty()) {

                    filteredList = arrayList;
                } else {
                    for (VehiclePojo row : arrayList) {

                        // Matching is a case-insensitive substring test on parking location or
                        // vehicle number only; for example "a1" matches number "MH12A1234", while
                        // vehicle type and status are never searched.
                        if (row.getParkingLocation().toLowerCase().contains(charString.toLowerCase())||row.getVechicleNo().toLowerCase().contains(charString.toLowerCase()) ) {
                            filteredList.add(row);
                        }
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

                // The cast targets ArrayList, which holds for the list built in performFiltering
                // but depends on the caller's list type when the query was empty.
                contactListFiltered = (ArrayList<VehiclePojo>) filterResults.values;

                // More than one result gives the plural "Records : 3"; zero or one gives "Record :
                // 0" or "Record : 1".
                if (contactListFiltered.size()>1){

                    txtListSize.setText("Records : "+ contactListFiltered.size());
                }
                else
                    txtListSize.setText("Record : "+ contactListFiltered.size());

                notifyDataSetChanged();
            }
        };
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtVNumber,txtParking,txtVType,txtVStatus;
        /**
         * Despite its name, this field holds the item's CardView, which is the whole-card tap
         * target.
         */
        CardView LinearLayout;
        ImageView imgOptionMenu;

        public MyViewHolder(View view) {
            super(view);
            txtVNumber = (TextView) view.findViewById(R.id.txtVNumber);
            txtParking = (TextView) view.findViewById(R.id.txtParking);
            txtVType = (TextView) view.findViewById(R.id.txtVType);
            txtVStatus = (TextView) view.findViewById(R.id.txtVStatus);

            LinearLayout = (CardView) view.findViewById(R.id.LinearLayout);
            imgOptionMenu = (ImageView) view.findViewById(R.id.imgOptionMenu);
        }
    }
}
