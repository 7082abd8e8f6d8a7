/*
 * Serializable pair of a chat id and a nullable next key.
 */
package com.obbefen.app.core.entity

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class ChatMessagesRemoteKey(
    val chatId: Int,
    val nextKey: Int?
)
