/*
 * Deserializes four lists of sender phone numbers and turns them into a SenderSources, with one
 * SenderItem per input string. Every list is mapped the same way except for its id prefix, and
 * country details come from AppUtils lookups on the raw string.
 */
package com.obbefen.app.core.entity

import androidx.annotation.Keep
import com.obbefen.app.core.util.AppUtils
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class SenderSourcesResp(
    val dedicated: List<String>,
    val senderIds: List<String>,
    val user: List<String>,
    val shared: List<String>
) {
    /**
     * Each id is the list name, a colon, then the region code, so a shared number with region code
     * GB gets id shared:GB, and numbers in one list that share a region code get equal ids.
     */
    fun toSenderSources(): SenderSources {


        // Region code and country name are looked up on the untrimmed string, phoneNumber keeps
        // the trimmed one, and groupName is always null.
        return SenderSources(
            dedicated = dedicated.map { temp ->
                SenderItem(
                    id = "dedicated:${AppUtils.getRegionCode(AppUtils.INSTANCE, temp)}",
                    groupName = null,
                    countryCode = AppUtils.getRegionCode(AppUtils.INSTANCE, temp),
                    countryName = AppUtils.INSTANCE.getCountryName(temp)?.trim(),
                    phoneNumber = temp.trim()
                )
            },
            senderIds = senderIds.map { temp ->
                SenderItem(
                    id = "senderIds:${AppUtils.getRegionCode(AppUtils.INSTANCE, temp)}",
                    groupName = null,
                    countryCode = AppUtils.getRegionCode(AppUtils.INSTANCE, temp),
                    countryName = AppUtils.INSTANCE.getCountryName(temp)?.trim(),
                    phoneNumber = temp.trim()
                )
            },
            user = user.map { temp ->
                SenderItem(
                    id = "user:${AppUtils.getRegionCode(AppUtils.INSTANCE, temp)}",
                    groupName = null,
                    countryCode = AppUtils.getRegionCode(AppUtils.INSTANCE, temp),
                    countryName = AppUtils.INSTANCE.getCountryName(temp)?.trim(),
                    phoneNumber = temp.trim()
                )
            },
            shared = shared.map { temp ->
                SenderItem(
                    id = "shared:${AppUtils.getRegionCode(AppUtils.INSTANCE, temp)}",
                    groupName = null,
                    countryCode = AppUtils.getRegionCode(AppUtils.INSTANCE, temp),
                    countryName = AppUtils.INSTANCE.getCountryName(temp)?.trim(),
                    phoneNumber = temp.trim()
                )
            },
        )
    }
}
