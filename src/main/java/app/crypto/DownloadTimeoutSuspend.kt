package app.crypto

import android.content.BroadcastReceiver
import app.diag.LogLevel
import app.log.LogHolder
import kotlinx.coroutines.delay

// Gives up on the download if it has not finished once the timeout has passed.
suspend fun downloadTimeoutSuspend(downloader: FileDownloader, receiver: BroadcastReceiver) {
   delay(downloader.timeoutMillis)
   // Checked once, after timeoutMillis; a finished download skips all cleanup.
   if (!downloader.finished) {
      val msg = "Download ${downloader.url} timeout"
      LogHolder.logger?.log(LogLevel.WARN, "FileDownloader", msg, true)
      // Null tells the callback the download failed before the request is removed.
      downloader.callback?.onUriPicked(null)
      downloader.manager.remove(downloader.downloadId)
      // A failed unregister is ignored so the timeout still ends quietly.
      try {
         downloader.context.unregisterReceiver(receiver)
      } catch (ex: Exception) {
      }
   }
}
