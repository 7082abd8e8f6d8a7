/*
 * Loads the contact lists whose ids were picked, turns each into a Recipient and hands them to
 * AddRecipientsCoroutine on the main dispatcher. The SQL gets one placeholder per id, each bound
 * in order, and runs through Room's coroutine executor.
 */
package app.newchat

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.room.util.appendPlaceholders
import app.contacts3.ContactListQueryCallable
import com.obbefen.app.core.entity.ContactList
import com.obbefen.app.core.entity.Recipient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ContactListsLoader(
    private val viewModel: RecipientSelectionViewModel,
    private val contacts: List<Int>,
    completion: kotlin.coroutines.Continuation<*>?
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /**
     * Lets the object stand where a suspend block on a CoroutineScope is expected. The scope is
     * unused and all work happens in load.
     */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = load()

    suspend fun load() {
        val repository = viewModel.listRepository
        val ids = contacts.toIntArray()
        val dao = repository.database.contactListDao()
        // Room query selecting the lists whose ids were picked
        val builder = StringBuilder()
        builder.append("SELECT * FROM contact_lists WHERE id IN (")
        val count = ids.size
        // Appends count comma-separated question marks, so ids [4, 9] give SELECT * FROM
        // contact_lists WHERE id IN (?,?).
        appendPlaceholders(builder, count)
        val sql = builder.append(")").toString()
        val statement = RoomSQLiteQuery.acquire(sql, count)
        // SQLite bind indexes start at 1, so for ids [4, 9], 4 binds at index 1 and 9 at index 2.
        var index = 1
        for (id in ids) {
            statement.bindLong(index, id.toLong())
            index++
        }
        // The false argument runs the query outside a transaction. The CancellationSignal lets
        // Room abort the query if the coroutine is cancelled.
        @Suppress("UNCHECKED_CAST")
        val all: List<ContactList> = CoroutinesRoom.execute(
            dao.db,
            false,
            CancellationSignal(),
            ContactListQueryCallable(dao, statement, 1)
        ) as List<ContactList>
        val results = mutableListOf<Recipient>()
        for (contactList: ContactList in all) {
            results += Recipient.fromContactList(contactList)
        }
        // The recipient update switches to Dispatchers.Main so that view-model state changes on
        // the main thread.
        withContext(Dispatchers.Main, AddRecipientsCoroutine(viewModel, results, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
    }
}
