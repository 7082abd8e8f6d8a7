package app.timezone;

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
import flow.Utilities;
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
        ZonedDateTime now = ZonedDateTime.ofInstant(Instant.ofEpochMilli(System.currentTimeMillis()), clock.zone).withZoneSameInstant(DateDefaults.ZONE);
        // Default schedule: five minutes from now
        LocalDateTime nowDateTime = now.dateTime;
        // plusWithOverflow carries past midnight into the next date. For example, 23:57 becomes
        // 00:02 on the next day.
        LocalDateTime later = nowDateTime.plusWithOverflow(nowDateTime.date, 0L, 5L, 0L, 0L);
        ZoneOffset offset = now.offset;
        Utilities.requireNonNull("offset", offset);
        ZoneId zone = now.zone;
        Utilities.requireNonNull("zone", zone);
        ZonedDateTime schedule = ZonedDateTime.create(later.toEpochSecond(offset), later.time.nano, zone);
        EmptyList emptyTimezones = EmptyList.INSTANCE;
        // Starts with no timezones and a null timezone, so canSchedule stays false until one is
        // chosen.
        this.scheduleState = Utilities.mutableStateOf(new ScheduleUiState(schedule, emptyTimezones, null));
        this.uiState = new StateFlow(this.scheduleState);
        // Loads timezones in viewModelScope, so the load is cancelled when the ViewModel is
        // cleared.
        BuildersKt.launch$default(ViewModelKt.getViewModelScope(this), null, null, new TimezonesLoadCoroutine(this, null), 3, null);
    }

    // Keeps the chosen wall-clock date and time, now in the given timezone
    public final void selectTimezone(Timezone timezone) {
        MutableStateFlow scheduleState = this.scheduleState;
        // Captures the wall-clock fields before converting, then writes them back one field at a
        // time.
        int year = ((ScheduleUiState) scheduleState.getValue()).schedule.dateTime.date.year;
        Month month = Month.of(((ScheduleUiState) scheduleState.getValue()).schedule.dateTime.date.month);
        short day = ((ScheduleUiState) scheduleState.getValue()).schedule.dateTime.date.day;
        byte hour = ((ScheduleUiState) scheduleState.getValue()).schedule.dateTime.time.hour;
        byte minute = ((ScheduleUiState) scheduleState.getValue()).schedule.dateTime.time.minute;
        // Moving the same instant to the new zone shifts the wall clock. For example, 10:00 at UTC
        // becomes 12:00 at UTC+2, and the later steps reset it to 10:00.
        ZonedDateTime inZone = ((ScheduleUiState) scheduleState.getValue()).schedule.withZoneSameInstant(ZoneId.of(timezone.getTimezone()));
        LocalDateTime zoneDateTime = inZone.dateTime;
        ZonedDateTime withYear = inZone.resolveLocal(zoneDateTime.with(zoneDateTime.date.withYear(year), zoneDateTime.time));
        int monthValue = month.getValue();
        LocalDateTime yearDateTime = withYear.dateTime;
        LocalDate yearDate = yearDateTime.date;
        if (yearDate.month != monthValue) {
            ChronoField.MONTH_OF_YEAR.checkValidValue(monthValue);
            // A day past the end of the target month is clamped to its last valid day. For
            // example, the 31st becomes the 30th.
            yearDate = LocalDate.resolvePreviousValid(yearDate.year, monthValue, yearDate.day);
        }
        ZonedDateTime withMonth = withYear.resolveLocal(yearDateTime.with(yearDate, yearDateTime.time));
        LocalDateTime monthDateTime = withMonth.dateTime;
        LocalDate monthDate = monthDateTime.date;
        ZonedDateTime withDay = withMonth.resolveLocal(monthDateTime.with(monthDate.day != day ? LocalDate.of(monthDate.year, monthDate.month, day) : monthDate, monthDateTime.time));
        LocalDateTime dayDateTime = withDay.dateTime;
        LocalTime hourTime = dayDateTime.time.withHour(hour);
        ZonedDateTime withHour = withDay.resolveLocal(dayDateTime.with(dayDateTime.date, hourTime));
        LocalDateTime hourDateTime = withHour.dateTime;
        LocalTime minuteTime = hourDateTime.time;
        // Seconds and nanos from the converted time are kept as they are.
        if (minuteTime.minute != minute) {
            ChronoField.MINUTE_OF_HOUR.checkValidValue(minute);
            byte second = minuteTime.second;
            int nano = minuteTime.nano;
            minuteTime = LocalTime.create(minuteTime.hour, minute, second, nano);
        }
        ZonedDateTime updated = withHour.resolveLocal(hourDateTime.with(hourDateTime.date, minuteTime));
        Object value;
        // Retries if another writer changed the state in between. Mask 2 keeps the current
        // timezones list and replaces both schedule and timezone.
        do {
            value = scheduleState.getValue();
        } while (!scheduleState.compareAndSet(value, ScheduleUiState.copy((ScheduleUiState) value, updated, null, timezone, 2)));
    }
}
