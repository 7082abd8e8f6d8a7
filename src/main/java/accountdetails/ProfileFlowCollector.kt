package accountdetails

import kotlinx.coroutines.flow.collectLatest

/**
 * Binds data to [AuthUserStateMapper].
 *
 * @param viewModel - the screen's [AccountDetailsViewModel].
 */
internal class ProfileFlowCollector(private val viewModel: AccountDetailsViewModel) {

    suspend operator fun invoke() {
        // collectLatest cancels unfinished mapping when a newer profile arrives.
        viewModel.authRepo.repository.user.collectLatest { AuthUserStateMapper(viewModel, null).callSuspend(it) }
    }
}
