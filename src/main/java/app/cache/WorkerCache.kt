package app.cache

import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.diag.LogLevel
import app.log.LogHolder
import com.talvedor.felix.FskApplication
import java.util.concurrent.TimeUnit

/** The workers that send what was cached while the server could not be reached. */
object WorkerCache {

    /**
     * Entries under evaluationInput__ (and surveyInput__) are PostSurveyWorker's: unique work
     * "surveyUploadWorker" a minute on, as HttpUploadTask(2).scheduleWorker() schedules it. The
     * worker is named by its class name until it is in the build.
     */
    @JvmStatic
    fun scheduleUpload(prefix: String) {
        val worker = try {
            Class.forName("com.talvedor.felix.worker.PostSurveyWorker").asSubclass(ListenableWorker::class.java)
        } catch (e: ClassNotFoundException) {
            LogHolder.logger?.log(LogLevel.WARN, "WorkerCache", "No worker for $prefix yet", true)
            return
        }
        val request = OneTimeWorkRequest.Builder(worker).setInitialDelay(1L, TimeUnit.MINUTES).build()
        WorkManager.getInstance(FskApplication.context)
            .enqueueUniqueWork("surveyUploadWorker", ExistingWorkPolicy.KEEP, request)
    }
}
