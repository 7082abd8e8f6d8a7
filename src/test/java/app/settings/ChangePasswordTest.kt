/*
 * Sets the three password fields on a new EditPasswordViewModel and runs ChangePasswordSubmitter
 * inside runBlocking. It then compares the demo user's stored password on the server with the
 * form's result. The helper idles the main looper after writing the fields, so derived values such
 * as isFormValid are current before a test reads them.
 */
package app.settings

import app.changepassword.ChangePasswordSubmitter
import app.changepassword.EditPasswordViewModel

import android.os.Looper
import app.auth2.ApiServerRule
import app.auth2.AppServices
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import app.usecase.SwitchingSource
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The change-password form's view model against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class ChangePasswordTest {
    @get:Rule
    val api = ApiServerRule()

    /**
     * Each call builds a new view model, so one test's fields never leak into another check.
     */
    private fun viewModel(old: String, new: String, confirm: String): EditPasswordViewModel {
        val viewModel = EditPasswordViewModel(SwitchingSource(AppServices.getUserRepository(api.context), 3))
        val state = viewModel.state.value
        state.oldPassword.value = old
        state.newPassword.value = new
        state.confirmPassword.value = confirm
        // Lets the main looper run the work queued by the field changes before the state is read.
        shadowOf(Looper.getMainLooper()).idle()
        return viewModel
    }

    /**
     * Read from the server each time, after the submit has run.
     */
    private fun serverPassword() = api.server.state.users.values.first { it.get("username").asString == "demo" }.get("password").asString

    @Test
    fun theNewPasswordIsSaved() = runBlocking {
        val viewModel = viewModel("demo1234", "better5678", "better5678")
        assertTrue(viewModel.state.value.isFormValid)

        // Given the runBlocking scope; the assertions after it expect the save to have finished.
        ChangePasswordSubmitter(viewModel, null).invoke(this)

        assertEquals("better5678", serverPassword())
        assertTrue(viewModel.state.value.saveResult is SuccessResult<*>)
        assertFalse(viewModel.state.value.isLoading)
    }

    @Test
    fun aWrongCurrentPasswordIsRefused() = runBlocking {
        val viewModel = viewModel("wrong", "better5678", "better5678")

        ChangePasswordSubmitter(viewModel, null).invoke(this)

        // The stored password is still "demo1234", the value the other test uses as the current
        // one.
        assertEquals("demo1234", serverPassword())
        assertTrue(viewModel.state.value.saveResult is ErrorResult<*>)
    }

    @Test
    fun theFormIsValidOnlyWhenBothNewPasswordsMatch() {
        // A confirmation that differs from the new password is invalid, and at 637 so is an empty
        // current password even when both new ones match.
        assertFalse(viewModel("demo1234", "better5678", "better").state.value.isFormValid)
        assertFalse(viewModel("", "better5678", "better5678").state.value.isFormValid)
    }
}
