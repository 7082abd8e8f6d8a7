/*
 * Backs an account-edit form with a single MutableStateFlow of EditAccUiState, exposed under
 * several names that all point to that one flow. Creating the view model starts a load on the IO
 * dispatcher. EditAccountLaunchAll fills the form from the user repository, records a baseline
 * change hash, and then loads the timezone list and selects the user's timezone. startAvatarUpload
 * marks the form as loading and runs the save on the IO dispatcher.
 */
package app.account.edit

import androidx.lifecycle.viewModelScope
import app.auth.SuspendUseCase
import app.auth.UploadAvatarUseCase
import app.data.UserRepository
import app.entity.serializers.LoadingResult
import app.location.observers.BaseViewModel
import app.usecase.loadSenderList
import app.usecase.SwitchingSource
import app.usecase.loadTimezone
import accountdetails.callSuspend
import com.obbefen.app.core.entity.Timezone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UserProfileViewModel(
    internal val authRepo: UserRepository,
    internal val saveUserUseCase: SuspendUseCase,
    internal val uploadUserAvatarUseCase: UploadAvatarUseCase,
    internal val deleteUserAvatarUseCase: SwitchingSource,
    internal val getTimezonesUseCase: SuspendUseCase
) : BaseViewModel() {
    /**
     * The one backing flow: uiStateReader, savedState and uiState all read this instance, so every
     * update made through it reaches all of them.
     */
    @JvmField val uiState12 = MutableStateFlow(EditAccUiState())
    val uiStateReader = uiState12.asStateFlow()

    /** The form's state as the screen's menu reads it (save enabled while the form is valid). */
    val savedState get() = uiStateReader

    /** The form as its data binding observes it. */
    @JvmField val uiState = uiState12

    /** Whether the phone field has the focus (the field's focus listener writes it). */
    val phoneNumberHasFocus = MutableStateFlow(false)

    /**
     * This runs in viewModelScope at construction, so it is cancelled when that scope ends.
     */
    init {
        viewModelScope.launch(Dispatchers.IO) {
            app.account.edit.EditAccountLaunchAll(this@UserProfileViewModel, null).callSuspend(this)
        }


    }

    /**
     * Both use-case calls run on the use case's own dispatcher. Null list data becomes an empty
     * list, which is published before the selection is made.
     */
    suspend fun loadTimezones() {
        val list =
            withContext(getTimezonesUseCase.dispatcher) { getTimezonesUseCase.loadTimezoneList() }.data
                ?: listOf()

        uiState12.update {
            it.copy(timezones = list)
        }

        val user =
            withContext(getTimezonesUseCase.dispatcher) { getTimezonesUseCase.loadTimezone() }.data

        // findLast takes the last entry whose id equals the user's timezone id. If nothing
        // matches, the current selection stays.
        val actual = list.findLast {
            it.id == user?.id
        }
        if (actual != null) selectTimezone(actual)

    }

    /**
     * The new timezone is written into the state's existing timezone flow without a copy, and only
     * the label goes through update. A null name gives an empty label.
     */
    fun selectTimezone(timezone: Timezone) {
        uiState12.value.timezone.value = timezone
        uiState12.update {
            it.copy(
                timezoneLabel = timezone.name ?: ""
            )
        }
    }

    /**
     * A null user leaves every text field empty. Each field gets a new MutableStateFlow, so
     * anything still holding the old flow instances no longer sees form changes.
     */
    fun EditAccountLaunchAll() {
        viewModelScope.launch {
            val me = authRepo.upToDate()
            val timezone = me?.timezone
            uiState12.update { it ->
                it.copy(
                    firstName = MutableStateFlow(me?.firstName ?: ""),
                    lastName = MutableStateFlow(me?.lastName ?: ""),
                    username = MutableStateFlow(me?.username ?: ""),
                    email = MutableStateFlow(me?.email ?: ""),
                    phone = MutableStateFlow(me?.phone ?: ""),
                    timezoneLabel = timezone?.name ?: "",
                    timezone = MutableStateFlow(timezone)
                )
            }

            // The hash is taken after the fields are filled, so it records the loaded values as
            // the unedited baseline.
            updateChangeHash()

            loadTimezones()
        }
    }

    /**
     * For example, "Ann", "Lee", "ann", "a@x", "" and timezone id 7 join to "Ann_Lee_ann_a@x__7".
     * A null id is joined as "null".
     */
    fun updateChangeHash() {
        val local = uiState12.value
        // The upload marker follows the timezone id without a separator
        val labelFields = listOf(
            local.firstName.value,
            local.lastName.value,
            local.username.value,
            local.email.value,
            local.phone.value,
            local.timezone.value?.id
        ).joinToString(separator = "_") + (local.uploadFile?.let { "uploadFile" } ?: "")

        local.editUserHashCode.update {
            labelFields.hashCode()
        }
    }

    fun startAvatarUpload() {

        // The loading flag and a cleared saveResult are set before the job starts, so the screen
        // shows loading before any saving happens.
        uiState12.update { it.copy(isLoading = true, saveResult = LoadingResult(null)) }
        viewModelScope.launch(Dispatchers.IO) { AccountPhoneSaver(this@UserProfileViewModel).save() }
            .invokeOnCompletion(SocketStopLambda.INSTANCE as (Throwable?) -> Unit)
    }
}
