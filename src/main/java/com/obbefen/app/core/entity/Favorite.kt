/*
 * Keeps a favorite's labels and avatar path and derives display values from them: a full avatar
 * link, accent and tint colors, an icon and initials. Colors and initials depend on the entity
 * type and on whether the entry looks like a bare phone number.
 */
package com.obbefen.app.core.entity

import android.net.Uri
import androidx.annotation.Keep
import app.auth2.AvatarColors
import kotlinx.serialization.Serializable
import obbefen.com.textmagicmessenger.R

/**
 * Favorite entry: a contact, a list or a number.
 */
@Keep
@Serializable
data class Favorite(
    val entityId: Int,
    val entityType: String?,
    val primaryLabel: String?,
    val secondaryLabel: String?,
    val tertiaryLabel: String?,
    val avatar: String?,
) {
    /**
     * Phone-like when both labels are non-empty and equal, e.g. both "+15551234".
     */
    private val isPhone: Boolean
        get() = !primaryLabel.isNullOrEmpty() &&
                !secondaryLabel.isNullOrEmpty() &&
                primaryLabel == secondaryLabel

    val fullAvatarLink: String
        get() {
            return if (avatar == null) {
                ""
            } else {
                // Absolute URIs pass through unchanged, relative paths get the host prefix, and a
                // null avatar gives "".
                if (Uri.parse(avatar).isAbsolute) {
                    avatar
                } else {
                    "https://my.app.example/$avatar"
                }
            }
        }

    val color: Int
        get() = if (entityType == EntityType.CONTACT.value) {
            // A phone-like contact is colored by its primary label, any other contact by its
            // secondary label, and non-contacts by entity id.
            val keyForColor = if (isPhone) primaryLabel else secondaryLabel
            AvatarColors.accentColorFor(keyForColor ?: "")
        } else {
            AvatarColors.accentColorFor(entityId.toString())
        }

    val colorLight: Int
        get() = if (entityType == EntityType.CONTACT.value) {
            // Uses the same key choice as color, so accent and tint come from the same input.
            val keyForColor = if (isPhone) primaryLabel else secondaryLabel
            AvatarColors.tintColorFor(keyForColor ?: "")
        } else {
            AvatarColors.tintColorFor(entityId.toString())
        }

    val icon: Int
        get() = when (entityType) {
            EntityType.LIST.value -> R.drawable.ic_contact_list_24
            EntityType.NUMBER.value -> R.drawable.ic_phone_24
            else -> R.drawable.ic_person_24
        }

    val initials: String
        get() = when {
            // Phone-like entries and lists get empty initials, and others get the primary label or
            // "".
            isPhone -> ""
            entityType == EntityType.LIST.value -> ""
            else -> primaryLabel ?: ""
        }
}
