/*
 * Builds a title for the other party of the current chat and opens the unsubscribe dialog with it.
 * The title comes from the chat held in the contact view model's state: the contact's display
 * name, if any, with a phone number formatted by PhoneText.withPlus. The coroutine body has no
 * suspension point: invoke makes a fresh copy through create and runs invokeSuspend on it at once.
 * When the state holds no chat, nothing opens.
 */
package app.chat.ui;

import binding.DimensionBindingAdapters;

import app.chat.contact.ContactState;

import com.obbefen.app.chats.chat.ChatFragment;
import com.obbefen.app.core.entity.Chat;
import com.obbefen.app.core.entity.Contact;

public final class ChatTitleResultSender extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ChatFragment fragment;
    /**
     * Becomes the dialog's request key; checkNotNullParameter rejects null just before navigation.
     */
    public final String theirPhone;
    /**
     * Passed through unchanged to the dialog action.
     */
    public final boolean singleChoice;

    public ChatTitleResultSender(ChatFragment chatFragment, String str, boolean z, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.fragment = chatFragment;
        this.theirPhone = str;
        this.singleChoice = z;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // Each run gets its own instance carrying the same fragment, key and flag, plus the new
        // continuation.
        return new ChatTitleResultSender(this.fragment, this.theirPhone, this.singleChoice, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ChatTitleResultSender continuation = (ChatTitleResultSender) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        String tmp;
        String tmp3;
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSuspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before any state is read.
        kotlin.ResultKt.throwOnFailure(obj);
        // The state is read when the body runs, not when the lambda was built, so it sees the
        // latest chat.
        Chat chat = ((ContactState) this.fragment.createViewModel().getState().getValue()).chat;
        String title = null;
        if (chat != null) {
            Contact contact = chat.getContact();
            if (contact != null) {
                tmp3 = DimensionBindingAdapters.contactDisplayName(contact);
            } else {
                tmp3 = null;
            }

            Contact contact2 = chat.getContact();
            if (contact2 != null) {
                // The contact's phone wins, and chat.getPhone() is used when there is no contact
                // or its phone is null.
                tmp = contact2.getPhone();
            } else {
                tmp = null;
            }
            if (tmp == null) {
                tmp = chat.getPhone();
            }
            title = app.phonenumbers.PhoneText.withPlus(tmp);

            // Example: display name "Ann" and formatted phone P give "Ann (P)"; a null or empty
            // name leaves just P.
            if (tmp3 != null && tmp3.length() != 0) {
                title = tmp3 + " (" + title + ")";
            }
        }
        // A null chat leaves title null, so no navigation happens and the call returns quietly.
        if (title != null) {
            androidx.navigation.NavController navigationController = androidx.navigation.fragment.NavHostFragment.findNavController(this.fragment);
            String str = this.theirPhone;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "requestKey");
            navigationController.navigate(new ToUnsubDialogAction(str, title, this.singleChoice));
        }

        return kotlin.Unit.INSTANCE;
    }
}
