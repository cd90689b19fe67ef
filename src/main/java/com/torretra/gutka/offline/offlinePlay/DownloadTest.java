/*
 * onCreate starts a worker thread that calls download and then posts one toast and finish to the
 * main thread. download posts a progressBar update through runOnUiThread only when the whole
 * percent changes, so the main thread gets at most about a hundred posts however many buffers
 * arrive.
 */
package com.torretra.gutka.offline.offlinePlay;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.torretra.gutka.R;
import com.torretra.gutka.audio.live_kirtan.audio.AudioPlayerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads URL_TO_DOWNLOAD into AudioPlayerActivity.ENVIRONMENT_PATH + NAME_FILE on a worker
 * thread while the progress bar follows it, then tells the user how it went and closes.
 */
public class DownloadTest extends AppCompatActivity {
    private static final String TAG = "DownloadTest";
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_test);
        Intent intent = getIntent();
        // The file name is joined straight onto ENVIRONMENT_PATH, so that path must end with a
        // separator.
        final String url = intent.getStringExtra("URL_TO_DOWNLOAD");
        final String name = intent.getStringExtra("NAME_FILE");
        ((TextView) findViewById(R.id.downloadName)).setText(name);
        // Glide loads the ragi_image picture into the header image.
        Glide.with(this).load(intent.getStringExtra("ragi_image")).into((ImageView) findViewById(R.id.ragiImage));
        progressBar = findViewById(R.id.downloadProgress);

        final File target = new File(AudioPlayerActivity.Companion.getENVIRONMENT_PATH() + name);
        new Thread(() -> {
            // finish runs whatever the result, so the screen closes after the toast on success and
            // on failure.
            final boolean done = download(url, target);
            runOnUiThread(() -> {
                Toast.makeText(this, done ? "Downloaded " + name : "Download failed, please try again.", Toast.LENGTH_SHORT).show();
                finish();
            });
        }).start();
    }

    /**
     * Returns true once the whole file is written; a failed download leaves no partial file behind.
     */
    private boolean download(String url, File target) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Any status but 200 fails before the file is opened, so no file is created.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "download: HTTP " + connection.getResponseCode() + " for " + url);
                return false;
            }
            // -1 when the server sends no length; percent then stays 0 and the bar does not move.
            final int length = connection.getContentLength();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                long total = 0;
                int shown = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    total += read;
                    // total is a long so total * 100 cannot overflow on large files; 3 MB read of
                    // 12 MB gives 25.
                    final int percent = length > 0 ? (int) (total * 100 / length) : 0;
                    // Posting only on a change keeps the main thread from one update per 8192-byte
                    // buffer.
                    if (percent != shown) {
                        shown = percent;
                        runOnUiThread(() -> progressBar.setProgress(percent));
                    }
                }
            }
            return true;
        } catch (IOException e) {
            Log.e(TAG, "download: failed for " + url, e);
            // Removes a file that stopped partway; when opening the connection failed there is
            // nothing to delete.
            target.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
