/*
 * Chat row holder that inflates simple_chat_item without attaching it to the parent and leaves all
 * drawing to BaseSimpleChatItemHolder.
 */
package obbefen.com.textmagicmessenger.holders.message;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import obbefen.com.textmagicmessenger.R;

public class SimpleChatItemHolder extends BaseSimpleChatItemHolder {

    public SimpleChatItemHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.simple_chat_item, parent, false));
    }
}
