@file:OptIn(androidx.paging.ExperimentalPagingApi::class)

package app.contactlists

import android.os.CancellationSignal
import app.contacts3.ContactListQueryCallable
import app.coroutines.CoroutineContextHolder
import app.data.ContactListRepository
import app.data.UserRepository
import app.ui.common.BaseStateViewModel
import com.obbefen.app.core.entity.ContactList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.transformLatest
import androidx.room.CoroutinesRoom as b_2
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.cachedIn
import androidx.paging.filter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class ContactListsViewModel(
    authRepo: UserRepository,
    @JvmField val listRepo: ContactListRepository,
    val deleteListsUseCase: CoroutineContextHolder,
    @JvmField val mineOnly: Boolean,
    @JvmField val allowOffline: Boolean
) : BaseStateViewModel() {

    @JvmField val query = MutableStateFlow<String?>(null)
    private val queryFlow: StateFlow<String?> = query
    var onDone: (() -> Unit)? = null

    @JvmField val contactListSource = ListsRemoteMediator(authRepo, listRepo, mineOnly)

    /** Ids of the lists left out of the page when allowOffline is set. */
    @JvmField val listIds = ArrayList<Int>()

    /** Asks the user to confirm deleting the selected lists; set by the lists page. */
    @JvmField var onDeleteRequested: Function0<*>? = null
    /**
     * transformLatest cancels the work for an older query as soon as a newer query arrives.
     */
    private val uiState6: Flow<PagingData<ContactList>> = queryFlow.transformLatest { q ->
        // No query: the local table, which the mediator fills; a query: the server's search.
        @Suppress("UNCHECKED_CAST")
        val factory = ContactListPagingSourceFactory(this@ContactListsViewModel, if (q.isNullOrEmpty()) 0 else 1) as () -> PagingSource<Int, ContactList>
        emitAll((if (q.isNullOrEmpty()) Pager(PagingConfig(pageSize = 30), remoteMediator = contactListSource, pagingSourceFactory = factory)
        else Pager(PagingConfig(pageSize = 30), pagingSourceFactory = factory)).flow)
    }.cachedIn(viewModelScope).map { page ->
        @Suppress("UNCHECKED_CAST")
        page.filter(ContactListFilterLambda(this, null) as suspend (ContactList) -> Boolean)
    }

    override fun primaryFlow() = uiState6
    override fun optionalFlow() = queryFlow

    // Ids of the user's own lists, or of all lists, sorted by name.
    suspend fun loadListIds(onlyMine: Boolean): List<Int> {
        val lists: List<ContactList> = if (onlyMine) {
            val dao = listRepo.database.contactListDao()
            // Only rows with isMine == 1; NOCASE sorts "alpha" before "Beta".
            val statement = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM contact_lists WHERE isMine == 1 ORDER BY name COLLATE NOCASE ASC", 0)
            b_2.execute(dao.db, false, CancellationSignal(), ContactListQueryCallable(dao, statement, 3)) as List<ContactList>
        } else {
            val dao = listRepo.database.contactListDao()
            val statement = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM contact_lists ORDER BY name COLLATE NOCASE ASC", 0)
            b_2.execute(dao.db, false, CancellationSignal(), ContactListQueryCallable(dao, statement, 2)) as List<ContactList>
        }
        // Ids keep the name order from the query.
        return lists.map { it.id }
    }

    /** Called with the tapped list when a row is clicked outside selection (the pager opens its details). */
    @JvmField var selectionListener: Function1<Any?, *>? = null

    override fun onItemChanged(o: Any?) {
        selectionListener?.invoke(o)
    }

    /** Deletes the selected lists (every list when all are selected) and leaves selection. */
    fun deleteSelected() {
        setProgressVisible(true)
        viewModelScope.launch { deleteLists(this@ContactListsViewModel, itemIds, onDone) }
    }

    fun setQuery(s: String?) {
        // Writing only on change keeps an equal query from restarting the list pipeline.
        if (s != query.value) {
            query.value = s
        }
    }
}
