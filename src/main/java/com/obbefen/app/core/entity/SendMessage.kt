/*
 * Carries one outgoing message request as an immutable value that kotlinx.serialization can encode
 * and decode.
 */
package com.obbefen.app.core.entity

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Callers may leave out only the parameters that have defaults (tempUuid, chatId, the id and phone
 * lists, the flags and resources); the other nullable ones must be passed, even as null.
 */
@Serializable
@Keep
data class SendMessage(
    val tempUuid: String? = null,
    val chatId: Int? = null,
    val text: String?,
    val templateId: String?,
    val sendingDateTime: String?,
    val sendingTimezone: String?,
    val contacts: List<Int>? = null,
    val lists: List<Int>? = null,
    val phones: List<String>? = null,
    val cutExtra: Boolean = false,
    val partsCount: String?,
    val referenceId: String?,
    val from: String?,
    val rrule: String?,
    val tts: Boolean = false,
    val local: Boolean = false,
    val localCountry: String?,
    val destination: String?,
    val resources: List<String>? = null
)
