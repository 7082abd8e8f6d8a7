package app.message_input.internal;

import android.animation.ValueAnimator;

import app.databinding2.ChatInputBinding;
import com.obbefen.app.message_input.MessageInputFragment;

/**
 * Animates the hint height when its visibility flag changes. True grows it to its measured height,
 * and false shrinks it to 0.
 */
public final class InputHeightAnimator extends ud.i_2 implements ae.p_2 {
    public boolean Z$0;
    public final MessageInputFragment this$0;

    public InputHeightAnimator(MessageInputFragment messageInputFragment, sd.e_2 continuation) {
        super(2, continuation);
        this.this$0 = messageInputFragment;
    }

    @Override
    public final sd.e_2 n(Object obj, sd.e_2 continuation) {
        InputHeightAnimator inputHeightAnimator = new InputHeightAnimator(this.this$0, continuation);
        inputHeightAnimator.Z$0 = ((Boolean) obj).booleanValue();
        return inputHeightAnimator;
    }

    @Override
    public final Object k(Object obj, Object obj2) {
        Boolean bool = (Boolean) obj;
        bool.booleanValue();
        InputHeightAnimator inputHeightAnimator = (InputHeightAnimator) n(bool, (sd.e_2) obj2);
        od.x_2 unit = od.x_2.a;
        inputHeightAnimator.r(unit);
        return unit;
    }

    @Override
    public final Object r(Object obj) {
        td.a_2 coroutineSingletons = td.a_2.COROUTINE_SUSPENDED;
        w6.c_2.W(obj);
        boolean z = this.Z$0;
        MessageInputFragment messageInputFragment = this.this$0;
        if (z) {
            ChatInputBinding chatInputBinding = messageInputFragment.binding;
            u6.i_2.l(chatInputBinding);
            // Measuring with 0, 0 uses UNSPECIFIED specs and gives the hint's natural height. When
            // hiding, the height from the last measure is used.
            chatInputBinding.hintText.measure(0, 0);
        }
        ChatInputBinding chatInputBinding2 = messageInputFragment.binding;
        u6.i_2.l(chatInputBinding2);
        int measuredHeight = chatInputBinding2.hintText.getMeasuredHeight();
        int i = z ? measuredHeight : 0;
        // A start equal to the target is replaced by 0. For a height of 48, showing runs from 0 to
        // 48 and hiding runs from 48 to 0.
        if (measuredHeight == i) {
            measuredHeight = 0;
        }
        ValueAnimator valueAnimator = messageInputFragment.animator;
        valueAnimator.setIntValues(measuredHeight, i);
        valueAnimator.start();
        return od.x_2.a;
    }
}
