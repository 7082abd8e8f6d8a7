package app.account.edit

import kotlinx.coroutines.flow.collectLatest

class AccountPhoneFieldObserver(
    private val viewModel: UserProfileViewModel,
) {
    /**
     * Runs CountryCodeUpdater on every phone change, cancelling an update that is still running.
     */
    suspend fun observe() {
        viewModel.uiState12.value.phone
            .collectLatest(CountryCodeUpdater(viewModel))
    }
}
