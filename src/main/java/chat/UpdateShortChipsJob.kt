package chat

import android.view.LayoutInflater
import android.view.View
import app.message_input.internal.Keyboard
import app.newchat.OrderSuspendState
import com.google.android.material.chip.Chip
import com.obbefen.app.core.entity.EntityType
import com.obbefen.app.core.entity.Recipient
import com.obbefen.app.newchat.NewChatFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import obbefen.com.textmagicmessenger.R

/**
 * Fills the one-line summary of the chosen recipients (shortChipsContainer) with as many small
 * chips as fit in NewChatFragment.chipMaxWidth, then "+N" for the rest. A screen opened with
 * nothing prefilled (noPrefill) and no recipient yet puts the cursor into the recipient field.
 */
class UpdateShortChipsJob(
    private val noPrefill: Boolean,
    private val fragment: NewChatFragment,
    completion: kotlin.coroutines.Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        @Suppress("UNCHECKED_CAST")
        val recipients = ((fragment.getRecipientViewModel().selections.value as OrderSuspendState).entries as Map<*, Recipient>).values.toList()
        withContext(Dispatchers.Main) {
            val binding = fragment.binding ?: return@withContext
            val container = binding.shortChipsContainer
            container.removeAllViews()
            var used = 0
            for ((index, recipient) in recipients.withIndex()) {
                val chip = LayoutInflater.from(fragment.requireContext()).inflate(R.layout.item_chip, container, false) as Chip
                chip.text = if (recipient.entityType == EntityType.LIST.value) recipient.value.orEmpty() else recipient.label ?: recipient.value.orEmpty()
                chip.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                if (index > 0 && used + chip.measuredWidth > fragment.chipMaxWidth) {
                    val more = LayoutInflater.from(fragment.requireContext()).inflate(R.layout.item_chip, container, false) as Chip
                    more.text = "+${recipients.size - index}"
                    container.addView(more)
                    break
                }
                container.addView(chip)
                used += chip.measuredWidth
            }
            if (noPrefill && recipients.isEmpty()) {
                Keyboard.show(fragment, binding.recipientInput)
            }
        }
    }
}
