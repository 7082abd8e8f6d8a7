package app.data

import app.auth2.ApiServerRule
import app.auth2.AppServices
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException

/** Sign-in and the signed-in user, through AppServices against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class UserRepositoryTest {
    @get:Rule
    val api = ApiServerRule(signIn = false)

    @Test
    fun signInStoresTheTokenAndTheUser() = runBlocking {
        val users = AppServices.getUserRepository(api.context)
        val token = users.signIn("demo", "demo1234", "", "")

        val stored = AppServices.authRepository.userFlow().first()
        assertEquals(token.token, stored?.token)
        assertEquals("demo", stored?.username)

        // Calls now carry the stored token: the current user is fetched and kept.
        users.fetchCurrentUser()
        assertEquals("Dana", AppServices.authRepository.user.first()?.firstName)
    }

    @Test
    fun aWrongPasswordIsRefusedAndNothingIsStored() = runBlocking {
        try {
            AppServices.getUserRepository(api.context).signIn("demo", "wrong", "", "")
            fail("signed in with a wrong password")
        } catch (e: HttpException) {
            assertEquals(401, e.code())
            assertEquals("Invalid username or password", e.message())
        }
        assertNull(AppServices.authRepository.userFlow().first())
    }
}
