/*
 * Handles taps on the login screen's buttons, using the action code fixed at construction. Each
 * login action first records its provider in the view model. The plain login also marks the result
 * as loading and starts the credential check. The OAuth actions hand control to the fragment, and
 * the remaining codes only open web pages.
 */
package app.login

import android.view.View
import androidx.lifecycle.viewModelScope
import com.obbefen.app.auth.login.LoginFragment
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import auth.AuthProvider
import app.auth.AzureAuthScopes
import app.auth.GoogleAuthScopes
import app.entity.serializers.LoadingResult

class LoginClickListener(
    private val fragment: LoginFragment,
    private val action: Int,
) : View.OnClickListener {

    // action: 0 login, 1 Google login, 2 Microsoft login, 3 forgot password, other sign-up
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                fragment.viewModel.selectProvider(AuthProvider.BASE)
                val viewModel = fragment.viewModel
                // The result is set to a loading value before the coroutine starts, so the UI can
                // show progress until LoginCoroutine overwrites it.
                viewModel._uiState.update {
                    it.copy(
                        result = LoadingResult(null),
                    )
                }
                // This is launched in the view model's scope rather than the fragment's, so the
                // request is not cancelled when the fragment's view goes away.
                viewModel.viewModelScope.launch { LoginCoroutine(viewModel).invoke(this) }
            }

            1 -> {
                // The provider must be stored before the OAuth flow begins, because
                // SocialLoginCoroutine reads it back from the UI state when the token arrives.
                fragment.viewModel.selectProvider(AuthProvider.GOOGLE)
                fragment.startOAuthLogin(GoogleAuthScopes)
            }

            2 -> {
                fragment.viewModel.selectProvider(AuthProvider.MICROSOFT)
                fragment.startOAuthLogin(AzureAuthScopes)
            }

            3 -> {
                fragment.openUrl("https://account.example/resetting/request")
            }

            else -> {
                fragment.openUrl("https://account.example/register")
            }
        }
    }
}
