/*
 * Sends one closed-loop stimulation request per call and applies the returned best candidate to
 * the device at this address. Both request versions derive a session key from the stored key pair
 * and encrypt amplitude data with it. They also limit the call to 30 seconds, turning a timeout
 * into a 450 response. A collector started at construction keeps lastStimulation current, and that
 * value sets the min and max amplitude bounds. ClosedLoopCounter gets an event for each attempt,
 * then a failure count or a latency, all tagged with the current network type.
 */
package app.stimulation

import androidx.lifecycle.viewModelScope
import app.ble.BleViewModel
import app.base.KeyManager
import app.crypto.CryptoUtils
import app.log.LogHolder
import app.diag.LogLevel
import app.net.DecryptInterceptor
import app.net.ServiceLocator
import app.network.NetworkMonitor
import app.network.NetworkType
import com.bumptech.glide.d_2
import com.talvedor.felix.FskApplication
import com.talvedor.felix.R
import com.talvedor.felix.bean.Accelerometer
import com.talvedor.felix.bean.BaseResponse
import com.talvedor.felix.bean.Gyroscope
import com.talvedor.felix.bean.RunStimulationRequestV1
import com.talvedor.felix.bean.RunStimulationRequestV2
import com.talvedor.felix.bean.StimParameters
import com.talvedor.felix.bean.StimRespData
import com.talvedor.felix.bean.StimRespDataV2
import com.talvedor.felix.bean.StimulationOut
import com.talvedor.felix.bean.TokenHandShake
import com.google.gson.Gson
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import t7.a0_2

class ClosedLoopExecutor(
    internal val viewModel: BleViewModel,
    internal val address: String
) {
    companion object {
        // Serializes the amplitudes to JSON and encrypts them with the session key
        fun encryptAmplitudes(amplitudes: IntArray, key: ByteArray): String {
            // Gson writes an IntArray as a JSON array, so 12, 0, 5 becomes the text [12,0,5]
            // before AES with PKCS7 padding and Base64.
            val json = Gson().toJson(amplitudes)
            return CryptoUtils.base64Encode(CryptoUtils.aesEncryptPkcs7(json.toByteArray(Charsets.UTF_8), key))
        }
    }

    /**
     * When false, both versions send a null gyroscope, yet empty gyroscope data still stops the
     * step.
     */
    internal var useGyroscope = false
    /**
     * Holds the last non-null output seen for this address and starts at zero, so the bounds stay
     * zero until an entry arrives.
     */
    internal var lastStimulation = StimulationOut.ZERO

    init {
        // Map updates that lack this address leave lastStimulation unchanged.
        viewModel.viewModelScope.launch(a0_2.b) {
            viewModel.stimOutputsFlow.collect { outputs ->
                outputs[address]?.let { lastStimulation = it }
            }
        }
    }

    suspend fun runClosedLoopV1(sensorData: Pair<Accelerometer, Gyroscope>) {
        val accel = sensorData.first
        val gyro = sensorData.second

        // An empty x series on either sensor ends the step with no request and no counter entry.
        if (accel.x.isEmpty() || gyro.x.isEmpty()) return

        val currentOut = viewModel.stimOutputsFlow.value[address]
        // The string half goes with the service call and the byte half is the AES key for every
        // encrypted field; both are derived anew on each call.
        val sessionKeys = CryptoUtils.deriveSessionKey(KeyManager.getLocalPrivateKey(), KeyManager.getServerPublicKey()).let { Pair(it.a as String, it.b as ByteArray) }
        val gyroParams = if (useGyroscope) gyro else null
        val inertial = RunStimulationRequestV1.Inertial(accel, gyroParams)

        val amplitudesArr = intArrayOf(currentOut?.ch1 ?: 0, currentOut?.ch2 ?: 0, currentOut?.ch3 ?: 0)
        val amplitudes = encryptAmplitudes(amplitudesArr, sessionKeys.second)
        // Minimum bounds are the last output times 4/5 with integer division, e.g. 12 gives 48 / 5
        // = 9; maximum bounds are the last output itself.
        val min = encryptAmplitudes(intArrayOf(lastStimulation.ch1 * 4 / 5, lastStimulation.ch2 * 4 / 5, lastStimulation.ch3 * 4 / 5), sessionKeys.second)
        val max = encryptAmplitudes(intArrayOf(lastStimulation.ch1, lastStimulation.ch2, lastStimulation.ch3), sessionKeys.second)

        val params = RunStimulationRequestV1(inertial, amplitudes, min, max, 0.0, "on", address)

        // This is the latest emitted network type, or NONE before any emission.
        val counters = NetworkMonitor.networkTypeFlow.replayCache.lastOrNull() ?: NetworkType.NONE
        val startTime = System.currentTimeMillis()
        ClosedLoopCounter.recordEvent(startTime, counters)

        // A null result from the timeout becomes a 450 response with the timeout message, so the
        // failure branch below handles it.
        val response = withTimeoutOrNull(30_000) {
            retryRunStimulation(params, a7.e_2(sessionKeys.first, sessionKeys.second)) as BaseResponse<StimRespData>
        } ?: BaseResponse(450, FskApplication.instance.getString(R.string.network_timeout))

        if (!response.success()) {
            LogHolder.logger?.log(LogLevel.DEBUG, "ClosedLoopExecutor", "Run stimulation closed loop error: ${response.string}", false)
            ClosedLoopCounter.incrementCount(counters)
        } else if (viewModel.stimEnabledFlagsFlow.value[address] == true && response.data != null) {
            val bestCandidate = response.data.bestCandidate
            // Latency runs from before the request to the point where the candidate is set as
            // output.
            viewModel.setStimOutput(address, StimulationOut(bestCandidate), true)
            ClosedLoopCounter.recordLatency(System.currentTimeMillis() - startTime, counters)
        }
    }

    suspend fun runClosedLoopV2(sensorData: Pair<Accelerometer, Gyroscope>) {
        val accel = sensorData.first
        val gyro = sensorData.second

        if (accel.x.isEmpty() || gyro.x.isEmpty()) return

        val currentOut = viewModel.stimOutputsFlow.value[address]
        val sessionKeys = CryptoUtils.deriveSessionKey(KeyManager.getLocalPrivateKey(), KeyManager.getServerPublicKey()).let { Pair(it.a as String, it.b as ByteArray) }

        // Unlike V1, the three arrays stay plain inside one parameter object that is encrypted as
        // a whole; the minimum uses the same 4/5 rule.
        val amplitude = RunStimulationRequestV2.Amplitude(
            currentOut?.toIntArray() ?: intArrayOf(0, 0, 0),
            lastStimulation.toIntArray().map { it * 4 / 5 }.toIntArray(),
            lastStimulation.toIntArray()
        )

        val statusBytesDefault = byteArrayOf(15, 15, 15)
        val statusBytes = viewModel.statusBytesFlow.value.getOrDefault(address, statusBytesDefault)
        // Missing or all-zero status bytes fall back to 15, 15, 15; one nonzero byte keeps the
        // stored array.
        val finalStatusBytes = if (statusBytes.all { it.toInt() == 0 }) statusBytesDefault else statusBytes

        val stateCode = viewModel.stateCodesFlow.value.getOrDefault(address, 10_000)
        // A missing, zero or negative state code becomes 10000, and the fault code follows the
        // same rule with 300.
        val finalStateCode = if (stateCode > 0) stateCode else 10_000
        val faultCode = viewModel.faultCodesFlow.value.getOrDefault(address, 300)
        val finalFaultCode = if (faultCode > 0) faultCode else 300

        val params = RunStimulationRequestV2.StimV2Parameters(
            amplitude,
            finalStatusBytes,
            finalStateCode,
            finalFaultCode
        )

        val gyroParams = if (useGyroscope) gyro else null
        val inertial = RunStimulationRequestV2.Inertial(accel, gyroParams)

        val json = Gson().toJson(params)
        // The plain JSON is kept so the handshake branch can re-encrypt the same parameters under
        // new keys.
        val data = CryptoUtils.base64Encode(CryptoUtils.aesEncryptPkcs7(json.toByteArray(Charsets.UTF_8), sessionKeys.second))

        // Runs the request, refreshing the keys on a handshake error and the token on a 401
        val counters = NetworkMonitor.networkTypeFlow.replayCache.lastOrNull() ?: NetworkType.NONE
        val startTime = System.currentTimeMillis()
        ClosedLoopCounter.recordEvent(startTime, counters)

        val reqParams = RunStimulationRequestV2(inertial, data, address)

        val response = withTimeoutOrNull(30_000) {
            // A blank token returns a 401 response without calling the service.
            if (KeyManager.getToken().isBlank()) {
                return@withTimeoutOrNull BaseResponse(401)
            }
            try {
                val res = ServiceLocator.stimulationService().runStimulationV2(reqParams, sessionKeys.first)
                // Any code but 10014 is returned as is.
                if (res.code != 10014) return@withTimeoutOrNull res

                // Handshake error logic
                val keyPair = CryptoUtils.generateKeyPair()
                val errRes = BaseResponse<StimRespDataV2>(10014, FskApplication.instance.getString(R.string.handshake_error))
                try {
                    val handshakeResponse = ServiceLocator.authService().postHandshake(TokenHandShake(CryptoUtils.chunkedBase64(keyPair.public.encoded)))
                    val key = handshakeResponse.data?.key ?: return@withTimeoutOrNull errRes
                    KeyManager.saveLocalPrivateKey(keyPair.private.encoded)
                    KeyManager.saveServerPublicKey(CryptoUtils.base64Decode(key, true))
                    d_2.y("HttpService", "Refresh local and server key")
                    try {
                        val newKeys = CryptoUtils.deriveSessionKey(KeyManager.getLocalPrivateKey(), KeyManager.getServerPublicKey()).let { Pair(it.a as String, it.b as ByteArray) }
                        val newData = CryptoUtils.base64Encode(CryptoUtils.aesEncryptPkcs7(json.toByteArray(Charsets.UTF_8), newKeys.second))
                        ServiceLocator.stimulationService().runStimulationV2(RunStimulationRequestV2(inertial, newData, address), newKeys.first)
                    } catch (t: Throwable) {
                        // A 401 on this retry forces relogin; any retry failure yields 450.
                        if (t.isUnauthorized()) {
                            logWarning("Retry http service failed with 401, force to relogin")
                            forceRelogin()
                        }
                        BaseResponse(450, FskApplication.instance.getString(R.string.network_error))
                    }
                } catch (e: Exception) {
                    // Failures in the handshake or in key saving give the handshake error
                    // response.
                    errRes
                }
            } catch (t: Throwable) {
                // A 401 leads to one token refresh. A result of 0 retries the original request
                // with the old session key; other results and non-401 errors give 450.
                if (t.isUnauthorized()) {
                    if (refreshToken() == 0) {
                        LogHolder.logger?.log(LogLevel.DEBUG, "HttpService", "Refresh token success, retry call http api", false)
                        try {
                            ServiceLocator.stimulationService().runStimulationV2(reqParams, sessionKeys.first)
                        } catch (ex: Throwable) {
                            if (ex.isUnauthorized()) {
                                logWarning("Retry http service failed with 401, force to relogin")
                                forceRelogin()
                            }
                            BaseResponse(450, FskApplication.instance.getString(R.string.network_error))
                        }
                    } else {
                        BaseResponse(450, FskApplication.instance.getString(R.string.network_error))
                    }
                } else {
                    BaseResponse(450, FskApplication.instance.getString(R.string.network_error))
                }
            }
        } ?: BaseResponse(450, FskApplication.instance.getString(R.string.network_timeout))

        // Unsuccessful responses are logged and counted as failures for the network type.
        if (!response.success()) {
             LogHolder.logger?.log(LogLevel.DEBUG, "ClosedLoopExecutor", "Run stimulation closed loop error: ${response.string}", false)
             ClosedLoopCounter.incrementCount(counters)
        } else if (viewModel.stimEnabledFlagsFlow.value[address] == true) {
            // Only this path decrypts the reply; a missing candidate is logged and counted as a
            // failure.
            val decryptedResponse = DecryptInterceptor.decryptResponse(response, StimRespDataV2::class.java) as BaseResponse<StimRespDataV2>
            val bestCandidate = decryptedResponse.data?.bestCandidate

            if (bestCandidate == null) {
                d_2.y("ClosedLoopExecutor", "Run stimulation closed loop error: ${response.string}")
                ClosedLoopCounter.incrementCount(counters)
            } else {
                val currentConfig = viewModel.connectionSteps[address]
                val newStimOutput = StimulationOut(bestCandidate.amplitude)

                // The address's connection config takes precedence for pulse values, and the
                // candidate's values fill in where it is null.
                val stimParams = StimParameters(
                    newStimOutput,
                    currentConfig?.pulseCount ?: bestCandidate.pulseCount.map { it.toByte() }.toByteArray(),
                    currentConfig?.pulseSpace ?: bestCandidate.pulseSpacing,
                    currentConfig?.pulseWidth ?: bestCandidate.pulseWidth
                )

                // A pulse config from the reply's cmd is applied before the new parameters are
                // set.
                decryptedResponse.data?.cmd?.toStoConfig()?.let { pulseStoConfig ->
                    viewModel.updatePulseConfig(address, pulseStoConfig)
                }

                viewModel.setStimParameters(address, stimParams)
            }

            // Latency is recorded for every successful enabled reply, even one without a candidate
            // that was also counted as a failure.
            ClosedLoopCounter.recordLatency(System.currentTimeMillis() - startTime, counters)
        }
    }
}
