package blocked

import androidx.paging.PagingSource
import app.auth2.ApiServerRule
import app.auth2.AppServices
import com.obbefen.app.core.entity.Contact
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unsubscribed.UnsubscribedContactPagingSource

/** The blocked numbers list and the unsubscribers list page from the server and follow the search text. */
@RunWith(RobolectricTestRunner::class)
class BlockedAndUnsubscribedListsTest {
    @get:Rule
    val api = ApiServerRule()

    private val repo get() = AppServices.getContactRepository(api.context)

    private fun ids(source: PagingSource<Int, Contact>) = runBlocking {
        (source.load(PagingSource.LoadParams.Refresh(null, 30, false)) as PagingSource.LoadResult.Page<Int, Contact>).data.map { it.phone }
    }

    @Test
    fun theBlockedListShowsTheBlockedNumbers() {
        assertEquals(listOf("+15550109999"), ids(BlockedContactPagingSource(repo, null)))
        assertEquals(emptyList<String>(), ids(BlockedContactPagingSource(repo, "nobody")))
    }

    @Test
    fun theUnsubscribersListShowsTheUnsubscribedNumbers() {
        assertEquals(listOf("+15550108888"), ids(UnsubscribedContactPagingSource(repo, null)))
        assertEquals(emptyList<String>(), ids(UnsubscribedContactPagingSource(repo, "nobody")))
    }
}
