/*
 * Serializable country; phoneCode is read from the phone_code key and defaults to null when
 * absent.
 */
package com.obbefen.app.core.entity

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class Country(
    val id: String,
    val name: String,
    @kotlinx.serialization.SerialName("phone_code") val phoneCode: Int? = null
)
