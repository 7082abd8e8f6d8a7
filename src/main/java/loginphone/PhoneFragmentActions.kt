/*
 * A zero-argument callable whose work depends on id. Id 0 pastes a four-digit clipboard code into
 * four inputs, ids 1 and 2 build a dialog, and any other id builds a ViewModelFactory. The return
 * type is Any? because the results differ: Unit, a dialog or a factory.
 */
package loginphone

import android.content.ClipboardManager
import android.content.Context
import com.obbefen.app.auth.login.phone.LoginPhoneFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.login.DialogClickListener
import app.auth2.AppServices
import obbefen.com.textmagicmessenger.R
import app.auth.SuspendUseCase
import app.auth3.ViewModelFactory

class PhoneFragmentActions(
    private val fragment: LoginPhoneFragment,
    private val id: Int
) : () -> Any? {
    /**
     * Id 1 gives a non-cancelable dialog in the mask theme. Every other id, which here is only 2,
     * gets an OK button wired to DialogClickListener(2).
     */
    private fun createDialog() =
        if (id == 1) {
            val appDialogBuilder = MaterialAlertDialogBuilder(fragment.requireContext(), R.style.Theme_Core_MaskAlertDialog)
            appDialogBuilder.setCancelable(false)
            appDialogBuilder.create()
        } else {
            val builderApply = MaterialAlertDialogBuilder(fragment.requireContext())
            builderApply.setPositiveButton(R.string.ok, DialogClickListener(2))
            builderApply.create()
        }

    override fun invoke(): Any? {
        if (id == 0) {
            val clipboard = fragment.requireContext()
                .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

            // Falls back to an empty string when there is no clip, no item or no text, so the
            // length check rejects it.
            val text = clipboard.primaryClip
                ?.takeIf { it.itemCount > 0 }
                ?.getItemAt(0)
                ?.text
                ?.toString()
                ?: ""

            // Fill the four code fields only when the clipboard holds four digits
            if (text.length == 4 && text.map { it.toString().toIntOrNull() }.filterNotNull().size == 4) {
                // Each digit goes to a field in order: passwordInput, confirmPasswordInput,
                // codeInput, newPasswordInput. For example, "4821" puts 4, 8, 2 and 1 into them.
                fragment.binding.passwordInput.setText(text[0].toString())
                fragment.binding.confirmPasswordInput.setText(text[1].toString())
                fragment.binding.codeInput.setText(text[2].toString())
                fragment.binding.newPasswordInput.setText(text[3].toString())
            }
            return Unit
        }
        if (id == 1) {
            return createDialog()
        }
        if (id == 2) {
            return createDialog()
        }
        // Reads the current phoneViewModel values. The phone value is passed as the factory's
        // third argument.
        val username = fragment.phoneViewModel.value.username
        val code = fragment.phoneViewModel.value.phone
        val password = fragment.phoneViewModel.value.password
        val context = fragment.requireContext()
        return ViewModelFactory(username, password, code, SuspendUseCase(AppServices.getUserRepository(context), 0), 1)
    }
}
