package com.zenrarex.societymemberapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers for the list screens whose + and row menu open an add/edit screen for a result. */
public abstract class ListScreens extends AppTest {
    private Intent asked;

    /** The screen that {@code from} started last for a result, created as Android would. */
    protected <T extends Activity> T startedForResult(Activity from, Class<T> screen) {
        ShadowActivity.IntentForResult r = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(screen.getName(), r.intent.getComponent().getClassName());
        asked = r.intent;
        return Robolectric.buildActivity(screen, r.intent).setup().get();
    }

    /** Waits till {@code screen} finishes and hands its result to {@code from}, as Android would. */
    protected void returnTo(Activity from, Activity screen) {
        idleUntil(screen::isFinishing);
        shadowOf(from).receiveResult(asked, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Returns to the list as after a save, with the society API unreachable: the reload fails and the rows stay. */
    protected static void reloadFailsKeepingRows(Activity list) {
        String first = row(list, 0);
        int count = ((RecyclerView) list.findViewById(R.id.RView)).getAdapter().getItemCount();
        list.findViewById(R.id.fab).performClick();
        Intent add = shadowOf(list).getNextStartedActivityForResult().intent;
        offline(() -> {
            shadowOf(list).receiveResult(add, Activity.RESULT_OK, null);
            waitForToast(list.getString(R.string.error_msg));
        });
        assertEquals(count, ((RecyclerView) list.findViewById(R.id.RView)).getAdapter().getItemCount());
        assertEquals(first, row(list, 0));
    }

    /** The texts shown in row {@code pos} of the list, joined with " | ". */
    protected static String row(Activity list, int pos) {
        RecyclerView rv = list.findViewById(R.id.RView);
        idleUntil(() -> {
            rv.scrollToPosition(pos);
            return rv.findViewHolderForAdapterPosition(pos) != null;
        });
        StringBuilder b = new StringBuilder();
        texts(rv.findViewHolderForAdapterPosition(pos).itemView, b);
        return b.toString();
    }

    private static void texts(View v, StringBuilder b) {
        if (v instanceof TextView && v.isShown()) b.append(b.length() == 0 ? "" : " | ").append(((TextView) v).getText());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), b);
    }

    /** Taps the menu of row {@code pos}, then the item titled {@code title} in the popup that shows. */
    protected static void rowMenu(Activity list, int pos, String title) {
        row(list, pos);
        RecyclerView rv = list.findViewById(R.id.RView);
        rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.imgOptionMenu).performClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        int item = 0;
        while (!menu.getAdapter().getItem(item).toString().equals(title)) item++;
        menu.performItemClick(null, item, 0);
    }

    /** Chooses the spinner's entry shown as {@code label}. */
    protected static void choose(Activity screen, int spinner, String label) {
        Spinner s = screen.findViewById(spinner);
        for (int i = 0; i < s.getCount(); i++) if (s.getItemAtPosition(i).toString().equals(label)) s.setSelection(i, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(label, s.getSelectedItem().toString());
    }

    protected static String selected(Activity screen, int spinner) {
        return ((Spinner) screen.findViewById(spinner)).getSelectedItem().toString();
    }

    /** The error a field, or the selected view of a spinner, shows; null if none. */
    protected static CharSequence error(Activity screen, int id) {
        View v = screen.findViewById(id);
        return (v instanceof Spinner ? (TextView) ((Spinner) v).getSelectedView() : (TextView) v).getError();
    }
}
