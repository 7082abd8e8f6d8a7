/*
 * Finds the sender item for the open chat's country and, when there is one, opens the sender
 * number screen with that item as JSON.
 */
package app.chat.ui

import android.net.Uri
import androidx.navigation.fragment.findNavController
import com.obbefen.app.chats.chat.ChatFragment
import kotlinx.serialization.encodeToString
import serialization.JsonProvider

class SenderNumberNavigation(
    private val fragment: ChatFragment
) {
    suspend fun run() {
        // A null item, from no chat or no country match, skips navigation.
        fragment.viewModel.findSenderItem()?.let { senderItem ->
            val data = JsonProvider.json.encodeToString(senderItem)
            val uri = Uri.parse("com.obbefen.app://settings/sender_source/sender_number_fragment")
                .buildUpon()
                .appendQueryParameter("sender_item", data)
                .build()
            fragment.findNavController().navigate(uri)
        }
    }
}
