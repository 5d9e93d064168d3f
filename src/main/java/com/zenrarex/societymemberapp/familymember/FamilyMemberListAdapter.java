/*
 * Shows a list of FamilyMemberPojo rows in a RecyclerView, one row per member with name, mobile
 * and relation, and narrows that list through a text Filter. The constructor keeps the given list
 * twice. arrayList is the full source that searches run over, and contactListFiltered is what is
 * shown. Binding and the item count read only contactListFiltered. When the filter publishes a
 * result, it swaps in the new list, writes a record count into the TextView the caller passed in,
 * and redraws all rows.
 */
package com.zenrarex.societymemberapp.familymember;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrarex.societymemberapp.R;
import com.zenrarex.societymemberapp.vehicle.VehicleClickListner;

import java.util.ArrayList;
import java.util.List;

public class FamilyMemberListAdapter extends RecyclerView.Adapter<FamilyMemberListAdapter.MyViewHolder> implements Filterable {
    private List<FamilyMemberPojo> arrayList = new ArrayList<>();
    /**
     * Starts as the same list object as arrayList, so in-place changes the caller makes to that
     * list show up here until a non-empty filter replaces it with a new list.
     */
    private List<FamilyMemberPojo> contactListFiltered;
    Context context;
    String msg = "";
    TextView txtListSize;

    public FamilyMemberListAdapter(final List<FamilyMemberPojo> arrayList, Context context, TextView txtSize, VehicleClickListner vehicleClickListener) {
        this.arrayList = arrayList;
        this.contactListFiltered = arrayList;
        this.context = context;
        this.txtListSize = txtSize;

    }

    /**
     * Looks up the three text views that onBindViewHolder fills, by id in the inflated
     * family_member_list_item layout.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtMemberName,txtMobile,txtRelation,txtEmail,txtVStatus;
        ImageView imgOptionMenu;
        CardView LinearLayout;
        public MyViewHolder(View view) {
            super(view);
            txtMemberName = (TextView) view.findViewById(R.id.txtMemberName);
            txtMobile = (TextView) view.findViewById(R.id.txtMobile);
            txtRelation = (TextView) view.findViewById(R.id.txtRelation);
         }
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.family_member_list_item, parent, false);
        return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // The "" prefix turns a null field into the visible text "null" instead of passing null to
        // setText; position indexes the shown list, not the full source.
        holder.txtMemberName.setText(""+contactListFiltered.get(position).getMemberName());
        holder.txtMobile.setText(""+contactListFiltered.get(position).getMobile());
        holder.txtRelation.setText(""+contactListFiltered.get(position).getRelation());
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
                List<FamilyMemberPojo> filteredList = new ArrayList<>();
                // An empty query hands back the source list object itself rather than a copy,
                // which undoes any earlier narrowing.
                if (charString.isEmpty()) {
                    filteredList = arrayList;
                } else {
                    // Case-insensitive substring test on name or mobile, so every row needs
                    // non-null values for both; for example, the query "98" keeps a row whose
                    // mobile is 9876543210.
                    for (FamilyMemberPojo row : arrayList) {

                        // here we are looking for name or phone number match
                        if (row.getMemberName().toLowerCase().contains(charString.toLowerCase()) ||
                                row.getMobile().toLowerCase().contains(charString.toLowerCase()) )  {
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
                // Runs on the UI thread after performFiltering. The cast requires an ArrayList: a
                // non-empty query builds a new one, while an empty query passes the caller's list
                // through unchanged. Only sizes above 1 get the plural, so 0 reads "Record : 0"
                // and 2 reads "Records : 2".
                contactListFiltered = (ArrayList<FamilyMemberPojo>) filterResults.values;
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
