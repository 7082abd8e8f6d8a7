/*
 * Wraps a remote chat API and the local Room database so that each bulk chat action runs on the
 * server and then on the cached chats. Most actions turn an optional id array into a compact
 * string for the API call, then apply the same change locally, either by id or to every cached
 * chat when the array is null. The remote call always runs first, so if it throws, the local step
 * is never reached. The unread total is also written to a preferences cache.
 */
package app.data

import android.text.TextUtils
import androidx.datastore.preferences.core.edit
import app.api.ChatApi
import app.repository.BaseRepository
import com.obbefen.app.core.db.AppDatabase
import com.obbefen.app.core.entity.Chat
import com.obbefen.app.core.entity.ChatMessage
import com.obbefen.app.core.util.AppUtils
import java.util.Arrays

class ChatOperations(
    val repository: ChatApi,
    database: AppDatabase,
    private val cache: PreferenceKeys
) :
    BaseRepository(database)  {

    suspend fun getUnreadTotal(): Int {
        // A missing total from the server is treated as 0, and that 0 is both stored and returned.
        val unread = repository.getUnreadCount().total ?: 0
        //Persist new count into the preferences cache
        cache.preferences.edit {
            it[PreferenceKeys.KEY_UNREAD_COUNT] = unread
        }
        return unread
    }

    // Ids are sent as a comma separated list without brackets and spaces, or null when there are none
    suspend fun deleteChats(userId: Int, ids: IntArray?) =
        ids?.let { Arrays.toString(it) }?.let { it.substring(1, it.length - 1) }?.takeIf { !TextUtils.isEmpty(it) }?.replace(" ", "")
            .let { serializedIds ->
                repository.deleteChatsWithStatus(serializedIds, userId, "c")

                // A non-null array, even an empty one, deletes only those ids locally, while null
                // removes closed chats; the DAO result becomes the return value.
                ids?.let { database.chatDao().deleteChatsById(it) } ?: database.chatDao().deleteClosedChats()
            }

    /**
     * Null ids wipe every cached chat, not just closed ones.
     */
    suspend fun deleteByIds(ids: IntArray?) = ids?.let { database.chatDao().deleteChatsById(it) } ?: database.chatDao().deleteAllChats()

    suspend fun markMessagesRead(userId: Int, ids: IntArray?, time: Int?) {

        // Elvis binds tighter than the comparison, so this reads as (time ?: 0) < 0; for example
        // -1 gives null, null gives null and 30 gives "30".
        val formattedTime = if ( time?:0 < 0 ) null else time?.toString()

        // Worked example: [3, 7] becomes "[3, 7]", then "3, 7", then "3,7"; an empty array becomes
        // "" and is dropped to null, so the server then gets null.
        ids?.let { Arrays.toString(it) }?.let { it.substring(1, it.length - 1) }?.takeIf { !TextUtils.isEmpty(it) }?.replace(" ", "")
            .also { serializedIds ->
                repository.muteChats(serializedIds, userId, formattedTime)

                // Null ids mute every cached chat; an empty array goes to the by-id variant with
                // no ids.
                ids?.let{
                    database.chatDao().muteChatsById(it)
                }?:database.chatDao().muteAllChats()
            }
    }

    suspend fun updateCallHistory(userId: Int, items: List<ChatMessage>, deleteForAll: Boolean) {

        // An item can land in more than one of these three lists, since the call flags and
        // direction flags are checked separately.
        val forAll = items.mapNotNull { if (it.isIncomingCall || it.isOutgoingCall ) it.id else null }
        val forOwnParticipant = items.mapNotNull { if (it.isOutgoing ) it.id else null }
        val forOtherParticipant = items.mapNotNull { if (it.isIncoming ) it.id else null }

        val serializedCallHistory = AppUtils.formatList(forAll)
        val serializedForOwn = AppUtils.formatList(forOwnParticipant)
        val serializedForOther = AppUtils.formatList(forOtherParticipant)

        // The boolean is sent to the server as 1 or 0.
        repository.deleteChatMessages(userId, serializedCallHistory,serializedForOwn, serializedForOther, if (deleteForAll) 1 else 0)
        // Without deleteForAll the given items are saved locally; with it, the user's stored
        // messages are removed instead.
        if (!deleteForAll) database.chatMessageDao().saveMessages(items) else database.chatMessageDao().removeItems(userId)
    }

    suspend fun getChatById(id: Int): Chat =
        repository.getChat(id).also {
            // The fetched chat is cached before it is returned, so a pinned value of null is
            // stored as false.
            saveChats(listOf(it))
        }

    suspend fun saveChats(items: List<Chat>) {
        // Room then receives a non-null pinned flag for each chat.
        database.chatDao().saveChats(items.map { it.copy(pinned = it.pinned ?: false)})
    }

    suspend fun restoreMessages(userId: Int, ids: IntArray?) {
        // The server pins the listed chats; null ids pin every cached chat.
        ids?.let { Arrays.toString(it) }?.let { it.substring(1, it.length - 1) }?.takeIf { !TextUtils.isEmpty(it) }?.replace(" ", "")
            .also { serializedIds ->
                repository.pinChats(serializedIds, userId)

                ids?.let{
                    database.chatDao().pinChatsById(it)
                }?:database.chatDao().pinAllChats()
            }
    }

    suspend fun clearMessages(userId: Int, ids: IntArray?) {
        // The server marks the listed chats read; null ids mark every cached chat read.
        ids?.let { Arrays.toString(it) }?.let { it.substring(1, it.length - 1) }?.takeIf { !TextUtils.isEmpty(it) }?.replace(" ", "")
            .also { serializedIds ->
                repository.markChatsRead(serializedIds, userId)

                ids?.let{
                    database.chatDao().markChatsReadById(it)
                }?:database.chatDao().markAllChatsRead()
            }
    }

    suspend fun archiveMessages(userId: Int, ids: IntArray?) {
        // The server marks the listed chats unread; null ids mark all cached chats unread.
        ids?.let { Arrays.toString(it) }?.let { it.substring(1, it.length - 1) }?.takeIf { !TextUtils.isEmpty(it) }?.replace(" ", "")
            .also { serializedIds ->
                repository.markChatsUnread(serializedIds, userId)

                ids?.let{
                    database.chatDao().markChatsUnreadById(it)
                }?:database.chatDao().markAllChatsUnread()
            }
    }

    suspend fun updateMessages(userId: Int, ids: IntArray?) {
        // The server unmutes the listed chats; null ids unmute every cached chat.
        ids?.let { Arrays.toString(it) }?.let { it.substring(1, it.length - 1) }?.takeIf { !TextUtils.isEmpty(it) }?.replace(" ", "")
            .also { serializedIds ->
                repository.unmuteChats(serializedIds, userId)

                ids?.let{
                    database.chatDao().unmuteChatsById(it)
                }?:database.chatDao().unmuteAllChats()
            }
    }

    suspend fun clearChats(userId: Int, ids: IntArray?) {
        // The server unpins the listed chats; null ids unpin every cached chat.
        ids?.let { Arrays.toString(it) }?.let { it.substring(1, it.length - 1) }?.takeIf { !TextUtils.isEmpty(it) }?.replace(" ", "")
            .also { serializedIds ->
                repository.unpinChats(serializedIds, userId)

                ids?.let{
                    database.chatDao().unpinChatsById(it)
                }?:database.chatDao().unpinAllChats()
            }
    }

    suspend fun removeMessages(userId: Int, ids: IntArray?) {
        // The server closes the listed chats; null ids close every cached chat.
        ids?.let { Arrays.toString(it) }?.let { it.substring(1, it.length - 1) }?.takeIf { !TextUtils.isEmpty(it) }?.replace(" ", "")
            .also { serializedIds ->
                repository.closeChats(serializedIds, userId)

                ids?.let{
                    database.chatDao().closeChatsById(it)
                }?:database.chatDao().closeAllChats()
            }
    }

    suspend fun reopenChats(userId: Int, ids: IntArray?) {
        // The server reopens the listed chats; null ids reopen every cached chat.
        ids?.let { Arrays.toString(it) }?.let { it.substring(1, it.length - 1) }?.takeIf { !TextUtils.isEmpty(it) }?.replace(" ", "")
            .also { serializedIds ->
                repository.reopenChats(serializedIds, userId)

                ids?.let{
                    database.chatDao().reopenChatsById(it)
                }?:database.chatDao().reopenAllChats()
            }
    }

    suspend fun removeChats(userId: Int, ids: IntArray?) =
        ids?.let { Arrays.toString(it) }?.let { it.substring(1, it.length - 1) }?.takeIf { !TextUtils.isEmpty(it) }?.replace(" ", "")
            .let { serializedIds ->
                repository.deleteChats(serializedIds, userId, "a")

                // Unlike deleteChats, null ids here clear the whole chat table.
                deleteByIds(ids)
            }
}
