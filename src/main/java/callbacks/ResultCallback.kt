package callbacks

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.viewModelScope
import app.entity.serializers.ErrorResult
import app.entity.serializers.LoadingResult
import app.login.SocialLoginCoroutine
import com.obbefen.app.auth.login.LoginFragment
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationResponse

/**
 * Takes what the Google or Microsoft sign-in page sent back to LoginFragment. A code signs the user
 * in with it; an error from the page is shown as a failed login; a closed page changes nothing.
 */
class ResultCallback(private val fragment: LoginFragment) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        val data = result.data
        if (result.resultCode != Activity.RESULT_OK || data == null) {
            return
        }
        val viewModel = fragment.viewModel
        val code = AuthorizationResponse.fromIntent(data)?.authorizationCode
        if (code != null) {
            viewModel._uiState.update { it.copy(result = LoadingResult(null)) }
            viewModel.viewModelScope.launch { SocialLoginCoroutine(viewModel, code).invoke(this) }
        } else {
            val error = AuthorizationException.fromIntent(data) ?: return
            viewModel._uiState.update { it.copy(result = ErrorResult(null, error)) }
        }
    }
}
