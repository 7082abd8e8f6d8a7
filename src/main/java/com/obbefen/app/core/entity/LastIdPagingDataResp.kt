/*
 * Serializable cursor-style page of resources, with a limit and nullable lastId and nextLastId
 * values.
 */
package com.obbefen.app.core.entity

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class LastIdPagingDataResp<T>(
    val lastId: Int?,
    val nextLastId: Int?,
    val limit: Int,
    val resources: List<T>,
)
