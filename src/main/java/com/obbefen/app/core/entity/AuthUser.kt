/*
 * Serializable account profile whose computed properties turn raw fields into display values: an
 * absolute avatar URL, a formatted balance, colors derived from the id, a full name and initials.
 */
package com.obbefen.app.core.entity

import android.net.Uri
import androidx.annotation.Keep
import app.auth2.AvatarColors
import kotlinx.serialization.Serializable
import util.initials
import java.text.NumberFormat
import java.util.Locale
import java.util.Currency as JavaCurrency

@Serializable
@Keep
data class AuthUser(
    val id: Int,
    val username: String?,
    val firstName: String?,
    val lastName: String?,
    val email: String?,
    val phone: String?,
    val timezone: Timezone?,
    val status: String? = null,
    val balance: Double? = null,
    val company: String? = null,
    val currency: Currency? = null,
    val country: Country? = null,
    val displayTimeFormat: String? = null,
    val subaccountType: String? = null,
    val emailAccepted: Boolean? = null,
    val phoneAccepted: Boolean? = null,
    val avatar: Avatar? = null,
) {

    companion object {}

    val fullAvatarLink: String?
        get() =
            avatar?.href
                ?.let {
                    // Relative hrefs get the service base prefixed, and absolute URIs pass through
                    // unchanged.
                    if (Uri.parse(it).isAbsolute) it
                    else "https://my.service.example/$it"
                }

    /**
     * A null balance yields an empty string; otherwise it is formatted with US rules and the
     * user's currency code, so 12.5 with EUR gives €12.50.
     */
    val balanceString: String
        get() = balance?.let { value ->
            NumberFormat.getCurrencyInstance(Locale.US).apply {
                this@AuthUser.currency?.id?.let {
                    this.currency = JavaCurrency.getInstance(it)
                }
            }.format(value)
        } ?: ""

    /**
     * Seeded from the id string, so each user keeps the same colors.
     */
    val color: Int
        get() = AvatarColors.accentColorFor(id.toString())

    val colorLight: Int
        get() = AvatarColors.tintColorFor(id.toString())

    /**
     * Trim drops the joining space when either name is missing; both missing gives an empty
     * string.
     */
    val fullName: String
        get() = "${firstName ?: ""} ${lastName ?: ""}"
            .trim()

    val initials: String
        get() = fullName.initials()

}
