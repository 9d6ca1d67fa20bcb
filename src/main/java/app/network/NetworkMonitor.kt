package app.network

import kotlinx.coroutines.flow.MutableSharedFlow

/** The phone's connectivity as reportNetworkState last emitted it (the latest value is replayed). */
object NetworkMonitor {
    @JvmField
    val connectedFlow = MutableSharedFlow<Boolean>(replay = 1)

    @JvmField
    val networkTypeFlow = MutableSharedFlow<NetworkType>(replay = 1)
}
