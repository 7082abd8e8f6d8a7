/*
 * Abstract base for chat row holders that extends ItemClickHolder and implements IChatItemView,
 * applying padding straight to the whole row view by default.
 */
package obbefen.com.textmagicmessenger.holders.message;

import android.view.View;

import obbefen.com.textmagicmessenger.adapters.helpers.messages.IChatItemView;
import obbefen.com.textmagicmessenger.holders.ItemClickHolder;

public abstract class BaseChatItemHolder extends ItemClickHolder implements IChatItemView {
    public BaseChatItemHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        itemView.setPadding(left,top,right,bottom);
    }
}
