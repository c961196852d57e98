/*
 * Lists the test reports of a pathlab result in a BaseAdapter for list views, each row offering to
 * view the report image and to download it. Viewing opens a dialog that loads the report URL with
 * Glide and hides a spinner once the load succeeds or fails. Downloading passes the URL, a file
 * name taken from the URL's last path segment, the activity, the context and the tapped icon to
 * DownloadingFileTask, which is then executed.
 */
package com.calrivel.novusonlinedoctorappointment.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.calrivel.novusonlinedoctorappointment.R;
import com.calrivel.novusonlinedoctorappointment.comman.DownloadingFileTask;
import com.calrivel.novusonlinedoctorappointment.pojo.pathlab_test_report_detail.Report;

import java.util.List;

public class PathlabTestReportAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    /**
     * Reports in display order; getItem returns the Report at an index, while getItemId returns
     * the index itself.
     */
    List<Report> reports;
    Activity  activity;

    public PathlabTestReportAdapter(Activity activity,List<Report> reports, Context context) {
        this.reports = reports;
        this.context = context;
        this.activity = activity;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return reports.size();
    }

    @Override
    public Object getItem(int i) {
        return reports.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View listView = inflater.inflate(R.layout.test_report_list_item, null);

        LinearLayout llImageReport = listView.findViewById(R.id.ll_image_report);
        final ImageView imgImage=listView.findViewById(R.id.img_image);
        final TextView tvViewImageReport=listView.findViewById(R.id.tv_view_image_report);
        final ImageView imgDownloadReport=listView.findViewById(R.id.img_download_image_report);
        tvViewImageReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each row's listener captures that row's position, so the dialog opens the report
                // URL belonging to the tapped row.
                zoomImgeDialog(reports.get(position).getTestReport());
            }
        });
        final ImageView imgDownload=listView.findViewById(R.id.img_download_image_report);
        imgDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String from = reports.get(position).getTestReport();
                // file name is the last path segment of the report URL
                String testReportName=from.substring(from.lastIndexOf('/')+1);
                // A URL ending in /reports/cbc_123.jpg gives the name cbc_123.jpg. A string with
                // no '/' keeps its whole value, since lastIndexOf returns -1 and the substring
                // then starts at 0.
                new DownloadingFileTask(activity,from, testReportName,context,imgDownload).execute();
            }
        });

        return listView;
    }

    /**
     * Builds the dialog, starts the Glide load and then shows the dialog. The load finishes
     * asynchronously, so the placeholder and spinner stay visible until the image arrives or the
     * load fails.
     */
    private void zoomImgeDialog(String url) {
        AlertDialog.Builder alertdialog = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.zoom_image_dialog, null);
        alertdialog.setView(view);

        AlertDialog dialog = alertdialog.create();
        // The transparent window background means only the inflated layout is drawn, without the
        // dialog's default background behind it.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        ImageView imgZoom = view.findViewById(R.id.img_zoom_view);
        final ProgressBar progress = view.findViewById(R.id.progress);

        Glide.with(context).load(url)
                .listener(new RequestListener<Drawable>() {
                    // Both callbacks return false, which leaves Glide to place the loaded image or
                    // its failure drawable on imgZoom itself; the listener's only job is to hide
                    // the spinner.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        progress.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        progress.setVisibility(View.GONE);
                        return false;
                    }
                })
                .apply(new RequestOptions().placeholder(R.drawable.img_placeholder))
                .into(imgZoom);

        dialog.show();
    }
}
