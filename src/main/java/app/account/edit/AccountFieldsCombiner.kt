package app.account.edit

import app.dispatch4.CombinedFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

class AccountFieldsCombiner(
    private val viewModel: UserProfileViewModel,
) {
    suspend fun combine() {
        with(viewModel) {
            // Any change in these six fields reruns the refresh, cancelling a refresh that has not
            // finished.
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
