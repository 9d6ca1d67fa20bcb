/*
 * Publishes a connectivity change to NetworkMonitor's flows and then uploads one log entry for it
 * through DeviceHelper.
 */
package app.network

import app.device.DeviceHelper
import com.talvedor.felix.bean.NetworkEvent
import com.talvedor.felix.bean.PatchLog
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.reportNetworkState(connected: Boolean, networkType: NetworkType?) {
    NetworkMonitor.connectedFlow.emit(connected)
    if (networkType != null) {
        NetworkMonitor.networkTypeFlow.emit(networkType)
    }

    // network string is != null -> net: xxxx
    var eventEnum = NetworkEvent.NET_RESUME
    var network: NetworkType? = networkType
    // A non-null type is still emitted above when disconnected; only the log drops it. For
    // example, connected with type T logs NET_RESUME with net=T.name, and disconnected logs
    // NET_LOST with no extras.
    if (!connected) {
        eventEnum = NetworkEvent.NET_LOST
        network = null
    }

    val networkString = network?.name
    val extra = if (network != null && networkString != null) {
        mapOf("net" to networkString)
    } else {
        emptyMap()
    }

    val log = PatchLog(eventEnum.n, extra)
    DeviceHelper.instance.uploadLogs(arrayOf(log), true)
}
