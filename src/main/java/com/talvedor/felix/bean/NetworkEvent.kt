package com.talvedor.felix.bean

/** The phone's network coming back or going away, as a patch-log code n. */
enum class NetworkEvent(val n: Int) {
    NET_RESUME(200),
    NET_LOST(201),
}
