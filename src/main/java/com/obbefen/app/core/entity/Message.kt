/*
 * Describes one message record as a serializable value; every field but id is nullable, so decoded
 * data may carry null for any of them.
 */
package com.obbefen.app.core.entity

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class Message(
        val id: Int,
        val receiver: String?,
        val sessionId: Int?,
        val phone: String?,
        val text: String?,
        val messageTime: String?,
        val firstName: String?,
        val lastName: String?,
        val status: String?,
        val contact: String?,
        val country: String?,
        val contactId: Int?,
        val sender: String?,
        val price: Double?,
        val partsCount: Int?,
        val deleted: Boolean?,
        val charset: String?,
        val charsetLabel: String?,
        val avatar: String?,
        val direction: String?,
        val numbersCount: Int?,
        val deliveredCount: Int?
)
