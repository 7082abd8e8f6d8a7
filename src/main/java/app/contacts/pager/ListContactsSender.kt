/*
 * Joins the lists delegate's item ids with commas, then navigates on the main dispatcher to the
 * new chat screen, passing them as list_id.
 */
package app.contacts.pager

import android.net.Uri
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.fragment.NavHostFragment
import com.obbefen.app.contacts_lists.ContactsPagerFragment
import java.util.Arrays
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Starts a new message to the lists selected on the lists page. */
class ListContactsSender(
    private val fragment: ContactsPagerFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // An empty id array prints as "[]", which leaves the link with an empty list_id value.
        val ids = fragment.listsDelegate.itemIds
        // "[1, 2, 3]" becomes "1,2,3"
        val listIds = Arrays.toString(ids).let { it.substring(1, it.length - 1) }.replace(" ", "")
        // NavController must be used on the main thread, so only the navigation runs inside this
        // context switch, while the ids are read on the caller's dispatcher.
        withContext(Dispatchers.Main) {
            NavHostFragment.findNavController(fragment).navigate(
                NavDeepLinkRequest.Builder.fromUri(Uri.parse("com.obbefen.app://newchat/new_chat_fragment?list_id=$listIds")).build()
            )
        }
    }
}
