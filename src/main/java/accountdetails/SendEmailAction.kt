/*
 * Requests email verification through the repository API and wraps the outcome as a success or
 * error result. It then clears the loading flag and posts either the error or an email-sent
 * message.
 */
package accountdetails

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import com.obbefen.app.core.entity.CoreMessage
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import kotlinx.coroutines.flow.update
import obbefen.com.textmagicmessenger.R

internal class SendEmailAction(private val viewModel: AccountDetailsViewModel, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>? = null) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = invoke()


    suspend operator fun invoke() {
        // Any exception from the request becomes an ErrorResult, so failures reach postError
        // instead of escaping the coroutine. The response value is ignored.
        val result = try {
            viewModel.authRepo.api.getEmailVerification()
            SuccessResult(null)
        } catch (e: Exception) {
            ErrorResult(null, e)
        }

        // isLoading is cleared before either result is posted, and on both paths, because the
        // catch above keeps failures from skipping this step.
        viewModel.uiState.update {
            it.copy(isLoading = false)
        }

        if (result.isError) {
            viewModel.postError(result as ErrorResult<*>)
        }
        if (result.isSuccess) {
            viewModel.postMessage(CoreMessage(stringRes = R.string.account_email_sent))
        }
    }
}
