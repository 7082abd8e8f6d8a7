package app.chat.ui;

import bindings.DimensionBindingAdapters;

import chatstate.ChatUiState;

import com.obbefen.app.chats.chat.ChatFragment;
import com.obbefen.app.core.entity.Chat;
import com.obbefen.app.core.entity.Contact;

public final class ChatTitleResultSender extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ChatFragment fragment;
    public final String theirPhone;
    public final boolean singleChoice;

    public ChatTitleResultSender(ChatFragment chatFragment, String str, boolean z, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.fragment = chatFragment;
        this.theirPhone = str;
        this.singleChoice = z;
    }

    @Override
    public final kotlin.coroutines.Continuation n(Object obj, kotlin.coroutines.Continuation continuation) {
        return new ChatTitleResultSender(this.fragment, this.theirPhone, this.singleChoice, continuation);
    }

    @Override
    public final Object k(Object obj, Object obj2) {
        ChatTitleResultSender continuation = (ChatTitleResultSender) n((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        continuation.r(unit);
        return unit;
    }

    /**
     * Builds the dialog title from the current chat. If the contact has a non-empty display name,
     * the title is the name followed by the e result in parentheses, for example "Ann" and "X"
     * give "Ann (X)".
     */
    @Override
    public final Object r(Object obj) {
        String tmp;
        String tmp3;
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSuspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        Chat chat = ((ChatUiState) this.fragment.createViewModel().getState().getValue()).chat;
        String title = null;
        if (chat != null) {
            Contact contact = chat.getContact();
            if (contact != null) {
                tmp3 = DimensionBindingAdapters.getDisplayName(contact);
            } else {
                tmp3 = null;
            }

            Contact contact2 = chat.getContact();
            if (contact2 != null) {
                tmp = contact2.getPhone();
            } else {
                tmp = null;
            }
            // The contact's phone wins. The chat's phone is used only when the contact or its
            // phone is null.
            if (tmp == null) {
                tmp = chat.getPhone();
            }
            title = u6.i_2.e(tmp, null);

            if (tmp3 != null && tmp3.length() != 0) {
                title = tmp3 + " (" + title + ")";
            }
        }
        // A null title opens no dialog, and a missing chat always leaves the title null.
        if (title != null) {
            p1.z_2 navigationController = androidx.navigation.fragment.NavHostFragment.findNavController(this.fragment);
            String str = this.theirPhone;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "requestKey");
            // theirPhone becomes the dialog's request key, and singleChoice is passed through
            // unchanged.
            u6.i_2.t0(navigationController, new ToUnsubDialogAction(str, title, this.singleChoice));
        }

        return kotlin.Unit.INSTANCE;
    }
}
