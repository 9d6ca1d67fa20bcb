/*
 * Passes two StimulationTask2 instances, with last arguments 1 and 2, to RetryUtils.retryPair,
 * with 4 remaining times and a 200 ms delay.
 */
package app.ble

import app.retry.RetryUtils

suspend fun retryTwiceEventAction(appViewModel: BleViewModel, address: String, isLeft: Boolean) {
    RetryUtils.retryPair(
        StimulationTask2(appViewModel, address, isLeft, 1),
        StimulationTask2(appViewModel, address, isLeft, 2),
        remainingTimes = 4,
        delayMilliseconds = 200
    )
}
