package app.di

import app.contacts.sync.ContactsSyncFragment
import app.contacts.sync.lifecycleLaunchJob
import app.templates2.TemplateDetailsLoader
import com.obbefen.app.contacts_lists.mixed.recipients.RecipientsPagerFragment
import com.obbefen.app.customfields.CustomFieldsFragment
import com.obbefen.app.messages.message_details.bulk.BulkMessageDetailsFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import androidx.paging.PagingData
import com.obbefen.app.core.entity.SocketResp
import com.obbefen.app.core.socket.SocketService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter

// ScopedLaunchTask launches each job as a suspend (CoroutineScope) -> Unit built from (screen,
// completion); these give that shape to screens' jobs written as plain suspend calls.

/** Case 9: each contact event of the socket reloads the contacts sync page once it is started. */
class SocketConnectJob(private val fragment: ContactsSyncFragment, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fragment.lifecycleLaunchJob(scope)
}

/** Case 13: socket events on custom fields refresh the custom fields list. */
class SocketRefreshJob(private val fragment: CustomFieldsFragment, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        SocketService.instance?.incomingEvents
            ?.filter { (it as SocketResp).type in SocketService.customFieldEvents }
            ?.collect { fragment.adapter.refresh() }
    }
}

/** Case 13: the custom fields list's pages go into its adapter. */
class LoadFieldsJob(private val fragment: CustomFieldsFragment, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) =
        (fragment.createViewModel().primaryFlow() as Flow<PagingData<Any>>).collectLatest { fragment.adapter.submitData(it) }
}

/** Case 22: the recipients pager's state. */
class PagerStateCollector(private val fragment: RecipientsPagerFragment, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = app.recipients.PagerStateCollector(fragment).collect()
}

/** Case 22: the recipients pager's events. */
class PagerEventCollector(private val fragment: RecipientsPagerFragment, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = app.recipients.PagerEventCollector(fragment).collect()
}

/** Case 27: the bulk message details' socket events. */
class BulkSocketCollector(private val fragment: BulkMessageDetailsFragment, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = app.bulkmessage.BulkSocketCollector(fragment).invoke(scope)
}

/** The default case: socket responses reload the template details. */
class SocketCollector(private val loader: TemplateDetailsLoader, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = app.reply.SocketCollector(loader).invoke()
}
