package app.chat.ui

import app.api.AuthApi
import app.contacts.BlockContactUseCase
import app.contacts.ResubscribeUseCase
import app.data.ReadFlagsFetcher
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import app.usecase.SwitchingSource
import app.work.store.DeleteSchedulesUseCase
import com.obbefen.app.core.entity.Result
import com.obbefen.app.core.entity.SenderItem

/*
 * The chat screen's contact use cases as ChatViewModel calls them (each Result carries the
 * server's answer, or the error).
 */

/** Unsubscribes the number; blockIncoming also blocks its incoming messages. */
suspend operator fun DeleteSchedulesUseCase.invoke(phone: String, blockIncoming: Boolean): Result<*> = try {
    val api = (repository as ReadFlagsFetcher).client as AuthApi
    SuccessResult(api.addUnsubscriber(phone, if (blockIncoming) 1 else 0))
} catch (e: Exception) {
    ErrorResult(null, e)
}

/**
 * Kind 3: the number's blocked-list entry (data null when it is not blocked); other kinds: resubscribes
 * the number.
 */
suspend operator fun ResubscribeUseCase.invoke(phone: String): Result<*> = try {
    val api = contactRepository.repository
    if (kind == 3) {
        SuccessResult(try { api.getBlockedContactByPhone(phone) } catch (e: retrofit2.HttpException) { if (e.code() == 404) null else throw e })
    } else {
        api.resubscribeContact(phone)
        SuccessResult(phone)
    }
} catch (e: Exception) {
    ErrorResult(null, e)
}

/** Takes the number off the blocked list. */
suspend operator fun BlockContactUseCase.invoke(phone: String): Result<*> = try {
    contactRepository.repository.unblockContact(phone)
    SuccessResult(phone)
} catch (e: Exception) {
    ErrorResult(null, e)
}

/** The account's sender numbers for the country code. */
suspend operator fun SwitchingSource.invoke(countryCode: String): Result<List<SenderItem>> = try {
    SuccessResult(source.api.getSenderSettings(countryCode).toSenderSettings().toSenderItems())
} catch (e: Exception) {
    ErrorResult(null, e)
}

/** Deletes the chat (the delete action of the chat screen; notClosed: an open chat). */
class MessageRequest(
    private val all: Boolean,
    private val notClosed: Boolean,
    private val useCase: app.dispatch2.ScopedDispatcher,
    private val ids: IntArray?,
    completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Result<*> {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope): Result<*> = try {
        val allFlag = if (all) 1 else 0
        if (notClosed) useCase.scope.removeChats(allFlag, ids) else useCase.scope.deleteChats(allFlag, ids)
        SuccessResult(if (!all && ids != null) ids.size else 2)
    } catch (e: Exception) {
        ErrorResult(null, e)
    }
}

/** Reopens the chat (the reopen action of the chat screen). */
class CountIndicesUseCase(
    private val all: Boolean,
    private val useCase: app.dispatch2.BatchRunner,
    private val ids: IntArray?,
    completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Result<*> {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope): Result<*> = try {
        useCase.scope.reopenChats(if (all) 1 else 0, ids)
        SuccessResult(if (!all && ids != null) ids.size else 2)
    } catch (e: Exception) {
        ErrorResult(null, e)
    }
}
