package app.transform

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import androidx.annotation.RequiresApi

/** The channel BleCommService's notification goes to. */
@RequiresApi(Build.VERSION_CODES.O)
object NotificationChannels {

    fun createChannel(name: String) =
        NotificationChannel("Flex_notification_channel_common_service", name, NotificationManager.IMPORTANCE_LOW)

    /** Silent, like the notification itself. */
    fun configureChannel(channel: NotificationChannel) = channel.setSound(null, null)
}
