/*
 * Plain unit tests with no server: the media kind taken from a URL, and which media
 * BulkMessageDetailsUiState allows as a preview.
 */
package app.usecase.messages

import app.bulkmessage.BulkMessageDetailsUiState
import app.entity.serializers.FileUploadInfo
import app.media.MediaTypeLists
import com.obbefen.app.core.entity.Media
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The details screens preview a message's media as a picture unless its kind is audio or video. */
class MediaKindTest {
    /**
     * Every field but the media is fixed; a null src builds the state with no Media at all.
     */
    private fun bulk(src: String?) = BulkMessageDetailsUiState(null, null, "", null, src?.let { Media("f", it, 10, 0, 0, 0) },
        "", "", 0, "", 0, "", 0, "", 0, "", "", "", "", false, false, false, FileUploadInfo<Any>())

    @Test
    fun theKindIsTheLowerCaseExtensionOfTheFileName() {
        // Only the last dot of the file name counts, and the extension is lowered: clip.MP4 gives
        // mp4 despite the dot in "f.d".
        assertEquals("mp4", MediaTypeLists.kindOf("https://host/f.d/clip.MP4", true))
        // A file name with no dot gives an empty kind even though the host has dots.
        assertEquals("", MediaTypeLists.kindOf("https://host.example/file", true))
    }

    @Test
    fun picturesArePreviewedAudioVideoAndMissingMediaAreNot() {
        assertTrue(bulk("https://host/p/photo.jpg").isMediaAllowed())
        assertFalse(bulk("https://host/p/voice.mp3").isMediaAllowed())
        assertFalse(bulk("https://host/p/clip.mp4").isMediaAllowed())
        // With no media nothing is previewed.
        assertFalse(bulk(null).isMediaAllowed())
    }
}
