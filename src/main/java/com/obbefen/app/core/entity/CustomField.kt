package com.obbefen.app.core.entity

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Named custom field with its value.
 */
@Keep
@Serializable
data class CustomField(
    val id: Int,
    val name: String?,
    var value: String? = "",
    val createdAt: String?,
    val isDefault: Boolean = false,
)
