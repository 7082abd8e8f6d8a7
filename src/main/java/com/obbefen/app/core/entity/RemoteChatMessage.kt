/*
 * Serializable chat message whose title and text are required, while chatId may be null.
 */
package com.obbefen.app.core.entity

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class RemoteChatMessage(
    val chatId: Int?,
    val title: String,
    val message: String
) {
    companion object
}
