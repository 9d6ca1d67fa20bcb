/*
 * Collects timestamped stimulation settings (amplitude outputs, channel bitmask, frequency,
 * duration) as they change and sends them to the server in batches. Each add method appends to its
 * list while holding this object's lock. uploadParams takes the same lock to copy and clear all
 * four lists at once, then builds a request for the device and posts it. A response with code
 * 10014 leads to a key exchange and one retry, and an unauthorized error leads to a token refresh
 * and one retry. Uploads that fail with code 450 are written to MMKV as JSON.
 */
package app.stimulation

import android.text.TextUtils
import app.auth.checkResponse
import app.auth.forceRelogin
import app.auth.isUnauthorized
import app.auth.logHttpWarning
import app.auth.refreshToken
import app.base.KeyManager
import app.ble.BleViewModel
import app.crypto.CryptoUtils
import app.diag.LogLevel
import app.http.pruneOldest
import app.log.LogHolder
import app.log.LogHolder.info as logInfo
import app.net.ServiceLocator
import app.time.TimeUtils.currentTimestamp
import com.talvedor.felix.FskApplication
import com.talvedor.felix.R
import com.talvedor.felix.bean.BaseResponse
import com.talvedor.felix.bean.ConstellationDevice
import com.talvedor.felix.bean.InsertStimulationParamRequestV2
import com.talvedor.felix.bean.StimulationOut
import com.talvedor.felix.bean.TokenHandShake
import com.talvedor.felix.repository.local.FskDatabase
import com.google.gson.Gson
import com.tencent.mmkv.MMKV

class StimulationParamCache {
    /**
     * The four lists are public but are meant to be changed only under the lock on this object.
     * Each list holds entries added since the last uploadParams, which empties it. The 20 is only
     * the starting capacity, not a limit.
     */
    val durations = ArrayList<InsertStimulationParamRequestV2.DT<Int>>(20)
    val frequencies = ArrayList<InsertStimulationParamRequestV2.DT<Int>>(20)
    val bitmasks = ArrayList<InsertStimulationParamRequestV2.DT<ByteArray>>(20)
    val amplitudes = ArrayList<InsertStimulationParamRequestV2.DT<IntArray>>(20)

    fun addOutput(amplitude: StimulationOut) {
        synchronized(this) {
            // Each DT pairs a value with currentTimestamp() read at the moment of adding, so
            // entries keep the order in which they were added.
            amplitudes.add(
                InsertStimulationParamRequestV2.DT(
                    amplitude.toIntArray(),
                    currentTimestamp()
                )
            )
            amplitudes.size
        }
    }

    fun addBitmask(bitmask: UShort) {
        synchronized(this) {
            // Packs the mask into three bytes, high byte first. For example, 0x0105u becomes
            // [0x00, 0x01, 0x05].
            bitmasks.add(
                InsertStimulationParamRequestV2.DT(
                    byteArrayOf(
                        (bitmask.toInt() shr 16).toByte(),
                        (bitmask.toInt() shr 8).toByte(),
                        bitmask.toByte()
                    ), currentTimestamp()
                )
            )
            bitmasks.size
        }

    }

    fun addFrequency(frequency: Int) {
        synchronized(this) {
            frequencies.add(
                InsertStimulationParamRequestV2.DT(
                    frequency,
                    currentTimestamp()
                )
            )
            frequencies.size
        }
    }

    fun addDuration(duration: Int) {
        synchronized(this) {
            durations.add(
                InsertStimulationParamRequestV2.DT(
                    duration,
                    currentTimestamp()
                )
            )
            durations.size
        }
    }

    suspend fun uploadParams(bleViewModel: BleViewModel, deviceAddress: String, reset: Boolean) {
        // With reset, zero values for all four settings are added before the snapshot is taken, so
        // that batch ends on an all-zero state.
        if (reset) {
            addOutput(StimulationOut.ZERO)
            addBitmask(0x000000u)
            addFrequency(0)
            addDuration(0)
        }
        // Copying and clearing happen under one lock. Without it, an add running on another thread
        // between the copy and the clear would be lost.
        val parameter = synchronized(this) {
            val (amplitudeValues, bitmaskValues, frequencyValues, durationValues) = arrayOf(
                amplitudes,
                bitmasks,
                frequencies,
                durations,
            ).map { p ->
                p.distinctBy { it.t.toString() }.toTypedArray().also { p.clear() }
            }
            // map returns arrays with wildcard element types, so these casts give back the
            // concrete DT types that ParameterSet expects.
            InsertStimulationParamRequestV2.ParameterSet(
                amplitudeValues as Array<InsertStimulationParamRequestV2.DT<IntArray>>,
                bitmaskValues as Array<InsertStimulationParamRequestV2.DT<ByteArray>>,
                frequencyValues as Array<InsertStimulationParamRequestV2.DT<Int>>,
                durationValues as Array<InsertStimulationParamRequestV2.DT<Int>>
            )
        }
        // Returns without any network call when the set reports itself empty.
        if (parameter.isEmpty())
            return

        val deviceInfo = bleViewModel.deviceInfosFlow.value[deviceAddress]
        // Returns when the device reports itself as sham, so its parameters are thrown away.
        if (deviceInfo?.isSham() == true) {
            return
        }

        // The request time is taken once here and travels with the request, including any copy
        // stored for later.
        val requestId = currentTimestamp()
        val scanResult = bleViewModel.findScanResult(deviceAddress)
        // Both values start as an empty string when missing, so the database lookup below can fill
        // them in.
        var name = scanResult?.device?.name ?: ""
        var ficrId = deviceInfo?.ficrId() ?: ""
        // Fill in what the scan and the device info lack from the stored device
        FskDatabase.instance.deviceDao().getDeviceByAddress(deviceAddress)
            .getOrNull(0)?.let { d ->
                if (TextUtils.isEmpty(name)) {
                    name = d.name
                }
                if (TextUtils.isEmpty(ficrId)) {
                    ficrId = d.ficrId
                }
            }
        val constellationDeviceRequest = ConstellationDevice(
            ficrId = ficrId,
            address = deviceAddress,
            readableName = name)
        val request = InsertStimulationParamRequestV2(
            time = requestId,
            device = constellationDeviceRequest,
            parameter = parameter
        )
        // Without a ficrId the request is dropped, even though it was already built.
        if (TextUtils.isEmpty(ficrId)) {
            return
        }
        // With no token, a local 401 response is made up and no call is sent. Since only code 450
        // is stored below, this batch is not kept.
        val result: BaseResponse<*> = if (KeyManager.token.isBlank()) {
            BaseResponse<Any>(401)
        } else {
            try {
                val response = ServiceLocator.dataUploadApi().insertStimulationParams(request)
                checkResponse(response)
                // Code 10014 leads to the handshake branch. Any other code is used as the result
                // as it is.
                if (response.code != 10014) {
                    response
                } else {
                    // Handshake rejected: exchange new keys and send the request once more
                    val keyPair = CryptoUtils.generateKeyPair()
                    // This stays the result if the handshake returns no key.
                    var handShakeResult: BaseResponse<*> = BaseResponse<Any>(
                        10014,
                        FskApplication.instance.getString(R.string.handshake_error)
                    )
                    try {
                        val handShake = ServiceLocator.authService()
                            .handshake(TokenHandShake(CryptoUtils.encodeKey(keyPair.public.encoded)))
                        val key = handShake.data?.key
                        if (key != null) {
                            KeyManager.setLocalPrivateKey(keyPair.private.encoded)
                            KeyManager.setServerPublicKey(CryptoUtils.decodeKey(key, true))
                            logInfo("HttpService", "Refresh local and server key")
                            handShakeResult = try {
                                ServiceLocator.dataUploadApi().insertStimulationParams(request)
                                    .also { checkResponse(it) }
                            } catch (e: Throwable) {
                                // An unauthorized error on the retry forces a new login. Any
                                // failure on the retry becomes code 450, so the request is kept.
                                if (isUnauthorized(e)) {
                                    logHttpWarning("Retry http service failed with 401, force to relogin")
                                    forceRelogin()
                                }
                                BaseResponse<Any>(
                                    450,
                                    FskApplication.instance.getString(R.string.network_error)
                                )
                            }
                        }
                    } catch (e: Exception) {
                        // A failed handshake call becomes the network error, which keeps the request
                        handShakeResult = BaseResponse<Any>(
                            450,
                            FskApplication.instance.getString(R.string.network_error)
                        )
                    }
                    handShakeResult
                }
            } catch (e: Throwable) {
                // Only an unauthorized error followed by a successful refreshToken (which returns
                // 0) gets one retry. Every other error becomes code 450.
                if (isUnauthorized(e) && refreshToken() == 0) {
                    LogHolder.logger?.log(
                        LogLevel.DEBUG,
                        "HttpService",
                        "Refresh token success, retry call http api",
                        false
                    )
                    try {
                        ServiceLocator.dataUploadApi().insertStimulationParams(request)
                            .also { checkResponse(it) }
                    } catch (retryError: Throwable) {
                        if (isUnauthorized(retryError)) {
                            logHttpWarning("Retry http service failed with 401, force to relogin")
                            forceRelogin()
                        }
                        BaseResponse<Any>(
                            450,
                            FskApplication.instance.getString(R.string.network_error)
                        )
                    }
                } else {
                    BaseResponse<Any>(
                        450,
                        FskApplication.instance.getString(R.string.network_error)
                    )
                }
            }
        }
        // A failed result is always logged. The 10014 handshake error and the local 401 are logged
        // but not stored.
        if (!result.success()) {
            val message = "Upload stimulation parameter failed: ${result.message}"
            LogHolder.logger?.log(LogLevel.WARN, "StimulationParamCache", message, true)
            if (result.code == 450) {
                // Keep the request for a later upload
                MMKV.defaultMMKV().putString(
                    "stimulation_${System.currentTimeMillis()}",
                    Gson().toJson(request, InsertStimulationParamRequestV2::class.java)
                )
                // pruneOldest is then called with the same prefix that was used for the key.
                pruneOldest("stimulation_")
            }
        }
    }
}
