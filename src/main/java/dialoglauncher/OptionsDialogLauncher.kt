/*
 * Builds a new OptionsDialog from the given lists and shows it under the tag "OptionsDialog"; the
 * flags argument is ignored.
 */
package dialoglauncher

import androidx.fragment.app.FragmentManager
import optionsdialog.OptionsDialog

/** Shows an [OptionsDialog] (GLUE SwitchCallback: the blocked contact's options). */
object OptionsDialogLauncher {
    @JvmStatic
    fun show(
        fragmentManager: FragmentManager,
        title: String,
        message: String,
        options: List<*>,
        icons: List<*>,
        ids: List<*>,
        onOption: (Int) -> Unit,
        @Suppress("UNUSED_PARAMETER") flags: Int,
    ) {
        OptionsDialog().apply {
            this.title = title
            this.message = message
            // Options are turned into strings, but icons and ids must hold Ints, or the casts
            // throw ClassCastException.
            this.options = options.map { it.toString() }
            this.icons = icons.map { it as Int }
            this.ids = ids.map { it as Int }
            this.onOption = onOption
        }.show(fragmentManager, "OptionsDialog")
    }
}
