/*
 * Shows visitor entries as tappable cards with the name, mobile, in and out times and a thumbnail,
 * and narrows them by a search text through its Filter. It keeps two lists: the caller's full list
 * and the list currently displayed, which start as the same object. Filtering replaces only the
 * displayed list, and binding, the item count and click callbacks all read from it. Each filter
 * result also updates an external TextView with the record count, and taps go to a
 * VisitorClickListener along with the displayed list and the row position.
 */
package com.zenrarex.societymemberapp.visitorlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zenrarex.societymemberapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class VisitorListAdapter extends RecyclerView.Adapter<VisitorListAdapter.MyViewHolder> implements Filterable {

    Context context;
    VisitorClickListener onClickEvent;
    /**
     * The full, unfiltered list. Every search runs against it, so an earlier search never narrows
     * a later one.
     */
    private List<VisitorPojo> arrayList = new ArrayList<>();
    /**
     * The list currently displayed; positions passed to the click listener index into this list,
     * not into arrayList.
     */
    private List<VisitorPojo> contactListFiltered;
    String msg = "";
    TextView txtListSize;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtVName,txtMobile,txtInTime,txtOutTime;
        CardView LinearLayout;
        CircleImageView imgProfile;

        public MyViewHolder(View view) {
            super(view);
            txtVName = view.findViewById(R.id.txtVName);
            txtMobile = view.findViewById(R.id.txtMobile);
            txtInTime = view.findViewById(R.id.txtInTime);
            txtOutTime=view.findViewById(R.id.txtOutTime);
            LinearLayout=view.findViewById(R.id.LinearLayout);
            imgProfile=view.findViewById(R.id.imgProfile);
        }
    }

    public VisitorListAdapter(List<VisitorPojo> arrayList, Context context, TextView txtListSize, VisitorClickListener onClickEvent) {
        this.arrayList = arrayList;
        this.contactListFiltered = arrayList;
        this.context = context;
        this.onClickEvent = onClickEvent;
        this.txtListSize = txtListSize;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.visitor_list_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.txtVName.setText(contactListFiltered.get(position).getVName());
        holder.txtMobile.setText("Mobile : "+contactListFiltered.get(position).getVmobile());
        holder.txtInTime.setText("In Time : "+contactListFiltered.get(position).getInTime());
        holder.txtOutTime.setText("Out Time : "+contactListFiltered.get(position).getOutTime());

        String originalFileName = contactListFiltered.get(position).getVisitorFileThumbPath();

        Glide.with(context)
                .load(originalFileName)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.noimage)
                .error(R.drawable.noimage)
                .into(holder.imgProfile);

        holder.LinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener receives the filtered list, so the position matches the row the
                // user sees after a search.
                onClickEvent.onVisitorListSelected(context,contactListFiltered, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return contactListFiltered.size();
    }


    @Override
    public Filter getFilter() {
        // Each call builds a new Filter. Android runs performFiltering off the main thread and
        // publishResults on it.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                String charString = charSequence.toString();
                List<VisitorPojo> filteredList = new ArrayList<>();
                // An empty query restores the full list itself. Otherwise a row matches when its
                // name or mobile contains the query, ignoring case: for example, 'ra' matches any
                // name with 'Ra' in it, and '98' matches any mobile containing those digits.
                if (charString.isEmpty()) {
                    filteredList = arrayList;
                } else {
                    for (VisitorPojo row : arrayList) {

                        // here we are looking for name or phone number match
                        if (row.getVName().toLowerCase().contains(charString.toLowerCase())
                                || row.getVmobile().toLowerCase().contains(charString.toLowerCase())) {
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
                contactListFiltered = (ArrayList<VisitorPojo>) filterResults.values;
                // The label is singular for zero or one result and plural above one: three matches
                // show 'Records : 3', and none shows 'Record : 0'.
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
