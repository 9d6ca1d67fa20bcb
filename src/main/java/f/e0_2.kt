package f

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import app.crypto.FileDownloader
import java.io.File

/**
 * A broadcast receiver under its R8 name, by kind. 3: FileDownloader's download finished
 * (ACTION_DOWNLOAD_COMPLETE for its request): the file's content Uri goes to the callback when the
 * download succeeded and its checksum matches, else null.
 */
class e0_2(private val kind: Int, private val target: Any) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (kind != 3) return
        val downloader = target as FileDownloader
        if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L) != downloader.downloadId) return
        downloader.finished = true
        downloader.timeoutJob?.cancel()
        try {
            downloader.context.unregisterReceiver(this)
        } catch (e: Exception) {
        }
        var status = DownloadManager.STATUS_FAILED
        downloader.manager.query(DownloadManager.Query().setFilterById(downloader.downloadId))?.use {
            if (it.moveToFirst()) status = it.getInt(it.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))
        }
        val path = downloader.getTargetPath()
        val uri = if (status == DownloadManager.STATUS_SUCCESSFUL && path != null && downloader.isDownloaded()) {
            FileProvider.getUriForFile(context, context.packageName + ".fileprovider", File(path.toString()))
        } else {
            null
        }
        downloader.callback?.onUriPicked(uri)
    }
}
