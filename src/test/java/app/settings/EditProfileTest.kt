/*
 * Drives the edit-profile view model against the in-process server of ApiServerRule, then reads
 * the demo user back from the server's state. Each test starts from loadedForm. It edits the
 * mutable fields held on the current ui state and then waits on uiStateReader for a validity flag
 * or a save result. The save is started through startAvatarUpload, and the outcome is judged only
 * by what the server stored.
 */
package app.settings

import app.account.edit.UserProfileViewModel
import app.auth.SuspendUseCase
import app.auth.UploadAvatarUseCase
import app.auth2.ApiServerRule
import app.auth2.AppServices
import app.entity.serializers.SuccessResult
import app.usecase.SwitchingSource
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The edit-profile form's view model against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class EditProfileTest {
    @get:Rule
    val api = ApiServerRule()

    /**
     * Looks demo up by its username in the server's users map on every call, so assertions see
     * values written after the save; first throws NoSuchElementException if no such user exists.
     */
    private fun demo() = api.server.state.users.values.first { it.get("username").asString == "demo" }

    /** The form once it holds the signed-in user and the timezone list. */
    private fun loadedForm() = runBlocking {
        val users = AppServices.getUserRepository(api.context)
        // The current user is fetched before the view model is built, so the repository already
        // holds it when the form fills itself.
        users.fetchCurrentUser()
        val viewModel = UserProfileViewModel(
            users, SuspendUseCase(users, 2), UploadAvatarUseCase(users, 1), SwitchingSource(users, 0), SuspendUseCase(users, 1)
        )
        // Waits up to ten seconds until the form shows the first name Dana and a non-empty
        // timezone list, so no test edits a half-filled form; on timeout withTimeout throws and
        // the test fails.
        withTimeout(10_000) { viewModel.uiStateReader.first { it.firstName.value == "Dana" && it.timezones.isNotEmpty() } }
        viewModel
    }

    @Test
    fun theChangedProfileIsSaved() = runBlocking {
        val viewModel = loadedForm()
        // Edits go straight into the field objects of the state held by uiStateReader.value, not
        // through view-model methods.
        viewModel.uiStateReader.value.firstName.value = "Dora"
        viewModel.uiStateReader.value.phone.value = "+44 20 7946 0958"
        val london = viewModel.uiStateReader.value.timezones.first { it.name == "London" }
        viewModel.selectTimezone(london)
        withTimeout(10_000) { viewModel.uiStateReader.first { it.isFormValid } }
        // A late fill of the form from the stored user puts the user's own timezone back; choose London until it stays.
        withTimeout(10_000) { while (viewModel.uiStateReader.value.timezone.value?.name != "London") { viewModel.selectTimezone(london); delay(100) } }

        viewModel.startAvatarUpload()

        // Requires both a SuccessResult and isLoading false, so the server reads below come after
        // the save request finished.
        withTimeout(10_000) { viewModel.uiStateReader.first { it.saveResult is SuccessResult<*> && !it.isLoading } }
        assertEquals("Dora", demo().get("firstName").asString)
        // The phone is stored without spaces: "+44 20 7946 0958" becomes "+442079460958".
        assertEquals("+442079460958", demo().get("phone").asString)
        // The server keeps the chosen timezone as a string, expected to be "2" once London is
        // selected.
        assertEquals("2", demo().get("timezone").asString)
    }

    @Test
    fun aPhoneThatIsNoNumberIsNotSaved() = runBlocking {
        val viewModel = loadedForm()
        viewModel.uiStateReader.value.lastName.value = "Other"
        viewModel.uiStateReader.value.phone.value = "+1 12"
        withTimeout(10_000) { viewModel.uiStateReader.first { it.isFormValid } }

        viewModel.startAvatarUpload()
        // A fixed one-second wait gives a save time to reach the server before the unchanged
        // values are checked.
        delay(1_000)

        assertFalse(viewModel.uiStateReader.value.isFormValid)
        // The last name is still Demo on the server, so the edit to Other was not sent with the
        // phone "+1 12".
        assertEquals("Demo", demo().get("lastName").asString)
    }

    @Test
    fun anEmptyUsernameLeavesTheFormUnsaveable() = runBlocking<Unit> {
        val viewModel = loadedForm()
        viewModel.uiStateReader.value.firstName.value = "Dora"
        withTimeout(10_000) { viewModel.uiStateReader.first { it.isFormValid } }

        viewModel.uiStateReader.value.username.value = ""

        // Clearing only the username must turn isFormValid false; the wait ends at the first such
        // state and times out otherwise.
        withTimeout(10_000) { viewModel.uiStateReader.first { !it.isFormValid } }
    }
}
