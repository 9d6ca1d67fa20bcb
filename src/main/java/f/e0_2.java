package f;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.nio.file.Path;

import app.crypto.FileDownloader;
import app.crypto.UriListener;
import kotlinx.coroutines.Job;

/**
 * A BroadcastReceiver under its R8 name, by kind. 3: FileDownloader's download-complete handler. For
 * its own download id it marks the download finished, stops the timeout, unregisters, and hands the
 * file (as the app's FileProvider content Uri) to the callback; a failed download, or a file whose
 * hash differs from the one expected, hands on null.
 */
public final class e0_2 extends BroadcastReceiver {
    public final int kind;
    public final Object target;

    public e0_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (kind != 3) {
            return;
        }
        FileDownloader downloader = (FileDownloader) target;
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
        if (id != downloader.getDownloadId()) {
            return;
        }
        downloader.setFinished(true);
        Job timeout = downloader.getTimeoutJob();
        if (timeout != null) {
            timeout.cancel(null);
        }
        try {
            downloader.getContext().unregisterReceiver(this);
        } catch (Exception ignored) {
        }
        boolean successful = false;
        try (Cursor cursor = downloader.getManager().query(new DownloadManager.Query().setFilterById(id))) {
            if (cursor != null && cursor.moveToFirst()) {
                successful = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
            }
        }
        Path path = downloader.getTargetPath();
        String hash = downloader.getExpectedHash();
        Uri uri = null;
        if (successful && path != null && (hash == null || FileDownloader.Companion.verifyChecksum(path, hash))) {
            Context app = downloader.getContext().getApplicationContext();
            uri = FileProvider.getUriForFile(app, app.getPackageName() + ".fileprovider", path.toFile());
        }
        UriListener callback = downloader.getCallback();
        if (callback != null) {
            callback.onUriPicked(uri);
        }
    }
}
