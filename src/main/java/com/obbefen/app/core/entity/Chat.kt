/*
 * Describes one chat as a serializable data class kept through shrinking; every field except id
 * accepts null, and closed state is computed from status.
 */
package com.obbefen.app.core.entity

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class Chat(
    val id: Int,
    val originalId: Int?,
    val phone: String?,
    val contact: Contact?,
    val unsubscribedContactId: Int?,
    val unread: Int?,
    val updatedAt: String?,
    val status: String?,
    val mute: Int?,
    val lastMessage: String?,
    val direction: String?,
    val from: String?,
    val mutedUntil: String?,
    val timeLeftMute: Int?,
    val pinned: Boolean?,
    val country: Country?,
) {
    /**
     * Compares status with the exact literal "c", so a null status or any other value yields
     * false.
     */
    val isClose
        get() = status == "c"
}
