package com.obbefen.app.core.entity

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Response with import process details.
 */
@Keep
@Serializable
data class ImportProcessResp(
    val status: Int?,
    val processed: Int?,
)
