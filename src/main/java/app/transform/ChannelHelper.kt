package app.transform

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import androidx.annotation.RequiresApi
import com.talvedor.felix.FskApplication

/** The channel of the survey reminder (SurveyNotifyWorker): made, described and registered. */
@RequiresApi(Build.VERSION_CODES.O)
object ChannelHelper {

    const val CHANNEL_ID = "Flex_notification_channel_stim_survey"

    /** Nothing to prepare before the channel is made. */
    @JvmStatic
    fun init() = Unit

    @JvmStatic
    fun create(name: String) = NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT)

    @JvmStatic
    fun configure(channel: NotificationChannel) {
        channel.description = channel.name.toString()
    }

    @JvmStatic
    fun register(channel: NotificationChannel) {
        FskApplication.context.getSystemService(NotificationManager::class.java)?.createNotificationChannel(channel)
    }
}
