package app.auth3

import android.content.ClipboardManager
import android.content.Context
import app.auth2.AppServices
import app.dialog.AlertDialogBuilder
import app.dispatch.DialogBuilder
import app.logging.AppLogger
import app.login.DialogClickListener
import app.auth.SuspendUseCase
import com.obbefen.app.auth.login.email.LoginEmailFragment
import obbefen.com.textmagicmessenger.R

/**
 * kind 1 and 2 build a dialog, 0 pastes a clipboard code, anything else builds a ViewModelFactory.
 */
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
                // No clip, no items or non-text first item give "", which fails the length check.
                val code = (if (primaryClip != null && primaryClip.itemCount > 0) primaryClip.getItemAt(0).text?.toString() else null) ?: ""
                
                // Both checks must pass; "482913" then puts '4' in digit1 through '3' in digit6.
                if (code.length == 6 && pd.m_2.s0(code.map {
                                         ie.i_2.m0(it.toString())
                                     }).size == 6) {
                    with(topLevelLifecycle.binding) {
                        digit1.setText(code[0].toString())
                        digit2.setText(code[1].toString())
                        digit3.setText(code[2].toString())
                        digit4.setText(code[3].toString())
                        digit5.setText(code[4].toString())
                        digit6.setText(code[5].toString())
                    }
                }
                // Unit fills the Any? return of this function type.
                return Unit
            }
            else -> {
                val useCase = SuspendUseCase(AppServices.getUserRepository(fragment.requireContext()), 0)
                return ViewModelFactory(fragment.activityViewModel.value.first, fragment.activityViewModel.value.second, fragment.activityViewModel.value.third, useCase, 0)
            }
        }
    }
    
    private fun createDialog(): DialogBuilder {
        // kind 1 gives a dialog with cancel disabled; kind 2 a default dialog with one OK button.
        if (kind == 1) {
            val logger = AppLogger(fragment.requireContext(), R.style.Theme_Core_MaskAlertDialog)
            logger.disableCancel()
            return logger.buildDialog()
        } else {
            val builder = AlertDialogBuilder(fragment.requireContext(), 0)
            
            builder.applyDefaults()
            builder.setPositiveButton(R.string.ok, DialogClickListener(1))
            
            return builder.build()
        }
    }
}
