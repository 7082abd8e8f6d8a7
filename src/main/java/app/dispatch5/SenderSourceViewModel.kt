package app.dispatch5

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.filter
import app.data.UserRepository
import app.ui.common.BaseStateViewModel
import app.usecase.SenderSourcePagingSource
import com.obbefen.app.core.entity.SenderItem
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.entity.serializers.ErrorResult
import retrofit2.HttpException

/**
 * The sender source picker (SenderSourceFragment) of one sender row: the header row and that
 * country's sender sources, narrowed by the search field's query; the row the account uses now
 * is the selected one.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class SenderSourceViewModel(headerItem: SenderItem, private val authRepo: UserRepository) : BaseStateViewModel() {
    /** The screen's state: the selected sender source. */
    @JvmField
    val state = SenderSourceState(MutableStateFlow(SenderSourceUiState(headerItem, headerItem)))

    /** The number the row had when the picker opened and the one chosen now (the save action compares them). */
    @JvmField
    val selectionFlow2: StateFlow<SenderSourceUiState> = state.flow

    /** A tapped source becomes the chosen one. */
    fun select(item: SenderItem) {
        state.flow.update { it.copy(selectedItem = item) }
    }

    /**
     * Saves the chosen number as the country's sender; on success the picker closes with a result
     * for the sender list ([saved] becomes true), a failure is shown.
     */
    suspend fun saveSenderSettingsJob(viewModel: SenderSourceViewModel) {
        val current = viewModel.state.flow.value
        try {
            val response = withContext(Dispatchers.IO) {
                authRepo.api.updateSenderSettings(current.initialItem.countryCode, current.selectedItem.phoneNumber)
            }
            if (!response.isSuccessful) throw HttpException(response)
            saved.value = true
            state.flow.update { it.copy(isSaved = true) }
        } catch (e: Exception) {
            postError(ErrorResult<Unit>(null, e))
        }
    }

    /** True once the chosen number is saved. */
    @JvmField
    val saved = MutableStateFlow(false)

    /** The search field's query; null while the field is empty. */
    @JvmField
    val selectedItemState = MutableStateFlow<String?>(null)

    /** The header row and the country's sender sources, as one page. */
    @JvmField
    val uiState14: Flow<PagingData<SenderItem>> =
        Pager(PagingConfig(pageSize = 20)) { SenderSourcePagingSource(headerItem, authRepo) }.flow.cachedIn(viewModelScope)

    /** The sources whose name or number holds the query (the header row is left out). */
    @JvmField
    val headerVisible: Flow<PagingData<SenderItem>> = selectedItemState.flatMapLatest { query ->
        uiState14.map { page ->
            page.filter { !it.isHeader && (query.isNullOrEmpty() ||
                listOfNotNull(it.groupName, it.phoneNumber).any { text -> text.contains(query, ignoreCase = true) }) }
        }
    }

    override fun primaryFlow(): Flow<Any?> =
        selectedItemState.flatMapLatest { query -> if (query.isNullOrEmpty()) uiState14 else headerVisible }

    override fun optionalFlow(): Flow<String?> = selectedItemState
}

/** The row's number when the picker opened, and the one chosen now. */
data class SenderSourceUiState(
    @JvmField val initialItem: SenderItem,
    @JvmField val selectedItem: SenderItem,
    /** True once the chosen number is saved. */
    @JvmField val isSaved: Boolean = false,
)

/** Holds the picker's state flow (read as state.flow by the fragment). */
class SenderSourceState(@JvmField val flow: MutableStateFlow<SenderSourceUiState>)
