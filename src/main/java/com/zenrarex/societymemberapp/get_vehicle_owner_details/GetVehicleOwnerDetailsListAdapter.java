/*
 * RecyclerView adapter that shows vehicle-owner records as cards and supports text filtering. It
 * keeps the caller's list as arrayList and starts contactListFiltered pointing at that same
 * object, so the activity's in-place updates show after notifyDataSetChanged. getFilter replaces
 * contactListFiltered with the matching rows, or with the full list for an empty query, and
 * refreshes the count label. Binding and the item count always read contactListFiltered.
 */
package com.zenrarex.societymemberapp.get_vehicle_owner_details;

import android.content.Context;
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
import com.zenrarex.societymemberapp.vehicle.VehicleClickListner;

import java.util.ArrayList;
import java.util.List;

public class GetVehicleOwnerDetailsListAdapter extends RecyclerView.Adapter<GetVehicleOwnerDetailsListAdapter.MyViewHolder> implements Filterable {
    private List<GetVehicleODetails> arrayList = new ArrayList<>();
    private List<GetVehicleODetails> contactListFiltered;
    Context context;
    TextView txtListSize;
    String msg = "";

    public GetVehicleOwnerDetailsListAdapter(List<GetVehicleODetails> arrayList, Context context, TextView txtSize, VehicleClickListner vehicleClickListener) {
        this.arrayList = arrayList;
        // This is the same reference as arrayList, not a copy, until a filter result replaces it.
        this.contactListFiltered = arrayList;
        this.context = context;
        this.txtListSize = txtSize;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtMemberName, txtMobile, txtEmail, txtBuildingName, txtWingName, txtFloorName, txtFlatName, txtParkingLocation, txtVType, txtVNumber, txtVStatus;
        CardView LinearLayout;
        ImageView imgOptionMenu;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtMemberName = (TextView) itemView.findViewById(R.id.txtMemberName);
            txtMobile = (TextView) itemView.findViewById(R.id.txtMobile);
            txtEmail = (TextView) itemView.findViewById(R.id.txtEmail);
            txtBuildingName = (TextView) itemView.findViewById(R.id.txtBuildingName);
            txtWingName = (TextView) itemView.findViewById(R.id.txtWingName);
            txtFloorName = (TextView) itemView.findViewById(R.id.txtFloorName);
            txtFlatName = (TextView) itemView.findViewById(R.id.txtFlatName);
            txtParkingLocation = (TextView) itemView.findViewById(R.id.txtParkingLocation);
            txtVType = (TextView) itemView.findViewById(R.id.txtVType);
            txtVNumber = (TextView) itemView.findViewById(R.id.txtVNumber);
            txtVStatus = (TextView) itemView.findViewById(R.id.txtVStatus);
            LinearLayout = (CardView) itemView.findViewById(R.id.LinearLayout);
            imgOptionMenu = (ImageView) itemView.findViewById(R.id.imgOptionMenu);

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.get_vehicle_owner_details_list_item, viewGroup, false);
        return new GetVehicleOwnerDetailsListAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(GetVehicleOwnerDetailsListAdapter.MyViewHolder holder, int position) {
        // Concatenating with "" turns a null field into the text "null" instead of passing null to
        // setText.
        holder.txtMemberName.setText("" + contactListFiltered.get(position).getMemberName());
        holder.txtMobile.setText("" + contactListFiltered.get(position).getMobile());
        holder.txtEmail.setText("" + contactListFiltered.get(position).getEmailId());
        holder.txtBuildingName.setText("" + contactListFiltered.get(position).getBuildingName());
        holder.txtWingName.setText("" + contactListFiltered.get(position).getWingName());
        holder.txtFloorName.setText("" + contactListFiltered.get(position).getFloorName());
        holder.txtFlatName.setText("" + contactListFiltered.get(position).getFlatName());
        holder.txtParkingLocation.setText("" + contactListFiltered.get(position).getParkingLocation());
        holder.txtVType.setText("" + contactListFiltered.get(position).getVehicleType());
        holder.txtVNumber.setText("" + contactListFiltered.get(position).getVehicleNo());
        holder.txtVStatus.setText("" + contactListFiltered.get(position).getStatus());

        // A new listener is set on each bind; the popup is anchored to this row's menu icon.
        holder.imgOptionMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popupMenu = new PopupMenu(context, holder.imgOptionMenu);
                popupMenu.getMenuInflater().inflate(R.menu.poupup_menu, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        item.getItemId();
                        return false;
                    }
                });

                popupMenu.show();
            }
        });

    }

    @Override
    public int getItemCount() {
        // The count follows the filtered list, so after filtering only the matches are laid out.
        return contactListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<GetVehicleODetails> filteredList = new ArrayList<>();

                if (charString.isEmpty()) {
                    // An empty query returns the full list object itself, so the view goes back to
                    // tracking the activity's shared list.
                    filteredList = arrayList;
                } else {
                    for (GetVehicleODetails row : arrayList) {
                        // match on flat name or member name
                        if (row.getFlatName().toLowerCase().contains(charString.toLowerCase()) || row.getMemberName().toLowerCase().contains(charString.toLowerCase())) {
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
                // Filter runs performFiltering off the main thread and calls this on the main
                // thread, so updating views and notifying here is allowed.
                contactListFiltered = (ArrayList<GetVehicleODetails>) filterResults.values;
                // More than one row shows "Records"; zero or one shows "Record", matching the
                // activity's wording.
                if (contactListFiltered.size() > 1) {
                    txtListSize.setText("Records : " + contactListFiltered.size());
                } else {
                    txtListSize.setText("Record : " + contactListFiltered.size());
                }
                notifyDataSetChanged();
            }
        };
    }


}
