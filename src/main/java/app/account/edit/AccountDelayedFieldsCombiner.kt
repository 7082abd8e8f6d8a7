/*
 * Waits half a second, then combines six field flows of uiState12, including editUserHashCode,
 * into a CombinedFlowTransform with the view model as receiver, and hands each emission to an
 * EnabledFlagUpdater. The class is itself a suspend lambda on a CoroutineScope, so launch can run
 * it directly, and invoke ignores the scope.
 */
package app.account.edit

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

class AccountDelayedFieldsCombiner(
    private val viewModel: UserProfileViewModel,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /** The form of the Java launch calls, which hand in no continuation. */
    constructor(viewModel: UserProfileViewModel, continuation: kotlin.coroutines.Continuation<*>?) : this(viewModel)

    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = combine()

    suspend fun combine() {
        delay(500)

        with(viewModel) {
            // The flows are taken from uiState12.value only once, when combine runs after the
            // delay.
            CombinedFlowTransform(
                arrayOf<Flow<*>>(
                    uiState12.value.firstName,
                    uiState12.value.lastName,
                    uiState12.value.username,
                    uiState12.value.phone,
                    uiState12.value.email,
                    uiState12.value.editUserHashCode
                ),
                14,
                this
            ).collectLatest(EnabledFlagUpdater(this))
        }
    }
}
