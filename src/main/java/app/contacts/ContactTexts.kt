@file:JvmName("ContactTexts")

package app.contacts

import android.net.Uri
import android.widget.ImageView
import app.auth2.AvatarColors
import coil.load
import com.obbefen.app.core.entity.Contact
import com.obbefen.app.core.util.AppUtils

/** A contact's name as the contact screens show it: first and last name, or else the number. */
fun contactTitle(contact: Contact?): String {
    if (contact == null) return ""
    val name = listOfNotNull(contact.firstName, contact.lastName).joinToString(" ").trim()
    return name.ifEmpty { contact.phone.orEmpty() }
}

/** The line under the name: the number, when the name is shown above it. */
fun contactSubtitle(contact: Contact?): String {
    if (contact == null) return ""
    val phone = contact.phone.orEmpty()
    val formatted = AppUtils.formatInternational(phone) ?: phone
    return if (contactTitle(contact) == phone) "" else formatted
}

/** The contact's photo address, made absolute against the service's web address; "" without a photo. */
fun avatarUrl(contact: Contact?): String {
    val href = contact?.avatar?.href ?: return ""
    return if (Uri.parse(href).isAbsolute) href else System.getProperty("app.api.url", "https://api.example/") + href.trimStart('/')
}

/** Up to two initials of the contact's name; "" when the contact has no name. */
fun initials(contact: Contact?): String {
    if (contact == null) return ""
    return listOfNotNull(contact.firstName, contact.lastName)
        .flatMap { it.trim().split(Regex("\\s+")) }
        .filter { it.isNotEmpty() }
        .take(2)
        .joinToString("") { it.first().uppercase() }
}

/** The avatar's background colour, chosen from the contact's id. */
fun avatarColor(contact: Contact?): Int = AvatarColors.tintColorFor((contact?.id ?: 0).toString())

/** The colour of the avatar's letters, chosen from the contact's id. */
fun avatarTextColor(contact: Contact?): Int = AvatarColors.accentColorFor((contact?.id ?: 0).toString())

/** Shows the picture at url in the view; an empty url clears it. */
fun loadImage(view: ImageView, url: String?) {
    if (url.isNullOrEmpty()) view.setImageDrawable(null) else view.load(url)
}

/** The third line of a contact row: the contact's company, if any. */
fun contactDetail(contact: Contact?): String = contact?.companyName.orEmpty()
