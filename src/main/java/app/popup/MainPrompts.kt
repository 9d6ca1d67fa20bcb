package app.popup

import android.os.PowerManager
import androidx.core.app.NotificationManagerCompat
import com.talvedor.felix.ui.MainActivity

/**
 * The main screen's prompts for what keeps the patches served: location services (the scans need
 * them), the app's notifications, and leave from battery optimisation / autostart.
 */
fun showServicePrompts(activity: MainActivity) {
    if (!com.bumptech.glide.d_2.B(true)) {
        ServicePromptPopup(activity, 0).enqueue(false)
    }
    if (!NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
        ServicePromptPopup(activity, 1).enqueue(false)
    }
    if (!activity.getSystemService(PowerManager::class.java)!!.isIgnoringBatteryOptimizations(activity.packageName)) {
        BatteryOptPopup(activity).enqueue(false)
    }
}
