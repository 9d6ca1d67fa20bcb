package app.cache

import app.popup.HttpUploadTask

/** The workers that send what was cached while the server could not be reached. */
object WorkerCache {

    /**
     * Entries under evaluationInput__ and surveyInput__ are PostSurveyWorker's: HttpUploadTask(2)
     * schedules it (unique work "surveyUploadWorker", a minute on).
     */
    @JvmStatic
    fun scheduleUpload(prefix: String) {
        HttpUploadTask(2).scheduleWorker()
    }
}
