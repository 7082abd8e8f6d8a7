package app.contacts.details

import androidx.lifecycle.viewModelScope
import app.contacts.BlockContactUseCase
import app.contacts.ResubscribeUseCase
import app.data.ContactRepository
import app.data.FieldsRepository
import app.location.observers.BaseViewModel
import com.obbefen.app.result.IdleResult
import com.obbefen.app.core.entity.Result
import com.obbefen.app.core.entity.UploadFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * One contact, followed in the local table (the server's copy is fetched on each reload), with
 * its custom fields and the results of block, delete and photo changes.
 */
class ContactDetailsViewModel(
    @JvmField val contactId: Int,
    @JvmField val fieldRepo: FieldsRepository,
    @JvmField val contactRepo: ContactRepository,
    @JvmField val getContactUseCase: Any?,
    @JvmField val updateContactUseCase: BlockContactUseCase,
    @JvmField val deleteContactsUseCase: BlockContactUseCase,
    @JvmField val unblockContactsUseCase: ResubscribeUseCase,
    @JvmField val updateContactAvatarUseCase: ResubscribeUseCase,
) : BaseViewModel() {
    /** The latest reload; a new reload cancels the one before it. */
    @JvmField var reloadJob: Job? = null

    @JvmField val stateFlow = MutableStateFlow(
        ContactDetailsState(
            null, "", "", emptyList<Any>(), emptyList<Any>(), false, false, "", "", null,
            emptyList<Any>(), emptyList<Any>(), emptyList<Any>(), IdleResult<Any>(), IdleResult<Any>(), IdleResult<Any>(), false,
        )
    )

    /** The same state under the names the screen's classes read it by. */
    @JvmField val mutableState: MutableStateFlow<ContactDetailsState> = stateFlow
    @JvmField val state: StateFlow<ContactDetailsState> = stateFlow
    @JvmField val uiState: StateFlow<ContactDetailsState> = stateFlow

    init {
        viewModelScope.launch(Dispatchers.Default) { contactDetailsFlowCollector(this@ContactDetailsViewModel) }
        viewModelScope.launch(Dispatchers.Default) { contactDetailsQueryCollector(this@ContactDetailsViewModel) }
    }

    /** The contact's custom fields: every defined field, with the contact's value where it has one. */
    fun mergeCustomFields() {
        stateFlow.update { state ->
            val values = state.contactFields.filterIsInstance<com.obbefen.app.core.entity.CustomField>()
            val merged = state.customFields.filterIsInstance<com.obbefen.app.core.entity.CustomField>().mapTo(ArrayList()) { field ->
                val own = values.find { it.id == field.id }
                if (own != null) field.copy(value = own.value) else field
            }
            ContactDetailsState.`copy$default`(state, null, null, null, null, null, false, false, null, null, null,
                null, null, merged, null, null, null, false, ALL and FIELDS.inv())
        }
    }

    fun setLoading(loading: Boolean) {
        stateFlow.update { withLoading(it, loading) }
    }

    /** Fetches the contact again; silent keeps the progress indicator as it is. */
    fun reload(silent: Boolean) {
        if (!silent) setLoading(true)
        reloadJob?.cancel()
        reloadJob = viewModelScope.launch { contactDetailsSaveCollector(this@ContactDetailsViewModel) }
    }

    /** Sets the contact's photo from the file, or removes it when file is null. */
    fun uploadImage(file: UploadFile?) {
        // A contact that is not stored yet has no photo to change.
        if (contactId < 0) return
        setLoading(true)
        viewModelScope.launch { contactDetailsUploadCollector(this@ContactDetailsViewModel, file) }
    }

    companion object {
        /** copy$default keeps every field whose bit is set; these are the bits. */
        const val ALL = 0x1FFFF
        const val FIELDS = 0x1000
        const val LOAD_RESULT = 0x2000
        const val BLOCK_RESULT = 0x4000
        const val DELETE_RESULT = 0x8000
        const val LOADING = 0x10000

        @JvmStatic
        fun withLoading(state: ContactDetailsState, loading: Boolean): ContactDetailsState =
            ContactDetailsState.`copy$default`(state, null, null, null, null, null, false, false, null, null, null,
                null, null, null, null, null, null, loading, ALL and LOADING.inv())

        @JvmStatic
        fun withResult(state: ContactDetailsState, bit: Int, result: Result<*>): ContactDetailsState =
            ContactDetailsState.`copy$default`(state, null, null, null, null, null, false, false, null, null, null,
                null, null, null, if (bit == LOAD_RESULT) result else null, if (bit == BLOCK_RESULT) result else null,
                if (bit == DELETE_RESULT) result else null, false, ALL and bit.inv())
    }
}
