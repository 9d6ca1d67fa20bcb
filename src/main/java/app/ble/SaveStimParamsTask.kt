/*
 * Stores a new set of stimulation parameters for a device address and batches them for upload. The
 * four values are first passed to putMapEntry with the view model's per-field maps. They are then
 * added to the address's cache under a lock, all with the same timestamp. When the cache has 15 or
 * more amplitude entries, an upload starts. Last, an expiry job is launched on the IO dispatcher,
 * and this method does not wait for it.
 */
package app.ble

import app.coroutines.DispatcherProvider
import app.device2.ResultUtils
import app.util.CoroutineUtils
import kotlinx.coroutines.launch
import app.stimulation.StimulationCacheRegistry
import e2.MapBuilders
import com.talvedor.felix.bean.InsertStimulationParamRequestV2
import com.talvedor.felix.bean.StimParameters

internal class SaveStimParamsTask(
    private val manager: BleViewModel,
    private val parameters: StimParameters,
    private val address: String
) {
    suspend fun invokeSuspend() {
        BleViewModel.putMapEntry(manager.stimOutputs, parameters.amplitude, address)
        BleViewModel.putMapEntry(manager.statusBytes, parameters.pulseCount, address)
        BleViewModel.putMapEntry(manager.stateCodes, parameters.pulseSpace, address)
        BleViewModel.putMapEntry(manager.faultCodes, parameters.pulseWidth, address)
        val stimulationParams = StimulationCacheRegistry.cacheFor(address)
        // Lock the parameter cache while appending the new entries.
        val size = synchronized(stimulationParams) {
            // This local copies the constructor property and hides it inside the block.
            val parameters = this.parameters
            val timestamp = MapBuilders.timestamp()
            stimulationParams.amplitudes.add(
                InsertStimulationParamRequestV2.DT(parameters.amplitude.toIntArray(), timestamp)
            )
            stimulationParams.bitmasks.add(
                InsertStimulationParamRequestV2.DT(parameters.pulseCount, timestamp)
            )
            stimulationParams.frequencies.add(
                InsertStimulationParamRequestV2.DT(parameters.pulseSpace, timestamp)
            )
            stimulationParams.durations.add(
                InsertStimulationParamRequestV2.DT(parameters.pulseWidth, timestamp)
            )
            stimulationParams.amplitudes.size
        }
        // Example: with 14 amplitude entries already cached, this append makes 15 and starts the
        // upload with false.
        if (size >= 15) {
            stimulationParams.uploadParams(manager, address, false)
        }
        val scope = CoroutineUtils.scopeOf(manager)
        val dispatchers = DispatcherProvider.io
        // This is fire-and-forget in the view model's scope, so invokeSuspend returns before the
        // expiry job finishes.
        scope.launch(dispatchers) {
            ExpireStaleEntriesJob(
                manager,
                address,
                parameters.amplitude
            ).run()
        }
    }
}
