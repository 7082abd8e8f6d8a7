/*
 * Holds the display data for one message recipient: its texts, entity type, initials, two colors,
 * and an optional avatar or resource id.
 */
package com.obbefen.app.messages.recipients

import androidx.annotation.Keep
import com.obbefen.app.core.entity.EntityType

@Keep
data class MessageRecipient(
    val id: Int,
    val title: String,
    val description: String,
    val type: EntityType,
    val initials: String,
    val color: Int,
    val colorLight: Int,
    val avatar: String? = null,
    val resourceId: Int? = null
) {
    companion object
}
