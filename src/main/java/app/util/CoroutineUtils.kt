package app.util

import android.app.NotificationManager
import android.content.Context
import android.view.View
import androidx.core.app.NotificationCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.talvedor.felix.R
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The view, toast, notification and coroutine helpers the files call under this name. The library
 * calls and the toasts hand on to m2.f_2.
 */
object CoroutineUtils {

    /** ViewBindings.findChildViewById: the child with this id, or null. */
    @JvmStatic
    fun findChildViewById(rootView: View, id: Int): View? = m2.f_2.p(rootView, id)

    @JvmStatic
    fun findView(rootView: View, id: Int): View? = m2.f_2.p(rootView, id)

    @JvmStatic
    fun findChildView(rootView: View, id: Int): View? = m2.f_2.p(rootView, id)

    @JvmStatic
    fun setVisible(view: View, visible: Boolean) = m2.f_2.I(view, visible)

    /** The owner's context: a context, a fragment's, or null (the application's) for a detached one. */
    private fun contextOf(owner: Any?): Context? = if (owner is Fragment) owner.context else owner as Context?

    /** A short toast of the string; the owner is a context, a fragment, or null for the application. */
    @JvmStatic
    fun showToast(resId: Int, owner: Any?) = m2.f_2.L(resId, contextOf(owner))

    @JvmStatic
    fun showToast(message: String, owner: Any?) = m2.f_2.M(message, contextOf(owner))

    @JvmStatic
    fun showMessage(message: String, owner: Any?) = showToast(message, owner)

    @JvmStatic
    fun showMessage(resId: Int, owner: Any?) = showToast(resId, owner)

    @JvmStatic
    fun showMessageRes(resId: Int, owner: Any?) = showToast(resId, owner)

    @JvmStatic
    fun showTip(resId: Int, owner: Any?) = showToast(resId, owner)

    /**
     * Posts a notification with this id (a later one with the same id replaces it) on the channel
     * that BleCommService registers for the patch connection.
     */
    @JvmStatic
    fun showNotification(context: Context, id: Int, title: String, content: String) {
        val notification = NotificationCompat.Builder(context, "Flex_notification_channel_common_service")
            .setSmallIcon(R.mipmap.ic_launcher_round)
            .setContentTitle(title)
            .setContentText(content)
            .setAutoCancel(true)
            .build()
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)?.notify(id, notification)
    }

    @JvmStatic
    fun viewModelScope(viewModel: ViewModel): CoroutineScope = m2.f_2.w(viewModel)

    @JvmStatic
    fun scopeOf(viewModel: ViewModel): CoroutineScope = viewModelScope(viewModel)

    /** CoroutineScope(context). */
    @JvmStatic
    fun createScope(context: CoroutineContext): CoroutineScope = CoroutineScope(context)

    @JvmStatic
    fun <T> stateFlow(value: T): MutableStateFlow<T> = m2.f_2.b(value)

    /** withTimeoutOrNull: the block's value, or null once the time is out. */
    @JvmStatic
    suspend fun <T> timeoutOrNull(timeMillis: Long, block: suspend CoroutineScope.() -> T): T? =
        withTimeoutOrNull(timeMillis, block)

    /** NavHostFragment.findNavController(fragment). */
    @JvmStatic
    fun findNavController(fragment: Fragment): NavController = NavHostFragment.findNavController(fragment)
}

/** CoroutineUtils.setVisible as the extension some Kotlin files call. */
fun View.setVisible(visible: Boolean) = CoroutineUtils.setVisible(this, visible)
