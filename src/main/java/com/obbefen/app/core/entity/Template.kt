/*
 * Serializable message template with display colors derived from its id.
 */
package com.obbefen.app.core.entity

import androidx.annotation.Keep
import app.auth2.AvatarColors
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class Template(
    val id: Int,
    val name: String,
    val content: String?,
    val lastModified: String?
)  {
    /**
     * Both colors are recomputed from the id's string form on each access and have no backing
     * field, so they are never serialized.
     */
    val color: Int get() = AvatarColors.accentColorFor(id.toString())
    val colorLight: Int get() = AvatarColors.tintColorFor(id.toString())
}
