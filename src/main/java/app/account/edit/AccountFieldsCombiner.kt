/*
 * Combines six field flows of uiState12 into a CombinedFlow as soon as it is launched, with
 * timezone where the delayed variant has the hash-code flow, and passes each emission to
 * RefreshAccountContinuation. With collectLatest, a new emission cancels the handling of the
 * previous one if it is still running.
 */
package app.account.edit

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

class AccountFieldsCombiner(
    private val viewModel: UserProfileViewModel,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /** The form of the Java launch calls, which hand in no continuation. */
    constructor(viewModel: UserProfileViewModel, continuation: kotlin.coroutines.Continuation<*>?) : this(viewModel)

    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = combine()

    suspend fun combine() {
        with(viewModel) {
            CombinedFlow(
                arrayOf<Flow<*>>(
                    uiState12.value.firstName,
                    uiState12.value.lastName,
                    uiState12.value.username,
                    uiState12.value.email,
                    uiState12.value.phone,
                    uiState12.value.timezone
                ),
                2
            ).collectLatest(RefreshAccountContinuation(this))
        }
    }
}
