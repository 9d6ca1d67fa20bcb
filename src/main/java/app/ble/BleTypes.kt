package app.ble

import app.diag.LogLevel
import app.log.LogHolder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import java.util.concurrent.atomic.AtomicLong

/**
 * A per-address map held as a state flow; remove and send are the map and channel shapes its
 * callers use on it.
 */
class MapFlow<V>(private val flow: MutableStateFlow<Map<String, V>> = MutableStateFlow(emptyMap())) :
    MutableStateFlow<Map<String, V>> by flow {

    fun remove(key: String) = flow.update { it - key }

    @Suppress("UNCHECKED_CAST")
    suspend fun send(value: Map<*, *>) = flow.emit(value as Map<String, V>)
}

/** What BleGattCallback reports to: the BleViewModel. */
interface GattListener

/** Where a pairing key comes from; NONE means none is resolved yet. */
enum class KeyLevel { NONE, DEFAULT, LOCAL, SERVER }

typealias KeyType = KeyLevel

/** The receiver of parsed stimulus outputs (StimulationParser's listener). */
interface StimulationListener

/** CharacteristicWriter's view of BleCmdDispatcher. */
typealias GattWriter = BleCmdDispatcher

val BleCmdDispatcher.lastWriteTime: AtomicLong get() = requestId

val BleCmdDispatcher.throttleMs: Long get() = timeoutMs

val BleCmdDispatcher.characteristicWriter: CharacteristicWriter get() = CharacteristicWriter(this)

@Suppress("UNCHECKED_CAST")
suspend fun CharacteristicWriter.writeToCurrentDevice(command: Any?) =
    writeThrottled(command as Triple<String, ByteArray, Boolean>)

/** Send a command (kind 0, 3, 5, 7, 9) or check its answer (the next kind): CommandTask. */
class CheckAssPostJob(viewModel: BleViewModel, address: String, kind: Int) :
    () -> Any by CommandTask(viewModel, address, kind)

internal fun logWarning(tag: String, message: String) =
    LogHolder.logger?.log(LogLevel.WARN, tag, message, true)

internal fun logDebug(tag: String, message: String) =
    LogHolder.logger?.log(LogLevel.DEBUG, tag, message, false)

/**
 * The work after a patch's auth that ConnectionManager.enabled lets run; the first commit keeps
 * neither it nor the switch's value (off), so there is none.
 */
internal suspend fun onDeviceAuthenticated(viewModel: BleViewModel, address: String) = Unit
