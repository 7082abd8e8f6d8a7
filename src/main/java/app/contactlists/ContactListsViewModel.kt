package app.contactlists

import android.os.CancellationSignal
import app.contacts3.ContactListQueryCallable
import app.coroutine.CoroutinePromise
import app.coroutines.CoroutineContextHolder
import app.data.ContactListRepository
import app.data.UserRepository
import app.flows.MappedFlow
import app.ui.common.BaseStateViewModel
import com.obbefen.app.core.entity.ContactList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.transformLatest
import q6.b_2
import app.coroutine.u4_2

class ContactListsViewModel(
    authRepo: UserRepository,
    private val listRepo: ContactListRepository,
    val deleteListsUseCase: CoroutineContextHolder,
    private val mineOnly: Boolean,
    private val allowOffline: Boolean
) : BaseStateViewModel() {

    private val query = MutableStateFlow<String?>(null)
    private val queryFlow: StateFlow<String?> = query
    var onDone: (() -> Unit)? = null

    private val contactListSource = ListsRemoteMediator(authRepo, listRepo, mineOnly)
    /**
     * transformLatest cancels the work for an older query as soon as a newer query arrives.
     */
    private val uiState6 = MappedFlow(queryFlow.transformLatest(CoroutinePromise(null, this, 8)), 8, this)

    override fun primaryFlow() = uiState6
    override fun optionalFlow() = queryFlow

    // Ids of the user's own lists, or of all lists, sorted by name.
    suspend fun loadListIds(onlyMine: Boolean): List<Int> {
        val lists: List<ContactList> = if (onlyMine) {
            val dao = listRepo.database.contactListDao()
            // Only rows with isMine == 1; NOCASE sorts "alpha" before "Beta".
            val statement = u4_2.c(0, "SELECT * FROM contact_lists WHERE isMine == 1 ORDER BY name COLLATE NOCASE ASC")
            b_2.q(dao.db, CancellationSignal(), ContactListQueryCallable(dao, statement, 3))
        } else {
            val dao = listRepo.database.contactListDao()
            val statement = u4_2.c(0, "SELECT * FROM contact_lists ORDER BY name COLLATE NOCASE ASC")
            b_2.q(dao.db, CancellationSignal(), ContactListQueryCallable(dao, statement, 2))
        }
        // Ids keep the name order from the query.
        return lists.map { it.id }
    }

    fun setQuery(s: String?) {
        // Writing only on change keeps an equal query from restarting the list pipeline.
        if (s != query.value) {
            query.value = s
        }
    }
}
