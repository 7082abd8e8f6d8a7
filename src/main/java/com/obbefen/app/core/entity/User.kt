package com.obbefen.app.core.entity

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Entity represents the user profile in the system.
 *
 * @param id User id
 * @param username The username
 * @param firstName The first name, e.g. "John"
 * @param lastName The last name, e.g. "Doe"
 * @param email Email address
 * @param status User status
 * @param balance Current user's balance in the system
 * @param phone Phone number
 * @param company User company name
 * @param currency The user's currency
 * @param country The user's country
 * @param timezone Users timezone
 * @param subaccountType Subaccount type
 * @param emailAccepted Whether the user opted to receive Email notifications
 * @param phoneAccepted Whether the user opted to receive Phone notifications
 * @param avatar User's uploaded avatar
 * @param displayTimeFormat Users time format
 */
@Keep
@Serializable
data class User(
    val id: Int,
    val username: String?,
    val firstName: String?,
    val lastName: String?,
    val email: String?,
    val status: String?,
    val balance: Double,
    val phone: String?,
    val company: String?,
    val currency: Currency?,
    val country: Country?,
    val timezone: Timezone?,
    val subaccountType: String?,
    val emailAccepted: Boolean?,
    val phoneAccepted: Boolean?,
    val avatar: Avatar?,
    val displayTimeFormat: String?
) {

    /**
     * Joins the two names with one space, then trims leading and trailing characters up to ' '
     * (spaces and control characters). "John" with an empty last name gives "John"; both empty
     * gives "". A null name is written as the text "null".
     */
    val fullName: String
        get() = "$firstName $lastName".trim { it <= ' ' }
}
