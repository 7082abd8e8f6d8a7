package app.customfields

import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.filter
import app.data.FieldsRepository
import app.ui.common.BaseStateViewModel
import app.work.store.RepositoryUseCase
import com.obbefen.app.core.entity.CustomField
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * The custom fields screen: the account's fields, paged from the local table the fields mediator
 * fills, narrowed by the search query; deletes the selected fields.
 */
class CustomFieldsViewModel(@JvmField val fieldsRepository: FieldsRepository) : BaseStateViewModel() {
    /** The search query; null shows every field. */
    @JvmField val searchState = MutableStateFlow<String?>(null)

    private val pages: Flow<PagingData<CustomField>> =
        @Suppress("UNCHECKED_CAST")
        (fieldsRepository.createPager(false).flow as Flow<PagingData<CustomField>>).cachedIn(viewModelScope)
            .combine(searchState) { page, query ->
                if (query.isNullOrEmpty()) page else page.filter { it.name.orEmpty().contains(query, ignoreCase = true) }
            }

    override fun primaryFlow(): Flow<*> = pages

    override fun optionalFlow(): Flow<*> = searchState

    /** True while a search query narrows the list. */
    fun isSearchActive(): Boolean = !searchState.value.isNullOrEmpty()

    /** The field delete on a background dispatcher (DeleteFieldJob). */
    @JvmField val deleteCustomFieldCase = RepositoryUseCase(fieldsRepository)

    /** Deletes the selected fields on the server and in the local table (DeleteFieldJob), which leaves selection. */
    fun deleteSelected() {
        val fields = itemMap.values.toList()
        viewModelScope.launch {
            for (field in fields) DeleteFieldJob(this@CustomFieldsViewModel, field as CustomField).execute()
        }
    }
}
