package app.sender

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.filter
import app.ui.common.BaseStateViewModel
import app.usecase.SwitchingSource
import com.obbefen.app.core.entity.SenderItem
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest

/**
 * The sender settings list (SenderFragment): every country's sender rows from the sender settings
 * call, narrowed by the search field's query.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class SenderViewModel(@JvmField val userDataUseCase: SwitchingSource) : BaseStateViewModel() {
    /** The search field's query; null while the field is empty. */
    @JvmField
    val searchState = MutableStateFlow<String?>(null)

    /** All sender rows, as the one page SenderPagingSource loads. */
    @JvmField
    val senderItems: Flow<PagingData<SenderItem>> =
        Pager(PagingConfig(pageSize = 20)) { SenderPagingSource(userDataUseCase) }.flow.cachedIn(viewModelScope)

    /** The rows whose country, group or number holds the query; each query first clears the list. */
    @Suppress("UNCHECKED_CAST")
    @JvmField
    val searchResults: Flow<PagingData<SenderItem>> = searchState.transformLatest { query ->
        (this as FlowCollector<Any?>).emitEmptyPage()
        emitAll(senderItems.map { page -> page.filter { query.isNullOrEmpty() || it.matches(query) } })
    }

    override fun primaryFlow(): Flow<PagingData<SenderItem>> =
        searchState.flatMapLatest { query -> if (query.isNullOrEmpty()) senderItems else searchResults }

    override fun optionalFlow(): Flow<String?> = searchState

    private fun SenderItem.matches(query: String) =
        listOfNotNull(countryName, groupName, phoneNumber).any { it.contains(query, ignoreCase = true) }
}
