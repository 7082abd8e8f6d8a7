/*
 * Serializable session token that carries the username, plus an optional expiry, disallowed rules
 * and a minimum-version map.
 */
package com.obbefen.app.core.entity

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class AuthToken(
    val token: String,
    val username: String,
    val expires: String? = null,
    val disallowedRules: List<String>? = emptyList(),
    val minVersions: Map<String, String>? = emptyMap(),
) {

    companion object {}

    /**
     * Returns false for every token.
     */
    fun isExpired(): Boolean {
        return false
    }

}
