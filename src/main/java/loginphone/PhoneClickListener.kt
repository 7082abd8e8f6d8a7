/*
 * Handles taps on the phone-login screen, with the behaviour chosen by the action index given at
 * construction. Actions 0 and 1 mark one request as loading and reset the other to idle in
 * uiState, then launch verifyCode or resendCode in the view model's scope. Any index other than 0,
 * 1 or 2 navigates up.
 */
package loginphone

import android.view.View
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import com.obbefen.app.auth.login.phone.LoginPhoneFragment
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.entity.serializers.FileUploadInfo as IdleResult
import app.entity.serializers.LoadingResult

class PhoneClickListener(
    private val fragment: LoginPhoneFragment,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val viewModel = fragment.loginViewModel
                viewModel.uiState.update {
                    // The state is updated before the launch, so loading shows before the suspend
                    // call starts. Resetting sendSmsResult clears an earlier resend outcome.
                    it.copy(loginResult = LoadingResult(null), sendSmsResult = IdleResult())
                }
                // Launched in viewModelScope, so the request is tied to the view model rather than
                // to this listener.
                viewModel.viewModelScope.launch { verifyCode(viewModel) }
            }
            1 -> {
                val viewModel = fragment.loginViewModel
                viewModel.uiState.update {
                    it.copy(loginResult = IdleResult(), sendSmsResult = LoadingResult(null))
                }
                viewModel.viewModelScope.launch { resendCode(viewModel) }
            }
            2 -> TODO()
            else -> fragment.findNavController().navigateUp()
        }
    }
}
