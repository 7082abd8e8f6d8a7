package app.ui

import android.util.Log
import android.view.View
import androidx.activity.result.ActivityResultCallback
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding

/**
 * MainActivity's small callbacks, by kind: 8 the notification permission's answer, 9 the drawer
 * header below the status bar, 10 the log-out row above the navigation bar.
 */
class UiCallbacks(private val kind: Int) : ActivityResultCallback<Boolean>, OnApplyWindowInsetsListener {

    override fun onActivityResult(result: Boolean) {
        Log.d("MainActivity", "POST_NOTIFICATIONS granted: $result")
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        when (kind) {
            9 -> view.updatePadding(top = bars.top)
            else -> view.updatePadding(bottom = bars.bottom)
        }
        return insets
    }
}
