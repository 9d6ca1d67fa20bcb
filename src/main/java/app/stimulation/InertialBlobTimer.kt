/*
 * A Timer subclass for one device that uploads buffered accelerometer and gyroscope samples, and
 * it makes one upload when it is cancelled. Each upload reads the shared InertialBlobRegistry
 * buffer for this view model and device, copies it into request blobs and clears it. The device
 * name and ficrId are then resolved and cached in fields. The request goes through a token check,
 * a handshake retry on code 10014 and a token-refresh retry on 401. Responses with code 450 or
 * 10012 are stored through saveInertialBlob.
 */
package app.stimulation

import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import app.auth.isUnauthorized
import app.auth.logError
import app.auth.refreshToken
import app.auth.relogin
import app.base.KeyManager
import app.ble.BleViewModel
import app.context.AppContext
import app.crypto.CryptoUtils
import app.data.AppComponent
import app.log.LogHolder
import app.http.saveInertialBlob
import app.net.ServiceLocator
import com.bumptech.glide.d_2
import com.talvedor.felix.R
import com.talvedor.felix.bean.BaseConstellationDevice
import com.talvedor.felix.bean.BaseResponse
import com.talvedor.felix.bean.ConstellationDevice
import com.talvedor.felix.bean.InsertInertialBlobRequest
import com.talvedor.felix.bean.InsertInertialBlobRequest.AccelerometerBlob
import com.talvedor.felix.bean.InsertInertialBlobRequest.BlobConfiguration
import com.talvedor.felix.bean.InsertInertialBlobRequest.GyroscopeBlob
import com.talvedor.felix.bean.InsertInertialBlobRequest.InertialConfiguration
import com.talvedor.felix.bean.InsertInertialBlobRequest.InertialSensor
import com.talvedor.felix.bean.TokenHandShake
import kotlinx.coroutines.launch
import java.util.Timer

/**
 * 上传惯性数据的定时器
 */
class InertialBlobTimer(val viewModel: BleViewModel, val deviceId: String) : Timer() {

    /**
     * Cached across calls; the lookups below run again only while this or deviceName is still
     * empty.
     */
    private var ficrId: String = ""
    private var deviceName: String = ""

    // 获取 加速度 和 陀螺仪 的值 并上传
    suspend fun insertInertialBlob() {
        // The same buffer object is returned per view model and device, so the edits below act on
        // the stored data itself.
        val inertialData = InertialBlobRegistry.get(viewModel, deviceId).filter.value
        val inertialTimes = inertialData.timestamps

        // 把 第一个时间戳 改为 0
        if (inertialTimes.isNotEmpty()) {
            // This rewrites the shared list in place before it is copied into both blobs.
            inertialTimes[0] = 0L
        }
        val startTime = inertialData.startTime
        val endTime = inertialData.endTime
        // Integer division truncates: a span of 1_500_000_000 ns gives 1500.
        val sample = (endTime - startTime) / 1000000 // 纳秒 => 毫秒

        val accelerometer = AccelerometerBlob(
            startTime,
            endTime,
            sample,
            inertialTimes.toLongArray(),
            inertialData.accelX.toIntArray(),
            inertialData.accelY.toIntArray(),
            inertialData.accelZ.toIntArray()
        )

        val gyro = GyroscopeBlob(
            startTime,
            endTime,
            sample,
            inertialTimes.toLongArray(),
            inertialData.gyroX.toIntArray(),
            inertialData.gyroY.toIntArray(),
            inertialData.gyroZ.toIntArray()
        )

        // The buffer is emptied before the checks below, so data dropped by an early return is not
        // kept anywhere; the blobs already hold copied arrays.
        inertialData.clear() // 清空数据
        // Only the x arrays are checked, since all axes are copied from the same cleared buffer.
        if(accelerometer.x.isEmpty() || gyro.x.isEmpty()) {
            d_2.i(LogHolder, "InsertBlob", "Ignore insert inertial blob with empty data")
            return
        }
        // 这里处理 ficrId 还是空的问题
        if (TextUtils.isEmpty(deviceName) || TextUtils.isEmpty(ficrId)) {
            // Sources are tried in order: the database first, then the BLE scan result for the
            // name and deviceInfosFlow for ficrId.
            val constellationDevice = AppComponent.getDatabase().deviceDao().findByAddress(deviceId)
            val device = constellationDevice.getOrNull(0)
            if (device != null) {
                deviceName = device.name
                ficrId = device.ficrId
            }
            if (TextUtils.isEmpty(deviceName)) {
                val info = viewModel.findScanResult(deviceId)
                val name = info?.device?.name
                deviceName = name ?: ""
            }
            if (TextUtils.isEmpty(ficrId)) {
                // 用 DeviceBaseInfo 取值
                val info = viewModel.deviceInfosFlow.value[deviceId]
                ficrId = info?.ficrId() ?: ""

            }
        }
        // The upload is skipped with no local save, so these cleared samples are dropped.
        if (TextUtils.isEmpty(ficrId)) {
            LogHolder.warn("InsertBlob", "Ignore insert inertial blob with empty ficrId", true)
            return
        }
        val device = BaseConstellationDevice(deviceId, deviceName)
        val constellation = ConstellationDevice(device, ficrId)
        val sensor = InertialSensor(device)
        val configuration = BlobConfiguration(sensor)
        val configurations = InertialConfiguration(configuration)
        val request = InsertInertialBlobRequest(
            accelerometer,
            gyro,
            constellation,
            configurations
        )

        try {
            // With a blank token, no call is made, and the synthetic 401 does not match the save
            // rule below.
            val response: BaseResponse<*> = if (!KeyManager.getToken().isBlank()) {
                try {
                    val result = ServiceLocator.dataUploadApi().insertInertialBlob(request)
                    if (result.code == 10014) {
                        // 10014: 重新握手 更新密钥后重试
                        val keyPair = CryptoUtils.generateKeyPair()
                        // If the handshake returns no key, this 10014 placeholder is returned,
                        // and the save rule below does not cover it. A thrown handshake maps to 450.
                        var handshakeResult: BaseResponse<*> =
                            BaseResponse<Any>(10014, AppContext.get().getString(R.string.handshake_error))
                        try {
                            val key = ServiceLocator.handshakeApi()
                                .handshake(TokenHandShake(CryptoUtils.encode(keyPair.public.encoded)))
                                .data?.key
                            if (key != null) {
                                // The new key pair is stored only when the server returns a key,
                                // and that happens before the retry that uses it.
                                KeyManager.saveLocalKey(keyPair.private.encoded)
                                KeyManager.saveServerKey(CryptoUtils.decode(key, true))
                                d_2.y("HttpService", "Refresh local and server key")
                                handshakeResult = try {
                                    ServiceLocator.dataUploadApi().insertInertialBlob(request)
                                } catch (retryError: Throwable) {
                                    // Any other retry failure also becomes 450, so the request is
                                    // saved.
                                    if (isUnauthorized(retryError)) {
                                        logError("Retry http service failed with 401, force to relogin")
                                        relogin()
                                    }
                                    BaseResponse<Any>(450, AppContext.get().getString(R.string.network_error))
                                }
                            }
                        } catch (handshakeError: Exception) {
                            d_2.i(LogHolder, "InsertBlob", "Handshake failed with exception $handshakeError")
                            handshakeResult =
                                BaseResponse<Any>(450, AppContext.get().getString(R.string.network_error))
                        }
                        handshakeResult
                    } else {
                        result
                    }
                } catch (e: Throwable) {
                    // 401 时刷新 token 后重试
                    if (isUnauthorized(e) && refreshToken() == 0) {
                        d_2.i(LogHolder, "HttpService", "Refresh token success, retry call http api")
                        try {
                            ServiceLocator.dataUploadApi().insertInertialBlob(request)
                        } catch (retryError: Throwable) {
                            if (isUnauthorized(retryError)) {
                                logError("Retry http service failed with 401, force to relogin")
                                relogin()
                            }
                            BaseResponse<Any>(450, AppContext.get().getString(R.string.network_error))
                        }
                    } else {
                        BaseResponse<Any>(450, AppContext.get().getString(R.string.network_error))
                    }
                }
            } else {
                BaseResponse<Any>(401)
            }
            // 上传失败 (450 或 10012) 时保存请求
            if (!response.success() && (response.code == 450 || response.code == 10012)) {
                saveInertialBlob(request)
            }
        } catch (exception: Exception) {
            // Exceptions from building the response or from saveInertialBlob end here and are only
            // logged. Errors that are not Exception subtypes still propagate.
            d_2.i(LogHolder, "InsertBlob", "insertInertialBlob $request with exception $exception")
        }
    }

    /**
     * Cancelling stops scheduled tasks and then launches one last upload in viewModelScope. That
     * upload runs after the timer stops but ends if the ViewModel is cleared.
     */
    override fun cancel() {
        super.cancel()
        viewModel.viewModelScope.launch(block = InsertBlobCoroutine(this))
    }
}
