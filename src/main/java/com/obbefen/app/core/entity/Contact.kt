/*
 * Serializable contact record bundling nested country, user, list, avatar and note data; id,
 * firstName, lastName and phone have no defaults, so every constructor call must pass them.
 */
package com.obbefen.app.core.entity

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class Contact(
    val key: Int? = 0,
    val id: Int,
    val firstName: String?,
    val lastName: String?,
    val email: String? = null,
    val phone: String?,
    val companyName: String? = null,
    val favorited: Boolean? = false,
    val blocked: Boolean? = false,
    val country: Country? = null,
    val customFields: List<CustomField> = emptyList(),
    val user: User? = null,
    val lists: List<ContactList> = emptyList(),
    val phoneType: String? = null,
    val avatar: Avatar? = null,
    val notes: List<ContactNote> = emptyList(),
    val shared: Boolean = false,
    val reason: String? = null,
)
