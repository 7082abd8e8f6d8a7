package com.obbefen.app.core.entity

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Currency with its HTML and Unicode symbols.
 */
@Keep
@Serializable
data class Currency(
    val id: String,
    val htmlSymbol: String,
    val unicodeSymbol: String,
)
