package recipients

import android.app.Application
import app.auth2.ApiServerRule
import app.auth2.AppServices
import app.entity.serializers.ErrorResult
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
import org.robolectric.annotation.Config

/** A sent message's recipients screen: numbers, contacts and lists merged into one numbered list. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MessageRecipientsTest {
    @get:Rule
    val api = ApiServerRule()

    private fun useCase() = GetMessageRecipientsUseCase().apply {
        contactRepository = AppServices.getContactRepository(api.context)
        contactListRepository = AppServices.getContactListRepository(api.context)
        dispatcher = Dispatchers.IO
    }

    @Test
    fun numbersContactsAndListsComeBackInOrder() = runBlocking {
        val result = mergeRecipients(null, listOf(2), useCase(), listOf(1), listOf("+15550107777"))
        val rows = result.data!!
        assertEquals(listOf(EntityType.NUMBER, EntityType.CONTACT, EntityType.LIST), rows.map { it.type })
        assertEquals("Bob Brown", rows[1].title)
        assertEquals("Customers", rows[2].title)
        assertEquals(listOf(0, 1, 2), rows.map { it.id })
    }

    @Test
    fun aFailedLoadIsAnErrorResult() = runBlocking {
        api.server.close()
        assertTrue(mergeRecipients(null, listOf(2), useCase(), emptyList(), emptyList()) is ErrorResult<*>)
    }
}
