/*
 * Handles clicks on the login-email screen, with action choosing the work. Actions 0 and 1 first
 * put uiState into a loading state on the fragment's view model. They then launch a coroutine in
 * viewModelScope that calls authUseCase and writes its result back into uiState. The call
 * therefore continues after the click returns and is bound to the view model's lifetime. Any other
 * action navigates up.
 */
package app.auth3

import android.view.View
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import app.entity.serializers.FileUploadInfo
import app.entity.serializers.LoadingResult
import app.entity.serializers.SuccessResult
import com.obbefen.app.auth.login.email.LoginEmailFragment
import com.obbefen.app.core.entity.AuthToken
import com.obbefen.app.core.entity.Result
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class LoginEmailClickListener(
    val fragment: LoginEmailFragment, 
    val action: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when(action) {
            0 -> {
                val viewModel = fragment.viewModel.value
                with(viewModel.uiState) {
                    // copy receives positional arguments: a LoadingResult with null, then an empty
                    // FileUploadInfo. Action 1 passes the same two values in the opposite order.
                    update {
                        it.copy(
                            LoadingResult(null),
                            FileUploadInfo()
                        )
                    }
                    // The launched block runs after the loading update, and it reads username,
                    // password and the six state values only when it runs.
                    viewModel.viewModelScope.launch {
                        // The six entered values are joined into one string
                        val resultLiveData = viewModel.authUseCase(viewModel.username, viewModel.password, "" + viewModel.usernameState.value + viewModel.passwordState.value + viewModel.emailState.value + viewModel.codeState.value + viewModel.tokenState.value + viewModel.statusState.value)
                        
                        // Puts the result into the first parameter of copy and keeps the other
                        // fields as they are at that moment, so changes made while the call ran
                        // are kept.
                        update {
                            it.copy(resultLiveData)
                        }
                    }
                }
            }
            1 -> {
                val viewModel = fragment.viewModel.value
                with(viewModel.uiState) {
                    update {
                        it.copy(
                            FileUploadInfo(),
                            LoadingResult(null)
                        )
                    }
                    
                    viewModel.viewModelScope.launch {
                        // This is the two-argument overload, with no joined string.
                        var observer: Any? = viewModel.authUseCase(viewModel.username, viewModel.password)
                        
                        // HTTP 423 is stored as a success result
                        if ((observer as Result<Any?>).errorHttpCode == 423) {
                            // The replacement SuccessResult carries a null payload.
                            observer = SuccessResult<AuthToken>(null)
                        }
                        
                        update {
                            it.copy(emailState = observer as Result<AuthToken>)
                        }
                    }
                }
            }
            else -> {
                // Only this branch leaves the screen.
                fragment.findNavController().navigateUp()
            }
        }
    }
}
