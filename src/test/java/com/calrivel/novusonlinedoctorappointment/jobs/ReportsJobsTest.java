/*
 * Drives the lab-report screens through Robolectric against TestBackend, reusing LabsJobsTest's
 * logIn, row, text and idle helpers. The first test goes from the main screen to the order list,
 * opens the last row's report from the Intent it started, and checks its fields, its two files,
 * the image zoom dialog and the PDF viewer Intent. The second checks that the PDF download first
 * only asks for the write-storage permission, and that once it is granted the PDF and an image
 * land in the public Downloads folder. openReport is the shared step that waits for a report's
 * data.
 */
package com.calrivel.novusonlinedoctorappointment.jobs;

import static com.calrivel.novusonlinedoctorappointment.jobs.LabsJobsTest.idle;
import static com.calrivel.novusonlinedoctorappointment.jobs.LabsJobsTest.logIn;
import static com.calrivel.novusonlinedoctorappointment.jobs.LabsJobsTest.row;
import static com.calrivel.novusonlinedoctorappointment.jobs.LabsJobsTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.calrivel.novusonlinedoctorappointment.R;
import com.calrivel.novusonlinedoctorappointment.TestBackend;
import com.calrivel.novusonlinedoctorappointment.activities.MainActivity;
import com.calrivel.novusonlinedoctorappointment.activities.ReportDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** Issue 9, jobs 4-5: the user's lab orders, a report's details and files, downloading them. */
@RunWith(RobolectricTestRunner.class)
public class ReportsJobsTest {

    @Before
    public void startBackend() {
        // Runs before each test, ahead of logIn and every screen below that loads orders or report
        // files.
        TestBackend.start();
    }

    @Test
    public void yourReportsListTheOrdersAndARowOpensItsReportWithFiles() {
        MainActivity main = logIn();
        main.findViewById(R.id.ll_your_report).performClick();
        // The click alone does not fill the list; the test idles until the RecyclerView is in the
        // layout and has an adapter, since the next lines read that adapter.
        TestBackend.idleUntil(() -> main.findViewById(R.id.rv_pathlab_report) != null
                && ((RecyclerView) main.findViewById(R.id.rv_pathlab_report)).getAdapter() != null);
        RecyclerView orders = main.findViewById(R.id.rv_pathlab_report);
        View first = row(orders, orders.getAdapter().getItemCount() - 1);     // newest first: the seeded order 1 is last
        assertEquals("Order No. 1", text(first, R.id.tv_order_no_report));
        assertEquals("City Diagnostics", text(first, R.id.tv_pathlab_name_report));

        first.performClick();
        // Robolectric does not launch the activity; the shadow keeps the started Intent so its
        // target and extras can be checked.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ReportDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1L, next.getLongExtra("reportNumber", 0));
        assertEquals("Normal", next.getStringExtra("patientType"));

        // The detail screen is built from the very Intent the row started, so it reads the extras
        // exactly as they were sent.
        ReportDetailActivity report = openReport(next);
        View screen = report.getWindow().getDecorView();
        assertEquals("City Diagnostics", text(screen, R.id.tv_pathlab_name_report_detail));
        assertEquals("Completed", text(screen, R.id.tv_order_status_report_detail));
        assertEquals("Rs.999.0", text(screen, R.id.tv_amount_report_Detail));
        assertEquals("Basic Health Check", text(screen, R.id.tv_package_name));
        assertEquals(View.GONE, screen.findViewById(R.id.rv_service_detail).getVisibility());
        ListView images = report.findViewById(R.id.lv_pathlab_report_detail);
        assertEquals(2, images.getAdapter().getCount());

        // getChildAt only returns rows that have been laid out; openReport idled the looper after
        // the data arrived, so row 0 exists.
        images.getChildAt(0).findViewById(R.id.tv_view_image_report).performClick();
        Dialog zoom = ShadowDialog.getLatestDialog();
        assertTrue(zoom.isShowing());
        ImageView zoomed = zoom.findViewById(R.id.img_zoom_view);
        // The progress view going GONE marks the end of the image load, after which the zoom view
        // must hold a drawable.
        TestBackend.idleUntil(() -> zoom.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertEquals(View.GONE, zoom.findViewById(R.id.progress).getVisibility());
        assertNotNull(zoomed.getDrawable());

        report.findViewById(R.id.tv_view_pdf_report).performClick();
        Intent viewer = shadowOf(report).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertTrue(viewer.getData().toString().endsWith("/images/report-1-summary.pdf"));
    }

    @Test
    public void reportFilesDownloadToDownloadsThePdfOnlyAfterTheStoragePermission() throws Exception {
        logIn();
        ReportDetailActivity report = openReport(new Intent(RuntimeEnvironment.getApplication(), ReportDetailActivity.class)
                .putExtra("reportNumber", 1L).putExtra("patientType", "Normal"));
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File pdf = new File(downloads, "report-1-summary.pdf");
        ImageView pdfIcon = report.findViewById(R.id.img_download_pdf_report);

        // Before the permission is granted the click only requests it, with request code 225, and
        // no file appears.
        pdfIcon.performClick();
        assertEquals(225, shadowOf(report).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(report).getLastRequestedPermission().requestedPermissions);
        assertFalse(pdf.exists());

        // No permission result is delivered to the activity; the second click has to find the
        // permission granted on its own and start the download.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pdfIcon.performClick();
        // The icon being enabled again is waited for along with the file, so the bytes are read
        // only once the screen treats the download as done.
        TestBackend.idleUntil(() -> pdf.exists() && pdfIcon.isEnabled());
        // A PDF file starts with the four ASCII bytes %PDF.
        assertEquals("%PDF", new String(Arrays.copyOf(Files.readAllBytes(pdf.toPath()), 4), "US-ASCII"));

        ListView images = report.findViewById(R.id.lv_pathlab_report_detail);
        ImageView imageIcon = images.getChildAt(0).findViewById(R.id.img_download_image_report);
        imageIcon.performClick();
        File png = new File(downloads, "report-1-blood-count.png");
        TestBackend.idleUntil(() -> png.exists() && imageIcon.isEnabled());
        // A PNG signature's first byte is not ASCII, so bytes 1 to 3 are compared, which spell
        // PNG.
        assertEquals("PNG", new String(Arrays.copyOfRange(Files.readAllBytes(png.toPath()), 1, 4), "US-ASCII"));
    }

    private static ReportDetailActivity openReport(Intent intent) {
        // setup() takes the activity through create, start and resume; the wait then uses a
        // non-empty lab name as the sign that the report loaded, and idle() lets the file list lay
        // out its rows.
        ReportDetailActivity report = Robolectric.buildActivity(ReportDetailActivity.class, intent).setup().get();
        TestBackend.idleUntil(() -> text(report.getWindow().getDecorView(), R.id.tv_pathlab_name_report_detail).length() > 0);
        idle();
        return report;
    }
}
