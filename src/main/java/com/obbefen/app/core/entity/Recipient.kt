/*
 * Serializable recipient record whose companion builds instances from a Contact or ContactList by
 * delegating to RecipientFactory.
 */
package com.obbefen.app.core.entity

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Only countryName, countryCode and isClosed have defaults, so with default decoding settings only
 * those may be missing from input.
 */
@Keep
@Serializable
data class Recipient(
    val value: String?,
    val label: String?,
    val entityType: String?,
    val entityId: Int,
    val sharedBy: String?,
    val avatar: String?,
    val favorited: Boolean?,
    val userId: Int?,
    val countryName: String? = null,
    val countryCode: String? = null,
    val isShared: Boolean?,
    val qposition: Int?,
    val rposition: Int?,
    val isClosed: Boolean = false
) {
    companion object {
        fun fromContact(contact: Contact): Recipient = app.entity.serializers.RecipientFactory.fromContact(contact)

        fun fromContactList(contactList: ContactList): Recipient = app.entity.serializers.RecipientFactory.fromContactList(contactList)
    }
}
