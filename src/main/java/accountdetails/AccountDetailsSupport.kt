package accountdetails

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Starts the view model's collection of the signed-in user into the screen state (launched on IO
 * from the view model's init).
 */
internal class ViewModelScopeCollector(private val viewModel: AccountDetailsViewModel) {
    suspend operator fun invoke() = ProfileFlowCollector(viewModel).invoke()
}

/** A Java-compiled suspend block of one argument (a SuspendLambda), called from Kotlin. */
internal suspend fun <T> Function2<T, Continuation<Unit>, Any?>.callSuspend(argument: T) {
    suspendCoroutineUninterceptedOrReturn<Unit> { continuation -> invoke(argument, continuation) }
}

internal fun AccDetailsUiState.copy(
    fullName: String = this.fullName,
    username: String = this.username,
    balance: String = this.balance,
    email: String = this.email,
    phone: String = this.phone,
    timezone: String = this.timezone,
    country: String = this.country,
    avatar: String? = this.avatar,
    avatarColorLight: Int = this.avatarColorLight,
    avatarColor: Int = this.avatarColor,
    initials: String = this.initials,
    isAvatarLoading: Boolean = this.isAvatarLoading,
    isEmailAccepted: Boolean? = this.isEmailAccepted,
    isPhoneAccepted: Boolean? = this.isPhoneAccepted,
    isLoading: Boolean = this.isLoading,
) = AccDetailsUiState(
    fullName, username, balance, email, phone, timezone, country, avatar, avatarColorLight, avatarColor,
    initials, isAvatarLoading, isEmailAccepted, isPhoneAccepted, isLoading
)

/** The use cases' dispatcher: the avatar calls run on IO. */
internal val app.auth.UploadAvatarUseCase.dispatcher: kotlinx.coroutines.CoroutineDispatcher
    get() = kotlinx.coroutines.Dispatchers.IO

/** Deletes the user's avatar (the delete use case of the account screen). */
internal suspend fun app.usecase.SwitchingSource.deleteAvatar(): com.obbefen.app.core.entity.Result<*> =
    kotlinx.coroutines.withContext(dispatcher) {
        try {
            val response = source.api.deleteAvatar()
            if (response.isSuccessful) app.entity.serializers.SuccessResult(Unit)
            else app.entity.serializers.ErrorResult(null, retrofit2.HttpException(response))
        } catch (e: Exception) {
            app.entity.serializers.ErrorResult(null, e)
        }
    }
