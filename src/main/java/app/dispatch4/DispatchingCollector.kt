/*
 * Routes each value emitted by an upstream flow to one of several behaviours, chosen by the
 * constructor's caseId and fixed for the collector's lifetime. In most cases state is the
 * downstream FlowCollector and target is the screen or view model whose data drives the filtering
 * or mapping. For socket responses it forwards only some event types to state, for paging data it
 * emits a mapped or filtered copy, and other cases index values, run side effects or turn counts
 * into a start command. The casts of state, target and value must match the chosen case, or emit
 * fails with a ClassCastException.
 */
package app.dispatch4

import androidx.datastore.preferences.core.Preferences
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.filter
import androidx.paging.insertSeparators
import androidx.paging.map
import app.chat.ChatsFragment
import app.chat.messages.BuildMessageUiState
import app.chat.messages.ChatMessagesViewModel
import app.chat.messages.MessageStateCombiner
import app.contactlists.ContactListFilterLambda
import app.contactlists.ContactListsViewModel
import app.contacts.autocomplete.ContactSearchViewModel
import app.contacts.autocomplete.ExcludedRecipientFilter
import app.contacts4.ContactFilterLambda as PagerBuilder
import app.contacts4.ContactsViewModel as SyncViewModel
import app.contacts4.ContactFilterLambda
import app.contacts4.ContactsViewModel
import app.fragments.MapMessageToUiState
import app.fragments.SearchMessagesViewModel
import app.fragments.StatusMatchPredicate
import app.recipients.AppContainer
import app.utils.isIdInPayload
import util.showError as showMessage
import com.obbefen.app.chats.chat.ChatFragment
import com.obbefen.app.chats.chat_messages.ChatMessagesFragment
import com.obbefen.app.contacts_lists.contacts.details.ContactDetailsFragment
import com.obbefen.app.contacts_lists.lists.details.ListDetailsFragment
import com.obbefen.app.core.entity.SocketResp
import com.obbefen.app.core.socket.SocketService
import com.obbefen.app.customfields.choosefield.ChooseFieldDialog
import com.obbefen.app.messages.message_details.bulk.BulkMessageDetailsFragment
import com.obbefen.app.messages.message_details.message.MessageDetailsFragment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand

// One collector shared by several flow operators; caseId selects what each emitted value does.
// (R8 had merged Firebase Sessions' collectors in as cases 0 and 1; the library brings its own.)
class DispatchingCollector(
    val state: Any?,
    val caseId: Int,
    val target: Any?
) : FlowCollector<Any?> {
    /**
     * Works by casting state, target and value to the types the current caseId expects, then
     * either forwarding a value downstream or acting on the UI. Any caseId outside 2 to 17 falls
     * through to onCount.
     */
    override suspend fun emit(value: Any?) {
        when (caseId) {
            2 -> {
                val collector = state as FlowCollector<Any?>
                val msg = value as SocketResp
                val fragment = target as ChatsFragment
                // The event type must be in either the chat set or the message set. Any other type
                // is dropped without an error.
                if (SocketService.chatEvents.contains(msg.type) || SocketService.messageEvents.contains(msg.type)) {
                    collector.emit(msg)
                }
            }
            3 -> {
                val collector = state as FlowCollector<Any?>
                val msg = value as SocketResp
                val fragment = target as ChatFragment
                // The phone is read from the payload before the type is checked, so this lookup
                // runs for every event, including ones that are then dropped.
                val phone = AppContainer.getString("phone", msg.payload)
                val eventType = msg.type
                // Forwarding needs two things: the event must be a contact state change, and its
                // payload phone must equal the phone currently held in the view model's state.
                if ("contactStateChanged" == eventType) {
                    val model = fragment.createViewModel()
                    val currentPhone = model.state.value
                    val flag = currentPhone.phone == phone
                    val eqs = flag
                    if (eqs) {
                        collector.emit(msg)
                    }
                }
            }
            4 -> {
                val collector = state as FlowCollector<Any?>
                val msg = value as SocketResp
                val fragment = target as ChatMessagesFragment
                // Only message events get through. Chat and contact events are dropped here.
                if (SocketService.messageEvents.contains(msg.type)) {
                    collector.emit(msg)
                }
            }
            5 -> {
                val collector = state as FlowCollector<Any?>
                val paging = value as PagingData<Any>
                // A new holder is made for each emitted PagingData and passed into the mapping
                // function. Anything it keeps therefore lasts only for that one generation of
                // paging data.
                val holder = Ref.ObjectRef<Any?>()
                val model = target as ChatMessagesViewModel
                val mapped = paging.map(BuildMessageUiState(holder, model, null) as suspend (Any) -> Any)
                // Separators are inserted after mapping, so the combiner sees each pair of
                // adjacent mapped items.
                val separators = MessageStateCombiner(model) as suspend (Any?, Any?) -> Any?
                val newPaging = mapped.insertSeparators(generator = separators)
                collector.emit(newPaging)
            }
            6 -> {
                val collector = state as FlowCollector<Any?>
                val paging = value as PagingData<Any>
                val model = target as SyncViewModel
                // Each PagingData is filtered by a predicate built over the view model. The
                // filtered copy replaces the original downstream.
                val result = paging.filter(PagerBuilder(model, null) as suspend (Any) -> Boolean)
                collector.emit(result)
            }
            7 -> {
                val msg = value as SocketResp
                val fragment = target as ContactDetailsFragment
                if (SocketService.messageEvents.contains(msg.type) || SocketService.contactEvents.contains(msg.type)) {
                    val payload = msg.payload
                    // The id is turned into a string before being matched against the payload. A
                    // null payload means the event is never forwarded.
                    if (payload != null && isIdInPayload(java.lang.String.valueOf(fragment.args.contactId), payload)) {
                        (state as FlowCollector<Any?>).emit(msg)
                    }
                }
            }
            8 -> {
                val collector = state as FlowCollector<Any?>
                val paging = value as PagingData<Any>
                val model = target as ContactsViewModel
                // Uses the same filter-then-emit pattern as case 6, with a predicate built over
                // this view model.
                val result = paging.filter(ContactFilterLambda(model, null) as suspend (Any) -> Boolean)
                collector.emit(result)
            }
            9 -> {
                val collector = state as FlowCollector<Any?>
                val paging = value as PagingData<Any>
                val model = target as ContactListsViewModel
                // Each PagingData is filtered with a predicate tied to the contact lists view
                // model before it is emitted.
                val result = paging.filter(ContactListFilterLambda(model, null) as suspend (Any) -> Boolean)
                collector.emit(result)
            }
            10 -> {
                val msg = value as SocketResp
                val fragment = target as ListDetailsFragment
                if (SocketService.messageEvents.contains(msg.type) || SocketService.contactEvents.contains(msg.type)) {
                    val payload = msg.payload
                    // Works like case 7, but matches the list id from the fragment arguments
                    // instead of a contact id.
                    if (payload != null && isIdInPayload(java.lang.String.valueOf(fragment.args.listId), payload)) {
                        (state as FlowCollector<Any?>).emit(msg)
                    }
                }
            }
            11 -> {
                val collector = state as FlowCollector<Any?>
                val paging = value as PagingData<Any>
                val model = target as ContactSearchViewModel
                // Removes items that the predicate rejects before the search results are emitted.
                val result = paging.filter(ExcludedRecipientFilter(model, null) as suspend (Any) -> Boolean)
                collector.emit(result)
            }
            12 -> {
                val event = value as CombinedLoadStates
                // Errors are shown only when a mediator state exists. The empty-view handling
                // below runs whether or not it does.
                val ps = event.mediator
                if (ps != null) {
                    val fragment = target as ChooseFieldDialog
                    val refresh = ps.refresh
                    val refreshError = refresh is LoadState.Error
                    val append = ps.append
                    val appendError = append is LoadState.Error
                    val prepend = ps.prepend
                    val prependError = prepend is LoadState.Error
                    // Later error states override earlier ones: refresh, then append, then prepend.
                    var message: String? = if (refreshError) (refresh as LoadState.Error).error.localizedMessage else null
                    if (appendError) {
                        message = (append as LoadState.Error).error.localizedMessage
                    }
                    if (prependError) {
                        message = (prepend as LoadState.Error).error.localizedMessage
                    }
                    // For example, if refresh fails with "A", append fails with "B" and prepend is
                    // not failing, "B" is shown. An error with a null or empty message shows
                    // nothing.
                    if (message != null && message.length != 0) {
                        showMessage(fragment, message)
                    }
                }
                // The boolean works as a one-time skip. While it is true, the first refresh that
                // is not loading only clears it and leaves the empty view as it is.
                val sink = state as Ref.BooleanRef
                val mode = sink.element
                val refresh = event.refresh
                if (mode && refresh is LoadState.NotLoading) {
                    sink.element = false
                } else if (refresh is LoadState.NotLoading) {
                    val fragment = target as ChooseFieldDialog
                    val count = fragment.adapter.itemCount
                    val flag = count > 0
                    // Uses the standard View visibility values. For example, 3 items gives 8,
                    // which hides the empty view, and 0 items gives 0, which shows it.
                    val visible = if (flag) 8 else 0
                    fragment.binding.emptyView.visibility = visible
                }
            }
            13 -> {
                val msg = value as SocketResp
                val fragment = target as BulkMessageDetailsFragment
                // Case 13 and case 14 do the same thing: only message events are forwarded, and
                // the fragment is cast but never read.
                if (SocketService.messageEvents.contains(msg.type)) {
                    (state as FlowCollector<Any?>).emit(msg)
                }
            }
            14 -> {
                val msg = value as SocketResp
                val fragment = target as MessageDetailsFragment
                if (SocketService.messageEvents.contains(msg.type)) {
                    (state as FlowCollector<Any?>).emit(msg)
                }
            }
            15 -> {
                val collector = state as FlowCollector<Any?>
                val paging = value as PagingData<Any>
                // Each item is mapped first and then filtered, so the predicate sees the mapped
                // values, not the raw items.
                val mapped = paging.map(MapMessageToUiState(2, null) as suspend (Any) -> Any)
                val model = target as SearchMessagesViewModel
                val noObj = StatusMatchPredicate(model, null)
                val result = mapped.filter(noObj as suspend (Any) -> Boolean)
                collector.emit(result)
            }
            16 -> {
                val collector = state as FlowCollector<Any?>
                val action = target as suspend (Any?) -> Unit
                // The action finishes before the value is forwarded, so downstream collectors see
                // each value only after its side effect has run.
                action(value)
                collector.emit(value)
            }
            17 -> {
                val counter = target as Ref.IntRef
                val index = counter.element
                // The counter is advanced before the check. For example, when index is
                // Int.MAX_VALUE the value is still emitted, but the counter wraps to
                // Int.MIN_VALUE, so the next value throws.
                counter.element = index + 1
                if (index < 0) {
                    throw ArithmeticException("Index overflow has happened")
                }
                (state as FlowCollector<Any?>).emit(IndexedValue(index, value))
            }
            else -> onCount((value as Number).toInt())
        }
    }

    // Emits START once, the first time the count becomes positive.
    suspend fun onCount(count: Int) {
        // For example, a count of 0 or below does nothing. A first count of 1 sets the flag and
        // emits START, and a later count of 2 emits nothing.
        if (count > 0) {
            val first = state as Ref.BooleanRef
            if (!first.element) {
                first.element = true
                (target as FlowCollector<Any?>).emit(SharingCommand.START)
            }
        }
    }
}
