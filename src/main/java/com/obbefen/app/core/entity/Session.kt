/*
 * Holds one sending session's record, where every field except the integer id may be null.
 */
package com.obbefen.app.core.entity

import androidx.annotation.Keep

@Keep
data class Session(
    val id: Int,
    val startTime: String?,
    val text: String?,
    val source: String?,
    val referenceId: String?,
    val price: Float?,
    val numbersCount: Int?,
    val destination: String?,

    )
