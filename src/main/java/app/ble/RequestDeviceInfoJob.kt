/*
 * Builds two CheckAssPostJob instances for one address, with arguments 3 and 4. It hands both to
 * Retry.retryFirst, allowing six attempts that start with a 500 ms initial delay.
 */
package app.ble

import app.log.LogHolder as Navigator
import com.bumptech.glide.d_2
import tasks.Retry

internal class RequestDeviceInfoJob(
    private val viewModel: BleViewModel,
    private val address: String,
) {

    suspend fun run() {
        d_2.i(Navigator.consoleLogger, "BleViewModel", "Request info of device $address")
        val a = CheckAssPostJob(
            viewModel,
            address,
            3,
        )
        val b = CheckAssPostJob(
            viewModel,
            address,
            4,
        )

        Retry.retryFirst(a, b, times = 6, initialDelay = 500L)
    }
}
