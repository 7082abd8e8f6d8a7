/*
 * Builds its content in onCreateDialog from the properties, which must be set before the dialog is
 * shown. Each entry of options becomes one TextView row, with the icon and the id taken from the
 * same index. The rows go into a vertical LinearLayout, which becomes the view of a Material alert
 * dialog under the title and message.
 */
package optionsdialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * A list of options with their icons under a title and a message; a tap hands the option's id to
 * [onOption] and closes the dialog.
 */
class OptionsDialog : DialogFragment() {
    var title: String = ""
    var message: String = ""
    var options: List<String> = emptyList()
    var icons: List<Int> = emptyList()
    var ids: List<Int> = emptyList()
    var onOption: ((Int) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        // 16 dp in pixels, e.g. 32 at density 2; each row gets half of it above and below.
        val pad = (16 * resources.displayMetrics.density).toInt()
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; setPadding(pad, pad / 2, pad, 0) }
        options.forEachIndexed { i, option ->
            list.addView(TextView(context).apply {
                text = option
                gravity = Gravity.CENTER_VERTICAL
                compoundDrawablePadding = pad
                setPadding(0, pad / 2, 0, pad / 2)
                icons.getOrNull(i)?.let { setCompoundDrawablesRelativeWithIntrinsicBounds(it, 0, 0, 0) }
                setOnClickListener {
                    // A row with no id at its index reports the hashCode of its text instead.
                    onOption?.invoke(ids.getOrElse(i) { option.hashCode() })
                    dismiss()
                }
            })
        }
        return MaterialAlertDialogBuilder(context).setTitle(title).setMessage(message).setView(list).create()
    }

    companion object {
        @JvmField
        val STABLE_FLAGS = 0
    }
}
