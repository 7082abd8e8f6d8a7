/*
 * Rebuilds the summary row from the current recipient selection on each call, measuring every chip
 * before it is added and stopping at the first chip that would overflow.
 */
package chat

import android.view.LayoutInflater
import android.view.View
import app.newchat.OrderSuspendState
import com.google.android.material.chip.Chip
import com.obbefen.app.core.entity.EntityType
import com.obbefen.app.core.entity.Recipient
import com.obbefen.app.newchat.NewChatFragment
import obbefen.com.textmagicmessenger.R

/**
 * Fills the one-line summary of the chosen recipients (shortChipsContainer) with as many small
 * chips as fit in NewChatFragment.chipMaxWidth, then "+N" for the rest.
 */
object ShortChips {
    @JvmStatic
    fun fill(fragment: NewChatFragment) {
        val binding = fragment.binding ?: return
        @Suppress("UNCHECKED_CAST")
        val recipients = ((fragment.getRecipientViewModel().selections.value as OrderSuspendState).entries as Map<*, Recipient>).values.toList()
        val container = binding.shortChipsContainer
        // Clearing first makes each call a full rebuild rather than adding to the old chips.
        container.removeAllViews()
        var used = 0
        for ((index, recipient) in recipients.withIndex()) {
            val chip = LayoutInflater.from(fragment.requireContext()).inflate(R.layout.item_chip, container, false) as Chip
            // A list shows its value; other recipients show their label, or the value when there
            // is no label.
            chip.text = if (recipient.entityType == EntityType.LIST.value) recipient.value.orEmpty() else recipient.label ?: recipient.value.orEmpty()
            chip.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            // The first chip is added even if it is too wide. With a max of 300, 250 already used
            // and an 80-wide third chip (index 2) of five, "+3" ends the row.
            if (index > 0 && used + chip.measuredWidth > fragment.chipMaxWidth) {
                val more = LayoutInflater.from(fragment.requireContext()).inflate(R.layout.item_chip, container, false) as Chip
                more.text = "+${recipients.size - index}"
                container.addView(more)
                break
            }
            container.addView(chip)
            used += chip.measuredWidth
        }
    }
}
