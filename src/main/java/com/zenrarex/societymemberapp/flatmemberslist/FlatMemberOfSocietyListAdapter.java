/*
 * Binds FlatMemberOfSocietryPojo rows to flat_member_of_society_list_item cards showing name,
 * mobile, email, building, wing, floor, flat and status, and offers a text Filter over flat name
 * and member name. arrayList is the full source and contactListFiltered is the shown list. Both
 * start as the caller's list object, so FlatMemberOfSocietyListActivity can refill it in place and
 * then call notifyDataSetChanged. A filter run builds a new list from the source, swaps it in,
 * writes a record count into the caller's TextView and redraws. Each card also has an option icon
 * that opens a popup menu.
 */
package com.zenrarex.societymemberapp.flatmemberslist;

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

public class FlatMemberOfSocietyListAdapter extends RecyclerView.Adapter<FlatMemberOfSocietyListAdapter.MyViewHolder> implements Filterable {
    private List<FlatMemberOfSocietryPojo> arrayList = new ArrayList<>();
    /**
     * Drives getItemCount and binding. It differs from arrayList only after a non-empty query has
     * been published.
     */
    private List<FlatMemberOfSocietryPojo> contactListFiltered;
    Context context;
    String msg = "";
    TextView txtListSize;
    /**
     * txtSize must be non-null whenever the filter is used, because publishResults writes the
     * count into it.
     */
    public FlatMemberOfSocietyListAdapter(final List<FlatMemberOfSocietryPojo> arrayList, Context context, TextView txtSize, VehicleClickListner vehicleClickListener) {
        this.arrayList = arrayList;
        this.contactListFiltered = arrayList;
        this.context = context;
        this.txtListSize = txtSize;

    }

    /**
     * Looks up eight text views, the card and the option icon by id. If an id is absent from the
     * inflated layout, findViewById returns null and binding that field throws.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtMemberName,txtMobile,txtEmail,txtBuildingName,txtWingName,txtFloorName,txtFlatName,txtVStatus;
        ImageView imgOptionMenu;
        CardView LinearLayout;
        public MyViewHolder(View view) {
            super(view);
            txtMemberName = (TextView) view.findViewById(R.id.txtMemberName);
            txtMobile = (TextView) view.findViewById(R.id.txtMobile);
            txtEmail = (TextView) view.findViewById(R.id.txtEmail);
            txtBuildingName = (TextView) view.findViewById(R.id.txtBuildingName);
            txtWingName = (TextView) view.findViewById(R.id.txtWingName);
            txtFloorName = (TextView) view.findViewById(R.id.txtFloorName);
            txtFlatName = (TextView) view.findViewById(R.id.txtFlatName);
            txtVStatus = (TextView) view.findViewById(R.id.txtVStatus);
            LinearLayout = (CardView) view.findViewById(R.id.LinearLayout);
            imgOptionMenu = (ImageView) view.findViewById(R.id.imgOptionMenu);
         }
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.flat_member_of_society_list_item, parent, false);
        return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Each value is prefixed with "" so a null field shows as the text "null"; position
        // indexes the shown list, not the full source.
        holder.txtMemberName.setText(""+contactListFiltered.get(position).getMemberName());
        holder.txtMobile.setText(""+contactListFiltered.get(position).getMobile());
        holder.txtEmail.setText(""+contactListFiltered.get(position).getEmailId());
        holder.txtBuildingName.setText(""+contactListFiltered.get(position).getBuildingName());
        holder.txtWingName.setText(""+contactListFiltered.get(position).getWingName());
        holder.txtFloorName.setText(""+contactListFiltered.get(position).getFloorName());
        holder.txtFlatName.setText(""+contactListFiltered.get(position).getFlatName());
        holder.txtVStatus.setText(""+contactListFiltered.get(position).getStatus());
        // A new listener is set on every bind, replacing the one left from the row's previous item
        // as views are recycled.
        holder.imgOptionMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Anchored to this row's icon and filled from R.menu.poupup_menu each time the
                // icon is tapped.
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
        return contactListFiltered.size();
    }
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<FlatMemberOfSocietryPojo> filteredList = new ArrayList<>();
                // An empty query restores the source list object itself, so later in-place refills
                // by the activity show through again.
                if (charString.isEmpty()) {
                    filteredList = arrayList;
                } else {
                    // Case-insensitive substring match on flat name or member name, so both must
                    // be non-null for every row; for example, the query "a1" keeps a row whose
                    // flat name is "A101".
                    for (FlatMemberOfSocietryPojo row : arrayList) {
                        if (row.getFlatName().toLowerCase().contains(charString.toLowerCase())||
                                row.getMemberName().toLowerCase().contains(charString.toLowerCase())
                        ){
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
                // Runs on the UI thread. The cast holds because a non-empty query builds a new
                // ArrayList and the activity's source list is also an ArrayList. Sizes above 1
                // give "Records : n" and anything else gives "Record : n", so 0 shows "Record :
                // 0".
                contactListFiltered = (ArrayList<FlatMemberOfSocietryPojo>) filterResults.values;
                if(contactListFiltered.size()>1){
                    txtListSize.setText("Records : "+contactListFiltered.size());
                }else{
                    txtListSize.setText("Record : "+contactListFiltered.size());
                }
                notifyDataSetChanged();
            }
        };
    }
}
