/*
 * Runs in AsyncTask order. onPreExecute on the UI thread greys out and disables the icon.
 * doInBackground copies the HTTP response body into a file in the public Downloads folder.
 * onPostExecute on the UI thread enables the icon again and reports the outcome. A null result
 * from the background step is the only signal of failure that the last step receives.
 */
package com.calrivel.novusonlinedoctorappointment.comman;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a report file into the public Downloads folder under the given name. The download
 * icon is disabled while it runs, and a toast tells where the file went or that it failed.
 */
public class DownloadingFileTask extends AsyncTask<Void, Void, File> {
    private Activity activity;
    private String url;
    private String fileName;
    private Context context;
    /**
     * The icon passed in is the one kept disabled for the length of the download.
     */
    private ImageView imgDownload;

    public DownloadingFileTask(Activity activity, String url, String fileName, Context context, ImageView imgDownload) {
        this.activity = activity;
        this.url = url;
        this.fileName = fileName;
        this.context = context;
        this.imgDownload = imgDownload;
    }

    @Override
    protected void onPreExecute() {
        imgDownload.setEnabled(false);
        imgDownload.setAlpha(0.4f);
        Toast.makeText(context, "Downloading...", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected File doInBackground(Void... voids) {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The name is used as given, and FileOutputStream truncates an existing file, so a second
        // download with the same name replaces the first.
        File file = new File(folder, fileName);
        try {
            // mkdirs returns false when the folder already exists; its result is not checked, so
            // an existing folder does not stop the copy.
            folder.mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // HttpURLConnection throws here for an HTTP error status, so such a response ends in
            // the catch and yields null.
            InputStream input = connection.getInputStream();
            OutputStream output = new FileOutputStream(file);
            // Copies in 8 KB chunks; read returns -1 at the end of the body, and only the count
            // bytes actually read are written from each chunk.
            byte[] buffer = new byte[8192];
            int count;
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
            output.close();
            input.close();
            connection.disconnect();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(File file) {
        imgDownload.setEnabled(true);
        imgDownload.setAlpha(1f);
        if (file != null) {
            Toast.makeText(context, "Downloaded to " + file.getPath(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, "Download failed.", Toast.LENGTH_LONG).show();
        }
    }
}
