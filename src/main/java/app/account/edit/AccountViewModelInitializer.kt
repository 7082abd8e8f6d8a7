package app.account.edit

class AccountViewModelInitializer(
    private val viewModel: UserProfileViewModel,
) {
    /**
     * Only loads timezones; suspends until viewModel.loadTimezones returns.
     */
    suspend fun initialize() {
        viewModel.loadTimezones()
    }
}
