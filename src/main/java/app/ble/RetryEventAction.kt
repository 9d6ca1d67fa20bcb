/*
 * Passes StimulationTask2 with argument 0 and CommandTask with argument 2 to RetryUtils.retryPair,
 * with 4 remaining times and a 200 ms delay.
 */
package app.ble

import app.retry.RetryUtils

suspend fun retryEventAction(appViewModel: BleViewModel, address: String, isLeft: Boolean) {
    RetryUtils.retryPair(
        StimulationTask2(appViewModel, address, isLeft, 0),
        CommandTask(appViewModel, address, 2),
        remainingTimes = 4,
        delayMilliseconds = 200
    )
}
