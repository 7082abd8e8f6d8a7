/*
 * Runs ContactPagingSource directly against the rule's stub server and checks what one refresh
 * page holds for a query. Each test builds its own source through load, so no paging state carries
 * from one test to the next.
 */
package app.contacts.autocomplete

import androidx.paging.PagingSource
import app.auth2.ApiServerRule
import app.auth2.AppServices
import com.obbefen.app.core.entity.Recipient
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Typing in the new-message recipient field finds contacts and lists on the server. */
@RunWith(RobolectricTestRunner::class)
class AutocompleteTest {
    @get:Rule
    val api = ApiServerRule()

    /**
     * runBlocking lets the suspend load finish on the test thread; the cast to Page throws, and so
     * fails the test, if the source answers with an error or invalid result instead of a page.
     */
    private fun load(query: String?) = runBlocking {
        val source = ContactPagingSource(AppServices.getContactRepository(api.context), query)
        (source.load(PagingSource.LoadParams.Refresh(null, 30, false)) as PagingSource.LoadResult.Page<Int, Recipient>).data
    }

    @Test
    fun aQueryFindsTheMatchingContact() {
        val found = load("Bob")
        assertEquals(listOf("contact"), found.map { it.entityType })
        assertEquals("Bob Brown", getTitle(found[0]))
    }

    @Test
    fun aListIsShownByItsName() {
        val found = load("Friends")
        assertEquals(true, isValueOnly(found.single()))
        assertEquals("Friends", getTitle(found.single()))
    }

    @Test
    fun noQueryAsksNothing() {
        assertEquals(emptyList<Recipient>(), load(""))
    }
}
