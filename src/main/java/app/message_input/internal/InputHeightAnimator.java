/*
 * Animates the height shown for the hint text when a boolean flag arrives. True runs from 0 up to
 * the hint's measured height, and false runs from the last measured height down to 0. Each call
 * replaces the int values of the fragment's shared ValueAnimator.
 */
package app.message_input.internal;

import android.animation.ValueAnimator;

import app.databinding2.ChatInputBinding;
import com.obbefen.app.message_input.MessageInputFragment;

public final class InputHeightAnimator extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public boolean Z$0;
    public final MessageInputFragment this$0;

    public InputHeightAnimator(MessageInputFragment messageInputFragment, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.this$0 = messageInputFragment;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        InputHeightAnimator inputHeightAnimator = new InputHeightAnimator(this.this$0, continuation);
        // The flag is copied into Z$0 so that invokeSuspend reads the value this call was made
        // with.
        inputHeightAnimator.Z$0 = ((Boolean) obj).booleanValue();
        return inputHeightAnimator;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Boolean bool = (Boolean) obj;
        bool.booleanValue();
        // Nothing here suspends, so invokeSuspend runs to completion at once.
        InputHeightAnimator inputHeightAnimator = (InputHeightAnimator) create(bool, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        inputHeightAnimator.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        boolean z = this.Z$0;
        MessageInputFragment messageInputFragment = this.this$0;
        if (z) {
            ChatInputBinding chatInputBinding = messageInputFragment.binding;
            kotlin.jvm.internal.Intrinsics.checkNotNull(chatInputBinding);
            // Measuring with 0,0 (MeasureSpec.UNSPECIFIED) gives the natural height. When the flag
            // is false no new measure is taken, and the previous one is used.
            chatInputBinding.hintText.measure(0, 0);
        }
        ChatInputBinding chatInputBinding2 = messageInputFragment.binding;
        kotlin.jvm.internal.Intrinsics.checkNotNull(chatInputBinding2);
        int measuredHeight = chatInputBinding2.hintText.getMeasuredHeight();
        int i = z ? measuredHeight : 0;
        // With the flag true and a height of 48, the target is 48 and equals the start, so the
        // start drops to 0 and the animation runs 0 to 48. With the flag false it runs 48 to 0.
        if (measuredHeight == i) {
            measuredHeight = 0;
        }
        ValueAnimator valueAnimator = messageInputFragment.animator;
        valueAnimator.setIntValues(measuredHeight, i);
        valueAnimator.start();
        return kotlin.Unit.INSTANCE;
    }
}
