package app.contacts.details

import androidx.lifecycle.viewModelScope
import app.data.ContactRepository
import app.data.FieldsRepository
import app.entity.serializers.FileUploadInfo
import app.entity.serializers.LoadingResult
import app.location.observers.BaseViewModel
import app.usecase.ContactActionUseCase
import app.usecase.ContactsUseCase
import app.usecase.GetScheduledMessageUseCase
import com.obbefen.app.core.entity.UploadFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ContactDetailsViewModel(
    val contactId: Int,
    val fieldRepo: FieldsRepository,
    val contactRepo: ContactRepository,
    val getContactUseCase: GetScheduledMessageUseCase,
    val updateContactUseCase: ContactsUseCase,
    val deleteContactsUseCase: ContactsUseCase,
    val unblockContactsUseCase: ContactActionUseCase,
    val updateContactAvatarUseCase: ContactActionUseCase,
) : BaseViewModel() {
    /**
     * Holds the latest reload so that each new reload cancels the one before it; only one reload
     * runs at a time.
     */
    var reloadJob: Job? = null
    val stateFlow = MutableStateFlow(
        ContactDetailsState(
            contact = null,
            firstName = "",
            lastName = "",
            contactFields = emptyList(),
            customFields = emptyList(),
            isLoading = false,
            isSaving = false,
            error = "",
            notificationText = "",
            result = null,
            allCustomFields = emptyList(),
            contactCustomFields = emptyList(),
            mergedCustomFields = emptyList(),
            loadContactResult = FileUploadInfo(),
            updateContactResult = FileUploadInfo(),
            updateAvatarResult = FileUploadInfo(),
            showProgress = false,
        )
    )

    val state = stateFlow.asStateFlow()

    init {
        // Both collectors run on Dispatchers.Default for the life of viewModelScope and stop when
        // the view model is cleared.
        viewModelScope.launch(Dispatchers.Default) {
            ContactDetailsFlowCollector(this@ContactDetailsViewModel).invoke()
        }

        viewModelScope.launch(Dispatchers.Default) {
            ContactDetailsQueryCollector(this@ContactDetailsViewModel).invoke()
        }
    }

    // Takes each custom field's value from the contact's matching field (by id)
    fun mergeCustomFields() {
        // Order follows allCustomFields, and fields the contact lacks keep their own value.
        // Example: all = [1, 2], contact = [2 = "x"] gives [1 unchanged, 2 with "x"].
        val merged = stateFlow.value.allCustomFields.map { customField ->
            val contactField = stateFlow.value.contactCustomFields.find { it.id == customField.id }
            contactField?.let {
                customField.copy(value = it.value)
            } ?: customField
        }
        // Retries if another coroutine changed the state between the read and the write, so their
        // edits to other fields are not lost.
        while (true) {
            val oldState = stateFlow.value
            if (stateFlow.compareAndSet(oldState, oldState.copy(mergedCustomFields = merged))) break
        }
    }

    fun reload(silent: Boolean) {
        while (true) {
            val oldState = stateFlow.value
            // Clears the previous load result first, so observers never act on a stale one.
            if (stateFlow.compareAndSet(oldState, oldState.copy(loadContactResult = LoadingResult(result = null)))) break
        }
        // A silent reload leaves showProgress unchanged.
        if (!silent) {
            while (true) {
                val oldState = stateFlow.value
                if (stateFlow.compareAndSet(oldState, oldState.copy(showProgress = true))) break
            }
        }
        reloadJob?.cancel()
        reloadJob = viewModelScope.launch {
            ContactDetailsSaveCollector(this@ContactDetailsViewModel).invoke()
        }
    }

    fun uploadAvatar(file: UploadFile) {
        // A negative contactId returns without touching state or starting an upload.
        if (contactId < 0) return
        while (true) {
            val oldState = stateFlow.value
            if (stateFlow.compareAndSet(oldState, oldState.copy(showProgress = true))) break
        }

        viewModelScope.launch {
            ContactDetailsUploadCollector(this@ContactDetailsViewModel, file).invoke()
        }
    }
}
