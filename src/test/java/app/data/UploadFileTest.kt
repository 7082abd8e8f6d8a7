/*
 * Uploads a 10,000-byte temporary file through the message repository's uploadFile flow and checks
 * both the Attachment it reports and the one upload the stub server records.
 */
package app.data

import app.auth2.ApiServerRule
import app.auth2.AppServices
import app.entity.serializers.SuccessResult
import com.obbefen.app.core.entity.Attachment
import com.obbefen.app.core.entity.UploadFile
import java.io.File
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** An MMS attachment goes up through the message repository; the server keeps the file. */
@RunWith(RobolectricTestRunner::class)
class UploadFileTest {
    @get:Rule
    val api = ApiServerRule()

    @Test
    fun theAttachmentIsUploadedAndItsLinkComesBack() = runBlocking {
        val file = File.createTempFile("photo", ".jpg").apply { writeBytes(ByteArray(10000) { it.toByte() }) }
        // toList collects the whole flow; single below then requires that it emitted exactly one
        // result.
        val results = AppServices.getMessageRepository(api.context)
            .uploadFile({}, UploadFile(file, "image/jpeg".toMediaType())).toList()

        val attachment = (results.single() as SuccessResult<*>).data as Attachment
        // Size and name echo the file that went up: 10000 bytes and the name createTempFile
        // generated.
        assertEquals(10000, attachment.size)
        assertEquals(file.name, attachment.name)
        assertEquals(1, api.server.state.uploads.size)
    }
}
