package app.download;

import android.net.Uri;

import com.talvedor.felix.ui.SettingsActivity;

import app.crypto.UriListener;
import app.flow.SettingsDownloadInstaller;
import app.popup.TextProgressPopup;

/**
 * The settings screen's app download (DialogClickListener case 6): once the file is there (or the
 * download failed, uri null) SettingsDownloadInstaller closes the progress and installs it, on the
 * screen's main thread.
 */
public final class DownloadListener implements UriListener {
    public final SettingsActivity activity;
    public final TextProgressPopup progressPopup;
    public final SettingsActivity owner;

    public DownloadListener(SettingsActivity activity, TextProgressPopup progressPopup, SettingsActivity owner) {
        this.activity = activity;
        this.progressPopup = progressPopup;
        this.owner = owner;
    }

    @Override
    public void onUriPicked(Uri uri) {
        f4.i_2.y(e2.i0_2.u(owner), null, 0, new SettingsDownloadInstaller(progressPopup, uri, activity, null), 3);
    }
}
