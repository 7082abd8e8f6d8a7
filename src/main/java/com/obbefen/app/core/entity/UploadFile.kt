package com.obbefen.app.core.entity

import okhttp3.MediaType
import java.io.File

/**
 * A local file to upload, with its media type when the content resolver knows it.
 */
data class UploadFile(
    val file: File,
    val type: MediaType?,
)
