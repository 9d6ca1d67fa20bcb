package app.component

import android.content.Context
import android.content.Intent
import com.talvedor.felix.ui.SettingsActivity

/** SettingsActivity's starters (its Companion): the main screen opens it, device-add starts it. */
open class AppComponent {

    fun start(context: Context) {
        context.startActivity(Intent(context, SettingsActivity::class.java))
    }

    fun open(context: Context) = start(context)
}
