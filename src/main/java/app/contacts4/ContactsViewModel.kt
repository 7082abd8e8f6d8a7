@file:OptIn(androidx.paging.ExperimentalPagingApi::class)

package app.contacts4

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.cachedIn
import androidx.paging.filter
import app.auth2.SelectionMode
import app.contacts.BlockContactUseCase
import app.contacts.ResubscribeUseCase
import app.contacts.sync.ContactsRemoteMediator
import app.data.ContactRepository
import app.ui.common.BaseStateViewModel
import com.obbefen.app.core.entity.Contact
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

/**
 * The user's contacts, paged: with no search query they come from the local table, which
 * ContactsRemoteMediator fills from the server; with a query they come from the server's search.
 * With allowAll off, contacts shared with the user by others are left out.
 */
class ContactsViewModel(
    @JvmField val contactRepository: ContactRepository,
    @JvmField val blockContactUseCase: BlockContactUseCase,
    @JvmField val resubscribeUseCase: ResubscribeUseCase,
    allowAll: Boolean,
) : BaseStateViewModel() {
    @JvmField val showSharedOnly: Boolean = !allowAll

    /** Ids of the contacts shared with the user, filled by fetchSharedContactIds. */
    @JvmField val sharedIds = ArrayList<Int>()

    @JvmField val contactDataSource = ContactsRemoteMediator(contactRepository, false)

    /** The search query; null or empty shows every contact. */
    @JvmField val mutableState = MutableStateFlow<String?>(null)

    /** Asks the user to confirm deleting the selected contacts; set by the contacts page. */
    @JvmField var job: Function0<*>? = null

    /** Called with the tapped contact. */
    @JvmField var selectionListener: Function1<Any?, *>? = null

    /** A tap outside selection goes to [selectionListener] when the screen set one. */
    override fun onItemChanged(o: Any?) {
        val listener = selectionListener
        if (listener != null) listener.invoke(o) else super.onItemChanged(o)
    }

    private val pages: Flow<PagingData<Contact>> = mutableState.transformLatest { query ->
        if (showSharedOnly) fetchSharedContactIds()
        val search = !query.isNullOrEmpty()
        @Suppress("UNCHECKED_CAST")
        val factory = ContactsRepoLambda(this@ContactsViewModel, if (search) 1 else 0) as () -> PagingSource<Int, Contact>
        val pager = if (search) Pager(PagingConfig(pageSize = 30), pagingSourceFactory = factory)
        else Pager(PagingConfig(pageSize = 30), remoteMediator = contactDataSource, pagingSourceFactory = factory)
        emitAll(pager.flow)
    }.cachedIn(viewModelScope).map { page ->
        @Suppress("UNCHECKED_CAST")
        page.filter(ContactFilterLambda(this, null) as suspend (Contact) -> Boolean)
    }

    override fun primaryFlow(): Flow<*> = pages

    override fun optionalFlow(): Flow<*> = mutableState

    fun setQuery(query: String?) {
        if (query != mutableState.value) mutableState.value = query
    }

    /** Loads the ids of the contacts other users share with this one. */
    suspend fun fetchSharedContactIds(): List<Int> {
        val ids = ArrayList<Int>()
        var page = 1
        while (true) {
            val resp = contactRepository.repository.getContacts(page, 100, 1)
            ids.addAll(resp.resources.map { it.id })
            if (resp.page >= resp.pageCount) break
            page++
        }
        sharedIds.clear()
        sharedIds.addAll(ids)
        return ids
    }

    /** Deletes the selected contacts (or all of them when everything is selected) and leaves selection. */
    fun deleteSelected() {
        val all = allSelected
        val ids = itemIds
        setPlaceholderVisible(true)
        viewModelScope.launch {
            val result = blockContactUseCase.deleteContacts(all, false, if (all) null else ids)
            setPlaceholderVisible(false)
            setSelectionMode(SelectionMode.OFF)
            if (result.isError) postError(result as app.entity.serializers.ErrorResult)
        }
    }
}
