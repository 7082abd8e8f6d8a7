/*
 * Applies a user's time settings to the shared DateDefaults and then stores the user, possibly
 * null, in uiState, so the defaults are already set when observers see the user.
 */
package app.startup

import com.obbefen.app.core.entity.AuthUser
import com.obbefen.app.core.entity.TimeFormat
import app.auth2.DateDefaults
import kotlinx.coroutines.flow.update

suspend fun applyAuthUser(user: AuthUser?, viewModel: MainViewModel) {
    // Falls back to H12 when the user is null or when no entry's value matches its
    // displayTimeFormat.
    DateDefaults.timeFormat = TimeFormat.entries.firstOrNull { entry ->
        user?.displayTimeFormat == entry.value
    } ?: TimeFormat.H12

    val timezone = user?.timezone?.timezone

    // A missing zone keeps the previous DateDefaults.zone, and ZoneId.of throws for an ID it
    // cannot parse.
    if (timezone != null) {
        DateDefaults.zone = org.threeten.bp.ZoneId.of(timezone)
    }

    viewModel.uiState.update { it.copy(authUser = user) }
}
