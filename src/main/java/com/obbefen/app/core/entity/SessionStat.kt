/*
 * Per-status message counts; omitted arguments default to 0, but an explicit null stays null.
 */
package com.obbefen.app.core.entity

import androidx.annotation.Keep

@Keep
data class SessionStat(
    val sent: Int? = 0,
    val failed: Int? = 0,
    val rejected: Int? = 0,
    val accepted: Int? = 0,
    val delivered: Int? = 0,
    val scheduled: Int? = 0,
    val all: Int? = 0,
)
