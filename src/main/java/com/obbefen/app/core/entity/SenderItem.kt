/*
 * Describes one sender entry as a serializable value whose only non-null field is id.
 */
package com.obbefen.app.core.entity

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Keep stops code shrinking from stripping or renaming this class.
 */
@Serializable
@Keep
data class SenderItem(
    val id: String,
    val groupName: String?,
    val countryCode: String?,
    val countryName: String?,
    val phoneNumber: String?,
    val isGroup: Boolean = false,
    val isHeader: Boolean = false
)
