/*
 * Records a pulse config for a device address. The config goes into the view model's pulseConfigs
 * map, is made into a record whose id comes from createRecord, and that id is passed to
 * RoomExecutor with operation 7. Last, the config is logged.
 */
package app.ble

import app.context.AppContext
import app.db.DatabaseHandle
import app.db.RoomExecutor
import app.device2.DaoTask
import app.di.AppComponent
import app.log.LogHolder as LogUtils
import com.talvedor.felix.bean.PulseStoConfig

internal class SaveStoConfigTask(
    private val config: PulseStoConfig,
    private val manager: BleViewModel,
    private val address: String
) {
    suspend fun invokeSuspend() {
        BleViewModel.putMapEntry(manager.pulseConfigs, config, address)
        val multiTypeDao = AppComponent.get().multiTypeProvider()
        val stoConfigId = AppContext.createRecord(
            address,
            config,
            true
        )
        // The first element of the multi-type provider is cast to DatabaseHandle, so it has to be
        // a DatabaseHandle.
        RoomExecutor.execute(
            multiTypeDao.first as DatabaseHandle,
            DaoTask(multiTypeDao, 7, stoConfigId)
        )
        LogUtils.info("BleViewModel", "onSto " + config)
    }
}
