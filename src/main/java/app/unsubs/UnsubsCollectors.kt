/*
 * Coroutine bodies for the unsubscribers screen and its row actions. UnsubsLoadCoroutine starts
 * four collectors side by side whenever the screen is started. One refreshes the paged adapter on
 * matching socket events. The other three feed the view model's selection, count and items flows
 * to step objects. ResubscribePhoneSuspend and SetPhoneBlockedSuspend call the contact repository
 * and, on success, emit the view model's unsubStateEvent on the app-wide events flow. Either way,
 * they post any failure as an error and clear the loading flag.
 */
package app.unsubs

import retrofit2.HttpException
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.entity.serializers.ErrorResult
import app.recipients.AppContainer
import com.obbefen.app.contacts_lists.contacts.unsubs.UnsubsListFragment
import com.obbefen.app.core.entity.SocketResp
import com.obbefen.app.core.socket.SocketService
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

/**
 * Every step object is cast to this shape: a suspend function that takes the emitted value,
 * whatever its type, and returns nothing.
 */
private typealias Step = suspend (Any?) -> Unit

/** The unsubscribers screen's collectors, run while the screen is started. */
class UnsubsLoadCoroutine(private val fragment: UnsubsListFragment, @Suppress("UNUSED_PARAMETER") c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // repeatOnLifecycle launches the block each time the lifecycle reaches STARTED and cancels
        // it on stop, so all four collectors restart together and none outlives the started state;
        // invoke itself suspends until the lifecycle is destroyed.
        fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
            launch { UnsubsSocketCollector(fragment, null).invoke(this) }
            launch { UnsubsWatcherTask(fragment, null).invoke(this) }
            launch { UnsubsStateCollector(fragment, null).invoke(this) }
            launch { UnsubsQueueCollector(fragment, null).invoke(this) }
        }
    }
}

/** Reloads the list when the server reports a changed unsubscriber or contact. */
class UnsubsSocketCollector(private val fragment: UnsubsListFragment, @Suppress("UNUSED_PARAMETER") c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Without a running socket service this collector ends at once, and it is tried again only
        // when the block is relaunched on the next start.
        val service = SocketService.instance ?: return
        service.incomingEvents
            .filter { (it as SocketResp).type == "unsubStateChanged" || (it as SocketResp).type in SocketService.contactEvents }
            .collect { fragment.adapter.refresh() }
    }
}

/** Each change of the selection mode updates the subtitle and the menu. */
class UnsubsWatcherTask(private val fragment: UnsubsListFragment, @Suppress("UNUSED_PARAMETER") c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    /**
     * collectLatest cancels a step still running when a newer value arrives, so only the step for
     * the latest value runs to its end; the two collectors below work the same way.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) =
        fragment.createViewModel().selectionFlow.collectLatest(ContactsReloadOnEventSuspend(fragment, null) as Step)
}

/** The menu follows the number of unsubscribers listed. */
class UnsubsStateCollector(private val fragment: UnsubsListFragment, @Suppress("UNUSED_PARAMETER") c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) =
        fragment.createViewModel().countState.collectLatest(SearchMenuRefreshSuspend(fragment, null) as Step)
}

/** Each change of the selected rows updates the subtitle and the menu. */
class UnsubsQueueCollector(private val fragment: UnsubsListFragment, @Suppress("UNUSED_PARAMETER") c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) =
        fragment.createViewModel().itemsFlow.collectLatest(ContactsReloadSuspend(fragment, null) as Step)
}

/** Resubscribes the number, then reloads the list. */
class ResubscribePhoneSuspend(
    private val viewModel: UnsubsViewModel,
    private val phone: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val response = viewModel.contactRepo.repository.resubscribeContact(phone)
            if (!response.isSuccessful) throw HttpException(response)
            // Only reached when the call succeeded: a response outside the 2xx range was turned
            // into an HttpException above, so a failure skips the event and lands in the catch.
            AppContainer.getInstance().events.tryEmit(viewModel.unsubStateEvent)
        } catch (e: Exception) {
            viewModel.postError(ErrorResult(null, e))
        }
        // Runs after both outcomes, so the loading flag is cleared whether the call succeeded or
        // failed.
        viewModel.setLoading(false)
    }
}

/** Blocks or allows incoming messages from the unsubscribed number, then reloads the list. */
class SetPhoneBlockedSuspend(
    private val viewModel: UnsubsViewModel,
    private val phone: String,
    private val block: Boolean,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val response = viewModel.contactRepo.repository.blockUnsubscriber(phone, block)
            if (!response.isSuccessful) throw HttpException(response)
            AppContainer.getInstance().events.tryEmit(viewModel.unsubStateEvent)
        } catch (e: Exception) {
            viewModel.postError(ErrorResult(null, e))
        }
        viewModel.setLoading(false)
    }
}
