/*
 * Converts the server response into SenderSettings. Each group arrives as a map from country code
 * to phone number. Every entry becomes a SenderItem with id "<group>:<code>", an English country
 * name and a trimmed number, in the map's iteration order. The three mapping blocks differ only in
 * their id prefix, so a change to one must be copied to the other two.
 */
package com.obbefen.app.core.entity

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import java.util.Locale

@Serializable
@Keep
data class SenderSettingsResp(
    val user: Map<String, String>,
    // map of pairs(countryCode,phoneNumber)
    val special: Map<String, String>,
    // map of pairs(countryCode,phoneNumber)
    val other: Map<String, String>,
) {
    fun toSenderSettings(): SenderSettings {
        return SenderSettings(
            user.map { entry ->
                val countryCode = entry.key
                // An empty code gives a null name, and "ZZ" gets a fixed label instead of a locale
                // lookup. Other codes are resolved through Locale, for example "DE" gives
                // "Germany". A code the JDK doesn't recognise comes back from getDisplayCountry as
                // the code itself.
                val countryName = when {
                    countryCode.isNullOrEmpty() -> null
                    countryCode != "ZZ" -> Locale("", countryCode).getDisplayCountry(Locale.US)
                    else -> "Acme Messaging"
                }?.trim()
                // Trimming keeps stray whitespace from the server out of the displayed number.
                val phoneNumber = entry.value.trim()
                // The second positional argument is null here. Only the header items built in
                // SenderSettings fill that slot, with the group title.
                SenderItem(
                    "${SenderSettings.GROUP_USER}:$countryCode",
                    null,
                    countryCode = countryCode,
                    countryName = countryName,
                    phoneNumber = phoneNumber,
                )
            },
            special.map { entry ->
                val countryCode = entry.key
                val countryName = when {
                    countryCode.isNullOrEmpty() -> null
                    countryCode != "ZZ" -> Locale("", countryCode).getDisplayCountry(Locale.US)
                    else -> "Acme Messaging"
                }?.trim()
                val phoneNumber = entry.value.trim()
                SenderItem(
                    "special:$countryCode",
                    null,
                    countryCode = countryCode,
                    countryName = countryName,
                    phoneNumber = phoneNumber,
                )
            },
            other.map { entry ->
                val countryCode = entry.key
                val countryName = when {
                    countryCode.isNullOrEmpty() -> null
                    countryCode != "ZZ" -> Locale("", countryCode).getDisplayCountry(Locale.US)
                    else -> "Acme Messaging"
                }?.trim()
                val phoneNumber = entry.value.trim()
                SenderItem(
                    "other:$countryCode",
                    null,
                    countryCode = countryCode,
                    countryName = countryName,
                    phoneNumber = phoneNumber,
                )
            },
        )
    }
}
