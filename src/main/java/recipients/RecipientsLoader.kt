package recipients

import kotlinx.coroutines.CoroutineScope

/** Loads the recipients screen's list into RecipientsViewModel.state (see load()). */
class RecipientsLoader(private val viewModel: RecipientsViewModel, completion: kotlin.coroutines.Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.load()
}
