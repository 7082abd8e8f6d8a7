@file:JvmName("RecipientTexts")

package app.contacts.autocomplete

import app.auth2.AvatarColors
import com.obbefen.app.core.entity.EntityType
import com.obbefen.app.core.entity.Recipient
import obbefen.com.textmagicmessenger.R

/**
 * How a recipient (an autocomplete row or a chip of the new-message screen) is shown. A list's
 * value is its name and its label its size; a contact's label is its name and its value its number.
 */
fun isValueOnly(recipient: Recipient): Boolean = recipient.entityType == EntityType.LIST.value

/** The row's first line: the list's name, or the contact's name. */
fun getTitle(recipient: Recipient): String = (if (isValueOnly(recipient)) recipient.value else recipient.label).orEmpty()

/** True when the label gives no letters for the avatar. */
fun hasNoLabel(recipient: Recipient): Boolean = isValueOnly(recipient) || recipient.label.isNullOrBlank()

/** Up to two initials of a name: "Anna Maria Smith" gives "AM". */
fun normalize(name: String): String = name.trim().split(Regex("\\s+")).filter { it.isNotEmpty() }.take(2)
    .joinToString("") { it.first().uppercase() }

fun orDefault(text: String?, fallback: String?): String = text ?: fallback.orEmpty()

/** The avatar's background, chosen from the entity id. */
fun getLeadingTint(recipient: Recipient): Int = AvatarColors.tintColorFor(recipient.entityId.toString())

/** The avatar's letters and icon colour, chosen from the entity id. */
fun getBadgeColor(recipient: Recipient): Int = AvatarColors.accentColorFor(recipient.entityId.toString())

/** Who shared a shared list or contact; empty otherwise. */
fun getDetailText(recipient: Recipient): String = recipient.sharedBy.orEmpty()

/** The avatar icon shown when there are no initials. */
fun getIconResId(recipient: Recipient): Int = when (recipient.entityType) {
    EntityType.LIST.value -> R.drawable.ic_contact_list_24
    EntityType.NUMBER.value, EntityType.REPLY.value -> R.drawable.ic_phone_24
    else -> R.drawable.ic_person_24
}

/** The avatar address, made absolute against the service address. */
fun getAvatarUrl(recipient: Recipient): String {
    val href = recipient.avatar.orEmpty()
    return if (android.net.Uri.parse(href).isAbsolute) href else System.getProperty("app.api.url", "https://api.example/") + href.trimStart('/')
}
