/*
 * Click handler for the schedule dialog, where kind picks the control: 0 confirms, 1 opens a date
 * picker, 2 a time picker, and any other value a timezone list. Every branch reads the current
 * ScheduleUiState from the fragment's view model. The date picker and the timezone list write the
 * user's choice back into that view model, and the confirm branch turns the state into a fragment
 * result. The timezone branch wires a CheckedPositionListener and a TimezoneConfirmListener around
 * one IntRef, so the row last tapped is the one applied on OK.
 */
package app.timezone;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;

import kotlin.Pair;
import androidx.core.os.BundleKt;
import app.chat.ui.DatePickerCallback;

import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.CompositeDateValidator;
import com.google.android.material.datepicker.DateValidatorPointBackward;
import com.google.android.material.datepicker.DateValidatorPointForward;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.SingleDateSelector;
import com.google.android.material.timepicker.MaterialTimePicker;
import com.obbefen.app.core.entity.Timezone;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;
import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneOffset;
import kotlinx.coroutines.flow.MutableStateFlow;
import org.threeten.bp.Clock;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import kotlin.jvm.internal.Intrinsics;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.fragment.app.FragmentKt;

import kotlinx.serialization.json.Json;
import app.unsubs.UnsubClickListener;
import kotlin.reflect.KClass;
import kotlin.jvm.internal.Reflection;
import kotlinx.serialization.modules.SerializersModule;
import app.auth2.AppServices;
import kotlin.ResultKt;
import kotlinx.coroutines.BuildersKt;
import kotlin.collections.CollectionsKt;
import kotlin.math.MathKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import obbefen.com.textmagicmessenger.R;

public final class ScheduleClickListener implements View.OnClickListener {
    public final ScheduleDialogFragment fragment;
    /**
     * ScheduleDialogFragment passes 0 for the positive button and 1, 2 and 3 for the date, time
     * and timezone fields.
     */
    public final int kind;

    public ScheduleClickListener(ScheduleDialogFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        int pm = 1;
        int kind = this.kind;
        ScheduleDialogFragment fragment = this.fragment;
        switch (kind) {
            case 0:
                // Positive button: hand the schedule back as a fragment result and close
                if (((ScheduleUiState) fragment.getViewModel().uiState.getValue()).canSchedule()) {
                    // Reached only when canSchedule holds, so the timezone is non-null and the
                    // encoder has a value to write.
                    Json json = AppServices.getSettings();
                    Timezone timezone = ((ScheduleUiState) fragment.getViewModel().uiState.getValue()).timezone;
                    SerializersModule module = json.getSerializersModule();
                    KClass timezoneClass = Reflection.getOrCreateKotlinClass(Timezone.class);
                    List arguments = Collections.emptyList();
                    String encodedTimezone = json.encodeToString(Timezone.Companion.serializer(), timezone);
                    Pair[] pairs = new Pair[2];
                    // Epoch millis of the scheduled instant, which carries no zone; the receiver
                    // gets the zone separately as the JSON string under extra_data1.
                    Long scheduleMillis = ((ScheduleUiState) fragment.getViewModel().uiState.getValue()).schedule.toInstant().toEpochMilli();
                    pairs[0] = new Pair("extra_data", scheduleMillis);
                    pairs[1] = new Pair("extra_data1", encodedTimezone);
                    // Delivered to whichever listener is registered for the key ScheduleDialog;
                    // the dialog is dismissed only after the result is set.
                    FragmentKt.setFragmentResult(fragment, "ScheduleDialog", BundleKt.bundleOf(pairs));
                    fragment.dismiss();
                    return;
                }
                // On failure the dialog stays open, because this listener replaces the button's
                // default dismissing handler; a short toast is shown instead.
                android.widget.Toast.makeText(fragment.requireContext(), "The date/time must be at least 5 min ahead of the current one.", android.widget.Toast.LENGTH_SHORT).show();
                return;
            case 1:
                // Date field: pick a day from today up to a week ahead
                CalendarConstraints.DateValidator[] validators = new CalendarConstraints.DateValidator[2];
                // Today's UTC midnight, so the forward validator still admits today itself.
                long timeInMillis = MaterialDatePicker.todayInUtcMilliseconds();
                validators[0] = DateValidatorPointForward.from(timeInMillis);
                Clock clock = Clock.system(ZoneId.systemDefault());
                ZonedDateTime now = ZonedDateTime.now(clock);
                // Now plus seven days in the device zone, used as the upper bound for selectable
                // days.
                long weekAheadMillis = now.plusDays(7L).toInstant().toEpochMilli();
                validators[1] = DateValidatorPointBackward.before(weekAheadMillis);
                List validatorList = CollectionsKt.listOf(validators);
                // allOf requires both validators to pass, so only days from today through about a
                // week ahead are enabled.
                CalendarConstraints.DateValidator compositeValidator = CompositeDateValidator.allOf(validatorList);
                CalendarConstraints.Builder constraintsBuilder = new CalendarConstraints.Builder();
                constraintsBuilder.setValidator(compositeValidator);
                Clock startClock = Clock.system(ZoneId.systemDefault());
                // Start and end limit which months the calendar shows; the validator above decides
                // which days inside them can be picked.
                constraintsBuilder.setStart(ZonedDateTime.now(startClock).toInstant().toEpochMilli());
                Clock endClock = Clock.system(ZoneId.systemDefault());
                ZonedDateTime endNow = ZonedDateTime.now(endClock);
                constraintsBuilder.setEnd(endNow.plusDays(7L).toInstant().toEpochMilli());
                CalendarConstraints constraints = constraintsBuilder.build();
                MaterialDatePicker.Builder pickerBuilder = MaterialDatePicker.Builder.datePicker();
                pickerBuilder.setTheme(R.style.ThemeOverlay_Core_MaterialCalendar);
                // Preselects the scheduled instant as epoch millis, which the picker reads as a
                // UTC day.
                pickerBuilder.setSelection(((ScheduleUiState) fragment.getViewModel().uiState.getValue()).schedule.toInstant().toEpochMilli());
                pickerBuilder.setCalendarConstraints(constraints);
                MaterialDatePicker datePicker = pickerBuilder.build();
                // The picked day (UTC midnight) replaces the schedule's date; its time and zone stay.
                datePicker.addOnPositiveButtonClickListener(selection -> {
                    LocalDate pickedDate = Instant.ofEpochMilli((Long) selection).atZone(ZoneOffset.UTC).toLocalDate();
                    MutableStateFlow state = fragment.getViewModel().scheduleState;
                    ScheduleUiState current = (ScheduleUiState) state.getValue();
                    // Writes scheduleState directly with setValue, building a new state that keeps
                    // the current timezone list and timezone.
                    state.setValue(new ScheduleUiState(current.schedule.with(pickedDate), current.timezones, current.timezone));
                });
                datePicker.show(fragment.requireActivity().getSupportFragmentManager(), "MaterialDatePicker");
                return;
            case 2:
                // Time field: 24-hour picker preset to the scheduled time
                ZonedDateTime schedule = ((ScheduleUiState) fragment.getViewModel().uiState.getValue()).schedule;
                // Hour and minute come from the schedule in its own zone, so the clock shows the
                // wall time of the chosen timezone.
                MaterialTimePicker timePicker = new MaterialTimePicker.Builder().setTimeFormat(com.google.android.material.timepicker.TimeFormat.CLOCK_24H)
                        .setHour(schedule.getHour()).setMinute(schedule.getMinute()).setInputMode(MaterialTimePicker.INPUT_MODE_CLOCK)
                        .setTheme(R.style.ThemeOverlay_Core_TimePicker).build();
                UnsubClickListener unsubClickListener = new UnsubClickListener(fragment, 8, timePicker);
                timePicker.addOnPositiveButtonClickListener(unsubClickListener);
                // Both pickers are shown on the activity's fragment manager under the same tag.
                timePicker.show(fragment.requireActivity().getSupportFragmentManager(), "MaterialDatePicker");
                return;
            default:
                // Timezone field: single-choice list with the current timezone checked
                List<Timezone> timezoneList = ((ScheduleUiState) fragment.getViewModel().uiState.getValue()).timezones;
                Timezone selectedTimezone = ((ScheduleUiState) fragment.getViewModel().uiState.getValue()).timezone;
                // Null when no timezone is chosen yet. In that case no name matches, and row 0
                // stays checked.
                String name = selectedTimezone != null ? selectedTimezone.getName() : null;
                ScheduleUiState scheduleUiState = (ScheduleUiState) fragment.getViewModel().uiState.getValue();
                Iterable stateTimezones = scheduleUiState.timezones;
                ArrayList names = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(stateTimezones, 10));
                for (Timezone item : (Iterable<Timezone>) stateTimezones) {
                    names.add(item.getName());
                }
                // Starts at 0, the default checked row. The single-choice listener and the OK
                // listener share it.
                kotlin.jvm.internal.Ref.IntRef listItem = new kotlin.jvm.internal.Ref.IntRef();
                int index = 0;
                for (Object obj : names) {
                    int nextIndex = index + 1;
                    // A negative index means the int counter overflowed, and the helper throws
                    // before any row is checked.
                    if (index < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    // There is no break, so with duplicate names the last match wins. For names A,
                    // B, A and current name A, element ends at 2.
                    if (Intrinsics.areEqual((String) obj, name)) {
                        listItem.element = index;
                    }
                    index = nextIndex;
                }
                // Each name fills the text view with that id inside the simple_item row layout.
                ArrayAdapter arrayAdapter = new ArrayAdapter<>(fragment.requireContext(), R.layout.simple_item,
                        com.yalantis.ucrop.R.id.text, names);
                MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(fragment.requireContext());
                alertDialogBuilder.setTitle(R.string.timezone);
                // Taps only update listItem. The timezone is applied by TimezoneConfirmListener
                // when OK is pressed, and Cancel leaves the state untouched.
                alertDialogBuilder.setSingleChoiceItems(arrayAdapter, listItem.element, new CheckedPositionListener(listItem, 0));
                alertDialogBuilder.setNegativeButton(R.string.cancel, null);
                alertDialogBuilder.setPositiveButton(R.string.ok, new TimezoneConfirmListener(fragment, timezoneList, listItem));
                alertDialogBuilder.create().show();
                return;
        }
    }
}
