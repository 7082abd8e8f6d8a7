package keysearch

import androidx.lifecycle.ViewModel
import app.data.FieldsRepository
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The custom fields list with a search (ResumableLambda 11): all fields from [repository]'s pager,
 * or, while a query is typed, the stored fields whose name holds [key].
 */
class KeySearchViewModel(@JvmField val repository: FieldsRepository) : ViewModel() {
    @JvmField val key = MutableStateFlow<String?>(null)
}
