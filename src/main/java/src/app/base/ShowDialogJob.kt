/*
 * After d_2.k(delayMillis), decides whether scanning found anything; if not and Bluetooth is on, a
 * RemindPopup built from textResIds is stored in popup.a and enqueued.
 */
package app.base

import app.popup.RemindPopup
import com.talvedor.felix.R
import kotlin.jvm.internal.Ref

internal suspend fun BaseViewBindingFragment<*>.showDialogJob(
    delayMillis: Long,
    sign: ScanState,
    onDelayed: (() -> Unit)?,
    popup: l7.m_2,
    textResIds: Array<Int>,
) {
    com.bumptech.glide.d_2.k(delayMillis)
    // For SCAN_FAILED any scan result or connection counts as finished; otherwise finished means
    // no ready addresses, so a non-empty ready list shows the popup.
    val hasScanFinished =
        if (sign == ScanState.SCAN_FAILED) viewModel.scanResultsFlow.value.isNotEmpty() || viewModel.connectedAddressesFlow.value.isNotEmpty() else {
            viewModel.readyAddressesFlow.value.isEmpty()
        }
    // Runs before the Bluetooth check, so it fires even when no popup follows.
    onDelayed?.invoke()
    if (!hasScanFinished && viewModel.bluetoothEnabledFlow.value) {
        popup.a = RemindPopup(requireContext()).apply {
            setIconResource(textResIds[0])
            setTitleText(textResIds[1])
            setContentText(textResIds[2])
            setButtonText(R.string.tips_confirm)
            onConfirm = DialogClickListener(sign, 1, this@showDialogJob)
            enqueue(true)
        }
    }
}
