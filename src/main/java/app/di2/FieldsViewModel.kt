package app.di2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.filter
import app.data.FieldsRepository
import com.obbefen.app.core.entity.CustomField
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine

/**
 * The field picker's model (ChooseFieldDialog): every custom field of the account, paged from the
 * local table the fields mediator fills, narrowed by the dialog's search text.
 */
class FieldsViewModel(@JvmField val fieldsRepository: FieldsRepository) : ViewModel() {
    /** The search text; null or empty shows every field. */
    @JvmField val query = MutableStateFlow<String?>(null)

    val fields: Flow<PagingData<CustomField>> =
        @Suppress("UNCHECKED_CAST")
        (fieldsRepository.createPager(false).flow as Flow<PagingData<CustomField>>).cachedIn(viewModelScope).combine(query) { page, q ->
            if (q.isNullOrEmpty()) page else page.filter { it.name.orEmpty().contains(q, ignoreCase = true) }
        }

    fun setQuery(text: String?) {
        if (text != query.value) query.value = text
    }
}
