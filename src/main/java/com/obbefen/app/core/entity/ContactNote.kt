/*
 * Serializable contact note; only id is required, and createdAt stays an unparsed string.
 */
package com.obbefen.app.core.entity

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class ContactNote(
    val id: Int,
    val note: String?,
    val user: User?,
    val contactId: Int?,
    val createdAt: String?,
)
