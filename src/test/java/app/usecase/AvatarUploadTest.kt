/*
 * Runs ImageUploadCoroutine over UploadAvatarUseCase against the in-process server and checks the
 * result type, the server's upload records and the user's avatar. One test uploads a small file
 * from the cache directory; the other points at a file that is never created.
 */
package app.usecase

import app.auth.UploadAvatarUseCase
import app.auth2.ApiServerRule
import app.auth2.AppServices
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import com.obbefen.app.core.entity.UploadFile
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The account screen's avatar upload (ImageUploadCoroutine on the user's UploadAvatarUseCase). */
@RunWith(RobolectricTestRunner::class)
class AvatarUploadTest {
    @get:Rule
    val api = ApiServerRule()

    @Test
    fun thePickedImageBecomesTheAvatar() = runBlocking {
        // Four arbitrary bytes, not a decodable PNG; only the upload's name, target and the avatar
        // path are checked.
        val image = File(api.context.cacheDir, "avatar.png").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        val useCase = UploadAvatarUseCase(AppServices.getUserRepository(api.context), 1)
        val result = ImageUploadCoroutine(useCase, UploadFile(image, "image/png".toMediaType())).invoke(this)

        // The message carries the result and its error so a failure shows the cause.
        assertTrue("$result ${(result as? ErrorResult<*>)?.error}", result is SuccessResult<*>)
        // last() takes the newest upload record, the one this call made.
        val upload = api.server.state.uploads.last()
        assertEquals("avatar.png", upload.get("name").asString)
        assertEquals("user", upload.get("for").asString)
        // JSON nulls are dropped by takeUnless before asString, so users without an avatar just
        // don't match.
        assertTrue(api.server.state.users.values.any { it.get("avatar")?.takeUnless { a -> a.isJsonNull }?.asString?.endsWith("/avatar.png") == true })
    }

    @Test
    fun aMissingFileIsAnError() = runBlocking {
        val useCase = UploadAvatarUseCase(AppServices.getUserRepository(api.context), 1)
        // The file does not exist and no media type is given; the call must return ErrorResult
        // rather than throw.
        val result = ImageUploadCoroutine(useCase, UploadFile(File(api.context.cacheDir, "none.png"), null)).invoke(this)
        assertTrue(result is ErrorResult<*>)
    }
}
