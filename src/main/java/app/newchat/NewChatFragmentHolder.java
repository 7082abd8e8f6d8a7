/*
 * Holds a single NewChatFragment reference, fixed at construction.
 */
package app.newchat;

import com.obbefen.app.newchat.NewChatFragment;

public final class NewChatFragmentHolder {
    public final NewChatFragment fragment;

    public NewChatFragmentHolder(NewChatFragment newChatFragment) {
        this.fragment = newChatFragment;
    }
}
