package app.chat.ui;

import bindings.DimensionBindingAdapters;

import chatstate.ChatUiState;

import com.obbefen.app.chats.chat.ChatFragment;
import com.obbefen.app.core.entity.Chat;
import com.obbefen.app.core.entity.Contact;

public final class ChatTitleResultSender extends ud.i_2 implements ae.p_2 {
    public final ChatFragment fragment;
    public final String theirPhone;
    public final boolean singleChoice;

    public ChatTitleResultSender(ChatFragment chatFragment, String str, boolean z, sd.e_2 continuation) {
        super(2, continuation);
        this.fragment = chatFragment;
        this.theirPhone = str;
        this.singleChoice = z;
    }

    @Override
    public final sd.e_2 n(Object obj, sd.e_2 continuation) {
        return new ChatTitleResultSender(this.fragment, this.theirPhone, this.singleChoice, continuation);
    }

    @Override
    public final Object k(Object obj, Object obj2) {
        ChatTitleResultSender continuation = (ChatTitleResultSender) n((ke.z_2) obj, (sd.e_2) obj2);
        od.x_2 unit = od.x_2.a;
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
        td.a_2 coroutineSuspended = td.a_2.COROUTINE_SUSPENDED;
        w6.c_2.W(obj);
        Chat chat = ((ChatUiState) this.fragment.createViewModel().stateHolder.state.getValue()).chat;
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
            p1.z_2 navigationController = t2.h0_2.s(this.fragment);
            String str = this.theirPhone;
            u6.i_2.o("requestKey", str);
            // theirPhone becomes the dialog's request key, and singleChoice is passed through
            // unchanged.
            u6.i_2.t0(navigationController, new ToUnsubDialogAction(str, title, this.singleChoice));
        }

        return od.x_2.a;
    }
}
