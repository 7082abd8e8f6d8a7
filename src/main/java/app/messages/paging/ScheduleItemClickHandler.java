/*
 * Click handler for a schedule row in the pager: it takes the clicked item and navigates from the
 * pager fragment's NavController to the schedule details screen, passing the item's id. It always
 * returns Unit.
 */
package app.messages.paging;

import kotlin.jvm.internal.Intrinsics;

import androidx.navigation.NavController;

import com.obbefen.app.messages.schedules.ScheduleItemUiState;
import com.obbefen.app.messages.schedules.SchedulesPagerFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ScheduleItemClickHandler extends Lambda implements Function1 {
    public final int $caseIndex;
    public final SchedulesPagerFragment pagerFragment;

    public ScheduleItemClickHandler(SchedulesPagerFragment schedulesPagerFragment, int i) {
        super(1);
        this.$caseIndex = i;
        this.pagerFragment = schedulesPagerFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        ScheduleItemUiState scheduleItemUiState = (ScheduleItemUiState) obj;
        Intrinsics.checkNotNullParameter(scheduleItemUiState, "it");
        int tabIndex = SchedulesPagerFragment.REQUEST_TAB_INDEX;
        // findNavController throws if the pager fragment is not hosted in a navigation graph.
        NavController navController = androidx.navigation.fragment.NavHostFragment.findNavController(this.pagerFragment);
        int id = scheduleItemUiState.getId();
        // For example, an item with id 17 navigates with a bundle holding message_id 17.
        navController.navigate(new ToScheduleDetails(id));
        return Unit.INSTANCE;
    }
}
