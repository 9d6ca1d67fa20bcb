/*
 * Calls four suspending steps in fixed order, each finishing before the next, ending with
 * awaitPingPongTimeout.
 */
package app.base

import app.ble.RssiRecorder
import app.stimulation.BlePerfStats
import app.stimulation.ClosedLoopCounter

/**
 * 依次执行的基础初始化链, 每一步都会挂起,
 * 调用方需在协程里运行.
 */
suspend fun startupSequence() {
    ClosedLoopCounter.reportStats()
    BlePerfStats.reportAll()
    RssiRecorder.load()
    SyncStepFour.instance.awaitPingPongTimeout()
}
