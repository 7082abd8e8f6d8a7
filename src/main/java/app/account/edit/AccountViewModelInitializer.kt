package app.account.edit

class AccountViewModelInitializer(
    private val viewModel: UserProfileViewModel,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /** The form of the Java launch calls, which hand in no continuation. */
    constructor(viewModel: UserProfileViewModel, continuation: kotlin.coroutines.Continuation<*>?) : this(viewModel)

    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = initialize()

    /**
     * Only loads timezones; suspends until viewModel.loadTimezones returns.
     */
    suspend fun initialize() {
        viewModel.loadTimezones()
    }
}
