/*
 * Coroutine that ignores its input and checks a snapshot of the current chat. A chat without a
 * contact starts AddContactCoroutine, and a chat with one starts ContactDetailsNavigation. Both
 * are launched in the view's lifecycle scope, so they are cancelled when the fragment's view is
 * destroyed. When there is no chat, nothing is launched.
 */
package app.chat.ui;

import androidx.lifecycle.LifecycleOwner;

import app.chat.contact.ContactState;
import com.obbefen.app.chats.chat.ChatFragment;
import com.obbefen.app.core.entity.Chat;

public final class ContactStateCollector extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ChatFragment fragment;

    public ContactStateCollector(ChatFragment chatFragment, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.fragment = chatFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The incoming value is handed to create but discarded. Each call gets a fresh instance.
        return ((ContactStateCollector) create(obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new ContactStateCollector(this.fragment, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        ChatFragment chatFragment = this.fragment;
        // State is read once at call time, so later changes do not affect this run.
        Chat chat = ((ContactState) chatFragment.createViewModel().getState().getValue()).chat;
        if (chat != null) {
            if (chat.getContact() == null) {
                // getViewLifecycleOwner throws IllegalStateException when the fragment has no
                // view, for example after its view is destroyed.
                LifecycleOwner viewLifecycleOwner = chatFragment.getViewLifecycleOwner();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "getViewLifecycleOwner(...)");
                kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new AddContactCoroutine(chatFragment, null));
            } else {
                LifecycleOwner viewLifecycleOwner2 = chatFragment.getViewLifecycleOwner();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner2, "getViewLifecycleOwner(...)");
                kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner2), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ContactDetailsNavigation(chatFragment, null));
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
