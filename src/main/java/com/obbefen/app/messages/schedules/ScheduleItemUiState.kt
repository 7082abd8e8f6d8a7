/*
 * Holds the display values for one schedule list item, whose icon comes from iconRes only when it
 * has no initials.
 */
package com.obbefen.app.messages.schedules

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.Keep
import androidx.core.content.ContextCompat

@Keep
data class ScheduleItemUiState(
    val id: Int,
    val title: String,
    val description: String,
    val date: String,
    val color: Int,
    val colorLight: Int,
    val initials: String,
    val imageUrl: String?,
    val iconRes: Int
) {
    /**
     * Takes a Context because the drawable is loaded through the app's resources and theme; when
     * initials are present the result is null.
     */
    fun getIcon(ctx: Context): Drawable? {
        return if (initials.isEmpty()) ContextCompat.getDrawable(ctx, iconRes)
        else null
    }

    companion object
}
