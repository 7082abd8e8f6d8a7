/*
 * Fills the edit-account form from the current user, taking only the first value of the
 * repository's user flow. It writes each field's value into uiState12, then copies the rest of the
 * display data into the state with one update. That update also stores a hash built from the
 * filled fields. The phone field falls back to the formatted calling code of the user's country.
 */
package app.account.edit

import com.google.i18n.phonenumbers.PhoneNumberUtil
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

class AccountFormPrefiller(
    private val viewModel: UserProfileViewModel,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /** The form of the Java launch calls, which hand in no continuation. */
    constructor(viewModel: UserProfileViewModel, continuation: kotlin.coroutines.Continuation<*>?) : this(viewModel)

    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = prefill()

    suspend fun prefill() {
        // With no current user, nothing is prefilled and uiState12 stays as it was.
        val au = viewModel.authRepo.repository.user.first()
        au?.let { user ->
            val countryCode = try {
                // Any exception here leaves null, and the Int or null is turned to text with
                // toString before formatPhone.
                PhoneNumberUtil.getInstance().getCountryCodeForRegion(
                    user.country?.id
                )
            } catch (e: Exception) {
                null
            }.toString().formatPhone(null)
            var phone = countryCode
            // A stored phone replaces the country code only when it is non-empty, so a user with
            // phone "" keeps the formatted calling code.
            if (!user.phone.isNullOrEmpty()) user.phone?.let {
                phone = it.formatPhone(null)
            }

            // The fields must be assigned before update, because userHashCode reads them back from
            // uiState12.
            viewModel.uiState12.also { state ->
                state.value.firstName
                    .value = user.firstName ?: ""
                state.value.lastName
                    .value = user.lastName ?: ""
                state.value.username
                    .value = user.username ?: ""
                state.value.email
                    .value = user.email ?: ""
                state.value.phone
                    .value = phone
                // Timezone is copied as is, with no empty default like the text fields.
                state.value.timezone.value = user.timezone
            }.update {
                it.copy(
                    oldUsername = user.username ?: "",
                    defaultCountryCode = countryCode,
                    imagePreview = user.fullAvatarLink,
                    avatarColorLight = user.colorLight,
                    avatarColor = user.color,
                    initials = user.initials,
                    userHashCode = "${viewModel
                        .uiState12.value.firstName.value
                    }_${viewModel
                        .uiState12.value.lastName.value
                    }_${viewModel
                        .uiState12.value.username.value
                    }_${viewModel
                        .uiState12.value.email.value
                    }_${viewModel
                        .uiState12.value.phone.value
                    }_${user.timezone?.id}".hashCode()
                )
            }
        }
    }
}
