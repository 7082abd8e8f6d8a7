/*
 * Serializable model of a message preview: the items to be sent, their total cost and an optional
 * charset. Each item keeps nullable raw fields, and its computed properties turn them into
 * non-null display text for name, phone and sender. @Keep stops code shrinkers from removing or
 * renaming the classes.
 */
package com.obbefen.app.core.entity

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class MessagePreview(
        val messages: List<MessageItem>,
        val cost: Float,
        val charset: String?,
) {
        @Keep
        @Serializable
        data class MessageItem(
                val id: Int,
                val contactId: Int?,
                val sessionId: Int?,
                val charset: String?,
                val charsetLabel: String?,
                val avatar: String?,
                val receiver: String?,
                val sender: String?,
                val messageTime: String?,
                val deleted: Int?,
                val firstName: String?,
                val lastName: String?,
                val country: String?,
                val price: Float?,
                val partsCount: Int?,
                val status: String?,
                val text: String?
        ) {
                // Full name of the contact, falling back to the receiver when no name is set
                val toName: String
                        get() {
                                // Missing parts become empty strings and trim drops the joining
                                // space, so firstName "Ann" with a null lastName gives "Ann",
                                // while both null gives "" and the receiver is used instead.
                                val name = "${firstName.orEmpty()} ${lastName.orEmpty()}".trim()
                                return when {
                                        name.isEmpty() -> receiver.orEmpty()
                                        name == receiver -> name
                                        else -> name
                                }
                        }
                val toPhone: String
                        get() = receiver.orEmpty()
                /**
                 * Never returns null despite the nullable type; a null or blank sender yields an
                 * empty string.
                 */
                val from: String?
                        get() = sender.orEmpty().trim()

        }
}
