@file:JvmName("TemplatesPages")
@file:OptIn(androidx.paging.ExperimentalPagingApi::class, kotlinx.coroutines.ExperimentalCoroutinesApi::class)

package templates

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.cachedIn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.transformLatest

/**
 * The templates list's pages for each query: with no query the local table, which the mediator
 * fills from the server; with one the server's search, which starts from an empty page.
 */
@Suppress("UNCHECKED_CAST")
fun pages(viewModel: TemplatesViewModel): Flow<PagingData<Any>> =
    (viewModel.templates as Flow<String?>).transformLatest { query ->
        if (query == null) {
            emitAll(Pager(PagingConfig(pageSize = 30), remoteMediator = TemplatesRemoteMediator(viewModel.templateRepo),
                pagingSourceFactory = TemplatesProvider(viewModel, 0) as () -> PagingSource<Int, Any>).flow.cachedIn(viewModel.viewModelScope))
        } else {
            emitAll(Pager(PagingConfig(pageSize = 30), pagingSourceFactory = TemplatesProvider(viewModel, 1) as () -> PagingSource<Int, Any>)
                .flow.onStart { templatesDelayJob() }.cachedIn(viewModel.viewModelScope))
        }
    }
