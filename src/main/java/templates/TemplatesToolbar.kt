package templates

import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children

/** The templates list's toolbar: its subtitle (the selection count) shows only while selecting. */
object TemplatesToolbar {
    @JvmStatic
    fun setSubtitleAlpha(toolbar: Toolbar, alpha: Float) {
        toolbar.children.filterIsInstance<TextView>().filter { it.text == toolbar.subtitle }.forEach { it.alpha = alpha }
    }
}
