package app.account.edit

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

class AccountDelayedFieldsCombiner(
    private val viewModel: UserProfileViewModel,
) {
    suspend fun combine() {
        // Collection starts only 500 ms after this is called.
        delay(500)

        with(viewModel) {
            // Phone comes before email here, unlike AccountFieldsCombiner. editUserHashCode also
            // triggers a recompute of the enabled flag.
            CombinedFlowTransform(
                arrayOf<Flow<*>>(
                    uiState.value.firstName,
                    uiState.value.lastName,
                    uiState.value.username,
                    uiState.value.phone,
                    uiState.value.email,
                    uiState.value.editUserHashCode
                ),
                14,
                this
            ).collectLatest(EnabledFlagUpdater(this))
        }
    }
}
