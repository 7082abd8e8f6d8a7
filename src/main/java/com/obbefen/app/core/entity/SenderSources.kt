/*
 * Flattens four sender source groups into one list in a fixed order: dedicated, senderIds, user,
 * shared. Each non-empty group gets a header item flagged isGroup. The header's id is
 * "<group>:null" and its title is the group constant. Empty groups produce neither a header nor
 * items.
 */
package com.obbefen.app.core.entity

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class SenderSources(
    val dedicated: List<SenderItem>,
    val senderIds: List<SenderItem>,
    val user: List<SenderItem>,
    val shared: List<SenderItem>,
) {

    fun toSenderSourceItems():List<SenderItem> {
        val result = ArrayList<SenderItem>()
        if (dedicated.isNotEmpty()) {
            result.add(SenderItem("$GROUP_DEDICATED:null", GROUP_DEDICATED, null, null, null, isGroup = true))
            result.addAll(dedicated)
        }
        if (senderIds.isNotEmpty()) {
            result.add(SenderItem("$GROUP_SENDER_IDS:null", GROUP_SENDER_IDS, null, null, null, isGroup = true))
            result.addAll(senderIds)
        }
        if (user.isNotEmpty()) {
            result.add(SenderItem("$GROUP_USER:null", GROUP_USER, null, null, null, isGroup = true))
            result.addAll(user)
        }
        if (shared.isNotEmpty()) {
            result.add(SenderItem("$GROUP_SHARED:null", GROUP_SHARED, null, null, null, isGroup = true))
            result.addAll(shared)
        }
        return result
    }

    /**
     * Each constant serves as both the header's title and its id prefix, so renaming one changes
     * both.
     */
    companion object {
        const val GROUP_DEDICATED = "dedicated"
        const val GROUP_SENDER_IDS = "senderIds"
        const val GROUP_USER = "user"
        const val GROUP_SHARED = "shared"
    }
}
