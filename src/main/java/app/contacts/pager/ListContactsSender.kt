package app.contacts.pager

import android.text.TextUtils
import com.obbefen.app.contacts_lists.ContactsPagerFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Arrays

class ListContactsSender(private val fragment: ContactsPagerFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        var ids = fragment.listsDelegate.ids
        if (fragment.listsDelegate.fetchPending) {
            // A pending fetch replaces the cached ids with freshly loaded ones before sending.
            ids = fragment.listsDelegate.loadListIds(false).toIntArray()
        }

        // "[1, 2, 3]" becomes "1,2,3"
        val aIds = Arrays.toString(ids).let { it.substring(1, it.length - 1) }
        val listIds = if (TextUtils.isEmpty(aIds)) null else aIds.replace(" ", "")
        // View model calls run on the main thread, setting ids before fetch.
        withContext(Dispatchers.Main) {
            fragment.viewModel.setListIds(listIds)
            fragment.viewModel.fetch()
        }
    }
}
