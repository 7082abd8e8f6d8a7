/*
 * Checks how a sent message's recipients are merged: mergeRecipients directly and
 * RecipientsViewModel both use a GetMessageRecipientsUseCase. That use case is wired to
 * repositories built from ApiServerRule's context. The rule's server supplies the contact and list
 * that come back as "Bob Brown" and "Customers". Closing that server turns the load into an
 * ErrorResult.
 */
package recipients

import app.auth2.ApiServerRule
import app.auth2.AppServices
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import app.work.store.GetMessageRecipientsUseCase
import com.obbefen.app.core.entity.EntityType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A sent message's recipients screen: numbers, contacts and lists merged into one numbered list. */
@RunWith(RobolectricTestRunner::class)
class MessageRecipientsTest {
    @get:Rule
    val api = ApiServerRule()

    /**
     * A fresh use case is built for each call, with its dispatcher set to IO so repository work
     * runs off the test thread.
     */
    private fun useCase() = GetMessageRecipientsUseCase().apply {
        contactRepository = AppServices.getContactRepository(api.context)
        contactListRepository = AppServices.getContactListRepository(api.context)
        dispatcher = Dispatchers.IO
    }

    @Test
    fun numbersContactsAndListsComeBackInOrder() = runBlocking {
        val result = mergeRecipients(null, listOf(2), useCase(), listOf(1), listOf("+12015107777"))
        val rows = result.data!!
        assertEquals(listOf(EntityType.NUMBER, EntityType.CONTACT, EntityType.LIST), rows.map { it.type })
        assertEquals("Bob Brown", rows[1].title)
        assertEquals("Customers", rows[2].title)
        // The ids are positions in the merged list, 0 to 2, not the contact or list ids passed in.
        assertEquals(listOf(0, 1, 2), rows.map { it.id })
    }

    @Test
    fun theViewModelLoadsItsRecipientsWhenBuilt() {
        val viewModel = RecipientsViewModel(useCase(), listOf("+12015107777"), listOf(2), listOf(1))
        val deadline = System.currentTimeMillis() + 10_000
        // The load runs in viewModelScope on the main looper; the merge itself on the IO dispatcher.
        while (viewModel.state.value !is SuccessResult<*> && System.currentTimeMillis() < deadline) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(listOf(EntityType.NUMBER, EntityType.CONTACT, EntityType.LIST), viewModel.state.value!!.data!!.map { it.type })
    }

    @Test
    fun aFailedLoadIsAnErrorResult() = runBlocking {
        // With the server closed, the repositories' requests fail, and the merge reports this as
        // an ErrorResult rather than throwing.
        api.server.close()
        assertTrue(mergeRecipients(null, listOf(2), useCase(), emptyList(), emptyList()) is ErrorResult<*>)
    }
}
