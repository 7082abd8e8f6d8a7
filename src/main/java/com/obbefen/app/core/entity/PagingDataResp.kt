/*
 * Generic serializable page-numbered response carrying resources together with page, limit and
 * pageCount.
 */
package com.obbefen.app.core.entity

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class PagingDataResp<T>(
    val page: Int,
    val limit: Int,
    val pageCount: Int,
    val resources: List<T>,
)
