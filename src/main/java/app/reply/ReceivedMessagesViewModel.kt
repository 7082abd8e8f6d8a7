package app.reply

import app.auth2.SingleLiveEvent
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.paging.ExperimentalPagingApi
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.cachedIn
import androidx.paging.map
import androidx.room.RoomSQLiteQuery
import app.api.ReplyApi
import app.auth2.AppServices
import app.auth2.SelectionMode
import app.contacts3.MessageMapper
import app.data.MessageCleanupRepository
import app.ui.common.BaseStateViewModel
import com.obbefen.app.core.entity.CoreMessage
import com.obbefen.app.core.entity.Message
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import obbefen.com.textmagicmessenger.R

/**
 * The received tab of the history pager: the replies kept in the messages table (direction 'i'),
 * brought in by [ReplyRemoteMediatorHelper]; while a search query is set, the server's reply
 * search instead. Shared by the pager (its menu, title and selection) and the tab's list.
 */
@OptIn(ExperimentalPagingApi::class, ExperimentalCoroutinesApi::class)
class ReceivedMessagesViewModel(
    val mediator: ReplyRemoteMediatorHelper,
) : BaseStateViewModel() {
    @Suppress("UNCHECKED_CAST")
    val searchQuery = searchState as MutableStateFlow<String?>

    private val storedPages: Flow<PagingData<Message>> = Pager(PagingConfig(30), null, mediator) {
        val dao = mediator.messageRepository.database.messageDao()
        MessageMapper(
            RoomSQLiteQuery.acquire("SELECT * FROM messages WHERE direction ='i' ORDER BY messageTime DESC", 0),
            dao.db, arrayOf("messages"), 0,
        ) as PagingSource<Int, Message>
    }.flow.cachedIn(viewModelScope)

    private val pages = searchQuery.flatMapLatest { query ->
        val source = if (query.isNullOrEmpty()) storedPages
        else Pager(PagingConfig(30)) { ReplySearchPagingSource(mediator.messageRepository.cleanupApi, query) }.flow
        source.map { page -> page.map { app.messages3.MessageMapper.toUiState(it) } }
    }.cachedIn(viewModelScope)

    override fun primaryFlow(): Flow<*> = pages

    override fun optionalFlow(): Flow<*> = searchQuery

    /** The pager's delete action asks the tab to confirm (ReplyFragment shows the dialog, SwitchCallback 26). */
    val deleteEvents = SingleLiveEvent()

    /** Deletes the picked replies (all of them when everything is selected) here and on the server. */
    fun deleteSelected() {
        val ids = if (allSelected) null else itemIds
        viewModelScope.launch {
            try {
                mediator.messageRepository.deleteMessages(if (allSelected) 1 else 0, ids)
                setSelectionMode(SelectionMode.OFF)
                postMessage(CoreMessage(pluralsRes = R.plurals.messages_messagedeleted, quantity = ids?.size ?: 2))
            } catch (e: Exception) {
                postMessage(CoreMessage(message = e.message))
            }
        }
    }

    companion object {
        /** The pager's instance, which its received tab shares. */
        @JvmStatic
        fun create(context: Context, owner: Fragment): ReceivedMessagesViewModel {
            val repository: MessageCleanupRepository = AppServices.getMessageCleanupRepository(context)
            return ViewModelProvider(owner, object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    ReceivedMessagesViewModel(ReplyRemoteMediatorHelper(repository)) as T
            })[ReceivedMessagesViewModel::class.java]
        }
    }
}

/** The server's search over the replies, page by page. */
class ReplySearchPagingSource(private val api: ReplyApi, private val query: String) : PagingSource<Int, Message>() {
    override fun getRefreshKey(state: PagingState<Int, Message>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Message> = try {
        val page = params.key ?: 1
        val response = api.searchReplies(query, page, params.loadSize)
        LoadResult.Page(response.resources, null, if (page < response.pageCount) page + 1 else null)
    } catch (e: Exception) {
        LoadResult.Error(e)
    }
}
