package app.timezone

import app.usecase.TimezoneListLoadCoroutine
import app.usecase.TimezoneLoadCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import java.util.TimeZone

internal suspend fun ScheduleViewModel.loadTimezones(scope: CoroutineScope) {
    // A null result becomes an empty list, and then no timezone is selected below.
    val timezones = withContext(timezonesUseCase.dispatcher, TimezoneListLoadCoroutine(timezonesUseCase, null)).data ?: emptyList()
    val currentTz = withContext(timezonesUseCase.dispatcher, TimezoneLoadCoroutine(timezonesUseCase, null)).data

    // The list is stored even when neither branch below selects anything.
    _uiState.update { state ->
        state.copy(timezones = timezones)
    }

    // Entries are matched by id, and if several share it the last one wins.
    val currentTimezone = currentTz?.let { curr ->
        timezones.findLast { it.id == curr.id }
    }

    // Without a known current timezone, fall back to the one matching the device's time zone
    if (currentTimezone == null) {
        val deviceTz = TimeZone.getDefault()
        // The device zone id is compared with the timezone field, not with id, and the first match
        // wins. With no match the selection is left as it was.
        val matchingTimezone = timezones.firstOrNull {
            it.timezone == deviceTz.id
        }
        if (matchingTimezone != null) {
            selectTimezone(matchingTimezone)
        }
    } else {
        selectTimezone(currentTimezone)
    }
}
