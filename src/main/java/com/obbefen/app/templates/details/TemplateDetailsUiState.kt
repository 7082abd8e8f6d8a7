/*
 * Holds the fixed display state of one template's details screen and derives an SMS character
 * counter and a formatted last-modified text from its fields.
 */
package com.obbefen.app.templates.details

import android.content.Context
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import app.auth2.DateDefaults
import com.obbefen.app.core.util.AppUtils
import app.recipients.AppContainer
import obbefen.com.textmagicmessenger.R

@Keep
data class TemplateDetailsUiState(
    val id: Int,
    val templateName: String = "",
    val templateContent: String = "",
    val dateTime: String = "",
    val isDeleted: Boolean = false,
    val showProgressBar: Boolean = false
) {
    /**
     * Builds the counter from templateContent on every call, passing the red color resolved
     * through ctx.
     */
    fun charactersCount(ctx: Context): CharSequence {
        return AppUtils.buildSmsCounter(ContextCompat.getColor(ctx, R.color.red), templateContent)
    }

    val lastModified: String
        get() {
            DateDefaults.timeFormat
            // Parses dateTime again on each read, turns on time output, then formats it with a
            // null argument.
            return AppContainer.parseDateTime(dateTime).apply { withTime = true }
                .formatInput(null)
        }
}
