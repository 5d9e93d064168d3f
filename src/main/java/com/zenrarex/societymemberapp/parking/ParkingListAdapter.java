package com.zenrarex.societymemberapp.parking;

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

public class ParkingListAdapter extends RecyclerView.Adapter<ParkingListAdapter.MyViewHolder> implements Filterable {

    private  List<ParkingPojo> contactListFiltered;
    private List<ParkingPojo> arrayList = new ArrayList<>();
    Context context;
    ParkingClickListner onClickEvent;
    TextView txtListSize;
    String msg="";

    public ParkingListAdapter(List<ParkingPojo> arrayList, Context context,TextView txtListSize, ParkingClickListner onClickEvent) {
        this.arrayList = arrayList;
        this.contactListFiltered = arrayList;
        this.context = context;
        this.onClickEvent = onClickEvent;
        this.txtListSize = txtListSize;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.parking_list_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final   int position) {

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

                PopupMenu popupMenu = new PopupMenu(context,holder.imgOptionMenu);
                popupMenu.getMenuInflater().inflate(R.menu.poupup_menu,popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {

                        switch (menuItem.getItemId()) {

                            case R.id.Edit:
                                Activity activity = (Activity) context;
                                AddEditParkingActivity.isEdit = true;
                                AddEditParkingActivity.parkingPojoDetails = contactListFiltered.get(position);
                                activity.startActivityForResult(new Intent(context, AddEditParkingActivity.class), 1234);
                                activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                break;
                        }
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
                if (charString.isEmpty()) {

                    contactListFiltered = arrayList;
                } else {
                    List<ParkingPojo> filteredList = new ArrayList<>();
                    for (ParkingPojo row : arrayList) {

                        if (row.getParkingLocation().toLowerCase().contains(charString.toLowerCase())||row.getBuildingName().toLowerCase().contains(charString.toLowerCase()) ) {
                            filteredList.add(row);
                        }
                    }
                    contactListFiltered = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = contactListFiltered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

                contactListFiltered = (ArrayList<ParkingPojo>) filterResults.values;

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
