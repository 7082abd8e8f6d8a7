/*
 * Two coroutine blocks carry out a bulk action on the blocked-contacts list and report it through
 * the view model. Each calls one use case with the captured selection or the all-selected case. It
 * then hides the placeholder and turns selection mode off whatever the result. Last, it posts
 * either the error or a message whose quantity is count. The selection is read from the
 * Ref.ObjectRef when the block runs, not when it is built.
 */
package app.blocked

import app.auth2.SelectionMode
import app.entity.serializers.ErrorResult
import com.obbefen.app.core.entity.CoreMessage
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import obbefen.com.textmagicmessenger.R

/**
 * Deletes blocked contacts: the captured selection, or every blocked contact when all were
 * selected. count picks the plural of the message.
 */
class ContactDeleteCoroutine(
    private val viewModel: BlockedContactsViewModel,
    private val allSelected: Boolean,
    private val selection: Ref.ObjectRef<IntArray?>,
    private val count: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = viewModel.deleteUseCase.deleteContacts(allSelected, true, selection.element)
        viewModel.setPlaceholderVisible(false)
        // Selection mode is turned off before the result is checked, so the list leaves selection
        // even when the delete fails.
        viewModel.setSelectionMode(SelectionMode.OFF)
        if (result.isError) {
            viewModel.postError(result as ErrorResult)
        } else {
            viewModel.postMessage(CoreMessage(pluralsRes = R.plurals.contacts_delete_descrittion, quantity = count))
        }
    }
}

/** Takes numbers off the blocked list: the captured selection, or every number when all were selected. */
class ContactUnblockCoroutine(
    private val viewModel: BlockedContactsViewModel,
    private val allSelected: Boolean,
    private val selection: Ref.ObjectRef<IntArray?>,
    private val count: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // When everything is selected, null goes in place of the selection, so the captured array
        // is ignored.
        val result = viewModel.unblockUseCase.setBlocked(false, if (allSelected) null else selection.element)
        viewModel.setPlaceholderVisible(false)
        viewModel.setSelectionMode(SelectionMode.OFF)
        if (result.isError) {
            viewModel.postError(result as ErrorResult)
        } else {
            viewModel.postMessage(CoreMessage(stringRes = R.string.contacts_contact_unblocked, quantity = count))
        }
    }
}
