/*
 * Builds the account details view model on the app's user repository and loads the current user.
 * It then checks the shown fields against the demo user in the rule's server state before sending
 * the verification e-mail.
 */
package app.settings

import accountdetails.AccountDetailsViewModel
import accountdetails.SendEmailAction
import app.auth.UploadAvatarUseCase
import app.auth2.ApiServerRule
import app.auth2.AppServices
import app.usecase.SwitchingSource
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The account details view model shows the signed-in user and sends the email verification. */
@RunWith(RobolectricTestRunner::class)
class AccountDetailsTest {
    @get:Rule
    val api = ApiServerRule()

    private fun demo() = api.server.state.users.values.first { it.get("username").asString == "demo" }

    @Test
    fun theAccountIsShownAndTheVerificationEmailIsSent() = runBlocking {
        val users = AppServices.getUserRepository(api.context)
        val viewModel = AccountDetailsViewModel(users, UploadAvatarUseCase(users, 1), SwitchingSource(users, 0))
        viewModel.updateCurrentUser()

        // Takes the first state with a username, since earlier emissions may come before the load;
        // it gives up after 10 seconds.
        val state = withTimeout(10_000) { viewModel.uiStateFlow.first { it.username.isNotEmpty() } }
        assertEquals("demo", state.username)
        assertEquals(demo().get("email").asString, state.email)
        assertTrue(state.fullName.contains(demo().get("firstName").asString))

        // The checks right after it expect the request to be finished when invoke returns, with
        // loading turned off.
        SendEmailAction(viewModel).invoke()

        assertEquals("1234", demo().get("emailCode").asString)
        assertFalse(viewModel.uiStateFlow.value.isLoading)
    }
}
