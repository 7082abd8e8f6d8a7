/*
 * Animates the chat list's bottom padding from its current value to a requested one, as a suspend
 * block that receives an Integer or null. create copies the fragment into a fresh instance and
 * stores the incoming value in bottomPadding, and invokeSuspend reads it back, so invoke must call
 * create before running the body. Nothing happens when the fragment is not added. When it is, the
 * fragment's single shared animator gets a new two-value range and is started.
 */
package app.chat.messages;

import android.animation.ValueAnimator;

import list.ListFragmentBinding;
import com.obbefen.app.chats.chat_messages.ChatMessagesFragment;

public final class BottomPaddingAnimator extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    /**
     * Set only by create; cast to Integer, possibly null, in invokeSuspend.
     */
    public Object bottomPadding;
    public final ChatMessagesFragment fragment;

    public BottomPaddingAnimator(ChatMessagesFragment chatMessagesFragment, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.fragment = chatMessagesFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj3) {
        // The body never suspends, so invoke runs it once on the new instance and always returns
        // Unit.
        BottomPaddingAnimator paddingAnimator = (BottomPaddingAnimator) this.create((Integer) obj, (kotlin.coroutines.Continuation) obj3);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        paddingAnimator.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        BottomPaddingAnimator paddingAnimator = new BottomPaddingAnimator(this.fragment, continuation);
        paddingAnimator.bottomPadding = value;
        return paddingAnimator;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        Integer bottomPadding = (Integer) this.bottomPadding;
        ChatMessagesFragment fragment = this.fragment;
        if (fragment.isAdded()) {
            ValueAnimator animator = fragment.getAnimator();
            int[] values = new int[2];
            ListFragmentBinding binding = fragment.getBinding();
            kotlin.jvm.internal.Intrinsics.checkNotNull(binding);
            // The start value is the list's current padding, so a call made mid-animation
            // continues from wherever the padding is at that moment.
            values[0] = binding.getItems().getPaddingBottom();
            int target;
            // A null target makes the end equal the start: current padding 40 gives values {40,
            // 40}, so the animator runs without a visible change.
            if (bottomPadding != null) {
                target = bottomPadding;
            } else {
                ListFragmentBinding currentBinding = fragment.getBinding();
                kotlin.jvm.internal.Intrinsics.checkNotNull(currentBinding);
                target = currentBinding.getItems().getPaddingBottom();
            }
            values[1] = target;
            // setIntValues replaces any earlier range on the shared animator before start runs it
            // again with the new pair.
            animator.setIntValues(values);
            animator.start();
        }
        return kotlin.Unit.INSTANCE;
    }
}
