package app.contacts.pager

import android.text.TextUtils
import com.obbefen.app.contacts_lists.ContactsPagerFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Arrays

class OwnContactsSender(private val fragment: ContactsPagerFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        var ids = fragment.contactsDelegate.ids
        if (fragment.contactsDelegate.fetchPending) {
            ids = fragment.contactsDelegate.fetchSharedContactIds().toIntArray()
        }

        // "[1, 2, 3]" becomes "1,2,3"
        val aIds = Arrays.toString(ids).let { it.substring(1, it.length - 1) }
        // An empty id array prints as "[]", leaving an empty string, so null is sent instead.
        val listIds = if (TextUtils.isEmpty(aIds)) null else aIds.replace(" ", "")
        withContext(Dispatchers.Main) {
            // Ids are set on the main thread before fetch, so the fetch uses them.
            fragment.contactsViewModel.setListIds(listIds)
            fragment.contactsViewModel.fetch()
        }
    }
}
