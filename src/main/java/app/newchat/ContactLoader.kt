/*
 * Looks up contacts by id through Room and adds them as recipients on the main dispatcher. The SQL
 * text gets one placeholder per id, the ids are bound in order, and the query runs through
 * CoroutinesRoom. ContactsLoadJob runs this for a given view model and id list.
 */
package app.newchat

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.room.util.appendPlaceholders
import app.contacts3.ContactQuery
import com.obbefen.app.core.entity.Contact
import com.obbefen.app.core.entity.Recipient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the contacts with the given ids and hands them over as recipients.
 */
internal suspend fun RecipientSelectionViewModel.loadContacts(contactIds: List<Int>) {
    val ids = contactIds.toIntArray()
    val dao = contactRepository.database.contactDao()

    // Query with one placeholder per id
    val builder = StringBuilder()
    builder.append("SELECT * FROM contacts WHERE id IN (")
    val length = ids.size
    // appendPlaceholders writes one comma-separated "?" per id, so three ids give "IN (?,?,?)".
    appendPlaceholders(builder, length)
    val query = builder.append(")").toString()
    // The statement's argument count must match the number of placeholders written above.
    val statement = RoomSQLiteQuery.acquire(query, length)
    // Room bind indexes start at 1, so ids [7, 9] bind 7 to index 1 and 9 to index 2.
    var index = 1
    for (id in ids) {
        statement.bindLong(index, id.toLong())
        index++
    }
    // false means the query runs outside a transaction. The signal lets Room cancel the query when
    // the coroutine is cancelled.
    val signal = CancellationSignal()
    @Suppress("UNCHECKED_CAST")
    val contacts: List<Contact> = CoroutinesRoom.execute(dao.db, false, signal, ContactQuery(dao, statement, 3)) as List<Contact>

    // Rows come back in the database's order, not necessarily in the order of contactIds.
    val recipients = contacts.map { Recipient.fromContact(it) }
    // Adding the recipients is switched onto the main dispatcher, whatever dispatcher this
    // function was called on.
    @Suppress("UNCHECKED_CAST")
    withContext(Dispatchers.Main, AddRecipientsCoroutine(this, recipients, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
}

/** The contacts of a ?contact_ids= link, added as recipients (launched from NewChatDeferredAction). */
class ContactsLoadJob(
    private val viewModel: RecipientSelectionViewModel,
    private val contactIds: List<Int>,
    completion: kotlin.coroutines.Continuation<*>?
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = viewModel.loadContacts(contactIds)
}
