/*
 * Lazy actions for the schedules pager. Case 0 builds the view model for completed schedules and
 * case 1 opens the new-chat screen in schedule mode; every other index builds the view model for
 * pending schedules. createViewModel needs the fragment to be attached, because it calls
 * requireContext before it looks at the case.
 */
package app.messages.paging;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.net.Uri;

import helper.AppHelper;

import com.obbefen.app.messages.schedules.SchedulesPagerFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SchedulesPagerProvider extends Lambda implements Function0 {
    public final int $caseIndex;
    public final SchedulesPagerFragment pagerFragment;

    public SchedulesPagerProvider(SchedulesPagerFragment schedulesPagerFragment, int i) {
        super(0);
        this.$caseIndex = i;
        this.pagerFragment = schedulesPagerFragment;
    }

    /**
     * Case 0 maps to completed schedules and every other index to pending ones, so case 1 would
     * also produce the pending model if it were called here.
     */
    public final ScheduleListViewModel createViewModel() {
        int i = this.$caseIndex;
        SchedulesPagerFragment schedulesPagerFragment = this.pagerFragment;
        Context requireContext = schedulesPagerFragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
        switch (i) {
            case 0:
                return AppHelper.createScheduledViewModel(requireContext, schedulesPagerFragment, true);
            default:
                return AppHelper.createScheduledViewModel(requireContext, schedulesPagerFragment, false);
        }
    }

    @Override
    public final Object invoke() {
        switch (this.$caseIndex) {
            case 0:
                return createViewModel();
            case 1:
                // Navigates with a deep-link request rather than an action id, so the target is
                // matched by its URI in the navigation graph.
                androidx.navigation.fragment.NavHostFragment.findNavController(this.pagerFragment).navigate(androidx.navigation.NavDeepLinkRequest.Builder.fromUri(Uri.parse("com.obbefen.app://newchat/new_chat_fragment?schedule=yes")).build());
                // Case 1 has no value to give, so it returns Unit.
                return Unit.INSTANCE;
            default:
                return createViewModel();
        }
    }
}
