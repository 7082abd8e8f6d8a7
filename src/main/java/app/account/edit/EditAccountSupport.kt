package app.account.edit

import app.auth.SuspendUseCase
import app.data.UserRepository
import app.phonenumbers.PhoneText
import app.usecase.loadSenderList
import com.obbefen.app.core.entity.AuthUser
import com.obbefen.app.core.entity.Result
import com.obbefen.app.core.entity.Timezone
import com.obbefen.app.core.entity.UploadFile
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

/* The edit-profile form's helpers: the state's copy, the phone text rules and the field combiners. */

internal fun EditAccUiState.copy(
    firstName: MutableStateFlow<String> = this.firstName,
    lastName: MutableStateFlow<String> = this.lastName,
    username: MutableStateFlow<String> = this.username,
    oldUsername: String = this.oldUsername,
    email: MutableStateFlow<String> = this.email,
    phone: MutableStateFlow<String> = this.phone,
    countryFlag: String = this.countryFlag,
    defaultCountryCode: String = this.defaultCountryCode,
    timezones: List<Timezone> = this.timezones,
    timezone: MutableStateFlow<Timezone?> = this.timezone,
    timezoneLabel: String = this.timezoneLabel,
    imagePreview: String? = this.imagePreview,
    ignorePhotoPreview: Boolean = this.ignorePhotoPreview,
    avatarColorLight: Int = this.avatarColorLight,
    avatarColor: Int = this.avatarColor,
    initials: String = this.initials,
    uploadFile: UploadFile? = this.uploadFile,
    isFormValid: Boolean = this.isFormValid,
    isLoading: Boolean = this.isLoading,
    saveResult: Result<*> = this.saveResult,
    userHashCode: Int = this.userHashCode,
    editUserHashCode: MutableStateFlow<Int> = this.editUserHashCode,
) = EditAccUiState(
    firstName, lastName, username, oldUsername, email, phone, countryFlag, defaultCountryCode, timezones,
    timezone, timezoneLabel, imagePreview, ignorePhotoPreview, avatarColorLight, avatarColor, initials,
    uploadFile, isFormValid, isLoading, saveResult, userHashCode, editUserHashCode
)

/** The timezone use cases run on IO. */
internal val SuspendUseCase.dispatcher: CoroutineDispatcher
    get() = Dispatchers.IO

/** The signed-in user as last stored (null when nobody is signed in). */
internal suspend fun UserRepository.upToDate(): AuthUser? = repository.user.first()

/** A phone as the form shows it: bare digits get their leading "+" (no region is applied). */
internal fun String.formatPhone(region: String?): String = PhoneText.withPlus(this)

/** A phone as the server takes it: the "+" and the digits, without spaces, dashes or brackets. */
internal fun String.normalizePhone(): String = filter { it.isDigit() || it == '+' }

/** Emits once per change of any of the given form fields (kind 2: the change-hash refresh). */
internal fun CombinedFlow(fields: Array<Flow<*>>, kind: Int): Flow<Unit> =
    combine(fields.toList()) { }

/**
 * Whether the form may be saved (kind 14): something differs from the loaded user (the change hash
 * against the loaded one) and the username and email are filled in.
 */
internal fun CombinedFlowTransform(fields: Array<Flow<*>>, kind: Int, viewModel: UserProfileViewModel): Flow<Boolean> =
    combine(fields.toList()) {
        val state = viewModel.uiState12.value
        state.editUserHashCode.value != state.userHashCode &&
            state.username.value.isNotBlank() && state.email.value.isNotBlank()
    }

/** Collects with one of this package's Java-compiled suspend blocks (a SuspendLambda of arity 2). */
@Suppress("UNCHECKED_CAST")
internal suspend fun <T> Flow<T>.collectLatest(action: Function2<*, *, *>) =
    collectLatest(action as suspend (T) -> Unit)

/** Repeats one of this package's Java-compiled suspend blocks while the owner is at least in state. */
@Suppress("UNCHECKED_CAST")
internal suspend fun LifecycleOwner.repeatOnLifecycle(state: Lifecycle.State, block: Function2<*, *, *>) =
    repeatOnLifecycle(state, block as suspend CoroutineScope.() -> Unit)

/** Takes the photo off the form (no preview, no picked file): the save then deletes the avatar. */
fun UserProfileViewModel.removePhoto() {
    uiState12.update { it.copy(imagePreview = null, uploadFile = null) }
    updateChangeHash()
}

/** The timezones the form offers (the repository's list; an error result carries none). */
@Suppress("UNCHECKED_CAST")
internal suspend fun SuspendUseCase.loadTimezoneList(): Result<List<Timezone>> =
    loadSenderList() as Result<List<Timezone>>
