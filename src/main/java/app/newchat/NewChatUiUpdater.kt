/*
 * Applies flow values to the new-chat screen, with kind choosing the behaviour. Kind 0 takes a
 * query string, resets the autocomplete exclusions to the currently selected ids, and writes the
 * search state only when the text differs. Any other kind takes a map of recipients. It sets them
 * on the form view model, rebuilds every chip from scratch, and points the barrier at the
 * container's children. It then clears the text input and posts a deferred action.
 */
package app.newchat

import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.material.chip.Chip
import com.obbefen.app.core.entity.Recipient
import com.obbefen.app.newchat.NewChatFragment
import kotlinx.coroutines.flow.FlowCollector
import app.contacts.autocomplete.AutocompleteViewModel
import app.unsubs.UnsubClickListener
import obbefen.com.textmagicmessenger.R

class NewChatUiUpdater(
    private val fragment: NewChatFragment,
    private val kind: Int
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val query = value as String
                val contactsViewModel = this.fragment.contactsViewModel.value as AutocompleteViewModel
                val ids = (this.fragment.getRecipientViewModel().selections.value as OrderSuspendState).entries.keys.toList()
                val excludedIds = contactsViewModel.excludeIds
                // Clearing before adding keeps the exclusions equal to the current selection, so
                // ids deselected since the last query are dropped.
                excludedIds.clear()
                excludedIds.addAll(ids)
                val searchQuery = contactsViewModel.stateFlow
                if (query != searchQuery.value) {
                    searchQuery.value = query
                }
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val map = value as Map<*, Recipient>
                val list = map.values.toList()
                this.fragment.getFormViewModel().setRecipients(list)
                // Because this is posted, fill runs on a later main-thread turn, after the chip
                // rebuild below has finished.
                this.fragment.binding!!.root.post { chat.ShortChips.fill(this.fragment) }
                // Chips are gathered first and removed afterwards, because removing while indexing
                // by position would shift later children and skip some of them.
                val views = mutableListOf<View>()
                for (n in 0 until this.fragment.binding!!.chipsContainer.childCount) {
                    val chip = this.fragment.binding!!.chipsContainer.getChildAt(n)
                    if (chip is Chip) {
                        views.add(chip)
                    }
                }
                for (view: View in views) {
                    this.fragment.binding!!.chipsContainer.removeView(view)
                }
                for (recipient in map.values) {
                    val chip2: Chip = LayoutInflater.from(this.fragment.requireContext()).inflate(R.layout.item_chip, null) as Chip
                    this.fragment.bindChipAvatar(chip2, recipient)
                    chip2.setEnsureMinTouchTargetSize(false)
                    chip2.id = View.generateViewId()
                    chip2.text = displayName(recipient, this.fragment.requireContext())
                    chip2.isSingleLine = true
                    chip2.isCloseIconVisible = true
                    chip2.closeIcon = ContextCompat.getDrawable(this.fragment.requireContext(), R.drawable.ic_clear_16)
                    chip2.setOnCloseIconClickListener(UnsubClickListener(this.fragment, 9, recipient))
                    chip2.maxWidth = this.fragment.chipMaxWidth
                    // Each chip goes in before the container's last three children, which stay at
                    // the end. With 2 chips and 3 trailing views, childCount is 5, so the new chip
                    // lands at index 2.
                    this.fragment.binding!!.chipsContainer.addView(chip2, this.fragment.binding!!.chipsContainer.childCount - 3)
                }
                // The barrier references every child except the last two. With 3 chips and 3
                // trailing views, childCount is 6, so the ids at indexes 0 to 3 are set.
                val referencedIds = IntArray(this.fragment.binding!!.chipsContainer.childCount - 2)
                for (n2 in 0 until this.fragment.binding!!.chipsContainer.childCount - 2) {
                    referencedIds[n2] = this.fragment.binding!!.chipsContainer.getChildAt(n2).id
                }
                this.fragment.binding!!.chipBarrier.setReferencedIds(referencedIds)
                this.fragment.binding!!.recipientInput.setText("")
                // The deferred action is posted after the input is cleared, so it runs once this
                // whole update is complete.
                this.fragment.binding?.root?.post(NewChatDeferredAction(this.fragment, 0))
            }
        }
    }
}

/** A chip's text: a list by its name (value), anyone else by label, else by number. */
private fun displayName(recipient: Recipient, context: android.content.Context): String =
    if (recipient.entityType == com.obbefen.app.core.entity.EntityType.LIST.value) recipient.value.orEmpty()
    else recipient.label ?: recipient.value.orEmpty()
