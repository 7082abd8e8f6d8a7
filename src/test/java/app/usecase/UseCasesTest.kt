/*
 * Builds use cases directly on repositories from AppServices and checks their results against the
 * server's state. It covers registering and deleting a push token, SwitchingSource with kind 0,
 * and the first page of SenderSourcePagingSource. Each call goes to the in-process server of
 * ApiServerRule.
 */
package app.usecase

import androidx.paging.PagingSource
import app.auth2.ApiServerRule
import app.auth2.AppServices
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import com.obbefen.app.core.entity.AuthUser
import com.obbefen.app.core.entity.SenderItem
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The use cases on the repositories, built the way the view-model factories build them. */
@RunWith(RobolectricTestRunner::class)
class UseCasesTest {
    @get:Rule
    val api = ApiServerRule()

    @Test
    fun thePushTokenIsRegisteredAndDeleted() = runBlocking {
        val tokens = AppServices.getTokenRepository(api.context)
        // Registers the token for device-1; the message of the assert below names the error if
        // this fails.
        val uploaded = UploadFcmTokenUseCase(SourceWithDispatcherCopy(tokens), "device-1")()
        assertTrue("$uploaded ${(uploaded as? ErrorResult<*>)?.error}", uploaded is SuccessResult<*>)
        // The server keeps the token under the device id; the test expects the value "g".
        assertEquals("g", api.server.state.pushTokens["device-1"])

        // Invoked with the same device id, this deletes the entry again.
        assertTrue(SourceWithDispatcher(tokens).invoke("device-1") is SuccessResult<*>)
        assertFalse(api.server.state.pushTokens.containsKey("device-1"))
    }

    @Test
    fun kindZeroFetchesTheSignedInUser() = runBlocking {
        val source = SwitchingSource(AppServices.getUserRepository(api.context), 0)
        // The cast throws if the source returned an error, which fails the test.
        val result = source.dispatch() as SuccessResult<*>
        assertEquals("Dana", (result.data as AuthUser).firstName)
    }

    @Test
    fun senderSourcesFollowTheHeaderRowAndAMissingCountryIsAnError() = runBlocking {
        val users = AppServices.getUserRepository(api.context)
        val header = SenderItem("us", null, "US", "United States", null, isGroup = true)
        // One refresh with no key and a load size of 30.
        val page = SenderSourcePagingSource(header, users).load(PagingSource.LoadParams.Refresh(null, 30, false))
            as PagingSource.LoadResult.Page
        // The page starts with the header row turned into a non-group header, followed by the
        // country's sources, so it holds more than one item.
        assertEquals(header.copy(isGroup = false, isHeader = true), page.data.first())
        assertTrue(page.data.size > 1)

        // A header with no country code yields LoadResult.Error instead of throwing.
        val error = SenderSourcePagingSource(header.copy(countryCode = null), users).load(PagingSource.LoadParams.Refresh(null, 30, false))
        assertTrue(error is PagingSource.LoadResult.Error)
    }
}
