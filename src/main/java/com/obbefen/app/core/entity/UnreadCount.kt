package com.obbefen.app.core.entity

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Total of unread chat messages (api/v2/chats/unread/count).
 */
@Keep
@Serializable
data class UnreadCount(
    val total: Int?,
)
