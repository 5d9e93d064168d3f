/*
 * Checks the visitor screens. These are today's visitors with each visit's details and a zoomable
 * photo, a search between two dates, and a past visit that has no photos. The same list activity
 * serves both dashboard buttons; the by-date mode shows date fields and a search button. Dates are
 * picked through the real date dialog, and the expected text is built from TODAY.
 */
package com.zenrarex.societymemberapp.visitorlist;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.zenrarex.societymemberapp.AppTest;
import com.zenrarex.societymemberapp.R;
import com.zenrarex.societymemberapp.zoom_image.ZoomImageActivityNormal;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class VisitorListTest extends AppTest {

    /**
     * Read once per run, so every expected date in all tests comes from the same day.
     */
    private static final LocalDate TODAY = LocalDate.now();

    private static View row(RecyclerView list, int position) {
        // findViewByPosition gives null for a position that is not laid out. Callers therefore
        // wait for the adapter's count before reading rows.
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps a date field and sets the day in the date picker it opens, as a user would. */
    private static void pickDate(TodaysVisitorActivity screen, int field, LocalDate day) {
        screen.findViewById(field).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog takes a zero-based month while getMonthValue is 1 to 12. March, value 3, is
        // passed as 2.
        dialog.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The field is read only after the dialog closes. It must then show the day as yyyy-MM-dd,
        // the form LocalDate.toString gives.
        idleUntil(() -> !dialog.isShowing());
        assertEquals(day.toString(), text(screen, field));
    }

    private static VisitorDetailActivity openVisitor(TodaysVisitorActivity screen, int position) {
        row(screen.findViewById(R.id.RView), position).performClick();
        VisitorDetailActivity detail = started(screen, VisitorDetailActivity.class);
        // The detail layout becomes visible once the visit has loaded, so reading fields before
        // that would see empty text.
        idleUntil(() -> detail.findViewById(R.id.mainLayout).getVisibility() == View.VISIBLE);
        return detail;
    }

    @Test
    public void todaysVisitorsOpenWithDetailsAndZoomablePhoto() {
        TodaysVisitorActivity screen = openFromDashboard(loginToDashboard(), R.id.btnTodaysVisitors, TodaysVisitorActivity.class);
        idleUntil(() -> screen.adapter.getItemCount() == 2);
        assertEquals("Records : 2", text(screen, R.id.txtSize));
        // Position 1 holds Ramesh and position 0 holds Sunita, in the order the list shows them.
        View ramesh = row(screen.findViewById(R.id.RView), 1);
        assertEquals("Ramesh Kumar", rowText(ramesh, R.id.txtVName));
        assertEquals("Mobile : 9011122233", rowText(ramesh, R.id.txtMobile));
        assertEquals("In Time : " + TODAY + " 09:30:00", rowText(ramesh, R.id.txtInTime));
        assertEquals("Out Time : " + TODAY + " 09:45:00", rowText(ramesh, R.id.txtOutTime));
        assertEquals("Sunita Sharma", rowText(row(screen.findViewById(R.id.RView), 0), R.id.txtVName));

        VisitorDetailActivity detail = openVisitor(screen, 1);
        // The detail screen shows in and out times as "dd MMM | h:mm a". For example, 09:30:00 on
        // the fifth of March becomes "05 Mar | 9:30 AM". Locale.US keeps the month abbreviation in
        // English.
        String day = TODAY.format(DateTimeFormatter.ofPattern("dd MMM", Locale.US));
        String[][] shown = {{"Ramesh Kumar", "Courier", "9011122233", "Rahul Mehta", "East Wing", "A-001", "Walk-in", "1", "OUT",
                day + " | 9:30 AM", day + " | 9:45 AM", "Files :  [ 2 ]"}};
        int[] ids = {R.id.txt_Visitorname, R.id.txtType, R.id.txtMobile, R.id.txtMeetToWhom, R.id.txtWing, R.id.txtFlatNumber,
                R.id.txtEntry, R.id.txtNoOfPerson, R.id.txtInOut, R.id.txtInTime, R.id.txtOutTime, R.id.txtPhoto};
        // Each expected string is matched to the id at the same index, so both arrays must keep
        // the same length and order.
        for (int i = 0; i < ids.length; i++) assertEquals(shown[0][i], text(detail, ids[i]));

        RecyclerView photos = detail.findViewById(R.id.img_recycle);
        assertEquals(2, photos.getAdapter().getItemCount());
        row(photos, 0).findViewById(R.id.imgListEdit).performClick();
        ZoomImageActivityNormal zoom = started(detail, ZoomImageActivityNormal.class);
        // The photo is served from the same host as the API. The expected URL swaps the API path
        // for the photo's path.
        assertEquals(server.baseUrl().replace("SocietySecurityAPI/api/", "photos/visitor-1-1.png"), ZoomImageActivityNormal.ImagePath1);
        ImageView image = zoom.findViewById(R.id.demoView);
        // the stand-in's photo, not the noimage placeholder, reaches the zoom view
        idleUntil(() -> image.getDrawable() instanceof GlideBitmapDrawable);
    }

    @Test
    public void visitorsBetweenDatesNeedBothDatesInOrder() {
        TodaysVisitorActivity screen = openFromDashboard(loginToDashboard(), R.id.btnVisitorsByDate, TodaysVisitorActivity.class);
        // The date row is visible only when the screen is opened from the by-date button.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linearLayout).getVisibility());
        View search = screen.findViewById(R.id.btnSearch);
        search.performClick();
        // Each missing or wrong input gives its own toast, and the search is not sent.
        assertEquals("FromDate is required...", toast());
        pickDate(screen, R.id.txtFromDate, TODAY.minusDays(4));
        search.performClick();
        assertEquals("ToDate is required...", toast());
        // ToDate one day before FromDate is refused, and the list stays empty.
        pickDate(screen, R.id.txtToDate, TODAY.minusDays(5));
        search.performClick();
        assertEquals("Select ToDate greater than FromDate", toast());
        assertEquals(0, screen.adapter.getItemCount());

        // The range from four days ago to yesterday holds the two visitors checked below.
        pickDate(screen, R.id.txtToDate, TODAY.minusDays(1));
        search.performClick();
        idleUntil(() -> screen.adapter.getItemCount() == 2);
        RecyclerView list = screen.findViewById(R.id.RView);
        assertEquals("Anil Deshmukh", rowText(row(list, 0), R.id.txtVName));
        assertEquals("Priya Nair", rowText(row(list, 1), R.id.txtVName));
        // a search that fails keeps the rows shown
        offline(() -> {
            search.performClick();
            waitForToast(screen.getString(R.string.error_msg));
        });
        assertEquals(2, screen.adapter.getItemCount());
        // a visitor of type Other shows the type the guard wrote
        assertEquals("Plumber", text(openVisitor(screen, 0), R.id.txtType));

        // An empty range differs from a failed search. It clears the list and shows the no-data
        // text, while a failure keeps the old rows.
        pickDate(screen, R.id.txtFromDate, TODAY.minusDays(12));
        pickDate(screen, R.id.txtToDate, TODAY.minusDays(8));
        search.performClick();
        waitForToast("No Record Found");
        assertEquals(0, screen.adapter.getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txtNodata).getVisibility());
    }

    @Test
    public void aVisitWithoutPhotosShowsItsDetailsWithTimesAsSent() {
        TodaysVisitorActivity screen = openFromDashboard(loginToDashboard(), R.id.btnVisitorsByDate, TodaysVisitorActivity.class);
        pickDate(screen, R.id.txtFromDate, TODAY.minusDays(21));
        pickDate(screen, R.id.txtToDate, TODAY.minusDays(19));
        screen.findViewById(R.id.btnSearch).performClick();
        // The range from 21 to 19 days ago holds exactly one visit, 20 days ago.
        idleUntil(() -> screen.adapter.getItemCount() == 1);
        VisitorDetailActivity detail = openVisitor(screen, 0);
        assertEquals("Kavita Iyer", text(detail, R.id.txt_Visitorname));
        // Unlike the first test's "dd MMM | h:mm a" form, these times are expected exactly as
        // stored: date, then hours and minutes without seconds.
        assertEquals(TODAY.minusDays(20) + " 07:05", text(detail, R.id.txtInTime));
        assertEquals(TODAY.minusDays(20) + " 07:20", text(detail, R.id.txtOutTime));
        // The count shows zero files, with two spaces after the colon as in the first test.
        assertEquals("Files :  [ 0 ]", text(detail, R.id.txtPhoto));
    }
}
