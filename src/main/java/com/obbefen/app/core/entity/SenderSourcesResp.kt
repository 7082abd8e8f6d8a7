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
     * Each sender is keyed "<category>:<region code>", so two entries in one list with the same
     * region get the same key. The region code and country name come from the raw string, while
     * only the number is trimmed. Order is kept, and empty lists map to empty lists.
     */
    fun toSenderSources(): SenderSources {


        return SenderSources(
            dedicated = dedicated.map { temp ->
                SenderItem(
                    sender = "dedicated:${AppUtils.getRegionCode(temp)}",
                    stopString = null,
                    regionCode = AppUtils.getRegionCode(temp),
                    countryName = AppUtils.getCountryName(temp)?.trim(),
                    number = temp.trim()
                )
            },
            senderIds = senderIds.map { temp ->
                SenderItem(
                    sender = "senderIds:${AppUtils.getRegionCode(temp)}",
                    stopString = null,
                    regionCode = AppUtils.getRegionCode(temp),
                    countryName = AppUtils.getCountryName(temp)?.trim(),
                    number = temp.trim()
                )
            },
            user = user.map { temp ->
                SenderItem(
                    sender = "user:${AppUtils.getRegionCode(temp)}",
                    stopString = null,
                    regionCode = AppUtils.getRegionCode(temp),
                    countryName = AppUtils.getCountryName(temp)?.trim(),
                    number = temp.trim()
                )
            },
            shared = shared.map { temp ->
                SenderItem(
                    sender = "shared:${AppUtils.getRegionCode(temp)}",
                    stopString = null,
                    regionCode = AppUtils.getRegionCode(temp),
                    countryName = AppUtils.getCountryName(temp)?.trim(),
                    number = temp.trim()
                )
            },
        )
    }
}
