package app.chat

import app.dispatch2.ScopedDispatcher
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import com.obbefen.app.core.entity.Result
import kotlinx.coroutines.flow.map
import androidx.paging.map

/*
 * The chat use cases as the chat jobs call them. all = every chat of the list (ids is then null),
 * else the given ids; each runs on its use case's dispatcher and gives a Result whose data is the
 * number of chats changed.
 */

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
    pages.map { page -> page.map { chat -> helper.AppHelper.toChatModel(chat) } }
