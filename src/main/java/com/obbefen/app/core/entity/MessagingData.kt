/*
 * Serializable messaging counters where sent, received and contacts may each be null.
 */
package com.obbefen.app.core.entity

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class MessagingData(
    val sent: Int?,
    val received: Int?,
    val contacts: Int?,
)
