/*
 * Wraps Bluetooth connection, auth, write and reset work as suspend functions of a CoroutineScope,
 * so each can be handed to a coroutine launcher as one object. Every class keeps its arguments as
 * private fields and does nothing until invoke, which calls a single function or job class with
 * them. The completion argument is accepted to fit the callers' constructor shape, but nothing
 * stores or reads it. BleConnectionJob alone is a plain class, whose run must be called from a
 * coroutine.
 */
package app.ble

import android.bluetooth.BluetoothGatt
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

// The coroutine bodies that Java files launch in their compiled shape, new X(args, null): each
// hands on to the Kotlin function or class that holds the body.

/** After the link is up: ask the patch for its info (auth follows the info). */
class PostConnectJob(private val viewModel: BleViewModel, private val address: String, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = RequestDeviceInfoJob(viewModel, address).run()
}

class DisconnectedJob(private val viewModel: BleViewModel, private val address: String, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.handleDeviceDisconnected(address)
}

class WriteErrorRecoveryJob(
    private val viewModel: BleViewModel,
    private val address: String,
    private val timestamp: Long,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    /**
     * The recovery event for the address is sent first, and only after it returns does the
     * reconnect start.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        errRecoveryEventAction(address)
        // The timestamp goes only to ReconnectDeviceJob; this class does not read it.
        ReconnectDeviceJob(viewModel, address, timestamp).run()
    }
}

class DisconnectDuplicateJob(private val viewModel: BleViewModel, private val address: String, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = disconnectDuplicateJob(viewModel, address)
}

class DeviceConnectedJob(
    private val viewModel: BleViewModel,
    private val address: String,
    private val gatt: BluetoothGatt,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = deviceConnectedJob(viewModel, address, gatt)
}

class AuthTimeoutAction(private val viewModel: BleViewModel, private val address: String, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = authTimeoutAction(viewModel, address)
}

class DeviceStateCollector(private val dispatcher: BleCmdDispatcher, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = deviceStateCollector(dispatcher)
}

/**
 * The address, bytes and flag are passed to writeCharacteristicJob unchanged and in the same
 * order.
 */
class WriteCharacteristicJob(
    private val dispatcher: BleCmdDispatcher,
    private val address: String,
    private val data: ByteArray,
    private val flag: Boolean,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = writeCharacteristicJob(dispatcher, address, data, flag)
}

class ScanRecoveryJob(private val viewModel: BleViewModel, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    /**
     * The view model is the only thing handed to BluetoothDisabler.
     */
    override suspend fun invoke(scope: CoroutineScope) = BluetoothDisabler(viewModel).run()
}

/**
 * The constructor takes isOn first, but clearOnResetJob takes the view model first, so invoke
 * swaps the two.
 */
class ClearOnResetJob(private val isOn: Boolean, private val viewModel: BleViewModel, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = clearOnResetJob(viewModel, isOn)
}

/** Closes every link (gattCloser). */
class BleConnectionJob(private val dispatcher: BleCmdDispatcher) {
    suspend fun run() = gattCloser(dispatcher)
}

/**
 * Needs only the address: no view model or dispatcher is passed on.
 */
class DisconnectNotifyJob(private val address: String, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = disconnectNotifyJob(address)
}
