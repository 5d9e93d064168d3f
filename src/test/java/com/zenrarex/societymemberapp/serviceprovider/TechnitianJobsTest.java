/*
 * Tests the service provider list. openList waits for the two providers the server returns.
 * menuShown reports whether a row's option menu icon is visible, because some rows show it and
 * some hide it. The tests add a provider with a profession typed under "Other", edit it, and edit
 * one with a listed profession. They also check required fields and a failed reload.
 */
package com.zenrarex.societymemberapp.serviceprovider;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrarex.societymemberapp.ListScreens;
import com.zenrarex.societymemberapp.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class TechnitianJobsTest extends ListScreens {

    private TechnitianListActivity openList() {
        TechnitianListActivity list = openFromDashboard(loginToDashboard(), R.id.btnServiceProviders, TechnitianListActivity.class);
        idleUntil(() -> text(list, R.id.txtSize).equals("Records : 2"));
        return list;
    }

    private static int menuShown(TechnitianListActivity list, int pos) {
        // Calls row first and discards its text. findViewHolderForAdapterPosition gives null for a
        // position with no laid-out holder, and the next line would then throw.
        row(list, pos);
        RecyclerView rv = list.findViewById(R.id.RView);
        return rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.imgOptionMenu).getVisibility();
    }

    @Test
    public void addAndEditServiceProviderFromTheList() {
        TechnitianListActivity list = openList();
        assertEquals("Manoj Plumbing Works | Plumber | 9822002200 | Lane 3, Aundh | 411007", row(list, 0));
        // The first provider hides its option menu and the second shows it. A provider the member
        // adds later shows it as well.
        assertEquals(View.GONE, menuShown(list, 0));
        assertEquals(View.VISIBLE, menuShown(list, 1));

        list.findViewById(R.id.fab).performClick();
        AddTechnitianActivity add = startedForResult(list, AddTechnitianActivity.class);
        // The free-text profession field stays hidden until "Other" is chosen.
        assertEquals(View.GONE, add.findViewById(R.id.Professionlayout).getVisibility());
        choose(add, R.id.spinneProfession, "Other");
        assertEquals(View.VISIBLE, add.findViewById(R.id.Professionlayout).getVisibility());
        type(add, R.id.txtTechnitianName, "Kiran Painters");
        type(add, R.id.txtProfession, "Painter");
        type(add, R.id.txtMobileNo, "9822003300");
        type(add, R.id.txtAddress, "Pashan Road");
        type(add, R.id.txtPincode, "411021");
        add.findViewById(R.id.btnSubmit).performClick();
        returnTo(list, add);
        idleUntil(() -> text(list, R.id.txtSize).equals("Records : 3"));
        // A new provider appears at the top of the list, unlike the contacts and parking lists,
        // which add at the end. The former row 1 moves to row 2.
        assertEquals("Kiran Painters | Painter | 9822003300 | Pashan Road | 411021", row(list, 0));
        assertEquals(View.VISIBLE, menuShown(list, 0));

        // a profession typed under Other comes back under Other, and the entry saves again
        rowMenu(list, 0, "Edit");
        AddTechnitianActivity custom = startedForResult(list, AddTechnitianActivity.class);
        // A profession not in the spinner reopens as "Other", with its text shown in the free-text
        // field.
        assertEquals("Other", selected(custom, R.id.spinneProfession));
        assertEquals(View.VISIBLE, custom.findViewById(R.id.Professionlayout).getVisibility());
        assertEquals("Painter", text(custom, R.id.txtProfession));
        type(custom, R.id.txtPincode, "411022");
        custom.findViewById(R.id.btnSubmit).performClick();
        returnTo(list, custom);
        idleUntil(() -> row(list, 0).equals("Kiran Painters | Painter | 9822003300 | Pashan Road | 411022"));

        // Row 2 is the provider that was row 1 before the addition.
        rowMenu(list, 2, "Edit");
        AddTechnitianActivity edit = startedForResult(list, AddTechnitianActivity.class);
        assertEquals("Suresh Electricals", text(edit, R.id.txtTechnitianName));
        assertEquals("Electrician", selected(edit, R.id.spinneProfession));
        choose(edit, R.id.spinneProfession, "Carpenter");
        type(edit, R.id.txtMobileNo, "9822001199");
        edit.findViewById(R.id.btnSubmit).performClick();
        returnTo(list, edit);
        idleUntil(() -> row(list, 2).contains("Carpenter"));
        assertEquals("Suresh Electricals | Carpenter | 9822001199 | Shop 4, Baner Market | 411045", row(list, 2));
        // The technicians table is in a different order from the list: the edited provider is the
        // table's row 0.
        assertEquals("Carpenter", server.table("technicians").get(0).get("Profession").getAsString());
    }

    @Test
    public void serviceProviderNeedsEveryField() {
        TechnitianListActivity list = openList();
        list.findViewById(R.id.fab).performClick();
        AddTechnitianActivity add = startedForResult(list, AddTechnitianActivity.class);
        add.findViewById(R.id.btnSubmit).performClick();
        // An empty submit flags all five fields, the spinner on its prompt included.
        for (int id : new int[] {R.id.txtTechnitianName, R.id.spinneProfession, R.id.txtMobileNo, R.id.txtAddress, R.id.txtPincode})
            assertEquals("required", error(add, id));

        // Choosing "Other" makes the free-text profession field required as well.
        choose(add, R.id.spinneProfession, "Other");
        add.findViewById(R.id.btnSubmit).performClick();
        assertEquals("required", error(add, R.id.txtProfession));
        assertFalse(add.isFinishing());
        assertEquals(2, server.table("technicians").size());
    }

    @Test
    public void aFailedReloadKeepsTheProvidersShown() {
        reloadFailsKeepingRows(openList());
    }
}
