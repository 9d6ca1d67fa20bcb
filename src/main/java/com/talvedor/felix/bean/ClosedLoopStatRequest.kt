/*
 * Bundles optional ClosedLoopStat values for wifi, cellular and no; each may be null.
 */
package com.talvedor.felix.bean

data class ClosedLoopStatRequest(
    val wifi: ClosedLoopStat?,
    val cellular: ClosedLoopStat?,
    val no: ClosedLoopStat?,
)
