/*
 * A variant of the chat adapter whose list is edited wholesale. Messages are appended, replaced or
 * removed without any change notification, so the caller must notify the view after edits. Each
 * bound row also gets the shared touch listener, and item ids come from message ids.
 */
package obbefen.com.textmagicmessenger.adapters.arrays;

import android.view.View;

import com.obbefen.sdk.resource.instance.TMBaseMessage;
import com.obbefen.sdk.resource.instance.TMChatMessage;

import java.util.ArrayList;
import java.util.Collection;

import obbefen.com.textmagicmessenger.holders.message.BaseChatItemHolder;
import obbefen.com.textmagicmessenger.interfaces.IDownloadLinkListener;

public class ChatMessagesPageAdapter extends ChatMessagesAdapter {

    private View.OnTouchListener touchListener;

    public ChatMessagesPageAdapter(final IDownloadLinkListener downloadLinkListener) {
        super(new ArrayList<>(), downloadLinkListener);
    }

    public void addMessage(final TMChatMessage message) {
        // Appends to the end without notifying the view.
        adapterList.add(message);
    }

    @Override
    public long getItemId(final int position) {
        TMBaseMessage message = getAdapterItem(position);
        // Gives -1 for positions that have no message.
        return message != null ? message.getId() : -1;
    }

    @Override
    public void onBindViewHolder(final BaseChatItemHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // Applied on every bind; a null listener clears touch handling left on a recycled row.
        holder.itemView.setOnTouchListener(touchListener);
    }


    public void removeMessage(final TMChatMessage message) {
        adapterList.remove(message);
    }

    /**
     * Scans in order and removes only the first message whose id equals the given one. Returns its
     * former index, or -1 when none matches, and sends no notification.
     */
    public int removeMessageByMessageId(final Integer id) {
        final int adapterCount = getAdapterCount();
        int removedMessagePosition = -1;
        for (int i = 0; i < adapterCount; i++) {
            if (getAdapterItem(i).getId().equals(id)) {
                removedMessagePosition = i;
                adapterList.remove(i);
                break;
            }
        }
        return removedMessagePosition;
    }

    public void setAdapterMessages(final Collection<TMChatMessage> collection) {
        adapterList.clear();
        adapterList.addAll(collection);
    }

    public void setTouchListener(final View.OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

}
