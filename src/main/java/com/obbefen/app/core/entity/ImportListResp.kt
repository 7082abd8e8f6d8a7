package com.obbefen.app.core.entity

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Response with the id and href of an import.
 */
@Keep
@Serializable
data class ImportListResp(
    val id: Int,
    val href: String,
)
