/*
 * Shows a list of Emergency contacts in a RecyclerView, one card per entry, with name,
 * description, phone and mobile lines each prefixed by a label. A tap on a card goes to the
 * EmergencyClickListner along with the context, the whole list and the tapped position, so the
 * listener decides what selecting a row does. The adapter keeps the list reference it was given
 * and reads it on every bind and count.
 */
package com.zenrarex.societymemberapp.emergency;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrarex.societymemberapp.R;

import java.util.List;

public class EmergencyListAdapter extends RecyclerView.Adapter<EmergencyListAdapter.MyViewHolder> {

    private  List<Emergency> contactListFiltered;
    Context context;
    EmergencyClickListner onClickEvent;

    public EmergencyListAdapter(List<Emergency> arrayList, Context context,TextView txtListSize, EmergencyClickListner onClickEvent) {
        this.contactListFiltered = arrayList;
        this.context = context;
        this.onClickEvent = onClickEvent;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.emergency_list_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final   int position) {

        // Each label is joined to the getter's value by string concatenation, so an unset field
        // shows as "null" after the label.
        holder.txtName.setText("Name : "+ contactListFiltered.get(position).getName());
        holder.txtDesc.setText("Description : "+ contactListFiltered.get(position).getDesc());
        holder.txtPhone.setText("Phone : "+ contactListFiltered.get(position).getPhoneNo());
        holder.txtMobile.setText("Mobile : "+ contactListFiltered.get(position).getMobileNo());

        holder.LinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener receives the whole list and the index rather than the single entry.
                onClickEvent.onEmergencyListSelected(context, contactListFiltered,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows; a null list would throw here.
        return contactListFiltered.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtName,txtDesc,txtPhone,txtMobile;
        CardView LinearLayout;

        public MyViewHolder(View view) {
            super(view);
            txtName = (TextView) view.findViewById(R.id.txtName);
            txtDesc = (TextView) view.findViewById(R.id.txtDesc);
            txtPhone = (TextView) view.findViewById(R.id.txtPhone);
            txtMobile = (TextView) view.findViewById(R.id.txtMobile);

            // The card is looked up under the id LinearLayout and cast to CardView, so the item
            // layout must declare a CardView with that id.
            LinearLayout = (CardView) view.findViewById(R.id.LinearLayout);
        }
    }
}
