/*
 * Lets the user choose a date, a time and a time zone for a scheduled send, and passes the result
 * to an OnAcceptedListener when the positive button is pressed. The chosen instant is held in
 * `date` as epoch milliseconds and the zone id in `timeZoneValue`, and the two are passed on
 * together. showScheduleDialog builds an AlertDialog with three SpinnerViews, and each opens its
 * own picker. The date picker is the platform DatePickerDialog, the time picker is the library
 * TimePickerDialog, and the zone picker is a list fetched once through TimeZonesManager and cached
 * in `timeZones`. onDateSet, onTimeSet and the zone list rewrite the shared fields and refresh the
 * labels. showScheduleDialog must run first, because the pickers need the activity it stores.
 */
package obbefen.com.textmagicmessenger.views;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import androidx.appcompat.app.AlertDialog;

import com.obbefen.sdk.resource.instance.TMFullTimeZone;
import com.obbefen.sdk.resource.instance.TMUser;
import androidx.fragment.app.FragmentActivity;

import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.base.ProgressDialogActivity;
import obbefen.com.textmagicmessenger.common.CachedValues;
import obbefen.com.textmagicmessenger.common.Dialogs;
import obbefen.com.textmagicmessenger.common.InstancesManager;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.interfaces.NotificationDialogListener;
import obbefen.com.textmagicmessenger.net.ServerCallback;
import obbefen.com.textmagicmessenger.net.TimeZonesManager;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.format.DateFormatter;

public class ScheduleDialog implements TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener {

    /**
     * Number of years added to today to get the latest day the date picker allows.
     */
    private static final int MAX_YEAR_SHIFT = 3;

    private Activity activity;
    private AlertDialog scheduleDialog;

    private SpinnerView dateSpinnerView;
    private SpinnerView timeSpinnerView;
    private SpinnerView timezoneSpinnerView;

    final private SimpleDateFormat simpleDateFormatDate;
    final private SimpleDateFormat simpleDateFormatTime;
    final private Boolean is12HourMode;
    /**
     * Cache of every time zone, empty until the zone spinner is first tapped; once filled it is
     * reused instead of fetching again.
     */
    final private List<TMFullTimeZone> timeZones = new ArrayList<>();

    private TimePickerDialog timePickerDialog;
    private DatePickerDialog datePickerDialog;
    /**
     * Selected instant in epoch milliseconds; showScheduleDialog rejects 0.
     */
    private long date;
    /**
     * Zone id, compared against TMFullTimeZone.getTimezone() to find the matching entry.
     */
    private String timeZoneValue;
    private OnAcceptedListener acceptedListener;
    /**
     * Receives the single-zone lookup started by setTimeZoneToView() and is used only to fill the
     * zone label.
     */
    private ServerCallback<TMFullTimeZone> serverTimeZonesCallback = new ServerCallback<TMFullTimeZone>() {
        @Override
        public void onStartLoading() {
        }

        @Override
        public void onSuccess(TMFullTimeZone result) {
            // applyTimeZoneToView ignores a result whose id no longer matches timeZoneValue, so a
            // late reply cannot overwrite a zone the user has since chosen.
            applyTimeZoneToView(result);
        }

        @Override
        public void onError(String message, int code) {
            Log.e(ScheduleDialog.class.getSimpleName(), "serverTimeZonesCallback:" + message + ", statusCode:" + code);
        }
    };


    /**
     * Current instant as computed by updateMinTime, refreshed each time the time picker opens.
     */
    private long minTime;

    public ScheduleDialog(long date, String timeZoneValue, OnAcceptedListener acceptedListener) {
        this.date = date;
        this.timeZoneValue = timeZoneValue;
        this.acceptedListener = acceptedListener;
        simpleDateFormatDate = DateFormatter.get().getDateMonthYearFormat(false);

        TMUser user = null;
        // If the session is invalid, user stays null and only the global 24-hour setting decides
        // the clock mode.
        try {
            user = SessionModule.getSession().getUser();
        } catch (InvalidUserSessionException e) {
            e.printStackTrace();
        }
        // Twelve-hour mode is used when the user's country id is in this fixed list, even if 24
        // hours is selected, or when 24 hours is not selected.
        is12HourMode = (user != null && Arrays.asList("US", "PH", "CA", "AU", "NZ").contains(user.getCountry().getCountryId()))
                || !DateFormatter.get().is24HoursSelected();
        simpleDateFormatTime = is12HourMode ? DateFormatter.get().get12HoursMinutesFormat() : DateFormatter.get().get24HoursMinutesFormat();
    }

    public void showScheduleDialog(Activity activity) {
        if (activity == null) {
            return;
        }
        // A zero date or null zone leaves nothing to show or format, so the call fails before any
        // view is built.
        if (this.date == 0L || this.timeZoneValue == null) {
            throw new RuntimeException("Invalid data");
        }
        this.activity = activity;
        // Dismisses any dialog this instance already shows, so one instance keeps at most one
        // schedule dialog open.
        dismissScheduleDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity,
                R.style.UppercaseAlertDialogsStyle);
        builder.setPositiveButton(R.string.schedule, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reports whatever date and zone the pickers have left in the fields, not the
                // values given to the constructor.
                if (acceptedListener != null) {
                    acceptedListener.onAccept(date, timeZoneValue);
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Hides the progress indicator that a zone fetch started from this dialog may
                // still be showing.
                hideProgressView();

                if (acceptedListener != null) {
                    acceptedListener.onCancel();
                }
            }
        });
        // dialog is cancelable
        builder.setCancelable(true);

        LayoutInflater inflater = LayoutInflater.from(activity);
        View rootView = inflater.inflate(R.layout.schedule_message_dialog_layout, null);

        dateSpinnerView = (SpinnerView) rootView.findViewById(R.id.dateSpinnerView);
        timeSpinnerView = (SpinnerView) rootView.findViewById(R.id.timeSpinnerView);
        timezoneSpinnerView = (SpinnerView) rootView.findViewById(R.id.timezoneSpinnerView);

        dateSpinnerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
        timeSpinnerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker();
            }
        });
        timezoneSpinnerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the cached list when it has entries; otherwise it fetches the list and
                // shows progress while loading.
                if (timeZones.size() > 0) {
                    processTimeZones();
                } else {
                    TimeZonesManager.getManager().getTimeZones(new ServerCallback<List<TMFullTimeZone>>() {
                        @Override
                        public void onStartLoading() {
                            showProgressView();
                        }

                        @Override
                        public void onSuccess(List<TMFullTimeZone> result) {
                            hideProgressView();

                            // Clearing before adding keeps the cache equal to the latest result,
                            // with no duplicates from an earlier fetch.
                            ScheduleDialog.this.timeZones.clear();
                            ScheduleDialog.this.timeZones.addAll(result);
                            processTimeZones();
                        }

                        @Override
                        public void onError(String message, int code) {
                            hideProgressView();

                            // Picks the error-handling overload that matches the activity type.
                            if (activity instanceof ProgressDialogActivity) {
                                AppUtil.defaultDialogBehaviorOnServerError(message, code, (ProgressDialogActivity) activity);
                            } else {
                                AppUtil.defaultDialogBehaviorOnServerError(message, code, activity);
                            }
                        }
                    });
                }
            }
        });


        // Labels are filled before the dialog shows; the zone label arrives later through
        // serverTimeZonesCallback.
        setTimeToView();
        setDateToView();
        setTimeZoneToView();

        builder.setView(rootView);
        scheduleDialog = builder.create();
        scheduleDialog.show();
    }

    private void applyTimeZoneToView(TMFullTimeZone timeZone) {
        // The match ignores case, and a null zone id becomes an empty string through nullToEmpty,
        // so it never matches a non-empty value.
        if (this.timeZoneValue != null && timeZone != null
                && AppUtil.nullToEmpty(timeZone.getTimezone()).equalsIgnoreCase(this.timeZoneValue)) {
            setTimeZoneToView(timeZone.getName());
        }
    }

    /**
     * Any exception from hiding the progress dialog is logged and not rethrown.
     */
    private void hideProgressView() {
        try {
            if (activity instanceof ProgressDialogActivity) {
                ((ProgressDialogActivity) activity).hideProgressDialog();
            }
        } catch (Exception e) {
            Log.e(ScheduleDialog.class.getSimpleName(), "hideProgressView", e);
        }

    }

    private void showProgressView() {
        try {
            // Skips the progress dialog once the activity is finishing.
            if (!activity.isFinishing()) {
                if (activity instanceof ProgressDialogActivity) {
                    ((ProgressDialogActivity) activity).showProgressDialogWithDelay();
                }
            }
        } catch (Exception e) {
            Log.e(ScheduleDialog.class.getSimpleName(), "showProgressView", e);
        }
    }

    /**
     * Builds a name array parallel to timeZones, so a position chosen in the dialog indexes
     * straight back into the list. selectedTimeZone stays -1 when no id matches exactly; this
     * match is case-sensitive.
     */
    private void processTimeZones() {
        String[] timeZoneNames = new String[this.timeZones.size()];

        int i = 0;
        int selectedTimeZone = -1;
        for (TMFullTimeZone timeZone : this.timeZones) {
            timeZoneNames[i] = timeZone.getName();
            if (this.timeZoneValue != null && this.timeZoneValue.equals(timeZone.getTimezone())) {
                selectedTimeZone = i;
            }
            i++;
        }
        Dialogs.showSelectDialogDialog(activity, activity.getString(R.string.timezone), timeZoneNames, selectedTimeZone, new NotificationDialogListener() {
            @Override
            public void onAccepted(int position) {
                // Out-of-range positions, including a negative one, are ignored.
                if (position >= 0 && ScheduleDialog.this.timeZones.size() > position) {
                    TMFullTimeZone timeZone = ScheduleDialog.this.timeZones.get(position);
                    // timeZoneValue is updated before applyTimeZoneToView runs, so that method's
                    // equality check passes and the label changes.
                    ScheduleDialog.this.timeZoneValue = timeZone.getTimezone();
                    applyTimeZoneToView(timeZone);
                }
            }

            @Override
            public void onCanceled() {

            }
        });
    }

    private void setDateToView() {
        if (dateSpinnerView != null) {
            dateSpinnerView.setSpinnerViewValue(simpleDateFormatDate.format(new Date(date)));
        }
    }

    private void setTimeToView() {
        if (timeSpinnerView != null) {
            // Lowercases the meridiem markers; for example, a formatted "9:30 PM" becomes "9:30
            // pm".
            timeSpinnerView.setSpinnerViewValue(simpleDateFormatTime.format(new Date(date)).replace("AM", "am").replace("PM", "pm"));
        }
    }

    private void setTimeZoneToView() {
        if (timezoneSpinnerView != null && timeZoneValue != null) {
            // Asynchronous lookup; the label is set in serverTimeZonesCallback.
            TimeZonesManager.getManager().getTimeZoneByTimeZone(timeZoneValue, serverTimeZonesCallback);
        }
    }

    private void setTimeZoneToView(String timeZoneInfo) {
        if (timezoneSpinnerView != null) {
            timezoneSpinnerView.setSpinnerViewValue(timeZoneInfo);
        }
    }

    /**
     * Opens the platform date picker on the stored date, limited to the range from the start of
     * today to the end of the same day three years later.
     */
    private void showDatePicker() {
        if (activity == null) {
            return;
        }
        if (datePickerDialog != null && datePickerDialog.isShowing()) {
            datePickerDialog.dismiss();
        }

        // Moves the calendar back to midnight; opened at 14:20, it gives 00:00:00.000 of the same
        // day as minDate.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, today.getMinimum(Calendar.HOUR_OF_DAY));
        today.set(Calendar.MINUTE, today.getMinimum(Calendar.MINUTE));
        today.set(Calendar.SECOND, today.getMinimum(Calendar.SECOND));
        today.set(Calendar.MILLISECOND, today.getMinimum(Calendar.MILLISECOND));

        final long minDate = today.getTimeInMillis();

        // Three years ahead at the last millisecond of the day, 23:59:59.999, which makes that
        // whole final day selectable.
        today.add(Calendar.YEAR, MAX_YEAR_SHIFT);
        today.set(Calendar.HOUR_OF_DAY, today.getMaximum(Calendar.HOUR_OF_DAY));
        today.set(Calendar.MINUTE, today.getMaximum(Calendar.MINUTE));
        today.set(Calendar.SECOND, today.getMaximum(Calendar.SECOND));
        today.set(Calendar.MILLISECOND, today.getMaximum(Calendar.MILLISECOND));

        final long maxDate = today.getTimeInMillis();

        // The start values come from date as read by the device's default calendar.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        datePickerDialog = new DatePickerDialog(activity, R.style.DatePickerStyle,
                this, year, month, day);

        DatePicker datePicker = datePickerDialog.getDatePicker();
        datePicker.setMaxDate(maxDate);
        datePicker.setMinDate(minDate);

        datePickerDialog.show();

        // Called after show(), when the dialog's buttons have been created.
        Dialogs.capitalizeButtonsText(datePickerDialog);
    }

    private void updateMinTime() {
        // The instant of "now", taken from a calendar built for the selected zone.
        Calendar now = AppUtil.getCurrentCalendarInTimeZone(timeZoneValue);

        this.minTime = now.getTimeInMillis();
    }

    private void showTimePicker() {
        if (activity == null) {
            return;
        }

        // The library dialog is a fragment, so isVisible is checked instead of isShowing.
        if (timePickerDialog != null && timePickerDialog.isVisible()) {
            timePickerDialog.dismiss();
        }

        updateMinTime();

        // Fields of the calendar from InstancesManager, read at minTime, give the earliest year,
        // day, hour and minute.
        Calendar calendarInSelectedTimeZone = InstancesManager.getCurrentScheduleCalendar();
        calendarInSelectedTimeZone.setTimeInMillis(minTime);

        int minYear = calendarInSelectedTimeZone.get(Calendar.YEAR);
        int minDayOfYear = calendarInSelectedTimeZone.get(Calendar.DAY_OF_YEAR);
        int minHourOfDay = calendarInSelectedTimeZone.get(Calendar.HOUR_OF_DAY);
        int minMinute = calendarInSelectedTimeZone.get(Calendar.MINUTE);


        // Moves a past date up to now, and this changes the stored date even if the picker is then
        // cancelled.
        if (date < minTime) {
            date = minTime;
        }

        calendarInSelectedTimeZone.setTimeInMillis(date);

        int selectedHourOfDay = calendarInSelectedTimeZone.get(Calendar.HOUR_OF_DAY);
        int selectedMinute = calendarInSelectedTimeZone.get(Calendar.MINUTE);

        boolean is24HourMode = !is12HourMode;

        // configure the time picker directly through its fields
        timePickerDialog = new TimePickerDialog();
        // Seconds start at 0, and the picker's mode is the opposite of is12HourMode.
        timePickerDialog.initialize(this, selectedHourOfDay, selectedMinute, 0, is24HourMode);
        // Uses the VERSION_1 look below API 23 (M) and VERSION_2 from then on.
        timePickerDialog.setVersion(Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? TimePickerDialog.Version.VERSION_1 : TimePickerDialog.Version.VERSION_2);

        // on the current day the earliest selectable time is now
        if (minYear == calendarInSelectedTimeZone.get(Calendar.YEAR)
                && minDayOfYear == calendarInSelectedTimeZone.get(Calendar.DAY_OF_YEAR)) {
            // Compares year and day of year; if date is tomorrow, no lower bound is set, so any
            // time of that day can be picked.
            timePickerDialog.setMinTime(minHourOfDay, minMinute, 0);
        }

        // every second of the day is selectable
        List<Timepoint> timeValuesList = new ArrayList<>();
        // Three nested loops of 24 hours, 60 minutes and 60 seconds give 86,400 timepoints.
        for (int hour = 0; hour < 24; hour++) {
            for (int minute = 0; minute < 60; minute++) {
                for (int second = 0; second < 60; second++) {
                    timeValuesList.add(new Timepoint(hour, minute, second));
                }
            }
        }
        Timepoint[] timeValues = timeValuesList.toArray(new Timepoint[timeValuesList.size()]);
        timePickerDialog.setSelectableTimes(timeValues);

        int primaryColor = CachedValues.getSelectedBlueColor();
        // Keeps the RGB of the cached color and forces full opacity, so a half-transparent color
        // becomes opaque.
        timePickerDialog.setAccentColor(Color.argb(255, Color.red(primaryColor), Color.green(primaryColor), Color.blue(primaryColor)));
        // The cast requires the activity to be a FragmentActivity, because the library dialog is
        // shown as a fragment.
        timePickerDialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "Datepickerdialog");


    }

    /**
     * Clears the field after dismissing, so isShowing returns false until showScheduleDialog runs
     * again.
     */
    public void dismissScheduleDialog() {
        if (scheduleDialog != null) {
            if (scheduleDialog.isShowing()) {
                scheduleDialog.dismiss();
            }
            scheduleDialog = null;
        }
    }

    public boolean isShowing() {
        return scheduleDialog != null && scheduleDialog.isShowing();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar calendarCurrent = Calendar.getInstance();
        calendarCurrent.setTimeInMillis(date);

        calendarCurrent.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        calendarCurrent.set(Calendar.MONTH, monthOfYear);
        calendarCurrent.set(Calendar.YEAR, year);
        calendarCurrent.set(Calendar.SECOND, 0);

        Calendar calendar = InstancesManager.getCurrentScheduleCalendar();
        long currentTimeMillis = calendar.getTimeInMillis();
        if (calendarCurrent.getTimeInMillis() < currentTimeMillis) {
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.SECOND, 0);
            date = calendar.getTimeInMillis();
            setTimeToView();
        } else {
            date = calendarCurrent.getTimeInMillis();
        }

        setDateToView();
    }

    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);

        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        date = calendar.getTimeInMillis();

        setTimeToView();
    }

    /**
     * Callback for the two buttons; onAccept gets epoch milliseconds and the zone id.
     */
    public interface OnAcceptedListener {
        void onAccept(long date, String timeZone);

        void onCancel();
    }
}
