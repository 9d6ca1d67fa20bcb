package app.time

import java.util.Calendar

/** The clock helpers the files share. */
object TimeUtils {

    /** Now, in milliseconds since the epoch: the time stamp of uploaded records. */
    @JvmStatic
    fun currentTimestamp(): Long = System.currentTimeMillis()

    /** Milliseconds from now until the next local midnight. */
    @JvmStatic
    fun millisUntilNextDay(): Long {
        val now = Calendar.getInstance()
        val midnight = (now.clone() as Calendar).apply {
            add(Calendar.DAY_OF_YEAR, 1)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        return midnight.timeInMillis - now.timeInMillis
    }
}
