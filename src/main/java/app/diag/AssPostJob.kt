package app.diag

import app.http.callWithRetry
import app.http.saveLog
import app.net.ServiceLocator
import com.talvedor.felix.bean.LoggingRequest
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * LogWriter's upload of one line. With uploadImmediately it is posted now (POST
 * /api/hydroponics/log_message_from_app/, through the standard retry); a line not to be sent now,
 * or one that finds no server (450), is kept in MMKV under "log_", which UploadWorker sends later.
 */
class AssPostJob(
    private val request: LoggingRequest,
    private val uploadImmediately: Boolean,
    writer: LogWriter,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (uploadImmediately && callWithRetry { ServiceLocator.stimulationApi.logMessage(request) }.code != 450) {
            return
        }
        saveLog(request)
    }
}
