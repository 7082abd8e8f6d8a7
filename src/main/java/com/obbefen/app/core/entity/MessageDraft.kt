/*
 * Pairs optional draft text with a list of Recipient entries for serialization.
 */
package com.obbefen.app.core.entity

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class MessageDraft(
    val text: String?,
    val recipients: List<Recipient>
)
