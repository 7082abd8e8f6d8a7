/*
 * Click handler for MessagePreviewFragment controls, chosen by kind. It steps the pager back or
 * forward with a smooth scroll kept within the page range, or it closes the preview. The binding
 * is read again at each use and checked non-null, so a click after the view is gone throws.
 */
package app.preview;

import android.view.View;

import app.databinding2.ViewPagerBinding;

import kotlin.jvm.internal.Intrinsics;

import com.obbefen.app.message_input.preview.MessagePreviewFragment;


import androidx.recyclerview.widget.RecyclerView;

/**
 * Kind 0 targets the previous page, 1 the next page; any other kind makes the activity fragment
 * manager call tagged "MessagePreviewFragment" and then androidx.navigation.fragment.NavHostFragment.findNavController(...).popBackStack().
 */
public final class PreviewClickListener implements View.OnClickListener {
    public final int kind;
    public final MessagePreviewFragment fragment;

    public PreviewClickListener(MessagePreviewFragment messagePreviewFragment, int i) {
        this.kind = i;
        this.fragment = messagePreviewFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        MessagePreviewFragment messagePreviewFragment = this.fragment;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(messagePreviewFragment, "this$0");
                ViewPagerBinding viewPagerBinding = messagePreviewFragment.binding;
                Intrinsics.checkNotNull(viewPagerBinding);
                // Moves one page back, floored at 0: from page 0 it stays on 0, and from page 3 it
                // goes to 2.
                int currentItem2 = viewPagerBinding.pager.getCurrentItem() - 1;
                if (currentItem2 < 0) {
                    currentItem2 = 0;
                }
                ViewPagerBinding viewPagerBinding2 = messagePreviewFragment.binding;
                Intrinsics.checkNotNull(viewPagerBinding2);
                viewPagerBinding2.pager.setCurrentItem(currentItem2, true);
                return;
            case 1:
                Intrinsics.checkNotNullParameter(messagePreviewFragment, "this$0");
                ViewPagerBinding viewPagerBinding3 = messagePreviewFragment.binding;
                Intrinsics.checkNotNull(viewPagerBinding3);
                RecyclerView.Adapter adapter = viewPagerBinding3.pager.getAdapter();
                // With no adapter the count is taken as 1, so lastIndex is 0; with 4 items it is
                // 3.
                int lastIndex = (adapter != null ? adapter.getItemCount() : 1) - 1;
                ViewPagerBinding viewPagerBinding4 = messagePreviewFragment.binding;
                Intrinsics.checkNotNull(viewPagerBinding4);
                int currentItem3 = viewPagerBinding4.pager.getCurrentItem() + 1;
                // Capped at the last page: from page 3 of 4, the target 4 becomes 3.
                if (currentItem3 > lastIndex) {
                    currentItem3 = lastIndex;
                }
                ViewPagerBinding viewPagerBinding5 = messagePreviewFragment.binding;
                Intrinsics.checkNotNull(viewPagerBinding5);
                viewPagerBinding5.pager.setCurrentItem(currentItem3, true);
                return;
            default:
                Intrinsics.checkNotNullParameter(messagePreviewFragment, "this$0");
                // The empty result under the key "MessagePreviewFragment" is set before the back
                // stack pops, so a listener for that key on the activity's fragment manager
                // receives it once it is started.
                messagePreviewFragment.requireActivity().getSupportFragmentManager().setFragmentResult("MessagePreviewFragment", new android.os.Bundle());
                // popBackStack returns false when there is nothing to pop, and that result is
                // ignored here.
                androidx.navigation.fragment.NavHostFragment.findNavController(messagePreviewFragment).popBackStack();
                return;
        }
    }
}
