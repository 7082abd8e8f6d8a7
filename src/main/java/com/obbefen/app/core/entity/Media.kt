/*
 * Holds a media item's file name, source, size and dimensions as a serializable value.
 */
package com.obbefen.app.core.entity

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class Media(
    val fileName: String?,
    val src: String?,
    val size: Int,
    val width: Int,
    val height: Int,
    val video: Int
)
