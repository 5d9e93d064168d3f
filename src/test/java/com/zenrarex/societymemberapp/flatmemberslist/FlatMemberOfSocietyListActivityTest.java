/*
 * Checks that the society member list opened from the dashboard shows the server's two members. A
 * local row helper binds any position on demand and reads one text view from it.
 */
package com.zenrarex.societymemberapp.flatmemberslist;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrarex.societymemberapp.AppTest;
import com.zenrarex.societymemberapp.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class FlatMemberOfSocietyListActivityTest extends AppTest {

    /** What row position of the list shows in view id, bound as the list binds it when scrolled there. */
    @SuppressWarnings("unchecked")
    private static String row(RecyclerView list, int position, int id) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // Makes a fresh holder with view type 0 and binds it, so any position can be read whether
        // or not the RecyclerView has laid it out.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheSocietysMembers() {
        FlatMemberOfSocietyListActivity screen = openFromDashboard(loginToDashboard(), R.id.btnSocietyMembers,
                FlatMemberOfSocietyListActivity.class);
        // The count label changes once the asynchronous load finishes, and only then is the
        // adapter checked.
        idleUntil(() -> text(screen, R.id.txtSize).equals("Records : 2"));
        RecyclerView list = screen.findViewById(R.id.RView);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Rahul Mehta", row(list, 0, R.id.txtMemberName));
        assertEquals("A-001", row(list, 0, R.id.txtFlatName));
        assertEquals("Sneha Kulkarni", row(list, 1, R.id.txtMemberName));
        assertEquals("Building B", row(list, 1, R.id.txtBuildingName));
    }
}
