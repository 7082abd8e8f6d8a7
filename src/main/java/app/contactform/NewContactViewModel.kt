package app.contactform

import androidx.lifecycle.viewModelScope
import app.contacts.BlockContactUseCase
import app.contacts.ResubscribeUseCase
import app.data.ContactListRepository
import app.data.ContactRepository
import app.data.FieldsRepository
import app.entity.serializers.ErrorResult
import app.entity.serializers.LoadingResult
import app.entity.serializers.SuccessResult
import app.location.observers.BaseViewModel
import com.obbefen.app.result.IdleResult
import com.obbefen.app.core.entity.Contact
import com.obbefen.app.core.entity.CustomField
import com.obbefen.app.core.entity.UploadFile
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/**
 * The contact form: creates a contact (contactId -1) or edits the stored one. The five text
 * fields are flows the form binds both ways; the custom fields are all defined fields, each with
 * the contact's value where it has one.
 */
class NewContactViewModel(
    @JvmField val requestType: Int,
    contactIdArg: String?,
    phone: String?,
    @JvmField val listRepository: ContactListRepository,
    @JvmField val fieldsRepository: FieldsRepository,
    @JvmField val contactRepository: ContactRepository,
    @JvmField val preferences: Any?,
    @JvmField val blockUseCase: ResubscribeUseCase,
    @JvmField val saveUseCase: BlockContactUseCase,
    @JvmField val notificationParams: Any?,
    @JvmField val avatarUseCase: ResubscribeUseCase,
) : BaseViewModel() {
    @JvmField val contactId: Int = contactIdArg?.toIntOrNull() ?: -1

    @JvmField val formStateFlow = MutableStateFlow(
        EditContactUiState(
            MutableStateFlow(""), MutableStateFlow(""), MutableStateFlow(phone ?: ""), MutableStateFlow(""),
            MutableStateFlow(""), emptyList<CustomField>(), emptyList<CustomField>(), ArrayList<CustomField>(),
            emptyList<Int>(), null, null, false, false, IdleResult<Any>(), IdleResult<Any>(), false, false,
        )
    )

    @JvmField val formState: StateFlow<EditContactUiState> = formStateFlow

    init {
        viewModelScope.launch {
            @Suppress("UNCHECKED_CAST")
            fieldsRepository.observe().collectLatest(UpdateContactsLambda(this@NewContactViewModel, null) as suspend (List<CustomField>) -> Unit)
        }
        if (contactId >= 0) {
            viewModelScope.launch {
                @Suppress("UNCHECKED_CAST")
                contactRepository.observeContact(contactId).collectLatest(LoadContactLambda(this@NewContactViewModel, null) as suspend (Contact?) -> Unit)
            }
        }
    }

    /** Fetches the contact from the server; the stored copy then fills the form. */
    suspend fun loadContact() {
        val result = try {
            SuccessResult(contactRepository.getContact(contactId))
        } catch (e: Exception) {
            ErrorResult(null, e)
        }
        formStateFlow.update { EditContactUiState.copy(it, null, null, null, null, null, null, false, false, result, null, false, false, 90111) }
        if (result is ErrorResult) postError(result)
    }

    /** Puts the contact into the lists with these ids, replacing the lists chosen so far. */
    fun setLists(ids: List<*>) {
        formStateFlow.update { EditContactUiState.copy(it, null, null, null, ids.map { id -> (id as Number).toInt() }, null, null, false, false, null, null, false, false, 0x1FFFF and 0x100.inv()) }
    }

    /** Starts the form in the stored list with this id (ContactListSubmitter puts it in on the main thread). */
    suspend fun loadList(id: Int) {
        val list = listRepository.getContactList(id).first() ?: return
        @Suppress("UNCHECKED_CAST")
        withContext(Dispatchers.Main, ContactListSubmitter(this, list, null) as suspend CoroutineScope.() -> Unit)
    }

    /** Saves the form: the contact with its lists and custom field values, then its photo. */
    suspend fun save() {
        val state = formStateFlow.value
        formStateFlow.update { EditContactUiState.copy(it, null, null, null, null, null, null, false, false, null, LoadingResult(null), true, false, 0x1FFFF and 0x4000.inv() and 0x8000.inv()) }
        val contact = Contact(
            id = contactId,
            firstName = state.firstName.value as String?,
            lastName = state.lastName.value as String?,
            phone = state.phoneNumber.value as String?,
            email = state.email.value as String?,
            companyName = state.company.value as String?,
            favorited = state.favorite,
            blocked = state.blocked,
            customFields = state.fields.filterIsInstance<CustomField>(),
        )
        var result = saveUseCase.updateContact(state.lists, contact)
        val saved = result.data as? Contact
        val upload: UploadFile? = state.uploadFile
        if (!result.isError && upload != null && saved != null) {
            val photo = avatarUseCase.uploadAvatar(upload, saved.id)
            if (photo.isError) result = photo
        }
        formStateFlow.update { EditContactUiState.copy(it, null, null, null, null, null, null, false, false, null, result, false, false, 0x1FFFF and 0x4000.inv() and 0x8000.inv()) }
        if (result is ErrorResult) postError(result)
    }

    companion object {
        /** The form's custom fields: every defined field, with the contact's value where it has one. */
        @JvmStatic
        fun syncCustomFields(viewModel: NewContactViewModel) {
            viewModel.formStateFlow.update { state ->
                val values = state.contactFields.filterIsInstance<CustomField>()
                val merged = state.customFields.filterIsInstance<CustomField>().mapTo(ArrayList()) { field ->
                    val own = values.find { it.id == field.id }
                    if (own != null) field.copy(value = own.value) else field
                }
                EditContactUiState.copy(state, null, null, merged, null, null, null, false, false, null, null, false, false, 0x1FFFF and 0x80.inv())
            }
        }
    }
}

/** Loads the form's contact from the server. */
class LoadContactByIdLambda(
    private val viewModel: NewContactViewModel,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = viewModel.loadContact()
}
