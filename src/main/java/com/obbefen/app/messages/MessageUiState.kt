/*
 * Holds the display data for one message row and resolves its drawables from a Context when asked.
 * The main icon is shown only when there are no initials. The status icon is shown only when both
 * its resource and its tint color are set.
 */
package com.obbefen.app.messages

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

/**
 * UI state representation of a message.
 */
@Keep
data class MessageUiState(
    val id: Int,
    val sessionId: Int?,
    val title: String,
    val description: String,
    val date: String,
    val color: Int,
    val colorLight: Int,
    val initials: String,
    val imageUrl: String,
    val iconRes: Int,
    val statusIconRes: Int?,
    val statusIconColorRes: Int?,
    val delivered: String?,
    val numbersCount: Int?,
    val status: String?
) {
    /**
     * Returns null when initials exist, so the row can show the initials in place of an icon.
     */
    fun getIcon(ctx: Context): Drawable? {
        if (initials.isEmpty()) {
            return ContextCompat.getDrawable(ctx, iconRes)
        }
        return null
    }

    fun getStatusIcon(ctx: Context): Drawable? {
        if (statusIconRes != null && statusIconColorRes != null) {
            val statusIconColor = ContextCompat.getColor(ctx, statusIconColorRes)
            // Calling mutate() before tinting keeps the tint from reaching other users of the same
            // drawable resource.
            return ContextCompat.getDrawable(ctx, statusIconRes)!!.apply {
                DrawableCompat.setTint(mutate(), statusIconColor)
            }
        }
        return null
    }

    companion object
}
