package app.compat.handler

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlin.jvm.Volatile

abstract class MainThreadHandler {

    companion object {

        @Volatile
        private var choreographer: Choreographer? = null

        /** Main looper wrapper, or null if it could not be created */
        val nullableInstance: MainLooperHandler? = runCatching { MainLooperHandler(createMainHandler(Looper.getMainLooper())) }.getOrNull()

        /** Creates an async handler for the looper via reflection, falling back to a plain handler. */
        @JvmStatic
        fun createMainHandler(looper: Looper): Handler {
            // From API 28, Handler.createAsync exists and builds an asynchronous handler directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val handler = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, looper)
                return handler as Handler
            }
            // Earlier releases have a hidden constructor whose boolean marks messages
            // asynchronous, so they are not held behind sync barriers.
            val declaredConstructor = try {
                Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType
                )
            } catch (ignored: NoSuchMethodException) {
                // Without that constructor, messages stay ordinary synchronous ones.
                return Handler(looper)
            }
            // No callback; true makes every posted message asynchronous.
            return declaredConstructor.newInstance(looper, null, true)
        }
    }
}
