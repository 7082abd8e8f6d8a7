/*
 * Holds one chat message, classified by its direction code; chatId defaults to -1 and tempUuid,
 * type and scheduleId to null, so those may be omitted.
 */
package com.obbefen.app.core.entity

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class ChatMessage(
    val id: Int,
    val chatId: Int = -1,
    val tempUuid: String? = null,
    val direction: String,
    val sender: String,
    val messageTime: String,
    val text: String?,
    val receiver: String,
    val status: String,
    val firstName: String?,
    val lastName: String?,
    val sessionId: Int,
    val type: String? = null,
    val scheduleId: Int? = null
) {
    /**
     * Each flag matches one distinct exact code, so at most one is true; "ci" sets isIncomingCall
     * but not isIncoming.
     */
    val isOutgoing get() = direction == "o"
    val isIncoming get() = direction == "i"
    val isIncomingCall get() = direction == "ci"
    val isOutgoingCall get() = direction == "co"
}
