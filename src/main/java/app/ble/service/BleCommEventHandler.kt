/*
 * Routes values from several service flows to the matching reaction, where mType, fixed at
 * construction, picks the branch for every value. Type 0 buffers IMU samples per device, 1 reacts
 * to Bluetooth on/off, 4 reports faults and 5 auto-connects scan results. Types 2 and 3, and any
 * type not listed, pass address sets to onConnectionSetChanged, which branches again on the same
 * mType. The timer maps, pending and listeners it edits belong to the service, so every handler
 * instance shares them.
 */
package app.ble.service

import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import app.ble.BleViewModel
import app.common.CommonUtils
import app.base.KeyManager as ConnectionManager
import app.crypto.CryptoUtils
import app.crypto.FileDownloader
import kotlinx.coroutines.GlobalScope as Navigator
import app.firmware.dfu.FirmwareManager
import app.diag.LogLevel
import app.log.LogHolder
import app.device.DeviceHelper as EventReporter
import no.nordicsemi.android.support.v18.scanner.ScanResult as ScanItem
import app.stimulation.InertialBlobRegistry
import app.stimulation.InertialBlobTimer
import app.timer.DeviceTimerTask
import app.timer.RssiReaderTimer
import app.timer.StimulationStateHolder
import app.util.TimerUtils
import app.version.Version
import com.bumptech.glide.d_2
import com.talvedor.felix.BleCommService
import com.talvedor.felix.R
import com.talvedor.felix.bean.DeviceEvent
import com.talvedor.felix.bean.ImuStream
import com.talvedor.felix.repository.local.FskDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Each collector builds its own instance with the mType matching the flow it collects, so one
 * instance only ever sees one kind of value.
 */
class BleCommEventHandler(private val mThis: BleCommService, private val mType: Int) :
    FlowCollector<Any?> {

    suspend fun autoConnect(addrs: List<*>) {
        val viewModel = mThis.viewModel
        // The connected count is read once here, so this limit is checked before the loop and not
        // again for each address in the loop.
        if (viewModel.connectedAddressesFlow.value.size >= 2) {
            CommonUtils.logger?.log(
                LogLevel.DEBUG,
                "BleCommService",
                "Ignore to auto connect when 2 devices connected, already",
                false
            )
            return
        }

        for (item in addrs) {
            // Every element must be a scan result with a non-null address, or the cast or the !!
            // throws and stops the loop.
            val addr = (item as ScanItem).device.address
            val devices = FskDatabase.instance.deviceDao().fetchDevices(addr!!)
            // Only the first stored record decides: its user must be empty or this user's identity
            // id, auto connect must be on, a token held, and the address not already connected.
            if (devices.isNotEmpty() && (
                        TextUtils.isEmpty(devices[0].user) ||
                                devices[0].user == ConnectionManager.getIdentityId()
                        ) && devices[0].autoConnect && ConnectionManager.isReady() && !viewModel.connectedAddressesFlow.value.contains(
                    addr
                )
            ) {
                d_2.y("BleCommService", "Auto connect to device ${addr} ${devices[0].name}")
                // Several addresses can pass in one call, and each one gets its own connect
                // request.
                viewModel.connectDevice(addr)
            }
        }
    }

    /**
     * 上报故障信息
     */
    suspend fun reportFaults(faults: Map<String, ByteArray>) {
        // Bytes that isEmptyFault accepts are skipped, and nothing is reported or cleared for that
        // key.
        for ((key, value) in faults) {
            if (!CommonUtils.isEmptyFault(value)) {
                d_2.y("BleCommService", "Report ${key} fault info ${CommonUtils.describe(value)}")
                // 上报故障信息
                EventReporter.reportEvent(key, DeviceEvent.DEV_FAULT, CryptoUtils.base64Encode(value))
                // 消除故障标识
                mThis.viewModel.removeFault(key)
            }
        }
    }

    override suspend fun emit(value: Any?) {
        when (mType) {
            0 -> {
                // The value must be a Pair of an address string and an ImuStream; a null stream or
                // an empty address drops the value.
                val pair = value as Pair<*, *>
                if (pair.second != null && !TextUtils.isEmpty(pair.first as CharSequence?)) {
                    val key = pair.first as String
                    val blobHolder = InertialBlobRegistry.get(mThis.viewModel, key)
                    val stream = pair.second!! as ImuStream
                    // The holder's monitor is taken around every append, take and filter update,
                    // so any other code locking the same holder never sees a half-updated buffer.
                    synchronized(blobHolder) {
                        // A stream is used only when it has accelerometer x samples; the six lists
                        // always keep the order accelerometer x, y, z, then gyroscope x, y, z.
                        if (stream.accelerometer.x.isNotEmpty()) {
                            val data = arrayOf(
                                stream.accelerometer.x.toList(),
                                stream.accelerometer.y.toList(),
                                stream.accelerometer.z.toList(),
                                stream.gyroscope.x.toList(),
                                stream.gyroscope.y.toList(),
                                stream.gyroscope.z.toList()
                            )
                            // 缓冲数量达到156时取出数据包并在协程中插入
                            if (blobHolder.active && blobHolder.buffer.value.append(
                                    data,
                                    stream.timestamp
                                ) >= 156
                            ) {
                                // This point is reached only when the holder is active and append
                                // returned 156 or more. Because of the short-circuit, an inactive
                                // holder never appends to its buffer at all. The nested
                                // synchronized re-enters the monitor this thread already holds.
                                val packet = synchronized(blobHolder) {
                                    blobHolder.buffer.value.take()
                                }
                                // The insert runs on Dispatchers.Default in the holder's view
                                // model scope, so emit returns without waiting, and the packet
                                // already taken is written outside the lock.
                                blobHolder.viewModel.viewModelScope.launch(Dispatchers.Default) {
                                    blobHolder.insertBlob(packet)
                                }
                            }
                            // The filter receives every sample set, whether or not the holder is
                            // active or a packet was taken.
                            blobHolder.filter.value.append(data, stream.timestamp)
                        }
                    }
                }
            }

            1 -> {
                val state = value as Boolean
                val message = "Bluetooth state is " + (if (state) "on" else "off")
                CommonUtils.logger?.log(
                    LogLevel.INFO,
                    "BleCommService",
                    message,
                    true
                )
                if (state) {
                    // openLoop is cleared before the automatic scan starts.
                    mThis.viewModel.openLoop = false
                    // 自动扫描连接
                    mThis.autoScanConnect()
                } else {
                    // With Bluetooth off, only the scan observer is removed, and connections and
                    // timers stay as they are.
                    BleViewModel.removeScanObserver(mThis.viewModel)
                }
            }

            2, 3 -> {
                // 在线设备集合处理
                onConnectionSetChanged(value as Set<String>)
            }

            4 -> {
                reportFaults(value as Map<String, ByteArray>)
            }

            5 -> {
                autoConnect(value as List<*>)
            }

            else -> {
                // 升级版本集合处理
                onConnectionSetChanged(value as Set<String>)
            }
        }
    }

    /**
     * 在线设备集合处理
     */
    suspend fun onConnectionSetChanged(valueSet: Set<String>) {
        // valueSet is the whole current set, not a change. Each branch starts a timer for every
        // address that has none and cancels every timer whose address is missing, so the maps end
        // up mirroring the set, and a repeated address never gets a second timer.
        when (mType) {
            2 -> {
                // 为在线设备开启插入数据和请求刺激状态的定时器
                for (address in valueSet) {
                    // Runs for every address in the set on every emission, even when its timers
                    // already exist.
                    mThis.viewModel.disconnectCleanup(address)
                    if (!mThis.blobTimers.containsKey(address)) {
                        // 定时插入惯性数据
                        val insertBlob = InertialBlobTimer(mThis.viewModel, address)
                        d_2.i(
                            LogHolder,
                            "InsertBlob",
                            "Start insert blob for ${insertBlob.deviceId}"
                        )
                        // Both timing arguments are 30000 ms, and the holder is kept in the map so
                        // a later set without this address can cancel it.
                        TimerUtils.schedule(insertBlob, DeviceTimerTask(insertBlob, 2), 30000L, 30000L)
                        mThis.blobTimers[address] = insertBlob
                    }
                    if (!mThis.stateQueryTimers.containsKey(address)) {
                        // 定时请求刺激状态
                        val stateQuery = StimulationStateHolder(mThis.viewModel, address)
                        d_2.i(
                            LogHolder,
                            "StateQueryTimer",
                            "Start query state of device ${stateQuery.deviceId}"
                        )
                        // The stimulation state query uses 180000 ms for both timing arguments.
                        TimerUtils.schedule(stateQuery, DeviceTimerTask(stateQuery, 1), 180000L, 180000L)
                        mThis.stateQueryTimers[address] = stateQuery
                    }
                }
                // filter copies the keys into a new list, so the map can be changed in the loop
                // below without iterating a live key view.
                val disconnectedStateQueries = mThis.stateQueryTimers.keys.filter { !valueSet.contains(it) }
                for (address in disconnectedStateQueries) {
                    d_2.i(
                        LogHolder,
                        "BleCommService",
                        "Stop query state for disconnected device ${address}"
                    )
                    // 移除无连接中设备对应对象
                    mThis.stateQueryTimers[address]?.cancel()
                    // The timer is cancelled before its entry is dropped, so no scheduled task is
                    // left without a reference.
                    mThis.stateQueryTimers.remove(address)
                }
                val disconnectedBlobTimers = mThis.blobTimers.keys.filter { !valueSet.contains(it) }
                for (address in disconnectedBlobTimers) {
                    d_2.i(
                        LogHolder,
                        "BleCommService",
                        "Stop insert blob for disconnected device ${address}"
                    )
                    // 移除无连接中设备对应对象
                    mThis.blobTimers[address]?.cancel()
                    mThis.blobTimers.remove(address)
                }

            }

            3 -> {
                // 自动读取设备信号强度逻辑
                for (address in valueSet) {
                    if (!mThis.rssiTimers.containsKey(address)) {
                        // 定时读取设备信号强度
                        val rssiReader = RssiReaderTimer(mThis.viewModel, address)
                        d_2.i(
                            LogHolder,
                            "RssiReaderTimer",
                            "Start read rssi of device ${rssiReader.deviceId}"
                        )
                        // Signal strength is read with 10000 ms for both timing arguments.
                        TimerUtils.schedule(rssiReader, DeviceTimerTask(rssiReader, 0), 10000L, 10000L)
                        mThis.rssiTimers[address] = rssiReader
                    }
                }
                // 删除等待列表中断开连接设备
                mThis.pending.removeIf { !valueSet.contains(it) }
                // 删除监听列表中断开连接设备
                mThis.listeners.removeIf { !valueSet.contains(it) }
                // The keys are copied here for the same reason as above, before the cancelled
                // entries are removed.
                val disconnected = mThis.rssiTimers.keys.filter { !valueSet.contains(it) }
                for (address in disconnected) {
                    d_2.i(
                        LogHolder,
                        "BleCommService",
                        "Stop read rssi for disconnected device ${address}"
                    )
                    // 移除无连接中设备对应对象
                    mThis.rssiTimers[address]?.cancel()
                    mThis.rssiTimers.remove(address)
                }
            }

            else -> {
                // A device without info gets version "0" and sham false, so the firmware check
                // still runs for it.
                for (key in valueSet) {
                    val deviceInfo = mThis.viewModel.deviceInfosFlow.value[key]
                    val version = deviceInfo?.firmwareVersion ?: "0"
                    // newFirmware is true when the version compares at or above 1.1.4; the result
                    // is only handed on to the download callback.
                    val newFirmware = Version(version).compareTo(Version("1.1.4")) >= 0
                    val sham = deviceInfo != null && deviceInfo.isSham()
                    val devices = FskDatabase.instance.deviceDao().fetchDevices(key)
                    // The name comes from the first stored record and is empty when there is none.
                    val name = devices.getOrNull(0)?.name ?: ""
                    // 检查升级包
                    val firmwareData = FirmwareManager.checkFirmwareUpdate(key, version, sham)
                    // A null result means no package, so nothing is downloaded for that address.
                    if (firmwareData != null) {
                        // 创建下载回调
                        val callback = FirmwareDownloadCallback(
                            firmwareData,
                            mThis,
                            key,
                            name,
                            newFirmware
                        )
                        // 发起下载请求
                        FileDownloader(mThis, firmwareData.address, Navigator, firmwareData.sha256).apply {
                            titleResId = R.string.firmware_downloading
                            mimeType = "application/zip"
                            // Each download gets a 60000 ms timeout.
                            timeoutMillis = 60000L
                            // 赋值回调句柄
                            this.callback = callback
                            // download() is called last in the apply block, so title, mime type,
                            // timeout and callback are all set before the request starts.
                            download()
                        }
                    }
                }
            }
        }
    }
}
