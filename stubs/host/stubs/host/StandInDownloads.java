package stubs.host;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for the phone's download service: Robolectric's DownloadManager only records the requests
 * the app enqueues. complete(context) does the service's work for each one still pending: fetches
 * its URL (here the stand-in server), writes the file where the request asked, marks it successful
 * (or failed), and broadcasts ACTION_DOWNLOAD_COMPLETE with its id, as the service does.
 */
public final class StandInDownloads {

    private StandInDownloads() {
    }

    /** Completes every pending download; returns how many it completed. */
    public static int complete(Context context) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadow = Shadow.extract(manager);
        int done = 0;
        try (Cursor cursor = manager.query(new DownloadManager.Query())) {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_ID));
                DownloadManager.Request request = shadow.getRequest(id);
                ShadowDownloadManager.ShadowRequest state = Shadow.extract(request);
                if (state.getStatus() == DownloadManager.STATUS_SUCCESSFUL || state.getStatus() == DownloadManager.STATUS_FAILED) {
                    continue;
                }
                try {
                    File target = new File(state.getDestination().getPath());
                    target.getParentFile().mkdirs();
                    HttpURLConnection connection = (HttpURLConnection) new URL(state.getUri().toString()).openConnection();
                    if (connection.getResponseCode() != 200) {
                        throw new java.io.IOException("HTTP " + connection.getResponseCode());
                    }
                    try (InputStream in = connection.getInputStream()) {
                        Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    }
                    state.setTotalSize(target.length());
                    state.setBytesSoFar(target.length());
                    state.setStatus(DownloadManager.STATUS_SUCCESSFUL);
                } catch (Exception e) {
                    state.setStatus(DownloadManager.STATUS_FAILED);
                }
                context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                        .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id).setPackage(context.getPackageName()));
                done++;
            }
        }
        return done;
    }
}
