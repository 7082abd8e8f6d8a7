/*
 * Serializable record of one message session, kept from code shrinking by @Keep; every field
 * except id may be null.
 */
package com.obbefen.app.core.entity

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class MessageSession(
    val id: Int,
    val startTime: String?,
    val text: String?,
    val source: String?,
    val referenceId: String?,
    val price: Float?,
    val numbersCount: Int?,
    val destination: String?
)
