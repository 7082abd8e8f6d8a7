/*
 * Handles each MessageDetailsUiState given to it for a MessageDetailsFragment. n stores the state
 * in L$0 on a fresh instance. r sets the toolbar title, refreshes the activity's options menu and,
 * for an error or deleted state, calls o() on t2.h0_2.s(fragment). k chains n and r and returns
 * od.x_2.a.
 */
package app.messages.details;

import android.app.Activity;
import androidx.appcompat.widget.Toolbar;
import com.obbefen.app.messages.message_details.message.MessageDetailsFragment;
import obbefen.com.textmagicmessenger.R;

public final class MessageStateCollector extends ud.i_2 implements ae.p_2 {
   public Object L$0;
   public final MessageDetailsFragment this$0;

   public MessageStateCollector(MessageDetailsFragment fragment, sd.e_2 completion) {
      super(2, completion);
      this.this$0 = fragment;
   }

   @Override
   public final Object k(Object state, Object completion) {
      MessageStateCollector collector = (MessageStateCollector) this.n((MessageDetailsUiState) state, (sd.e_2) completion);
      od.x_2 unit = od.x_2.a;
      collector.r(unit);
      return unit;
   }

   @Override
   public final sd.e_2 n(Object state, sd.e_2 completion) {
      MessageStateCollector collector = new MessageStateCollector(this.this$0, completion);
      collector.L$0 = state;
      return collector;
   }

   @Override
   public final Object r(Object result) {
      td.a_2 suspended = td.a_2.COROUTINE_SUSPENDED;
      w6.c_2.W(result);
      MessageDetailsUiState state = (MessageDetailsUiState) this.L$0;
      int titleRes;
      // The title check reads the view model's current uiState value, not the emitted state in
      // L$0, so the title follows whatever state is current when r runs. No title is set until
      // loadingResult reports success.
      if(((MessageDetailsUiState)this.this$0.createViewModel().uiState.i.getValue()).loadingResult.isSuccess()) {
         if(((MessageDetailsUiState)this.this$0.createViewModel().uiState.i.getValue()).isReply) {
            titleRes = R.string.messages_received_message;
         } else {
            titleRes = R.string.messages_sent_message;
         }

         Toolbar toolbar = u6.i_2.P0(this.this$0);
         // u6.i_2.P0 can yield null, and the title is then skipped.
         if(toolbar != null) {
            toolbar.setTitle(this.this$0.getString(titleRes));
         }
      }

      Activity activity = this.this$0.getActivity();
      // getActivity returns null while the fragment is not attached, and the refresh is skipped
      // then; otherwise it runs for every state, not only successful ones.
      if(activity != null) {
         activity.invalidateOptionsMenu();
      }

      // This test uses the emitted state, so an error or a deletion triggers the call even when
      // the view model's current state differs.
      if(state.loadingResult.isError() || state.isDeleted) {
         t2.h0_2.s(this.this$0).o();
      }

      return od.x_2.a;
   }
}
