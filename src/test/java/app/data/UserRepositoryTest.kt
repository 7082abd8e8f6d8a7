/*
 * Signs in through UserRepository against the stub server, with signIn = false given to the rule,
 * so each test signs in itself or not at all. It checks the token and user kept by
 * AppServices.authRepository, that a refused password leaves nothing stored, and that saving a
 * profile with no timezone leaves the server's stored timezone as it was.
 */
package app.data

import app.auth2.ApiServerRule
import app.auth2.AppServices
import com.obbefen.app.core.entity.AuthUser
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
        // The token signIn returned is the one the auth repository now holds, stored together with
        // the username.
        assertEquals(token.token, stored?.token)
        assertEquals("demo", stored?.username)

        // Calls now carry the stored token: the current user is fetched and kept.
        users.fetchCurrentUser()
        // The first name comes from the server's user record, fetched with the stored token.
        assertEquals("Dana", AppServices.authRepository.user.first()?.firstName)
    }

    @Test
    fun aWrongPasswordIsRefusedAndNothingIsStored() = runBlocking {
        try {
            AppServices.getUserRepository(api.context).signIn("demo", "wrong", "", "")
            fail("signed in with a wrong password")
        } catch (e: HttpException) {
            assertEquals(401, e.code())
            // Retrofit's message() gives the HTTP reason phrase, which the server sets to this
            // text with its 401.
            assertEquals("Invalid username or password", e.message())
        }
        // No user is stored after a refused sign-in.
        assertNull(AppServices.authRepository.userFlow().first())
    }

    @Test
    fun aProfileSavedWithoutATimezoneKeepsTheAccountsTimezone() = runBlocking {
        val users = AppServices.getUserRepository(api.context)
        users.signIn("demo", "demo1234", "", "")
        users.updateProfile(AuthUser(1, "demo", "Dora", "Demo", "demo@example.com", "+12015100001", null))

        val demo = api.server.state.users.values.first { it.get("username").asString == "demo" }
        assertEquals("Dora", demo.get("firstName").asString)
        // The name changed to Dora while the account's stored timezone "1" stayed as it was.
        assertEquals("1", demo.get("timezone").asString)
    }
}
