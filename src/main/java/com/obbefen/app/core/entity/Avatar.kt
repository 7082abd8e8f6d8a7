/*
 * Serializable avatar reference holding only its link string.
 */
package com.obbefen.app.core.entity

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class Avatar(
    val href: String,
) {

    companion object {}

}
