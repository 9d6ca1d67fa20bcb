/*
 * Builds one of two objects on demand, chosen by mType. Type 0 returns the BleViewModel from the
 * application's ViewModelProvider, and any other value builds a silent foreground-service
 * notification. The return type is Any, so whoever uses the result must cast it to what it
 * expects.
 */
package app.ble.service

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.talvedor.felix.BleCommService
import com.talvedor.felix.FskApplication
import com.talvedor.felix.R
import app.ble.BleViewModel
import app.transform.NotificationChannels

/**
 * 服务预先初始化对象函数类
 */
class ServiceLazyInit(private val mThis: BleCommService, private val mType: Int) : () -> Any {

    override fun invoke(): Any {
        when (mType) {
            0 -> {
                // 通过应用的 ViewModelProvider 获取蓝牙视图模型
                return (mThis.application as FskApplication).viewModelProvider[BleViewModel::class.java]
            }

            else -> {
                // 前台服务通知
                val notificationManager =
                    mThis.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager

                // The builder uses this id on every API level, while a channel is only registered
                // from Android 8.0 on.
                val channelId = "Flex_notification_channel_common_service"
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // 低于8.0的系统不需要通知渠道
                    val channelName =
                        mThis.getString(R.string.bt_notification_channel_name)
                    val notificationChannel =
                        NotificationChannels.createChannel(channelName)
                    NotificationChannels.configureChannel(notificationChannel)
                    // The channel is registered only after it is configured, since settings
                    // changed after registration are not applied.
                    // If the safe cast gave null, no channel is registered.
                    notificationManager?.createNotificationChannel(notificationChannel)
                }
                // A new notification is built on each call in this branch.
                val builder = NotificationCompat.Builder(mThis, channelId)
                builder.setSmallIcon(R.mipmap.ic_launcher_round)
                builder.setContentTitle(mThis.getString(R.string.foreground_notify_title))
                // Silent stops sound and vibration for this service notification.
                builder.setSilent(true)
                builder.setAutoCancel(true)
                return builder.build()
            }
        }
    }
}
