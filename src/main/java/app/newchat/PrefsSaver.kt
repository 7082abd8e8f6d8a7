package app.newchat

import androidx.navigation.fragment.findNavController
import com.obbefen.app.newchat.NewChatFragment

class PrefsSaver(
    private val fragment: NewChatFragment,
    completion: kotlin.coroutines.Continuation<*>?
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = save()

    suspend fun save() {
        // Navigation happens only after the save has returned.
        // The discard answer: the saved draft is cleared before leaving.
        fragment.preferencesRepository.resetPreferences()
        fragment.findNavController().popBackStack()
    }
}
