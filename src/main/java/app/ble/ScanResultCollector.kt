/*
 * Adds scan results whose advertised name starts with FELIX_ to scanResults and skips any whose
 * device address is already listed. It emits the merged list on every call, even when nothing was
 * added. The whole list is logged only when at least one new device appeared.
 */
package app.ble

import no.nordicsemi.android.support.v18.scanner.ScanResult as ScanItem

/** Merge newly found FELIX devices into the scan results and log the list when it grows. */
internal suspend fun BleViewModel.collectScanResult(items: List<ScanItem>) {
    var changed = false
    val currentItems = scanResults.value.toMutableList()
    val foundItems = items.filter { it.scanRecord?.deviceName?.startsWith("FELIX_") == true }
    for (item in foundItems) {
        if (currentItems.none { it.device.address == item.device.address }) {
            currentItems.add(item)
            changed = true
        }
    }
    scanResults.emit(currentItems)
    if (changed) {
        val sb = StringBuilder()
        sb.append("[ ")
        for (result in currentItems) {
            sb.append("${result.scanRecord?.deviceName}(${result.device.address}) ")
        }
        sb.append("]")
        com.bumptech.glide.d_2.y("BleViewModel", "Scan results: $sb")
    }
}
