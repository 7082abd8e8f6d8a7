package app.newchat

import androidx.navigation.fragment.findNavController
import com.obbefen.app.newchat.NewChatFragment

class PrefsSaver(
    private val fragment: NewChatFragment
) {
    suspend fun save() {
        // Navigation happens only after the save has returned.
        fragment.prefStore.save()
        fragment.findNavController().o()
    }
}
