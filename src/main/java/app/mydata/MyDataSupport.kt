package app.mydata

import app.notifications.DataExportRepository
import app.contacts.BlockContactUseCase
import app.data.AuthRepository
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import app.work.store.DeleteSchedulesUseCase
import com.obbefen.app.core.entity.MessagingData
import com.obbefen.app.core.entity.Result
import kotlinx.coroutines.withContext

/*
 * The my-data view model's members as its Kotlin steps call them (the view model itself is Java).
 */

/** Shows loading and loads the totals again. */
internal fun MyDataViewModel.resetState() = MyDataViewModel.resetState(this)

internal fun MyDataUiState.copy(
    smsSentInt: Int = this.smsSentInt,
    smsReceivedInt: Int = this.smsReceivedInt,
    contactsInt: Int = this.contactStoresInt,
    fullName: String = this.fullName,
    email: String = this.email,
    isEmailAccepted: Boolean? = this.isEmailAccepted,
    isPhoneAccepted: Boolean? = this.isPhoneAccepted,
    isLoading: Boolean = this.isLoading,
    isLoadingFailed: Boolean = this.isLoadingFailed,
) = MyDataUiState(smsSentInt, smsReceivedInt, contactsInt, fullName, email, isEmailAccepted, isPhoneAccepted, isLoading, isLoadingFailed)

/** Deletes every message on the server and on the phone. */
internal suspend fun MyDataViewModel.clearSessionDataUseCase(): Result<*> =
    withContext(deleteAllMessagesUseCase.dispatcher) {
        try {
            deleteAllMessagesUseCase.source.sendPending()
            SuccessResult(Unit)
        } catch (e: Exception) {
            ErrorResult(null, e)
        }
    }

/** Deletes contacts: all of them, the blocked ones, or those ids. */
internal suspend operator fun BlockContactUseCase.invoke(all: Boolean, blocked: Boolean, ids: IntArray?): Result<*> =
    deleteContacts(all, blocked, ids)

/** The account's totals (messages sent and received, contacts) from the service. */
internal suspend operator fun DeleteSchedulesUseCase.invoke(): Result<MessagingData> =
    withContext(dispatcher) {
        try {
            SuccessResult((repository as DataExportRepository).messagingData())
        } catch (e: Exception) {
            ErrorResult<MessagingData>(null, e)
        }
    }

/** The result's value as the caller's type. */
@Suppress("UNCHECKED_CAST")
internal fun <T> Result<*>.getData(): T? = data as T?

/** The signed-in user as stored (the settings collector follows it). */
internal fun AuthRepository.observe() = user

/** The totals flow of the view model, mapped by StateMapper (kind 0: the load failed). */
typealias StateMapperFlow = MyDataFlowWrapper
