/*
 * A socket message whose payload stays a raw JsonElement, leaving its decoding to whoever reads
 * it.
 */
package com.obbefen.app.core.entity

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Keep
@Serializable
data class SocketResp(
    val type: String?,
    val timestamp: String?,
    val payload: JsonElement?
)
