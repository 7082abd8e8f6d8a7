/*
 * Handles clicks on the new-chat screen, choosing an action by the code passed at construction: 0
 * hides the soft keyboard for the activity's focused view, 1 shows it for the recipient input, and
 * any other code clears the recipient input's text.
 */
package app.newchat;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.obbefen.app.newchat.NewChatFragment;

import databinding.NewChatBinding;

public final /* synthetic */ class NewChatClickListener implements View.OnClickListener {
    public final /* synthetic */ int action;
    public final NewChatFragment fragment;

    public /* synthetic */ NewChatClickListener(NewChatFragment newChatFragment, int i) {
        this.action = i;
        this.fragment = newChatFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        NewChatFragment newChatFragment = this.fragment;
        switch (this.action) {
            case 0:
                Intrinsics.checkNotNullParameter(newChatFragment, "this$0");
                // requireContext and requireActivity throw if the fragment is not attached, so
                // this branch relies on the click arriving while it is.
                app.message_input.internal.Keyboard.hide(newChatFragment.requireContext(), newChatFragment.requireActivity().getCurrentFocus());
                return;
            case 1:
                Intrinsics.checkNotNullParameter(newChatFragment, "this$0");
                // checkNotNull throws when the view binding has been released, so codes other than
                // 0 must only fire while the fragment's view exists.
                NewChatBinding newChatBinding = newChatFragment.binding;
                Intrinsics.checkNotNull(newChatBinding);
                app.message_input.internal.Keyboard.show(newChatFragment, newChatBinding.recipientInput);
                return;
            default:
                Intrinsics.checkNotNullParameter(newChatFragment, "this$0");
                NewChatBinding newChatBinding2 = newChatFragment.binding;
                Intrinsics.checkNotNull(newChatBinding2);
                newChatBinding2.recipientInput.setText("");
                return;
        }
    }
}
