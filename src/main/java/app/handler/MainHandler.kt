/*
 * Builds an asynchronous Handler for a Looper and offers one bound to the main looper as a
 * dispatcher.
 */
package app.handler

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

abstract class MainHandler {

    companion object {
        @Volatile
        private var choreographer: Choreographer? = null

        /**
         * If creating the handler throws, runCatching leaves mainDispatcher null.
         */
        val mainDispatcher: MainHandlerDispatcher? = runCatching {
            MainHandlerDispatcher(
                createHandler(
                    Looper.getMainLooper()
                )
            )
        }.getOrNull()

        @JvmStatic
        fun createHandler(looper: Looper): Handler {
            // From API 28 on, Handler.createAsync exists and is called by reflection. Its messages
            // are not held back by sync barriers.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val method = Handler::class.java.getDeclaredMethod(
                    "createAsync",
                    Looper::class.java
                )
                method.invoke(null, looper) as Handler
            } else {
                val ctor = try {
                    Handler::class.java.getDeclaredConstructor(
                        Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType
                    )
                } catch (e: NoSuchMethodException) {
                    // Hidden constructor absent, fall back to the public constructor.
                    return Handler(looper)
                }
                // The final true marks the handler as asynchronous, like createAsync on newer
                // versions.
                ctor.newInstance(looper, null, true) as Handler
            }
        }
    }
}
