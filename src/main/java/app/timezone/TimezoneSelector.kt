package app.timezone

import app.usecase.loadTimezone
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import java.util.TimeZone

internal suspend fun ScheduleViewModel.loadTimezones(scope: CoroutineScope) {
    // A null result becomes an empty list, and then no timezone is selected below.
    val timezones = timezonesUseCase.loadTimezoneList().data ?: emptyList()
    val currentTz = timezonesUseCase.loadTimezone().data

    // The list is stored even when neither branch below selects anything.
    @Suppress("UNCHECKED_CAST") (scheduleState as MutableStateFlow<ScheduleUiState>).update { state ->
        ScheduleUiState.copy(state, null, timezones, null, 5)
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

/** Launched by ScheduleViewModel when it is created: loads the time zones and selects the user's. */
class TimezonesLoadCoroutine(private val viewModel: ScheduleViewModel, completion: kotlin.coroutines.Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.loadTimezones(scope)
}
