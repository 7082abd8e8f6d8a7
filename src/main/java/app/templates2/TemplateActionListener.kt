/*
 * Handles a click by the action code fixed at construction. Code 0 opens the new chat deep link
 * with the current template's id, code 1 copies the template text to the clipboard and shows a
 * toast, and any other value shows a delete confirmation dialog. Template values are read from the
 * view model state at click time, not at construction.
 */
package app.templates2

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.Toast
import androidx.navigation.fragment.findNavController
import app.contacts4.ContactsDialogClickHandler
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.obbefen.app.templates.details.TemplateDetailsFragment
import com.obbefen.app.templates.details.TemplateDetailsUiState
import obbefen.com.textmagicmessenger.R

class TemplateActionListener(private val fragment: TemplateDetailsFragment,
                             private val action: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                fragment.findNavController()
                    .navigate(
                        Uri.parse("com.obbefen.app://newchat/new_chat_fragment?template_id=${(fragment.createViewModel().readOnlyUiState.value as TemplateDetailsUiState).id}")
                    )
            }

            1 -> {
                val context = fragment.getContext()
                val templateContent = (fragment.createViewModel().readOnlyUiState.value as TemplateDetailsUiState).templateContent
                val clipboard =
                    context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The template text serves as both the clip label and its content.
                val clip = ClipData.newPlainText(
                    templateContent,
                    templateContent
                )
                clipboard.setPrimaryClip(clip)
                Toast.makeText(
                    fragment.getContext(),
                    R.string.templates_copied,
                    Toast.LENGTH_SHORT
                ).show()
            }

            else -> {
                val builder = MaterialAlertDialogBuilder(fragment.requireContext())
                builder.setTitle(R.string.delete_confirmation)
                builder.setMessage(R.string.templates_deletedialog_message)
                // A null listener means Cancel only dismisses the dialog.
                builder.setNegativeButton(R.string.cancel, null)
                // Only confirming hands control to ContactsDialogClickHandler with code 18 and the
                // fragment.
                builder.setPositiveButton(
                    R.string.delete,
                    ContactsDialogClickHandler(18, fragment)
                )
                builder.create().show()
            }
        }
    }
}
