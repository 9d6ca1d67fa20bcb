package app.common;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.talvedor.felix.bean.AppData;
import com.talvedor.felix.bean.BaseResponse;

import app.crypto.UriListener;
import app.popup.AppUpdatePopup;

/**
 * The background update check's download (UpdateManager.checkUpdate): a downloaded app is offered
 * with AppUpdatePopup, which a forced update (the server's force) keeps open. A failed download
 * (uri null) offers nothing; the next check tries again.
 */
public final class DownloadCallback implements UriListener {
    public final Context context;
    public final BaseResponse<AppData> result;

    public DownloadCallback(Context context, BaseResponse<AppData> result) {
        this.context = context;
        this.result = result;
    }

    @Override
    public void onUriPicked(Uri uri) {
        if (uri == null) {
            return;
        }
        AppData data = result.getData();
        boolean force = data != null && data.getForce();
        new Handler(Looper.getMainLooper()).post(() -> new AppUpdatePopup(context, uri, force).enqueue(false));
    }
}
