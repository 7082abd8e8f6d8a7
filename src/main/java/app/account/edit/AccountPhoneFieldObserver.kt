package app.account.edit

import kotlinx.coroutines.flow.collectLatest

class AccountPhoneFieldObserver(
    private val viewModel: UserProfileViewModel,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /** The form of the Java launch calls, which hand in no continuation. */
    constructor(viewModel: UserProfileViewModel, continuation: kotlin.coroutines.Continuation<*>?) : this(viewModel)

    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = observe()

    /**
     * Runs CountryCodeUpdater on every phone change, cancelling an update that is still running.
     */
    suspend fun observe() {
        viewModel.uiState12.value.phone
            .collectLatest(CountryCodeUpdater(viewModel))
    }
}
