/*
 * Serializable paging metadata: page, perPage, pageCount, totalCount, an overLimit flag and a
 * nullable type.
 */
package com.obbefen.app.core.entity

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class Pagination(
    val type: String?,
    val page: Int,
    val perPage: Int,
    val pageCount: Int,
    val totalCount: Int,
    val overLimit: Boolean,
)
