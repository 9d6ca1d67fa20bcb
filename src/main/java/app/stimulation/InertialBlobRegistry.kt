package app.stimulation

import androidx.lifecycle.viewModelScope
import app.ble.BleViewModel
import com.talvedor.felix.bean.Accelerometer
import com.talvedor.felix.bean.Gyroscope
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap

/** The closed-loop state of each patch (BleCommEventHandler's IMU branch, InertialBlobTimer). */
object InertialBlobRegistry {
    private val holders = ConcurrentHashMap<Pair<BleViewModel, String>, ClosedLoopExecutorHolder>()

    @JvmStatic
    fun get(viewModel: BleViewModel, address: String): ClosedLoopExecutorHolder =
        holders.getOrPut(Pair(viewModel, address)) { ClosedLoopExecutorHolder(viewModel, address) }
}

/**
 * One patch's closed loop: its executor (set up by StimulationConfigFetch), the window of motion
 * samples a round sends (buffer) and the samples the 30 s upload sends (filter).
 */
class ClosedLoopExecutorHolder(val viewModel: BleViewModel, val address: String) {
    val closedLoopExecutor = ClosedLoopExecutor(viewModel, address)
    val buffer = lazy { InertialBuffer() }
    val filter = lazy { InertialBuffer() }

    /** Closed loop runs while the patch stimulates in treatment, unless the loop is set open. */
    val active: Boolean get() = !viewModel.openLoop && viewModel.isStimulating(address)

    init {
        viewModel.viewModelScope.launch { StimulationConfigFetch(closedLoopExecutor).fetch() }
    }

    suspend fun insertBlob(packet: Pair<Accelerometer, Gyroscope>) = ClosedLoopDispatcher(this, packet).dispatch()
}

/** Motion samples in arrival order: the six axes and each sample's time (ns). */
class InertialBuffer {
    val timestamps = ArrayList<Long>()
    val accelX = ArrayList<Int>()
    val accelY = ArrayList<Int>()
    val accelZ = ArrayList<Int>()
    val gyroX = ArrayList<Int>()
    val gyroY = ArrayList<Int>()
    val gyroZ = ArrayList<Int>()
    var startTime = 0L
    var endTime = 0L

    /** data: accel x, y, z, gyro x, y, z; returns the samples held. */
    @Synchronized
    fun append(data: Array<List<Int>>, timestamp: Long): Int {
        if (timestamps.isEmpty()) startTime = timestamp
        endTime = timestamp
        listOf(accelX, accelY, accelZ, gyroX, gyroY, gyroZ).forEachIndexed { i, axis -> axis.addAll(data[i]) }
        repeat(data[0].size) { timestamps.add(timestamp) }
        return timestamps.size
    }

    /** The samples held, as a closed-loop round sends them; the buffer starts over. */
    @Synchronized
    fun take(): Pair<Accelerometer, Gyroscope> {
        val packet = Pair(
            Accelerometer(accelX.toIntArray(), accelY.toIntArray(), accelZ.toIntArray(), timestamps.toLongArray()),
            Gyroscope(gyroX.toIntArray(), gyroY.toIntArray(), gyroZ.toIntArray())
        )
        clear()
        return packet
    }

    @Synchronized
    fun clear() {
        listOf(timestamps, accelX, accelY, accelZ, gyroX, gyroY, gyroZ).forEach { it.clear() }
        startTime = 0L
        endTime = 0L
    }
}
