/*
 * Holds literal text or a string or plurals resource id, resolved to display text through a
 * Context.
 */
package com.obbefen.app.core.entity

import android.content.Context
import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class CoreMessage(
    val message: String? = null,
    val stringRes: Int? = null,
    val pluralsRes: Int? = null,
    val quantity: Int = 1,
) {
    fun text(ctx: Context): String {
        // A non-empty message wins, then stringRes, then pluralsRes with quantity; with none set
        // the result is empty.
        return when {
            message.isNullOrEmpty().not() -> message!!
            stringRes != null -> ctx.getString(stringRes)
            pluralsRes != null -> ctx.resources.getQuantityString(pluralsRes, quantity)
            else -> ""
        }
    }
}
