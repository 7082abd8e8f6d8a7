/*
 * Supplies objects for the login-email fragment, with kind choosing the result. Kinds 1 and 2
 * build a dialog through createDialog. Kind 0 copies a six-digit clipboard code into the six digit
 * fields and returns Unit. Other kinds return a ViewModelFactory built from the activity view
 * model's username, password and email and a SuspendUseCase over the user repository. invoke calls
 * requireContext, which throws when the fragment is not attached.
 */
package app.auth3

import android.content.ClipboardManager
import android.content.Context
import app.auth2.AppServices
import androidx.appcompat.app.AlertDialog as DialogBuilder
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.login.DialogClickListener
import app.auth.SuspendUseCase
import com.obbefen.app.auth.login.email.LoginEmailFragment
import obbefen.com.textmagicmessenger.R

class LoginEmailSupplier(val fragment: LoginEmailFragment, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        when(kind) {
            2 -> {
                return createDialog()
            }
            1 -> {
                return createDialog()
            }
            0 -> {
                val topLevelLifecycle = fragment
                
                val clipboard = topLevelLifecycle.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val primaryClip = clipboard.primaryClip
                // code becomes empty when there is no clip, the clip has no items, or the first
                // item has no text.
                val code = (if (primaryClip != null && primaryClip.itemCount > 0) primaryClip.getItemAt(0).text?.toString() else null) ?: ""
                
                // Example: "123456" has length 6 and six parsed digits, so it is pasted. "12a456"
                // parses only five and is skipped, and "1234567" fails the length check.
                if (code.length == 6 && code.map {
                                         it.toString().toIntOrNull()
                                     }.filterNotNull().size == 6) {
                    with(topLevelLifecycle.binding) {
                        firstDigitInput.setText(code[0].toString())
                        secondDigitInput.setText(code[1].toString())
                        thirdDigitInput.setText(code[2].toString())
                        fourthDigitInput.setText(code[3].toString())
                        fifthDigitInput.setText(code[4].toString())
                        sixthDigitInput.setText(code[5].toString())
                    }
                }
                // Unit is returned whether or not the fields were filled.
                return Unit
            }
            else -> {
                val useCase = SuspendUseCase(AppServices.getUserRepository(fragment.requireContext()), 0)
                return ViewModelFactory(fragment.activityViewModel.value.username, fragment.activityViewModel.value.password, fragment.activityViewModel.value.email, useCase, 0)
            }
        }
    }
    
    /**
     * Kind 1 gives a dialog with the Theme_Core_MaskAlertDialog style and no buttons. Kind 2 gives
     * a default-themed dialog with an OK button handled by DialogClickListener(1). The dialog is
     * created but not shown, so the caller must show it.
     */
    private fun createDialog(): DialogBuilder {
        if (kind == 1) {
            val logger = MaterialAlertDialogBuilder(fragment.requireContext(), R.style.Theme_Core_MaskAlertDialog)
            // The back key and outside touches cannot dismiss this dialog, so the code that shows
            // it must also dismiss it.
            logger.setCancelable(false)
            return logger.create()
        } else {
            val builder = MaterialAlertDialogBuilder(fragment.requireContext())
            
            builder.setPositiveButton(R.string.ok, DialogClickListener(1))
            
            return builder.create()
        }
    }
}
