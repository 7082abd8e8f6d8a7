/*
 * Generic serializable page holding a list of items alongside its Pagination metadata.
 */
package com.obbefen.app.core.entity

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class ItemsPagingDataResp<T>(
    val items: List<T>,
    val pagination: Pagination,
)
