/*
 * Immutable snapshot of the schedule dialog: the scheduled date-time, the list of timezones, and
 * the chosen timezone, which may be null. Value equality over all three fields lets a state flow
 * treat an identical new state as no change.
 */
package app.timezone;

import com.obbefen.app.core.entity.Timezone;

import java.util.List;

import org.threeten.bp.Instant;
import org.threeten.bp.Clock;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.ZonedDateTime;
import kotlin.jvm.internal.Intrinsics;

public final class ScheduleUiState {
    public final ZonedDateTime schedule;
    public final List<Timezone> timezones;
    public final Timezone timezone;

    public ScheduleUiState(ZonedDateTime schedule, List<Timezone> list, Timezone timezone) {
        this.schedule = schedule;
        this.timezones = list;
        this.timezone = timezone;
    }

    /**
     * Each set bit in mask keeps the old state's field instead of the argument: 1 keeps the
     * schedule, 2 the timezones, and 4 the timezone. Example: mask 2 takes the new schedule and
     * timezone but keeps the old list.
     */
    public static ScheduleUiState copy(ScheduleUiState scheduleUiState, ZonedDateTime schedule, List list, Timezone timezone, int mask) {
        if ((mask & 1) != 0) {
            schedule = scheduleUiState.schedule;
        }
        if ((mask & 2) != 0) {
            list = scheduleUiState.timezones;
        }
        Timezone newTimezone = (mask & 4) != 0 ? scheduleUiState.timezone : timezone;
        return new ScheduleUiState(schedule, list, newTimezone);
    }

    // Requires a timezone and a schedule at least two minutes ahead, compared by whole minutes
    public final boolean canSchedule() {
        Clock.system(ZoneOffset.UTC);
        // Example: at 10:00:50 the minimum is 10:02:50, which floors to minute 10:02, so a
        // schedule at 10:02:00 passes.
        long minimumMillis = Instant.ofEpochMilli(System.currentTimeMillis()).toEpochMilli() + 120000;
        return (this.schedule.toInstant().toEpochMilli() / 1000) / 60 >= minimumMillis / 1000 / 60 && this.timezone != null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ScheduleUiState)) {
            return false;
        }
        ScheduleUiState scheduleUiState = (ScheduleUiState) obj;
        if (!Intrinsics.areEqual(this.schedule, scheduleUiState.schedule) || !Intrinsics.areEqual(this.timezones, scheduleUiState.timezones)) {
            return false;
        }
        return Intrinsics.areEqual(this.timezone, scheduleUiState.timezone);
    }

    @Override
    public final int hashCode() {
        // Combines the fields with the usual factor of 31. A null timezone adds 0, matching
        // equals, which treats two null timezones as equal.
        int hash = (this.schedule.hashCode() * 31 + this.timezones.hashCode()) * 31;
        Timezone timezone = this.timezone;
        return hash + (timezone == null ? 0 : timezone.hashCode());
    }

    @Override
    public final String toString() {
        return "ScheduleUiState(schedule=" + this.schedule + ", timezones=" + this.timezones + ", timezone=" + this.timezone + ")";
    }
}
