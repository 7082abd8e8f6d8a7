/*
 * Serializable price with a nullable Float total and a nullable Int count of parts.
 */
package com.obbefen.app.core.entity

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class PriceResp(
    val total: Float?,
    val parts: Int?,
)
