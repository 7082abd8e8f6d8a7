package app.timezone;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

import androidx.lifecycle.ViewModel;

import kotlin.collections.EmptyList;

import com.obbefen.app.core.entity.Timezone;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;
import org.threeten.bp.Month;
import org.threeten.bp.Clock;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.ZonedDateTime;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import app.auth2.DateDefaults;
import kotlin.ResultKt;
import kotlinx.coroutines.BuildersKt;
import kotlin.collections.CollectionsKt;
import kotlin.math.MathKt;
import org.threeten.bp.temporal.ChronoField;
import app.auth.SuspendUseCase;
import androidx.lifecycle.ViewModelKt;

/**
 * Holds the schedule form state. scheduleState is the only writable copy, and uiState is its
 * read-only view.
 */
public final class ScheduleViewModel extends ViewModel {
    public final SuspendUseCase timezonesUseCase;
    public final MutableStateFlow scheduleState;
    public final StateFlow uiState;

    public ScheduleViewModel(SuspendUseCase getTimezonesUseCase) {
        super();
        this.timezonesUseCase = getTimezonesUseCase;
        ZoneId systemZone = ZoneId.systemDefault();
        Clock clock = Clock.system(systemZone);
        // The current time is converted into DateDefaults.ZONE, so the first schedule is in that
        // zone, not the device zone.
        ZonedDateTime now = ZonedDateTime.now(clock).withZoneSameInstant(DateDefaults.zone);
        // Default schedule: five minutes from now; 23:57 becomes 00:02 on the next day.
        ZonedDateTime schedule = now.plusMinutes(5L);
        EmptyList emptyTimezones = EmptyList.INSTANCE;
        // Starts with no timezones and a null timezone, so canSchedule stays false until one is
        // chosen.
        this.scheduleState = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(new ScheduleUiState(schedule, emptyTimezones, null));
        this.uiState = kotlinx.coroutines.flow.FlowKt.asStateFlow(this.scheduleState);
        // Loads timezones in viewModelScope, so the load is cancelled when the ViewModel is
        // cleared.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TimezonesLoadCoroutine(this, null));
    }

    // Keeps the chosen wall-clock date and time, now in the given timezone
    public final void selectTimezone(Timezone timezone) {
        MutableStateFlow scheduleState = this.scheduleState;
        // Captures the wall-clock fields before converting, then writes them back one field at a
        // time.
        ZonedDateTime current = ((ScheduleUiState) scheduleState.getValue()).schedule;
        // Moving the same instant to the new zone shifts the wall clock. For example, 10:00 at UTC
        // becomes 12:00 at UTC+2, and the later steps reset it to 10:00. A day past the end of the
        // target month is clamped to its last valid day; seconds and nanos are kept.
        ZonedDateTime updated = current.withZoneSameInstant(ZoneId.of(timezone.getTimezone())).withYear(current.getYear())
                .withMonth(current.getMonthValue()).withDayOfMonth(current.getDayOfMonth()).withHour(current.getHour()).withMinute(current.getMinute());
        Object value;
        // Retries if another writer changed the state in between. Mask 2 keeps the current
        // timezones list and replaces both schedule and timezone.
        do {
            value = scheduleState.getValue();
        } while (!scheduleState.compareAndSet(value, ScheduleUiState.copy((ScheduleUiState) value, updated, null, timezone, 2)));
    }
}
