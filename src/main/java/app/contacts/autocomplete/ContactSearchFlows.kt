@file:JvmName("ContactSearchFlows")

package app.contacts.autocomplete

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.filter
import com.obbefen.app.core.entity.Recipient
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest

/**
 * The autocomplete pages of ContactSearchViewModel: each query first clears the list (PollingDelayJob),
 * then loads its matches from the autocomplete source; a newer query cancels the older load.
 */
@Suppress("UNCHECKED_CAST")
fun searchPages(viewModel: ContactSearchViewModel): Flow<PagingData<Recipient>> =
    (viewModel.queryFlow as Flow<String?>).transformLatest { query ->
        PollingDelayJob()
        emitAll(Pager(PagingConfig(30)) { ContactPagingSource(viewModel.contactRepo, query) }.flow)
    }

/** Leaves out the recipients already chosen (ExcludedRecipientFilter) and caches the pages in the view model. */
@Suppress("UNCHECKED_CAST")
fun recipientPages(pages: Flow<PagingData<Recipient>>, viewModel: ContactSearchViewModel): Flow<PagingData<Recipient>> =
    pages.map { it.filter(ExcludedRecipientFilter(viewModel, null) as suspend (Recipient) -> Boolean) }
        .cachedIn(viewModel.viewModelScope)
