/*
 * Holds a scheduled message's data, including its nested send parameters and text statistics, as
 * @Serializable types. @Keep marks every class so code shrinking keeps them for serialization.
 * getDate is the only logic here: it formats lastSent with the time of day.
 */
package com.obbefen.app.core.entity

import androidx.annotation.Keep
import dateformat.dateFormatterOf
import kotlinx.serialization.Serializable
import app.auth2.DateDefaults

@Keep
@Serializable
data class ScheduledMessage(
    val id: Int,
    val nextSend: String?,
    val rrule: String?,
    val session: MessageSession?,
    val parameters: ScheduledParam?,
    val textParameters: ScheduledTextParam?,
    val contactName: String?,
    val avatar: String?,
    val lastSent: String?,
    val createdAt: String?,
    val type: String?,
    val summary: String?,
    val firstOccurrence: String?,
    val lastOccurrence: String?,
    val timezone: String?,
    val completed: Boolean?,
    val recipientsCount: Int?,
) {

    // Formats the last sent time including the time of day; a missing value is formatted as empty.
    fun getDate(): String {
        val dateFormatPattern = DateDefaults.timeFormat
        // A null lastSent is replaced by an empty string, so the formatter always gets a non-null
        // input.
        val input = dateFormatterOf(lastSent ?: "")
        input.withTime = true
        return input.formatInput(null)
    }

    /**
     * recipients is non-nullable, unlike text, so a null value for it cannot be decoded into a
     * ScheduledParam.
     */
    @Keep
    @Serializable
    data class ScheduledParam(
        val text: String?,
        val recipients: RecipientData
    ) {
        @Keep
        @Serializable
        data class RecipientData(
            val contacts: List<Int>,
            val groups: List<Int>,
            val numbers: List<String>
        )
    }

    @Keep
    @Serializable
    data class ScheduledTextParam(
        val cost: Double?,
        val parts: Int?,
        val chars: Int?,
        val encoding: String?,
        val charsetLabel: String?,
        val countries: Map<String, Int>?
    )
}
