/*
 * Binds a schedule layout to a ScheduleViewModel, showing the scheduled date, time and timezone
 * name from the model's uiState flow in three text views. Setting the model, or a new value in the
 * flow, sets a dirty bit and requests a rebind. executeBindings then takes and clears the bits
 * under the lock, registers the flow again and formats the texts. The date uses "d MMM yy", and
 * the time uses a 12- or 24-hour pattern chosen by DateDefaults.timeFormat.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;

import com.obbefen.app.core.entity.TimeFormat;
import com.obbefen.app.core.entity.Timezone;

import app.auth2.DateDefaults;
import app.auth2.SmartDateTime;
import app.timezone.ScheduleUiState;
import app.timezone.ScheduleViewModel;


import kotlinx.coroutines.flow.StateFlow;

import obbefen.com.textmagicmessenger.R;

public final class DateTimeBinding extends ContainersBinding {
    /**
     * Dirty bits: 1 means the uiState value changed, 2 means the view model was replaced, and 4
     * means a full invalidate.
     */
    public long mDirtyFlags;
    public final TextView mboundView1;
    public final TextView mboundView2;
    public final TextView mboundView3;
    /**
     * Maps view ids that have no binding expressions to their slots in the array from mapBindings:
     * the three containers go to slots 4 to 6, while slots 0 to 3 hold the root and the three text
     * views.
     */
    public static final SparseIntArray sViews = new SparseIntArray();

    public DateTimeBinding(View root) {
        // 7 is the number of slots mapBindings fills, 0 to 6.
        this(root, mapBindings((androidx.databinding.DataBindingComponent) null, root, 7, null, sViews));
    }

    private DateTimeBinding(View root, Object[] bindings) {
        super(null, root, (LinearLayout) bindings[4], (LinearLayout) bindings[5], (LinearLayout) bindings[6]);
        this.mDirtyFlags = -1L;
        ((ConstraintLayout) bindings[0]).setTag(null);
        TextView textView = (TextView) bindings[1];
        this.mboundView1 = textView;
        textView.setTag(null);
        TextView textView2 = (TextView) bindings[2];
        this.mboundView2 = textView2;
        textView2.setTag(null);
        TextView textView3 = (TextView) bindings[3];
        this.mboundView3 = textView3;
        textView3.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    static {
        sViews.put(R.id.dateContainer, 4);
        sViews.put(R.id.timeContainer, 5);
        sViews.put(R.id.timezoneContainer, 6);
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        String str2;
        String str5 = null;
        String str6;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        ScheduleViewModel viewmodel = this.viewModel;
        // Any of the three bits forces all three texts to be recomputed, because they all come
        // from one snapshot.
        long changed = dirtyFlags & 7;
        if (changed != 0) {
            StateFlow uiState = viewmodel != null ? viewmodel.uiState : null;
            // Registering at local field 0 routes later flow emissions to onFieldChange with
            // localFieldId 0; a null flow leaves nothing registered there.
            ViewDataBindingKtx.updateStateFlowRegistration(this, 0, uiState);
            ScheduleUiState it = uiState != null ? (ScheduleUiState) uiState.getValue() : null;
            if (it != null) {
                Timezone timezone = it.timezone;
                // A missing timezone or a missing name shows as an empty string rather than null.
                if (timezone == null || (str2 = timezone.getName()) == null) {
                    str2 = "";
                }
                TimeFormat timeFormat = DateDefaults.timeFormat;
                org.threeten.bp.ZonedDateTime schedule = it.schedule;
                // Built from the schedule's epoch milliseconds, with its zone then set to the
                // schedule's own zone, so the formatted text follows that zone.
                SmartDateTime smartDateTime = new SmartDateTime(null, Long.valueOf(schedule.toInstant().toEpochMilli()), null, 5);
                smartDateTime.zone = schedule.getZone();
                str5 = smartDateTime.formatInput("d MMM yy");
                // "h:mm a" gives 12-hour time with an AM/PM marker, and "HH:mm" gives 24-hour
                // time; for example, 14:05 shows as "2:05 PM" or "14:05".
                String pattern = DateDefaults.timeFormat == TimeFormat.H12 ? "h:mm a" : "HH:mm";
                org.threeten.bp.ZonedDateTime schedule2 = it.schedule;
                SmartDateTime smartDateTime2 = new SmartDateTime(null, Long.valueOf(schedule2.toInstant().toEpochMilli()), null, 5);
                smartDateTime2.zone = schedule2.getZone();
                str6 = smartDateTime2.formatInput(pattern);
            } else {
                str6 = null;
                str2 = null;
            }
        } else {
            str6 = null;
            str2 = null;
        }
        // When no bit in 7 is set, nothing is written and the texts keep their old values.
        if (changed != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, str5);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, str6);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, str2);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Bit 4 falls inside the mask 7, so the requested rebind recomputes every text.
            this.mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        boolean result = false;
        if (localFieldId != 0) {
            return false;
        }
        StateFlow stateFlow = (StateFlow) observable;
        // Only fieldId 0, the flow's value, marks bit 1; returning true lets the base class
        // schedule a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
                result = true;
            }
        }
        return result;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // No variable id is accepted here, so the model has to come in through setViewModel.
        return false;
    }

    @Override
    public final void setViewModel(ScheduleViewModel scheduleViewModel) {
        this.viewModel = scheduleViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(59);
        requestRebind();
    }
}
