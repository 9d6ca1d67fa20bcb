package app.ble

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothManager
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.context.AppContext
import app.diag.LogLevel
import app.device2.DeviceFlagUpdate
import app.log.LogHolder
import app.stimulation.BlePerfStats
import app.stimulation.ClosedLoopCounter
import app.stimulation.StimulationCacheRegistry
import com.talvedor.felix.repository.local.FskDatabase
import com.talvedor.felix.bean.DeviceBaseInfo
import com.talvedor.felix.bean.DeviceState
import com.talvedor.felix.bean.ImuStream
import com.talvedor.felix.bean.PulseStoConfig
import com.talvedor.felix.bean.StimParameters
import com.talvedor.felix.bean.StimulationOut
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import no.nordicsemi.android.support.v18.scanner.ScanResult
import java.util.Timer
import java.util.concurrent.ConcurrentHashMap

/**
 * The app-wide Bluetooth view model (one instance, from FskApplication's provider): the patches in
 * range, connected and authenticated, each patch's state, info and outputs as flows, and the
 * commands sent to them. The coroutine bodies it runs are the files beside it.
 */
class BleViewModel : ViewModel(), GattListener {

    @JvmField
    val bleConnection = BleCmdDispatcher(viewModelScope)

    /** Held by ConnectDeviceJob for the whole of one connect attempt. */
    @JvmField
    val scanFlag = Mutex()

    @JvmField
    var openLoop = false

    @JvmField
    val scanCallback = BleScanCallback(this)

    // Address sets. ignoredAddresses holds the authenticated patches.
    @JvmField
    val connectedAddresses = MutableStateFlow<Set<String>>(emptySet())
    @JvmField
    val connectedAddressesFlow: StateFlow<Set<String>> = connectedAddresses
    @JvmField
    val linkState: StateFlow<Set<String>> = connectedAddresses
    @JvmField
    val bondState: StateFlow<Set<String>> = connectedAddresses
    @JvmField
    val readyAddresses = MutableStateFlow<Set<String>>(emptySet())
    @JvmField
    val readyAddressesFlow: StateFlow<Set<String>> = readyAddresses
    @JvmField
    val pairingAddresses = MutableStateFlow<Set<String>>(emptySet())
    @JvmField
    val ignoredAddresses = MutableStateFlow<Set<String>>(emptySet())
    @JvmField
    val ignoredDevices: StateFlow<Set<String>> = ignoredAddresses

    // The pairing screen (HandSelectFragment): its hand selectors show the patches authenticated
    // and connected (their device row is written by then), its list marks the connected ones.
    val handSelectFlow: Flow<Set<String>> = combine(ignoredAddresses, connectedAddresses) { paired, connected -> paired intersect connected }
    val handFlow: Flow<Set<String>> get() = handSelectFlow
    val connectedDevices: StateFlow<Set<String>> get() = connectedAddresses

    /** Cleared by DeviceAddActivity once the basic permissions are granted; nothing reads it. */
    @JvmField
    var canLogin = true

    @JvmField
    val scanResults = MutableStateFlow<List<ScanResult>>(emptyList())
    @JvmField
    val scanResultsFlow: StateFlow<List<ScanResult>> = scanResults
    @JvmField
    val mtuState: StateFlow<List<ScanResult>> = scanResults

    // Per-address maps. statusBytes, stateCodes and faultCodes hold pulse count, space and width.
    @JvmField
    val deviceStates = MapFlow<DeviceState>()
    @JvmField
    val deviceStatesFlow: StateFlow<Map<String, DeviceState>> = deviceStates
    @JvmField
    val deviceInfos = MapFlow<DeviceBaseInfo>()
    @JvmField
    val deviceInfosFlow: StateFlow<Map<String, DeviceBaseInfo>> = deviceInfos
    /** deviceInfosFlow as the device-manage screen collects it (DeviceManageCollector case 1). */
    @JvmField
    val connectionEvents: StateFlow<Map<String, DeviceBaseInfo>> = deviceInfos
    @JvmField
    val stimOutputs = MapFlow<StimulationOut>()
    @JvmField
    val stimOutputsFlow: StateFlow<Map<String, StimulationOut>> = stimOutputs
    @JvmField
    val statusBytes = MapFlow<ByteArray>()
    @JvmField
    val statusBytesFlow: StateFlow<Map<String, ByteArray>> = statusBytes
    @JvmField
    val stateCodes = MapFlow<Int>()
    @JvmField
    val stateCodesFlow: StateFlow<Map<String, Int>> = stateCodes
    @JvmField
    val faultCodes = MapFlow<Int>()
    @JvmField
    val faultCodesFlow: StateFlow<Map<String, Int>> = faultCodes
    @JvmField
    val pulseConfigs = MapFlow<PulseStoConfig>()
    @JvmField
    val pulseConfigsFlow: StateFlow<Map<String, PulseStoConfig>> = pulseConfigs
    @JvmField
    val stimEnabledFlags = MapFlow<Boolean>()
    @JvmField
    val stimEnabledFlagsFlow: StateFlow<Map<String, Boolean>> = stimEnabledFlags
    @JvmField
    val treatmentModes = MapFlow<Int>()
    @JvmField
    val faultInfos = MapFlow<ByteArray>()
    @JvmField
    val connectState: StateFlow<Map<String, ByteArray>> = faultInfos

    /** Whether the adapter is on; ClearOnResetJob writes it, the service reads it. */
    @JvmField
    val bluetoothEnabled = MutableStateFlow(
        (AppContext.get().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter?.isEnabled == true
    )
    @JvmField
    val bluetoothEnabledFlow: StateFlow<Boolean> = bluetoothEnabled

    @JvmField
    val removedDevices = MutableSharedFlow<String>(extraBufferCapacity = 16)

    @JvmField
    val authSessions = ConcurrentHashMap<String, DeviceAuth>()
    @JvmField
    val deviceAuthMap = authSessions
    @JvmField
    val retryCounts = ConcurrentHashMap<String, BleGattCallback>()
    @JvmField
    val connectJobs = ConcurrentHashMap<String, Job>()
    @JvmField
    val reconnectJobs = ConcurrentHashMap<String, Job>()
    @JvmField
    val postConnectJobs = ConcurrentHashMap<String, Job>()
    @JvmField
    val lastRecoveryTimes = ConcurrentHashMap<String, Long>()
    @JvmField
    val pendingRequests = lastRecoveryTimes
    @JvmField
    val connectionSteps = ConcurrentHashMap<String, StimParameters>()
    @JvmField
    val stimHistory = ConcurrentHashMap<String, MutableList<Pair<StimulationOut, Long>>>()
    @JvmField
    val simulationTimers = ConcurrentHashMap<String, Timer>()
    @JvmField
    val deviceCache = ConcurrentHashMap<String, Any>()
    @JvmField
    val sessionCache = ConcurrentHashMap<String, Any>()
    @JvmField
    val stateSkipAddresses: MutableSet<String> = ConcurrentHashMap.newKeySet()
    @JvmField
    val pendingAddresses: MutableSet<String> = ConcurrentHashMap.newKeySet()
    @JvmField
    val disconnectingAddresses: MutableSet<String> = ConcurrentHashMap.newKeySet()
    @JvmField
    val criticalBatteryWarned = HashSet<String>()
    @JvmField
    val lowBatteryWarned = HashSet<String>()

    private val stimulating: MutableSet<String> = ConcurrentHashMap.newKeySet()

    // ---- scanning ----

    /** Starts the callback scan (BleScanner's "foreground" scan) unless one runs already. */
    fun scanDevices(foreground: Boolean) {
        if (!BleScanner.scanning.compareAndSet(false, true)) {
            return
        }
        try {
            BleScanner.getScanner().startScan(null, BleScanner.getScanSettings(foreground), scanCallback)
            BleScanner.foregroundStartMillis = System.currentTimeMillis()
            LogHolder.logger?.log(LogLevel.DEBUG, "BleScanner", "Start foreground scanning", false)
        } catch (e: Exception) {
            BleScanner.scanning.set(false)
            LogHolder.logger?.log(LogLevel.WARN, "BleScanner", "Start foreground scanning error: $e", true)
        }
    }

    /** Stops the callback scan (LogoutRoutine's name for removeScanObserver). */
    fun removeScanObserver() = removeScanObserver(this)

    fun onScanResults(results: List<ScanResult>) {
        viewModelScope.launch { collectScanResult(results) }
    }

    fun findScanResult(address: String): ScanResult? =
        scanResults.value.firstOrNull { it.device.address == address }

    // ---- connection ----

    suspend fun connectDevice(address: String) = ConnectDeviceJob(this, address).run()

    fun cancelConnectJob(address: String) {
        connectJobs.remove(address)?.cancel()
    }

    fun cancelReconnectJob(address: String) {
        reconnectJobs.remove(address)?.cancel()
    }

    /**
     * Closes the patch's link and forgets it. manualClose marks the address as disconnecting
     * meanwhile (its low-battery popup is not shown then).
     */
    suspend fun disconnectAndCleanup(address: String, manualClose: Boolean) {
        if (manualClose) {
            disconnectingAddresses.add(address)
        }
        postConnectJobs.remove(address)?.cancel()
        retryCounts.remove(address)
        gattDisconnector(bleConnection, address)
        bleConnection.characteristicByAddress.remove(address)
        removeDevice(address)
        disconnectingAddresses.remove(address)
    }

    /** Drops everything known of a patch that is gone. */
    suspend fun removeDevice(address: String) {
        connectedAddresses.value -= address
        readyAddresses.value -= address
        ignoredAddresses.value -= address
        for (map in listOf(deviceStates, deviceInfos, stimOutputs, faultInfos, stimEnabledFlags, treatmentModes)) {
            map.remove(address)
        }
        authSessions.remove(address)
        stateSkipAddresses.remove(address)
        stimulating.remove(address)
        removedDevices.emit(address)
    }

    /** Logout / expired login: auto-connect off for every saved patch, then every link closed. */
    suspend fun restoreSavedDevicesJob() = RestoreSavedDevicesJob(this).run()

    /** Turns auto-connect off (and closes the link) or on for a saved patch (DeviceFlagUpdate mode 0). */
    fun setAutoReconnect(address: String, enabled: Boolean) {
        viewModelScope.launch {
            val dao = FskDatabase.instance.deviceDao()
            com.bumptech.glide.f_2.i(dao.db, DeviceFlagUpdate(dao, enabled, address, 0))
            if (!enabled) {
                disconnectAndCleanup(address, true)
            }
        }
    }

    // ---- notifications ----

    /**
     * A frame from the patch: its first byte names the command it answers. 0x01 info, 0x02 state,
     * 0x04 auth challenge, 0x05 auth result, 0x06 passcode result, 0x12 stimulus output,
     * 0x30 fault info.
     */
    fun onCharacteristicData(address: String, gatt: BluetoothGatt, uuid: String, value: ByteArray) {
        if (value.isEmpty()) {
            return
        }
        if (uuid == IMU_STREAM_UUID) {
            viewModelScope.launch { sendImuStream(address, ImuStream.parse(value)) }
            return
        }
        viewModelScope.launch {
            when (value[0].toInt()) {
                0x01 -> onDeviceInfo(address, value)
                0x02 -> {
                    val state = DeviceState(
                        (value[1].toInt() and 0xff shl 8) or (value[2].toInt() and 0xff),
                        value[3], value[4], value[5], value[6], value[7], value[8]
                    )
                    handleDeviceStateUpdate(address, state, deviceStates.value[address])
                }
                0x04 -> authSessions[address]?.let {
                    it.status = 0
                    VerifyDeviceAuth(it, value.copyOfRange(1, value.size)).invokeSuspend()
                }
                0x05 -> onAuthResult(address, value[1].toInt() == 0)
                0x12 -> StimulationParser.parse(value).let {
                    putMapEntry(stimOutputs, it, address)
                    ExpireStaleEntriesJob(this@BleViewModel, address, it).run()
                }
                0x30 -> putMapEntry(faultInfos, value.copyOfRange(1, value.size), address)
            }
        }
    }

    /** Info: 16 bytes of id, 3 of firmware version, then the serial number in ASCII. */
    private suspend fun onDeviceInfo(address: String, value: ByteArray) {
        val id = value.copyOfRange(1, 17).joinToString("") { "%02x".format(it) }
        val version = "${value[17]}.${value[18]}.${value[19]}"
        val info = DeviceBaseInfo(id, address, String(value, 20, value.size - 20, Charsets.US_ASCII), version)
        putMapEntry(deviceInfos, info, address)
        if (address !in ignoredAddresses.value) {
            CheckDeviceAuth(this, address, info.ficrId()).invokeSuspend()
        }
    }

    private suspend fun onAuthResult(address: String, success: Boolean) {
        val session = authSessions[address] ?: return
        if (!success) {
            LogHolder.logger?.log(LogLevel.WARN, "DeviceAuth", "Device $address refused the auth reply", true)
            session.onAuthFailed(true)
            return
        }
        if (session.pairingKey.second == KeyLevel.DEFAULT) {
            PasscodeUpdater(session).run()
        }
        deviceAuthSuccessHandler(this, address)
    }

    /** Sends the auth request again, with the key level the session has fallen back to. */
    fun retryPairing(address: String) {
        val session = authSessions[address] ?: return
        viewModelScope.launch { CheckDeviceAuth(this@BleViewModel, address, session.ficrId).invokeSuspend() }
    }

    /**
     * After auth: the server's register check (checkRegisterRetry, which first reports the patch's
     * info as patch logs) and the patch's state.
     */
    fun startBinding(address: String, ficrId: String) {
        viewModelScope.launch { checkRegisterRetry(this@BleViewModel, address, ficrId) }
        viewModelScope.launch { DeviceStateRequest(this@BleViewModel, address).run() }
    }

    // ---- commands ----

    fun getDeviceState(address: String) = CommandTask(this, address, 5).invoke()

    fun getDevicePower(address: String) = CommandTask(this, address, 6).invoke()

    fun refreshDevice(address: String) {
        viewModelScope.launch { DeviceStateRequest(this@BleViewModel, address).run() }
    }

    suspend fun removeFault(address: String) = FilterOutKeyTask(this, address).invokeSuspend()

    fun isStimulating(address: String) = deviceStates.value[address]?.isInStimulation == true

    /** Stimulation on or off, until the patch's state says so. */
    fun setStimulationEnabled(address: String, enabled: Boolean) {
        putMapEntry(stimEnabledFlags, enabled, address)
        viewModelScope.launch { retryTwiceEventAction(this@BleViewModel, address, enabled) }
    }

    /** The three channel intensities (0x11 and three big-endian 16-bit values). */
    fun writeStimOutput(address: String, out: StimulationOut, noThrottle: Boolean) {
        stimHistory.getOrPut(address) { java.util.concurrent.CopyOnWriteArrayList() }
            .add(Pair(out, System.currentTimeMillis()))
        viewModelScope.launch { deviceAuthWorker(address) }
        val frame = byteArrayOf(0x11) + com.bumptech.glide.c_2.K(out.ch1) +
            com.bumptech.glide.c_2.K(out.ch2) + com.bumptech.glide.c_2.K(out.ch3)
        bleConnection.sendCommand(address, frame, noThrottle)
    }

    fun setStimOutput(address: String, out: StimulationOut, noThrottle: Boolean) =
        writeStimOutput(address, out, noThrottle)

    fun onStimulationStarted(address: String) {
        if (stimulating.add(address)) {
            viewModelScope.launch { openLoopEventAction(address, true) }
            viewModelScope.launch { retryEventAction(this@BleViewModel, address, true) }
        }
    }

    fun onStimulationStopped(address: String) {
        if (stimulating.remove(address)) {
            viewModelScope.launch { openLoopEventAction(address, false) }
            viewModelScope.launch { onTreatmentEnded(address) }
        }
    }

    // ---- the main screen (MainActivity) ----

    /** The user's saved patches, one card each on the main screen (MainActivity.resume fills it). */
    @JvmField
    val deviceUpdates = MutableStateFlow<Set<String>>(emptySet())

    /** The maps the main screen's cards follow: infos (the sham flag), states and outputs. */
    val cardsFlow: StateFlow<Map<String, DeviceBaseInfo>> get() = deviceInfos
    val collectorFlow: StateFlow<Map<String, DeviceState>> get() = deviceStates
    val refreshFlow: StateFlow<Map<String, StimulationOut>> get() = stimOutputs

    /** A saved patch on a card: connected, unless it is or a connect to it is under way. */
    suspend fun initDevice(address: String) {
        if (address !in connectedAddresses.value && !retryCounts.containsKey(address)) {
            connectDevice(address)
        }
    }

    fun setOpenLoop(address: String, open: Boolean) {
        openLoop = open
    }

    /** The patch's stimulation flag alone (setStimulationEnabled also sends it). */
    fun updateStimEnabled(address: String, enabled: Boolean) = putMapEntry(stimEnabledFlags, enabled, address)

    /** The pulse parameters the patch had before it went away, sent again once it is back. */
    suspend fun restoreStimParameters(address: String) {
        connectionSteps[address]?.let { sendStimParameters(this, address, it) }
    }

    suspend fun updateDeviceState(flow: MutableStateFlow<Map<String, DeviceState>>, state: DeviceState, address: String) {
        putMapEntry(flow, state, address)
    }

    // ---- the calibration screen (CalibrationFragment) ----

    /** The patches switched into calibration mode (enterCalibrationMode does it once per patch). */
    @JvmField
    val calibrationModes = ConcurrentHashMap<String, Boolean>()

    /** The pulse parameters kept per patch, as the calibration screen reads them. */
    @JvmField
    val stimParameters = connectionSteps

    /** The command dispatcher, as the calibration screen writes to it. */
    @JvmField
    val connectionManager = bleConnection

    /** Patches whose calibration page shows (CalibrationFragment sets it as the page resumes, clears it when it closes). */
    @JvmField
    val stopFlags: MutableSet<String> = ConcurrentHashMap.newKeySet()

    fun setStopFlag(address: String, stop: Boolean) {
        if (stop) stopFlags.add(address) else stopFlags.remove(address)
    }

    /** The calibration-mode flag of a patch: cleared when its calibration page starts or is cancelled. */
    fun reset(address: String, calibrating: Boolean) {
        calibrationModes[address] = calibrating
    }

    fun setCalibrating(address: String, calibrating: Boolean) = reset(address, calibrating)

    fun setPulseCount(address: String, counts: IntArray) =
        updateStimParameters(address) { it.copy(pulseCount = ByteArray(counts.size) { i -> counts[i].toByte() }) }

    fun setPulseWidth(width: Int, address: String) = updateStimParameters(address) { it.copy(pulseWidth = width) }

    fun setPulseSpace(space: Int, address: String) = updateStimParameters(address) { it.copy(pulseSpace = space) }

    private fun updateStimParameters(address: String, change: (StimParameters) -> StimParameters) {
        val parameters = change(connectionSteps[address] ?: StimParameters())
        connectionSteps[address] = parameters
        sendStimParameters(this, address, parameters)
    }

    /** Treatment mode (0x15 1) with the stochastic-stimulation config (0x1D). */
    fun enterTreatmentMode(address: String, config: PulseStoConfig) {
        LogHolder.info("BleViewModel", "Set $address stochastic stimulation to $config")
        applyStoConfig(this, address, config)
        bleConnection.sendCommand(address, byteArrayOf(21, 1), false)
    }

    // ---- closed loop and motion stream ----

    /** Each patch's motion notifications (fa54), collected by BleCommService (ImuStreamCollector). */
    @JvmField
    val imuStreams = MutableSharedFlow<Pair<String, ImuStream>>(extraBufferCapacity = 256)

    /** The intensities a closed loop starts from: the patch's saved ones (DeviceConnectedJob keeps them). */
    suspend fun fetchStimulationOutput(address: String): StimulationOut =
        FskDatabase.instance.deviceDao().findByAddress(address).firstOrNull()
            ?.let { StimulationOut(it.currentCh1, it.currentCh2, it.currentCh3) } ?: StimulationOut.ZERO

    /** A closed-loop V2 answer: the parameters go to the patch and to the stimulation-parameter log. */
    suspend fun setStimParameters(address: String, parameters: StimParameters) {
        connectionSteps[address] = parameters
        sendStimParameters(this, address, parameters)
        SaveStimParamsTask(this, parameters, address).invokeSuspend()
    }

    /** BleCommService's per-patch timers run for this connected patch: it is no longer being disconnected. */
    fun disconnectCleanup(address: String) {
        disconnectingAddresses.remove(address)
    }

    fun updatePulseConfig(address: String, config: PulseStoConfig) = putMapEntry(pulseConfigs, config, address)

    /** A treatment's end: the motion stream off, its parameter log (closed by a stop entry), its rounds' and commands' statistics. */
    private suspend fun onTreatmentEnded(address: String) {
        retryEventAction(this, address, false)
        StimulationCacheRegistry.cacheFor(address).uploadParams(this, address, true)
        ClosedLoopCounter.reportStats()
        BlePerfStats.reportStats(address)
    }

    companion object {
        const val IMU_STREAM_UUID = "8ec9fa54-f315-4f60-9fb8-838830daea50"

        @JvmStatic
        fun removeScanObserver(viewModel: BleViewModel) {
            BleScanner.INSTANCE.stopForegroundScan(viewModel.scanCallback)
            BleScanner.scanning.set(false)
        }

        @JvmStatic
        fun <V> putMapEntry(flow: MutableStateFlow<Map<String, V>>, value: V, key: String) {
            flow.value = flow.value + (key to value)
        }

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun setDeviceValue(viewModel: BleViewModel, flow: MutableStateFlow<*>, value: Any, key: String) =
            putMapEntry(flow as MutableStateFlow<Map<String, Any>>, value, key)

        @JvmStatic
        fun resolveHand(viewModel: BleViewModel, address: String, hand: Int?): Int = hand ?: -1

        @JvmStatic
        suspend fun restoreStimParameters(viewModel: BleViewModel, address: String) =
            viewModel.restoreStimParameters(address)

        /** The stochastic-stimulation config (0x1D and one byte per flag), kept as the patch's. */
        @JvmStatic
        fun applyStoConfig(viewModel: BleViewModel, address: String, config: PulseStoConfig) {
            putMapEntry(viewModel.pulseConfigs, config, address)
            viewModel.bleConnection.sendCommand(address, byteArrayOf(29) + config.toByteArray(), false)
        }

        /** Amplitude, pulse counts, space and width (0x13). */
        @JvmStatic
        fun sendStimParameters(viewModel: BleViewModel, address: String, parameters: StimParameters) {
            val out = parameters.amplitude
            val frame = byteArrayOf(0x13) + com.bumptech.glide.c_2.K(out.ch1) + com.bumptech.glide.c_2.K(out.ch2) +
                com.bumptech.glide.c_2.K(out.ch3) + parameters.pulseCount +
                com.bumptech.glide.c_2.K(parameters.pulseSpace) + com.bumptech.glide.c_2.K(parameters.pulseWidth)
            viewModel.bleConnection.sendCommand(address, frame, false)
        }
    }
}
