/*
 * Base for chat row views, keeping the root row view that subclasses search and update.
 */
package obbefen.com.textmagicmessenger.adapters.helpers.messages;

import android.view.View;

public abstract class ChatItemView implements IChatItemView {
    public final View itemView;

    public ChatItemView(View view) {
        this.itemView = view;
    }

}
