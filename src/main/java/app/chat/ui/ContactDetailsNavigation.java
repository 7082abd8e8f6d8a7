/*
 * One-shot coroutine that reads the current ContactState and, when the chat has a contact with an
 * id, opens the contact-details screen through a deep-link URI carrying that id. It never
 * suspends. If there is no chat, no contact or no id, it returns Unit without navigating.
 */
package app.chat.ui;

import android.net.Uri;

import app.chat.contact.ContactState;
import com.obbefen.app.chats.chat.ChatFragment;
import com.obbefen.app.core.entity.Chat;
import com.obbefen.app.core.entity.Contact;

public final class ContactDetailsNavigation extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ChatFragment fragment;

    public ContactDetailsNavigation(ChatFragment chatFragment, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.fragment = chatFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ContactDetailsNavigation) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new ContactDetailsNavigation(this.fragment, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        ChatFragment chatFragment = this.fragment;
        Chat chat = ((ContactState) chatFragment.createViewModel().getState().getValue()).chat;
        Contact contact;
        // valueOf stays null if any link in chat, contact, id is null, which skips navigation.
        Number valueOf = (chat == null || (contact = chat.getContact()) == null) ? null : contact.getId();
        if (valueOf != null) {
            // Example: contact id 42 gives a URI ending in "?contact_id=42".
            Uri uri = Uri.parse("com.obbefen.app://contacts_lists/contacts/details/contact_details_fragment?contact_id=" + valueOf.intValue());
            // findNavController throws IllegalStateException if the fragment is not inside a
            // navigation host.
            androidx.navigation.fragment.NavHostFragment.findNavController(chatFragment).navigate(androidx.navigation.NavDeepLinkRequest.Builder.Companion.fromUri(uri).build());
        }
        return kotlin.Unit.INSTANCE;
    }
}
