package app.chat.ui;

import androidx.lifecycle.LifecycleOwner;

import chatstate.ContactState;
import com.obbefen.app.chats.chat.ChatFragment;
import com.obbefen.app.core.entity.Chat;

/**
 * Coroutine body that reads the current chat once. With no contact it starts the add-contact flow,
 * otherwise it opens contact details.
 */
public final class ContactStateCollector extends ud.i_2 implements ae.p_2 {
    public final ChatFragment fragment;

    public ContactStateCollector(ChatFragment chatFragment, sd.e_2 continuation) {
        super(2, continuation);
        this.fragment = chatFragment;
    }

    @Override
    public final Object k(Object obj, Object obj2) {
        return ((ContactStateCollector) n(obj, (sd.e_2) obj2)).r(od.x_2.a);
    }

    @Override
    public final sd.e_2 n(Object obj, sd.e_2 continuation) {
        return new ContactStateCollector(this.fragment, continuation);
    }

    @Override
    public final Object r(Object obj) {
        td.a_2 coroutineSingletons = td.a_2.COROUTINE_SUSPENDED;
        w6.c_2.W(obj);
        ChatFragment chatFragment = this.fragment;
        Chat chat = ((ContactState) chatFragment.createViewModel().sharedFlow.i.getValue()).chat;
        // If no chat is loaded yet, nothing is launched.
        if (chat != null) {
            if (chat.getContact() == null) {
                // getViewLifecycleOwner() throws when the fragment has no view, so this must run
                // only while the view exists.
                LifecycleOwner viewLifecycleOwner = chatFragment.getViewLifecycleOwner();
                u6.i_2.n("getViewLifecycleOwner(...)", viewLifecycleOwner);
                w6.c_2.G(ke.a0_2.i(viewLifecycleOwner), null, 0, new AddContactCoroutine(chatFragment, null), 3);
            } else {
                LifecycleOwner viewLifecycleOwner2 = chatFragment.getViewLifecycleOwner();
                u6.i_2.n("getViewLifecycleOwner(...)", viewLifecycleOwner2);
                w6.c_2.G(ke.a0_2.i(viewLifecycleOwner2), null, 0, new ContactDetailsNavigation(chatFragment, null), 3);
            }
        }
        return od.x_2.a;
    }
}
