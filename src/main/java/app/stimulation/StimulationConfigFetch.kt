/*
 * Refreshes the executor's last stimulation output, then fetches the server config through
 * retryHttpCall and applies its gyroscope flag and RSSI expiry time.
 */
package app.stimulation

import app.ble.RssiRecorder
import com.talvedor.felix.FskApplication
import com.talvedor.felix.R
import com.talvedor.felix.bean.BaseResponse
import com.talvedor.felix.bean.ConfigData
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Fetches stimulation output and server config.
 *
 * Updates [holder.lastStimulation], [holder.useGyroscope],
 * [RssiRecorder.expireSeconds], and [RssiRecorder.expireMillis].
 */
internal class StimulationConfigFetch(
    private val holder: ClosedLoopExecutor
) {
    suspend fun fetch() {
        holder.lastStimulation = holder.viewModel.fetchStimulationOutput(holder.address)

        // A fetch that takes longer than 60000 ms is replaced with code 450 and the timeout
        // message.
        val response = withTimeoutOrNull(60000L) {
            retryHttpCall()
        } ?: BaseResponse<Any?>(
            450,
            FskApplication.getInstance().getString(R.string.network_timeout)
        )

        // The gyroscope stays on unless a successful response sets gyro to false, so a failed or
        // timed-out fetch leaves it on.
        holder.useGyroscope = if (response.success() && (response.data as ConfigData?)?.gyro == false) false else true
        // bthFreq defaults to 60 and has a floor of 30: 10 gives 30, null gives 60 and 120 gives
        // 120.
        RssiRecorder.expireSeconds = maxOf((response.data as ConfigData?)?.bthFreq ?: 60L, 30L)
        RssiRecorder.expireMillis = RssiRecorder.expireSeconds * 1000
    }
}
