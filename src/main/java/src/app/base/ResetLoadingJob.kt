/*
 * Detaches the scan observer, calls d_2.k(500), then calls scanDevices(false).
 */
package app.base

import app.ble.BleViewModel

internal suspend fun BaseViewBindingFragment<*>.resetLoadingJob() {
    BleViewModel.removeScanObserver(viewModel)
    com.bumptech.glide.d_2.k(500L)
    viewModel.scanDevices(false)
}
