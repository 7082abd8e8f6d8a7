/*
 * Serializable contact list with optional owner and avatar; a missing membersCount decodes as 0
 * and missing flags as false.
 */
package com.obbefen.app.core.entity

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class ContactList(
    val id: Int,
    val name: String,
    val user: User?,
    val avatar: Avatar?,
    val description: String?,
    val membersCount: Int? = 0,
    val service: Boolean? = false,
    val shared: Boolean? = false,
    val favorited: Boolean? = false,
    val isDefault: Boolean? = false,
    val isMine: Boolean? = false,
)
