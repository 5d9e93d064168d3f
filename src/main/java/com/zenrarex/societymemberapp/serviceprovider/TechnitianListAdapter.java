/*
 * Binds technician entries to cards in a RecyclerView and filters them by a search text. It keeps
 * two lists: arrayList, the full list it was given (the same instance the list screen refills),
 * and contactListFiltered, which is what is shown and counted. At first both point to the same
 * list. Filter results replace contactListFiltered and update the record label, and an empty query
 * points it back at arrayList. Each row shows an options menu only for entries whose MemberId
 * equals FID, and its Edit item hands the entry to AddTechnitianActivity through static fields.
 */
package com.zenrarex.societymemberapp.serviceprovider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuInflater;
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

public class TechnitianListAdapter extends RecyclerView.Adapter<TechnitianListAdapter.MyViewHolder> implements Filterable {
    Context context;
    private List<TechnitianPojo> arrayList=new ArrayList<>();
    private List<TechnitianPojo> contactListFiltered;
    TextView txtListSize;
    TechnitianClickListner onClickEvent;
    /**
     * Current member id as text, matched case-insensitively against each entry's MemberId.
     */
    String FID="";
    /**
     * The passed list is kept by reference, not copied, so changes the caller makes show up on the
     * next notifyDataSetChanged.
     */
    public TechnitianListAdapter(List<TechnitianPojo> arrayList, Context c, TextView txtListSize, TechnitianClickListner onClickEvent, String FID) {
        this.arrayList = arrayList;
        this.contactListFiltered=arrayList;
        this.context = c;
        this.onClickEvent=onClickEvent;
        this.txtListSize=txtListSize;
        this.FID=FID;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.technitian_list_item, parent, false);
        return new MyViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Rows are read from contactListFiltered, so positions refer to the filtered list, not the
        // full one.
        holder.txtTName.setText(contactListFiltered.get(position).getTechnicianName());
        holder.txtMobile.setText(contactListFiltered.get(position).getMobile());
        holder.txtProfession.setText(contactListFiltered.get(position).getProfession());
        holder.txtAddress.setText(contactListFiltered.get(position).getAddress());
        holder.txtPincode.setText(contactListFiltered.get(position).getPincode());
        // Only the member who suggested the technician may edit the entry
        if (contactListFiltered.get(position).getMemberId().equalsIgnoreCase(FID))
        {
            holder.imgOptionMenu.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.imgOptionMenu.setVisibility(View.GONE);
        }
        // The listener is set again on each bind so that it captures this row's position.
        holder.imgOptionMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(context, holder.imgOptionMenu);
                MenuInflater menuInflater = popup.getMenuInflater();
                menuInflater.inflate(R.menu.poupup_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(final MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.Edit:
                                // This cast only works because the adapter is built with an
                                // Activity as its Context, as the list screen does.
                                Activity activity = (Activity) context;
                                AddTechnitianActivity.isEdit=true;
                                // The chosen entry travels through a static field rather than the
                                // Intent. Request code 1234 makes the list screen reload on
                                // RESULT_OK.
                                AddTechnitianActivity.technitianPojo=contactListFiltered.get(position);
                                activity.startActivityForResult(new Intent(context, AddTechnitianActivity.class), 1234);
                                activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                break;
                        }
                        // Returning false reports the menu click as not consumed.
                        return false;
                    }
                });
                popup.show();
            }
        });
        holder.LinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the filtered list along with the position, so the index matches the row
                // that was tapped.
                onClickEvent.onTechnitianListSelected(context,contactListFiltered,position);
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
            protected FilterResults performFiltering(CharSequence constraint) {
                // Matching is a case-insensitive substring test on name or profession; for
                // example, "ele" matches the profession "Electrician". An empty query returns
                // arrayList itself, which undoes the filter.
                String charString = constraint.toString();
                List<TechnitianPojo> filteredList = new ArrayList<>();
                if (charString.isEmpty()) {
                    filteredList = arrayList;
                } else {
                    for (TechnitianPojo row : arrayList) {
                        if (row.getTechnicianName().toLowerCase().contains(charString.toLowerCase()) || row.getProfession().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Swapping the shown list and calling notifyDataSetChanged below redraws the rows,
                // while arrayList is left untouched.
                contactListFiltered = (ArrayList<TechnitianPojo>) results.values;
                // The same wording rule as the list screen, tested the other way round: more than
                // one gives "Records", while 0 or 1 gives "Record".
                if (contactListFiltered.size()>1)
                {
                    txtListSize.setText("Records : "+contactListFiltered.size());
                }
                else
                {
                    txtListSize.setText("Record : "+contactListFiltered.size());
                }
                notifyDataSetChanged();
            }
        };
    }
    /**
     * Caches the views of one technitian_list_item card; the LinearLayout field holds the CardView
     * that receives row taps.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtTName,txtMobile,txtProfession,txtAddress,txtPincode;
        ImageView imgOptionMenu;
        CardView LinearLayout;
        public MyViewHolder(View view) {
            super(view);
            txtTName=view.findViewById(R.id.txtTName);
            txtMobile=view.findViewById(R.id.txtMobile);
            txtProfession=view.findViewById(R.id.txtProfession);
            txtAddress=view.findViewById(R.id.txtAddress);
            txtPincode=view.findViewById(R.id.txtPincode);
            LinearLayout=view.findViewById(R.id.LinearLayout);
            imgOptionMenu=view.findViewById(R.id.imgOptionMenu);
        }
    }
}
