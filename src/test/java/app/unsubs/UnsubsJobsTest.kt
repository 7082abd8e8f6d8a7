package app.unsubs

import app.auth2.ApiServerRule
import app.auth2.AppServices
import app.contacts.BlockContactUseCase
import app.contacts.ResubscribeUseCase
import com.obbefen.app.core.entity.CoreMessage
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The unsubscribers screen's jobs: block or allow incoming messages from a number, resubscribe it. */
@RunWith(RobolectricTestRunner::class)
class UnsubsJobsTest {
    @get:Rule
    val api = ApiServerRule()

    private val phone = "+15550108888"

    private fun viewModel(): UnsubsViewModel {
        val repo = AppServices.getContactRepository(api.context)
        return UnsubsViewModel(repo, ResubscribeUseCase(repo, 0), BlockContactUseCase(repo, 0))
    }

    @Test
    fun incomingIsBlockedThenAllowedThenTheNumberResubscribed() = runBlocking {
        val viewModel = viewModel()
        SetPhoneBlockedSuspend(viewModel, phone, true, null).invoke(this)
        assertTrue(api.server.state.unsubscriberByPhone(phone)!!.get("blockIncoming").asBoolean)
        SetPhoneBlockedSuspend(viewModel, phone, false, null).invoke(this)
        assertFalse(api.server.state.unsubscriberByPhone(phone)!!.get("blockIncoming").asBoolean)

        ResubscribePhoneSuspend(viewModel, phone, null).invoke(this)
        assertNull(api.server.state.unsubscriberByPhone(phone))
    }

    @Test
    fun resubscribingANumberThatIsNotUnsubscribedPostsTheError() = runBlocking {
        val viewModel = viewModel()
        val message = async(start = CoroutineStart.UNDISPATCHED) { viewModel.messageFlow.first() as CoreMessage }
        ResubscribePhoneSuspend(viewModel, "+15550100000", null).invoke(this)
        assertEquals("Number is not unsubscribed", message.await().message)
    }
}
