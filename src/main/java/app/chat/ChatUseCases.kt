package app.chat

import app.dispatch2.BatchRunner
import app.dispatch2.BatchRunnerTask
import app.dispatch2.RunFlowAltLambda
import app.dispatch2.ScopedDispatcher
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import app.pages.FlowRunner
import app.usecase.RunFlowLambda
import com.obbefen.app.core.entity.Result
import kotlinx.coroutines.withContext

/*
 * The chat use cases as the chat jobs call them. all = every chat of the list (ids is then null),
 * else the given ids; each runs on its use case's dispatcher and gives a Result whose data is the
 * number of chats changed.
 */

/** Marks the chats read (read) or unread. */
suspend fun BatchRunner.runWithDispatcher(all: Boolean, ids: IntArray?, read: Boolean): Result<*> =
    withContext(dispatcher) { BatchRunnerTask(null, all, read, this@runWithDispatcher, ids, null).invoke(this) }

/** Pins (status 1) or closes (other statuses) the chats. */
suspend fun FlowRunner.run(all: Boolean, ids: IntArray?): Result<*> =
    withContext(dispatcher2) {
        if (status == 1) RunFlowAltLambda(all, this@run, ids, null).invoke(this)
        else RunFlowLambda(all, this@run, ids, null).invoke(this)
    }

/** Deletes open chats (notClosed) or closed ones, on the server and in the stored rows. */
suspend operator fun ScopedDispatcher.invoke(all: Boolean, notClosed: Boolean, ids: IntArray?): Result<*> = try {
    val allFlag = if (all) 1 else 0
    if (notClosed) scope.removeChats(allFlag, ids) else scope.deleteChats(allFlag, ids)
    SuccessResult(if (!all && ids != null) ids.size else 2)
} catch (e: Exception) {
    ErrorResult(null, e)
}

/** Loads one chat from the server and stores it, so the list and the chat screen show it. */
suspend operator fun ScopedDispatcher.invoke(id: Int): Result<*> = try {
    SuccessResult(scope.getChatById(id))
} catch (e: Exception) {
    ErrorResult(null, e)
}

/** The list rows of paged chats. */
fun chatItems(pages: kotlinx.coroutines.flow.Flow<androidx.paging.PagingData<com.obbefen.app.core.entity.Chat>>): kotlinx.coroutines.flow.Flow<androidx.paging.PagingData<ChatItemState>> =
    kotlinx.coroutines.flow.map(pages) { page -> androidx.paging.map(page) { chat -> helper.AppHelper.toChatModel(chat) } }
