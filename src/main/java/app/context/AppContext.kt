package app.context

import android.content.Context
import com.talvedor.felix.FskApplication

/** The application and its context, for code that has none of its own. */
object AppContext {

    @JvmStatic
    fun get(): FskApplication = FskApplication.instance

    @JvmStatic
    fun getInstance(): FskApplication = FskApplication.instance

    @JvmStatic
    fun context(): Context = FskApplication.context

    @JvmStatic
    fun getContext(): Context = FskApplication.context
}
