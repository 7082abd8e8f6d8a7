/*
 * Copies a picked image Uri into a new local file, deletes the source, and compresses the copy
 * when it is larger than compressTo bytes. It then finishes the GetImage activity with the
 * resulting file path, or with an error message. Compression runs on the IO dispatcher.
 */
package com.obbefen.app.image

import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.core.net.toFile
import com.obbefen.app.core.util.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import id.zelory.compressor.Compressor
import id.zelory.compressor.constraint.Compression

private const val TAG = "GetImage"

internal suspend fun GetImage.copyAndCompressImage(uri: Uri, maxWidth: Int, maxHeight: Int) {
    delay(500)
    try {
        // Copy to local file
        val tempFile = GetImage.createImageFile(this@copyAndCompressImage)
        Log.d(TAG, "Copy Uri to file...")
        AppUtils.copyUriToFile(this@copyAndCompressImage, uri, tempFile)
        // Delete the source
        val deleteResult = if (uri.scheme?.startsWith(ContentResolver.SCHEME_FILE) == true) {
            uri.toFile().delete()
        } else {
            contentResolver.delete(uri, null, null)
        }
        Log.d(TAG, "Delete source Uri result: $deleteResult")
        // Compress to max size
        val outputFile = if (compressTo > 0 && tempFile.length() > compressTo) {
            Log.d(TAG, "Compress to: $compressTo")
            val compressedFile = withContext(Dispatchers.IO) {
                @Suppress("UNCHECKED_CAST")
                Compressor.compress(
                    this@copyAndCompressImage, tempFile,
                    compressionPatch = ImageCompressBlock(compressTo, maxWidth, maxHeight) as Compression.() -> Unit
                )
            }
            Log.d(TAG, "Compressed file size: ${compressedFile.length()}")
            // Once the compressed file exists, the uncompressed copy is removed, so only the
            // returned file remains.
            val deletedOriginal = tempFile.delete()
            Log.d(TAG, "Delete source file: $deletedOriginal")
            compressedFile
        } else {
            tempFile
        }
        // Return the file path
        val result = Intent().apply {
            putExtra("extra_file_path", outputFile.absolutePath)
        }
        // Callers read the path from the "extra_file_path" extra of the result Intent.
        setResult(Activity.RESULT_OK, result)
        finish()
    } catch (e: Exception) {
        e.printStackTrace()
        finishWithError(e.localizedMessage)
    }
}
