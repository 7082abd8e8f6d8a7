package com.obbefen.app.core.entity

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * A time zone offered by the service (api/v2/timezones). Only id is required; name may be left out.
 */
@Keep
@Serializable
data class Timezone(
    val id: Int,
    val name: String? = null,
    val area: String? = null,
    val dst: Int? = null,
    val offset: Int? = null,
    val timezone: String? = null,
)
