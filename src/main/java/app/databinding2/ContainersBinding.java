/*
 * Abstract binding base for a layout with date, time and timezone containers; it holds those three
 * views and the ScheduleViewModel that DateTimeBinding reads. The 1 passed to the superclass is
 * the count of observed local fields, matching the single uiState flow that DateTimeBinding
 * registers at index 0.
 */
package app.databinding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import app.timezone.ScheduleViewModel;

public abstract class ContainersBinding extends ViewDataBinding {
    public final LinearLayout dateContainer;
    public final LinearLayout timeContainer;
    public final LinearLayout timezoneContainer;
    public ScheduleViewModel viewModel;

    public abstract void setViewModel(ScheduleViewModel scheduleViewModel);

    public ContainersBinding(Object _bindingComponent, View root, LinearLayout dateContainer, LinearLayout timeContainer, LinearLayout timezoneContainer) {
        super(_bindingComponent, root, 1);
        this.dateContainer = dateContainer;
        this.timeContainer = timeContainer;
        this.timezoneContainer = timezoneContainer;
    }
}
