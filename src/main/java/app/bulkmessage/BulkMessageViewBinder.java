/*
 * Coroutine body that applies each emitted BulkMessageDetailsUiState to the bulk message details
 * fragment's views. It rebuilds the options menu and leaves the screen when loading failed or the
 * message was deleted. Otherwise it enables four count rows of the fragment binding only when
 * their counts are positive. The state comes in through create, which stores it in L$0 before
 * invokeSuspend reads it. The fragment's binding must be non-null while this runs, because every
 * access to it is checked.
 */
package app.bulkmessage;

import android.app.Activity;
import android.widget.TextView;

import app.bindings.DimensionBindingAdapters;
import app.coroutines.CoroutineBuildersKt;
import app.databinding3.BulkMessageDetailsFragmentBinding;
import kotlin.jvm.internal.Intrinsics;
import app.ui.CursorUtil;

import com.obbefen.app.messages.message_details.bulk.BulkMessageDetailsFragment;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class BulkMessageViewBinder extends SuspendLambda implements Function2 {
    public Object L$0;
    public final BulkMessageDetailsFragment this$0;

    public BulkMessageViewBinder(BulkMessageDetailsFragment bulkMessageDetailsFragment, Continuation continuation) {
        super(2, continuation);
        this.this$0 = bulkMessageDetailsFragment;
    }

    public final Object invoke(Object obj, Object obj2) {
        // The cast requires a BulkMessageDetailsUiState; create stores it, and invokeSuspend runs
        // with Unit.
        return ((BulkMessageViewBinder) create((BulkMessageDetailsUiState) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Continuation create(Object obj, Continuation continuation) {
        BulkMessageViewBinder bulkMessagesDetailsFragment$onViewCreated$5suspend = new BulkMessageViewBinder(this.this$0, continuation);
        bulkMessagesDetailsFragment$onViewCreated$5suspend.L$0 = obj;
        return bulkMessagesDetailsFragment$onViewCreated$5suspend;
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        CoroutineBuildersKt.throwOnFailure(obj);
        BulkMessageDetailsUiState bulkMessageDetailsUiState = (BulkMessageDetailsUiState) this.L$0;
        BulkMessageDetailsFragment bulkMessagesDetailsFragment = this.this$0;
        // getActivity can return null when the fragment has no activity, and then the menu refresh
        // is skipped.
        Activity activity = bulkMessagesDetailsFragment.getActivity();
        if (activity != null) {
            // Forces the options menu to be rebuilt for every new state.
            activity.invalidateOptionsMenu();
        }
        // A failed load pops the back stack and skips all view updates.
        if (bulkMessageDetailsUiState.loadingResult.isError()) {
            CursorUtil.findNavController(bulkMessagesDetailsFragment).popBackStack();
        } else {
            // A deleted message also pops the back stack, but unlike the error case the view
            // updates below still run on the current binding.
            if (bulkMessageDetailsUiState.isDeleted) {
                CursorUtil.findNavController(bulkMessagesDetailsFragment).popBackStack();
            }
            BulkMessageDetailsFragmentBinding binding = bulkMessagesDetailsFragment.binding;
            // checkNotNull throws NullPointerException if binding is null; because the field is
            // read again for each row, the check is repeated each time.
            Intrinsics.checkNotNull(binding);
            boolean z = true;
            // The middle row reacts to taps only when deliveredCount is above zero, so a count of
            // 0 makes it unclickable.
            binding.middleView.root.setClickable(bulkMessageDetailsUiState.deliveredCount > 0);
            BulkMessageDetailsFragmentBinding unsubsItemBinding = bulkMessagesDetailsFragment.binding;
            Intrinsics.checkNotNull(unsubsItemBinding);
            TextView textView = unsubsItemBinding.middleView.simpleFieldValue;
            Intrinsics.checkNotNullExpressionValue(textView, "simpleFieldValue");
            // For each of the four rows, the text appearance is refreshed before the enabled flag
            // is set.
            DimensionBindingAdapters.updateTextAppearance(textView);
            BulkMessageDetailsFragmentBinding unsubsItemBinding2 = bulkMessagesDetailsFragment.binding;
            Intrinsics.checkNotNull(unsubsItemBinding2);
            unsubsItemBinding2.middleView.simpleFieldValue.setEnabled(bulkMessageDetailsUiState.deliveredCount > 0);
            BulkMessageDetailsFragmentBinding unsubsItemBinding3 = bulkMessagesDetailsFragment.binding;
            Intrinsics.checkNotNull(unsubsItemBinding3);
            // The action row follows sentCount in the same way: it is clickable and enabled only
            // when the count is at least 1.
            unsubsItemBinding3.actionView.root.setClickable(bulkMessageDetailsUiState.sentCount > 0);
            BulkMessageDetailsFragmentBinding unsubsItemBinding4 = bulkMessagesDetailsFragment.binding;
            Intrinsics.checkNotNull(unsubsItemBinding4);
            TextView textView2 = unsubsItemBinding4.actionView.simpleFieldValue;
            Intrinsics.checkNotNullExpressionValue(textView2, "simpleFieldValue");
            DimensionBindingAdapters.updateTextAppearance(textView2);
            BulkMessageDetailsFragmentBinding unsubsItemBinding5 = bulkMessagesDetailsFragment.binding;
            Intrinsics.checkNotNull(unsubsItemBinding5);
            unsubsItemBinding5.actionView.simpleFieldValue.setEnabled(bulkMessageDetailsUiState.sentCount > 0);
            BulkMessageDetailsFragmentBinding unsubsItemBinding6 = bulkMessagesDetailsFragment.binding;
            Intrinsics.checkNotNull(unsubsItemBinding6);
            // The flag row follows failedCount.
            unsubsItemBinding6.flagView.root.setClickable(bulkMessageDetailsUiState.failedCount > 0);
            BulkMessageDetailsFragmentBinding unsubsItemBinding7 = bulkMessagesDetailsFragment.binding;
            Intrinsics.checkNotNull(unsubsItemBinding7);
            TextView textView3 = unsubsItemBinding7.flagView.simpleFieldValue;
            Intrinsics.checkNotNullExpressionValue(textView3, "simpleFieldValue");
            DimensionBindingAdapters.updateTextAppearance(textView3);
            BulkMessageDetailsFragmentBinding unsubsItemBinding8 = bulkMessagesDetailsFragment.binding;
            Intrinsics.checkNotNull(unsubsItemBinding8);
            unsubsItemBinding8.flagView.simpleFieldValue.setEnabled(bulkMessageDetailsUiState.failedCount > 0);
            BulkMessageDetailsFragmentBinding unsubsItemBinding9 = bulkMessagesDetailsFragment.binding;
            Intrinsics.checkNotNull(unsubsItemBinding9);
            // The message row follows rejectedCount.
            unsubsItemBinding9.messageView.root.setClickable(bulkMessageDetailsUiState.rejectedCount > 0);
            BulkMessageDetailsFragmentBinding unsubsItemBinding10 = bulkMessagesDetailsFragment.binding;
            Intrinsics.checkNotNull(unsubsItemBinding10);
            TextView textView4 = unsubsItemBinding10.messageView.simpleFieldValue;
            Intrinsics.checkNotNullExpressionValue(textView4, "simpleFieldValue");
            DimensionBindingAdapters.updateTextAppearance(textView4);
            BulkMessageDetailsFragmentBinding unsubsItemBinding11 = bulkMessagesDetailsFragment.binding;
            Intrinsics.checkNotNull(unsubsItemBinding11);
            TextView textView5 = unsubsItemBinding11.messageView.simpleFieldValue;
            // z starts true and is cleared when rejectedCount is 0 or negative, which gives the
            // same test as the other rows.
            if (bulkMessageDetailsUiState.rejectedCount <= 0) {
                z = false;
            }
            textView5.setEnabled(z);
        }
        // Every path returns Unit without suspending.
        return Unit.INSTANCE;
    }
}
