package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/**
 * Stand-in for the phone's download service (Robolectric's DownloadManager only records the
 * requests): finishAll() fetches each pending request's URL, writes it where the request says,
 * marks it successful (or failed) and sends ACTION_DOWNLOAD_COMPLETE, as the service does.
 */
public final class StandInDownloads {

    private StandInDownloads() {
    }

    /** Finishes every pending download; answers how many. */
    public static int finishAll() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowDownloadManager manager = shadowOf(app.getSystemService(DownloadManager.class));
        int finished = 0;
        for (long id = 0; id < manager.getRequestCount(); id++) {
            DownloadManager.Request request = manager.getRequest(id);
            int status = request == null ? 0 : shadowOf(request).getStatus();
            if (request == null || status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                continue;
            }
            ShadowDownloadManager.ShadowRequest shadow = shadowOf(request);
            try (InputStream in = new URL(shadow.getUri().toString()).openStream()) {
                byte[] bytes = in.readAllBytes();
                File file = new File(shadow.getDestination().getPath());
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), bytes);
                shadow.setTotalSize(bytes.length);
                shadow.setBytesSoFar(bytes.length);
                shadow.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            } catch (Exception e) {
                shadow.setStatus(DownloadManager.STATUS_FAILED);
            }
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            finished++;
        }
        return finished;
    }
}
