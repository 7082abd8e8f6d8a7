package com.obbefen.app.core.entity

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Resource id with its href.
 */
@Keep
@Serializable
data class LocationResource(
    val id: Int,
    val href: String?,
)
