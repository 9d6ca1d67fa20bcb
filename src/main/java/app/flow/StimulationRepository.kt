/*
 * Keeps per-channel calibration and stimulation output levels in step between the local database,
 * the remote user API and the BLE device. getCalibration prefers the server value and caches it
 * locally; otherwise it falls back to the stored value and pushes that back to the server unless
 * the server was unreachable. Server calls share one recovery pattern: a handshake-request reply
 * creates a new key pair and retries once, and a thrown unauthorized error refreshes the token and
 * retries once, forcing relogin if that retry is still unauthorized. sendStimulation writes new
 * levels to the device, publishes them on stimulationOutFlow, then launches stimulation to persist
 * and upload them, so deviceAddress must be set first.
 */
package app.flow

import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.AuthHelper
import app.base.KeyManager
import app.ble.BleCmdDispatcher
import app.command.CommandBuilder
import app.context.AppContext
import app.crypto.CryptoUtils
import app.device2.DaoTask
import app.device2.ResultUtils
import app.device2.StimDefaults
import app.device2.StimSettings
import app.diag.LogLevel
import app.http.callWithRetry
import app.log.LogHolder
import app.net.ServiceLocator
import com.talvedor.felix.R
import com.talvedor.felix.bean.BaseResponse
import com.talvedor.felix.bean.CalibrationData
import com.talvedor.felix.bean.PostStimSettings
import com.talvedor.felix.bean.StimData
import com.talvedor.felix.bean.StimulationOut
import com.talvedor.felix.bean.TokenHandShake
import com.talvedor.felix.repository.local.FskDatabase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

open class StimulationRepository(
    val cmdDispatcher: BleCmdDispatcher
) : ViewModel() {
    /**
     * Current three-channel output, starting at StimulationOut.ZERO; sendStimulation replaces it
     * and stimulation reads ch1..ch3 from it.
     */
    val stimulationOutFlow = MutableStateFlow(StimulationOut.ZERO)
    val stimulationOut = stimulationOutFlow.asStateFlow()

    val messageFlow = MutableStateFlow("")
    val messages = messageFlow.asStateFlow()

    /**
     * Empty until a caller assigns it; it is both the BLE command target and the key of the
     * stimulation settings row.
     */
    var deviceAddress = ""

    var calibrationRange = Pair(IntArray(3) { 0 }, IntArray(3) { 10000 })

    companion object {}

    /**
     * Channel 0 maps to the hand1 column and any other channel maps to hand2, both here and in the
     * save and upload paths.
     */
    suspend fun getCalibration(channel: Int, hand: String): IntArray {
        // With a blank key no request is made and the code is 401, not 450, so the upload step
        // below can still run, though uploadCalibration returns at once for the same blank key.
        val onlineRes: BaseResponse<CalibrationData> = if (KeyManager.key().isBlank()) {
            BaseResponse(401)
        } else {
            try {
                val result = ServiceLocator.userApi().getEncryptedCalibration(ResultUtils.channelKey(channel))!!
                // The server asks for a new key handshake before the call can succeed
                if (result.code == 10014) {
                    // A new key pair is made for each handshake, and keys are saved only after the
                    // server returns its key, so a failed handshake leaves the stored keys
                    // unchanged.
                    val keyPair = CryptoUtils.generateKeyPair()
                    val handshakeError = BaseResponse<CalibrationData>(
                        10014,
                        AppContext.get().getString(R.string.handshake_error)
                    )
                    try {
                        val shake = ServiceLocator.handshakeApi()
                            .postHandshake(TokenHandShake(CryptoUtils.encodeBase64(keyPair.public.encoded)))
                        val key = shake.data?.key
                        if (key == null) {
                            handshakeError
                        } else {
                            KeyManager.savePrivateKey(keyPair.private.encoded)
                            KeyManager.saveServerKey(CryptoUtils.decode(key, true))
                            com.bumptech.glide.d_2.y("HttpService", "Refresh local and server key")
                            // Only one retry follows a key refresh; if it throws, the result is a
                            // 450 network error, after forcing relogin when the failure was
                            // unauthorized.
                            try {
                                ServiceLocator.userApi().getEncryptedCalibration(ResultUtils.channelKey(channel))!!
                            } catch (retry: Throwable) {
                                if (AuthHelper.isUnauthorized(retry)) {
                                    AuthHelper.logWarning("Retry http service failed with 401, force to relogin")
                                    AuthHelper.forceRelogin()
                                }
                                BaseResponse(450, AppContext.get().getString(R.string.network_error))
                            }
                        }
                    } catch (e: Exception) {
                        handshakeError
                    }
                } else {
                    result
                }
            } catch (e: Throwable) {
                // Only unauthorized failures with a refreshToken result of 0 get a retry; every
                // other thrown error becomes 450 without another call.
                if (AuthHelper.isUnauthorized(e) && AuthHelper.refreshToken() == 0) {
                    LogHolder.logger?.log(
                        LogLevel.DEBUG,
                        "HttpService",
                        "Refresh token success, retry call http api",
                        false
                    )
                    try {
                        ServiceLocator.userApi().getEncryptedCalibration(ResultUtils.channelKey(channel))!!
                    } catch (retry: Throwable) {
                        if (AuthHelper.isUnauthorized(retry)) {
                            AuthHelper.logWarning("Retry http service failed with 401, force to relogin")
                            AuthHelper.forceRelogin()
                        }
                        BaseResponse(450, AppContext.get().getString(R.string.network_error))
                    }
                } else {
                    BaseResponse(450, AppContext.get().getString(R.string.network_error))
                }
            }
        }

        val remoteConfig = onlineRes.data
        // Missing data at either level becomes [0,0,0], so the check below always gets an array.
        val remoteValue = remoteConfig?.data?.toValue() ?: intArrayOf(0, 0, 0)
        val isLeft = (channel == 0)

        // The remote value is used when e_2.s returns false. It is cached under the column chosen
        // by isLeft and returned without reading the local row.
        if (!com.bumptech.glide.e_2.s(remoteValue)) {
            saveCalibrationLocal(hand, isLeft, remoteValue)
            return remoteValue
        }

        val localValue = loadLocalCalibration(hand, isLeft)
        // Push the local values to the server unless it could not be reached
        val needsUpload = (onlineRes.code != 450) && !com.bumptech.glide.e_2.s(localValue)

        // If the server was unreachable (450), the local value is returned without upload. If the
        // server answered but its value was rejected, a local value that passes the check is sent
        // up.
        if (needsUpload) {
            uploadCalibration(channel, localValue)
        }

        return localValue
    }

    /**
     * Reads the first stored row for hand. A missing row or a null column gives [0,0,0].
     */
    suspend fun loadLocalCalibration(hand: String, isLeft: Boolean): IntArray {
        val entity = FskDatabase.instance.stoConfigDao().findStimDefaults(hand).getOrNull(0)

        if (entity != null) {
            val value = if (isLeft) entity.hand1 else entity.hand2
            if (value != null) {
                return value
            }
        }
        return intArrayOf(0, 0, 0)
    }

    /**
     * Returns nothing and reports no outcome: every failure ends inside this method. propertyId is
     * a channel number passed through channelKey, and recovery matches getCalibration.
     */
    suspend fun uploadCalibration(propertyId: Int, value: IntArray) {
        if (KeyManager.key().isBlank()) {
            BaseResponse<Any>(401)
            return
        }
        try {
            val res = ServiceLocator.userApi()
                .uploadCalibration(CalibrationData(ResultUtils.channelKey(propertyId), StimData.fromValue(value)))!!
            // The server asks for a new key handshake before the call can succeed
            if (res.code != 10014) {
                return
            }
            val keyPair = CryptoUtils.generateKeyPair()
            BaseResponse<Any>(10014, AppContext.get().getString(R.string.handshake_error))
            try {
                val shake = ServiceLocator.handshakeApi()
                    .postHandshake(TokenHandShake(CryptoUtils.encodeBase64(keyPair.public.encoded)))
                // A handshake reply without a key ends the upload with no retry and no keys saved.
                val key = shake.data?.key ?: return
                KeyManager.savePrivateKey(keyPair.private.encoded)
                KeyManager.saveServerKey(CryptoUtils.decode(key, true))
                com.bumptech.glide.d_2.y("HttpService", "Refresh local and server key")
                try {
                    ServiceLocator.userApi()
                        .uploadCalibration(CalibrationData(ResultUtils.channelKey(propertyId), StimData.fromValue(value)))!!
                } catch (retry: Throwable) {
                    if (AuthHelper.isUnauthorized(retry)) {
                        AuthHelper.logWarning("Retry http service failed with 401, force to relogin")
                        AuthHelper.forceRelogin()
                    }
                    BaseResponse<Any>(450, AppContext.get().getString(R.string.network_error))
                }
            } catch (e: Exception) {
                // An exception during the handshake or the key saving ends the upload silently.
                return
            }
        } catch (e: Throwable) {
            if (AuthHelper.isUnauthorized(e) && AuthHelper.refreshToken() == 0) {
                LogHolder.logger?.log(
                    LogLevel.DEBUG,
                    "HttpService",
                    "Refresh token success, retry call http api",
                    false
                )
                try {
                    ServiceLocator.userApi()
                        .uploadCalibration(CalibrationData(ResultUtils.channelKey(propertyId), StimData.fromValue(value)))!!
                } catch (retry: Throwable) {
                    if (AuthHelper.isUnauthorized(retry)) {
                        AuthHelper.logWarning("Retry http service failed with 401, force to relogin")
                        AuthHelper.forceRelogin()
                    }
                    BaseResponse<Any>(450, AppContext.get().getString(R.string.network_error))
                }
            } else {
                BaseResponse<Any>(450, AppContext.get().getString(R.string.network_error))
            }
        }
    }

    /**
     * The local write finishes before the upload starts, so the stored copy persists even when the
     * network call fails.
     */
    suspend fun saveAndUpload(hand: String, cad: Int, value: IntArray) {
        saveCalibrationLocal(hand, cad == 0, value)
        uploadCalibration(cad, value)
    }

    /**
     * Snapshots the current output and stores it in one column of the device's settings row. With
     * hasLeft it goes in the first column; otherwise it goes in the second, and the other column
     * is kept from the stored row or set to zeros. For example, hasLeft=false with stored hand1
     * [5,5,5] saves ([5,5,5], output).
     */
    suspend fun stimulation(hand: String, hasLeft: Boolean): IntArray {
        val (ch1, ch2, ch3) = stimulationOutFlow.value
        val outArray = intArrayOf(ch1, ch2, ch3)

        val settingsDao = FskDatabase.instance.handStimConfigDao()
        val stimBean = settingsDao.findStimSettings(deviceAddress).getOrNull(0)

        val settings = if (hasLeft) {
            StimSettings(deviceAddress, outArray, stimBean?.hand2 ?: intArrayOf(0, 0, 0))
        } else {
            StimSettings(deviceAddress, stimBean?.hand1 ?: intArrayOf(0, 0, 0), outArray)
        }
        com.bumptech.glide.f_2.i(settingsDao.db, DaoTask(settingsDao, 6, settings))

        val watch = FskDatabase.instance.stimSettingsDao().findDevice(hand)
        // A missing device row yields an empty ficrId, and the upload is still attempted.
        val ficrId = watch.getOrNull(0)?.ficrId ?: ""

        // The upload is capped at 6000 ms, and a timeout yields null. The output array is returned
        // whatever the upload outcome.
        val response = withTimeoutOrNull(6000L) {
            callWithRetry { ServiceLocator.userApi().uploadMonitorSettings(PostStimSettings(ficrId, ResultUtils.flagString(hasLeft), StimData.fromValue(outArray))) }
        }
        if (response == null) {
            BaseResponse<Any>(450, AppContext.get().getString(R.string.network_timeout))
        }

        return outArray
    }

    /**
     * value is parsed with toInt, so a non-numeric string throws. The device command is sent only
     * for a non-empty value with leftHand false. stimulation is launched in every case and
     * receives value as its hand argument, so with leftHand true it stores and uploads the
     * unchanged output.
     */
    fun sendStimulation(value: String, leftHand: Boolean) {
        if (!TextUtils.isEmpty(value) && !leftHand) {
            val clone = stimulationOutFlow.value.cloneAndReset(value.toInt())
            val address = deviceAddress
            // The frame is byte 17 followed by the three channel levels, each passed through c_2.K
            // in ch1, ch2, ch3 order.
            val builder = CommandBuilder(4)
            builder.append(17.toByte())
            builder.appendValue(com.bumptech.glide.c_2.K(clone.ch1))
            builder.appendValue(com.bumptech.glide.c_2.K(clone.ch2))
            builder.appendValue(com.bumptech.glide.c_2.K(clone.ch3))
            val byteArray = builder.build()
            cmdDispatcher.sendCommand(address, byteArray, false)
            // The flow is updated before the launch below, so stimulation reads the new levels.
            stimulationOutFlow.value = clone
        }
        viewModelScope.launch {
            stimulation(value, leftHand)
        }
    }

    /**
     * forceOverWrite true replaces hand1 and false replaces hand2; the other column comes from the
     * existing row, or zeros if there is none. For example, existing ([1,2,3],[4,5,6]) with false
     * and [7,8,9] becomes ([1,2,3],[7,8,9]).
     */
    suspend fun saveCalibrationLocal(path: String, forceOverWrite: Boolean, value: IntArray) {
        val defaultsDao = FskDatabase.instance.stoConfigDao()
        val entity = defaultsDao.findStimDefaults(path).getOrNull(0)
            ?: StimDefaults(path, intArrayOf(0, 0, 0), intArrayOf(0, 0, 0))

        val updated = StimDefaults(
            path,
            if (forceOverWrite) value else entity.hand1,
            if (forceOverWrite) entity.hand2 else value
        )
        com.bumptech.glide.f_2.i(defaultsDao.db, DaoTask(defaultsDao, 4, updated))
    }
}
