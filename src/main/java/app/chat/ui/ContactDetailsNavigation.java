package app.chat.ui;

import android.net.Uri;

import chatstate.ContactState;
import com.obbefen.app.chats.chat.ChatFragment;
import com.obbefen.app.core.entity.Chat;
import com.obbefen.app.core.entity.Contact;

/**
 * Coroutine body that opens contact details for the chat's contact, reading the current view-model
 * state once.
 */
public final class ContactDetailsNavigation extends ud.i_2 implements ae.p_2 {
    public final ChatFragment fragment;

    public ContactDetailsNavigation(ChatFragment chatFragment, sd.e_2 continuation) {
        super(2, continuation);
        this.fragment = chatFragment;
    }

    @Override
    public final Object k(Object obj, Object obj2) {
        return ((ContactDetailsNavigation) n((ke.z_2) obj, (sd.e_2) obj2)).r(od.x_2.a);
    }

    @Override
    public final sd.e_2 n(Object obj, sd.e_2 continuation) {
        return new ContactDetailsNavigation(this.fragment, continuation);
    }

    @Override
    public final Object r(Object obj) {
        td.a_2 coroutineSingletons = td.a_2.COROUTINE_SUSPENDED;
        w6.c_2.W(obj);
        ChatFragment chatFragment = this.fragment;
        Chat chat = ((ContactState) chatFragment.createViewModel().state.getValue()).chat;
        Contact contact;
        // Null when there is no chat, no contact, or no contact id. In those cases nothing is
        // opened.
        Number valueOf = (chat == null || (contact = chat.getContact()) == null) ? null : contact.getId();
        if (valueOf != null) {
            // The id goes into the deep link's contact_id parameter after intValue(), so a long id
            // is narrowed to int.
            Uri uri = Uri.parse("com.example.app://contacts_lists/contacts/details/contact_details_fragment?contact_id=" + valueOf.intValue());
            t2.h0_2.s(chatFragment).m(u6.i_2.N0(uri));
        }
        return od.x_2.a;
    }
}
