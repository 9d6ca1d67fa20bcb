/*
 * Fetches a file from a URL with the system DownloadManager into the app's external downloads
 * folder, and skips the fetch when a verified copy is already there. download first calls
 * isDownloaded, which checks the file at getTargetPath by hash, and for APKs also by package
 * version. A file that passes is handed to callback as a content URI. Otherwise download enqueues
 * the request, registers a completion receiver and starts a timeout coroutine, which reads
 * finished, downloadId and that receiver to abandon a download that has not finished. Set
 * titleResId, mimeType, callback and timeoutMillis before calling download.
 */
package app.crypto

import android.app.DownloadManager
import android.content.Context
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import app.diag.LogLevel
import app.log.LogHolder
import app.version.Version
import com.talvedor.felix.FskApplication
import com.talvedor.felix.R
import f.e0_2
import java.io.File
import java.io.FileInputStream
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class FileDownloader(
   val context: Context,
   val url: String,
   val scope: CoroutineScope,
   val expectedHash: String?
) {
   var titleResId: Int = R.string.download
   var mimeType: String = "application/*"
   var callback: UriListener? = null
   var downloadId: Long = 0L
   val manager: DownloadManager =
      context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

   var finished = false
   /**
    * The timeout coroutine waits this many milliseconds before checking finished; 30_000 is thirty
    * seconds.
    */
   var timeoutMillis = 30_000L
   var timeoutJob: Job? = null

   fun isDownloaded(): Boolean {
      val directory = getTargetPath() ?: return false
      if (!Files.exists(directory)) {
         return false
      }
      try {
         // A file ending in .apk must also parse as a package whose versionName compares greater
         // than the fixed version; a file that does not parse is deleted and reported as missing.
         return if (directory.toAbsolutePath().toString().endsWith(".apk")){
            val pkg = context.packageManager.getPackageArchiveInfo(
               directory.toAbsolutePath().toString(),
               PackageManager.GET_ACTIVITIES
            )
            if (pkg == null){
               Files.deleteIfExists(directory)
               false
            }else{
               Version(pkg.versionName).compareTo(Version("2.0.0.20"))>0 &&
                  verifyChecksum(directory, expectedHash)
            }
         } else verifyChecksum(directory, expectedHash)
      } catch (ex: Exception) {
         // Any failure while reading or comparing counts as not downloaded, so download fetches
         // the file again.
         return false
      }
   }


   fun download() {
      if (isDownloaded()) {
         com.bumptech.glide.d_2.y("FileDownloader", "$url has already downloaded")
         callback?.let {
            // This cannot be null here, because isDownloaded returns true only after getTargetPath
            // has yielded a path.
            val path = getTargetPath()!!
            it.onUriPicked(
               try {
                  FileProvider.getUriForFile(
                     FskApplication.instance, FskApplication.instance.packageName + ".fileprovider",
                     File(path.toAbsolutePath().toString())
                  )
               } catch (ex: Exception){
                  LogHolder.logger?.log(LogLevel.DEBUG, "D", "ex $ex", false)
                  null
               }
            )
         }
         return
      }
      val filename = com.bumptech.glide.f_2.m(url)
      val request = DownloadManager.Request(Uri.parse(url))
         .setDestinationInExternalFilesDir(
            context,
            Environment.DIRECTORY_DOWNLOADS,
            filename
         )
         .setTitle(context.getString(titleResId))
         .setMimeType(mimeType)
         .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
      // The timeout uses this id to remove the request from the manager.
      downloadId = manager.enqueue(request)
      val filter = e0_2(3, this)
      ContextCompat.registerReceiver(
         context,
         filter,
         IntentFilter(
            DownloadManager.ACTION_DOWNLOAD_COMPLETE
         ),
         ContextCompat.RECEIVER_EXPORTED,
      )
      // The job receives the receiver so it can unregister it if finished is still false when the
      // delay ends.
      timeoutJob = scope.launch {
         downloadTimeoutSuspend(this@FileDownloader, filter)
      }
   }

   fun getTargetPath(): Path? {
      val directory =
         context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            ?.absolutePath
            ?: return null
      // The name is derived from the URL the same way as in download, so both refer to the same
      // file.
      val filename = com.bumptech.glide.f_2.m(url)
      return Paths.get(directory, filename)
   }

   companion object {
      // Hashes the file and compares it with the expected hash; a mismatching file is deleted.
      fun verifyChecksum(path: Path, expectedHash: String?): Boolean {
         val message = path.toAbsolutePath().toString()
         val actual = try {
            // Resetting first keeps bytes from an earlier hash out of this one.
            CryptoUtils.getDigest().reset()
            FileInputStream(message).use { input ->
               val buffer = ByteArray(8192)
               var read: Int
               while ((input.read(buffer).also { read = it }) != -1) {
                  CryptoUtils.getDigest().update(buffer, 0, read)
               }
            }
            b7.i_2.R(CryptoUtils.getDigest().digest())
         } catch (ex: Exception) {
            ""
         }
         // A null or empty expected hash never matches, and a read failure leaves actual empty, so
         // both cases count as missing and the file is deleted.
         val isDownloaded = !expectedHash.isNullOrEmpty() && expectedHash == actual
         if (!isDownloaded) {
            try{
               Files.deleteIfExists(path)
            } catch (_: Exception){
            }
         }
         return isDownloaded
      }
   }
}
