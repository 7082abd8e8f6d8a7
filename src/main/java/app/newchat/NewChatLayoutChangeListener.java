package app.newchat;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.obbefen.app.newchat.NewChatFragment;

import databinding.NewChatBinding;

import kotlin.ResultKt;
import kotlinx.coroutines.BuildersKt;
import kotlin.collections.CollectionsKt;
import kotlin.math.MathKt;

/**
 * Sizes parts of the new-chat screen once, after the first layout pass, because each instance
 * unregisters itself as soon as it is called. Action 0 derives the maximum chip width from the
 * view's width and refreshes the chips. Any other code sizes the input spacer and the chip
 * container from the measured recipient input and content layout.
 */
public final /* synthetic */ class NewChatLayoutChangeListener implements View.OnLayoutChangeListener {
    public final /* synthetic */ int action;
    public final NewChatFragment fragment;

    public /* synthetic */ NewChatLayoutChangeListener(NewChatFragment newChatFragment, int i) {
        this.action = i;
        this.fragment = newChatFragment;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        NewChatFragment newChatFragment = this.fragment;
        switch (this.action) {
            case 0:
                view.removeOnLayoutChangeListener(this);
                // Reserves 12dp from the view width; for example, a 1080px view at density 3.0
                // gives 1080 - 36 = 1044px.
                newChatFragment.chipMaxWidth = view.getWidth() - (int) (12.0f * newChatFragment.getResources().getDisplayMetrics().density);
                NewChatFragment.updateShortChips(newChatFragment);
                return;
            default:
                // The listener is removed before resizing, so the layout pass triggered by
                // setHeight and the setMinimum calls does not call back into it.
                view.removeOnLayoutChangeListener(this);
                NewChatBinding newChatBinding = newChatFragment.binding;
                Intrinsics.checkNotNull(newChatBinding);
                // The measured height of the recipient input row becomes both the spacer height
                // and the chip container's minimum height, so both are at least as tall as that
                // row.
                int measuredHeight = newChatBinding.recipientInputLayout.getMeasuredHeight();
                NewChatBinding newChatBinding2 = newChatFragment.binding;
                Intrinsics.checkNotNull(newChatBinding2);
                newChatBinding2.inputSpacer.setHeight(measuredHeight);
                NewChatBinding newChatBinding3 = newChatFragment.binding;
                Intrinsics.checkNotNull(newChatBinding3);
                newChatBinding3.chipsContainer.setMinimumHeight(measuredHeight);
                NewChatBinding newChatBinding4 = newChatFragment.binding;
                Intrinsics.checkNotNull(newChatBinding4);
                NewChatBinding newChatBinding5 = newChatFragment.binding;
                Intrinsics.checkNotNull(newChatBinding5);
                // The minimum container width is 35% of the content width, rounded; for example,
                // 1000px gives 350 and 1001px gives 350.35, which rounds to 350.
                int floatToInt = MathKt.roundToInt(newChatBinding5.contentLayout.getMeasuredWidth() * 0.35f);
                newChatBinding4.chipsContainer.setMinimumWidth(floatToInt);
                return;
        }
    }
}
