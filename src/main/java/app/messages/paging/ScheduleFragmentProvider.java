/*
 * Lazy factory for the schedule fragment: case 0 builds the list adapter and every other index
 * builds the view model. The adapter case calls back into the fragment's view model, so asking for
 * it first still creates the view model first.
 */
package app.messages.paging;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import helper.AppHelper;
import app.startup.ItemDiffCallback;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ScheduleFragmentProvider extends Lambda implements Function0 {
    public final int $caseIndex;
    public final ScheduleFragment fragment;

    public ScheduleFragmentProvider(ScheduleFragment scheduleFragment, int i) {
        super(0);
        this.$caseIndex = i;
        this.fragment = scheduleFragment;
    }

    @Override
    public final Object invoke() {
        int caseIndex = this.$caseIndex;
        ScheduleFragment scheduleFragment = this.fragment;
        switch (caseIndex) {
            case 0: {
                ScheduleListViewModel viewModel = scheduleFragment.createViewModel();
                // The view model doubles as the adapter's selection source, which is why it is
                // checked as "selectable".
                Intrinsics.checkNotNullParameter(viewModel, "selectable");
                ItemDiffCallback itemDiffCallback = new ItemDiffCallback(20);
                return new ScheduleItemBinder(viewModel, itemDiffCallback);
            }
            default: {
                Bundle arguments = scheduleFragment.getArguments();
                // A missing arguments bundle or a missing key both fall back to false, so the list
                // shows pending rather than completed schedules by default.
                boolean completed = arguments != null ? arguments.getBoolean("arg_completed") : false;
                Context requireContext = scheduleFragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
                // requireParentFragment throws unless this fragment is nested in another one, so
                // it must live inside a parent such as the pager.
                Fragment requireParentFragment = scheduleFragment.requireParentFragment();
                Intrinsics.checkNotNullExpressionValue(requireParentFragment, "requireParentFragment(...)");
                return AppHelper.createScheduledViewModel(requireContext, requireParentFragment, completed);
            }
        }
    }
}
