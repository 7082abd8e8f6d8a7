/*
 * Builds a chat_messages URI whose chat_id query value is the captured chat's id, and passes it
 * through u6.i_2.N0 to the m call on t2.h0_2.s(fragment). k gets a fresh instance from n, bound to
 * the given completion, then runs r on it and returns od.x_2.a.
 */
package app.messages.details;

import android.net.Uri;
import com.obbefen.app.core.entity.Chat;
import com.obbefen.app.messages.message_details.message.MessageDetailsFragment;

public final class ChatMessagesNavigator extends ud.i_2 implements ae.p_2 {
   public final MessageDetailsFragment this$0;
   public final Chat $it;

   public ChatMessagesNavigator(MessageDetailsFragment fragment, Chat chat, sd.e_2 completion) {
      super(2, completion);
      this.this$0 = fragment;
      this.$it = chat;
   }

   @Override
   public final Object k(Object scope, Object completion) {
      ChatMessagesNavigator navigator = (ChatMessagesNavigator) this.n((ke.z_2) scope, (sd.e_2) completion);
      od.x_2 unit = od.x_2.a;
      navigator.r(unit);
      return unit;
   }

   @Override
   public final sd.e_2 n(Object scope, sd.e_2 completion) {
      // n ignores its scope argument; only the fragment and the chat carry over to the new
      // instance.
      return new ChatMessagesNavigator(this.this$0, this.$it, completion);
   }

   @Override
   public final Object r(Object result) {
      td.a_2 suspended = td.a_2.COROUTINE_SUSPENDED;
      w6.c_2.W(result);
      // The id is appended by plain string concatenation with no encoding, so a chat id of 42
      // gives a URI ending in chat_messages_fragment?chat_id=42.
      t2.h0_2.s(this.this$0)
            .m(u6.i_2.N0(Uri.parse("org.example.texting://chats/chat_messages/chat_messages_fragment?chat_id="
            + this.$it.getId())));
      return od.x_2.a;
   }
}
