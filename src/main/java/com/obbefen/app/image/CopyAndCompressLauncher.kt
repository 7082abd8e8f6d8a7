/*
 * Runs copyAndCompressImage on the IO dispatcher, keeping the file copy and deletion off the
 * caller's thread.
 */
package com.obbefen.app.image

import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun GetImage.copyAndCompressLauncher(uri: Uri, maxWidth: Int, maxHeight: Int) {
    withContext(Dispatchers.IO) {
        copyAndCompressImage(uri, maxWidth, maxHeight)
    }
}
