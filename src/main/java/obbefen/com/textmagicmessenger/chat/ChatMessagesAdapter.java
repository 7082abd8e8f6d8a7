/*
 * Paged RecyclerView adapter for one chat that picks a row layout for each message and binds the
 * view model and message into the matching generated binding. A message is shown as a day
 * separator or as an incoming or outgoing row, and each direction has a text, media or document
 * form. The adapter follows the view model's selection mode through LiveData and uses it when
 * binding text rows. DiffUtil matches items by id, then compares contents with equals.
 */
package obbefen.com.textmagicmessenger.chat;

import android.widget.CheckBox;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.core.adapter.BaseSelectablePagingDataAdapter;
import obbefen.com.textmagicmessenger.core.entity.MyChatMessage;
import obbefen.com.textmagicmessenger.core.entity.MyChatMessageSeparator;
import obbefen.com.textmagicmessenger.core.util.SelectMode;
import obbefen.com.textmagicmessenger.databinding.ItemChatMessageInBinding;
import obbefen.com.textmagicmessenger.databinding.ItemChatMessageInDocBinding;
import obbefen.com.textmagicmessenger.databinding.ItemChatMessageInMediaBinding;
import obbefen.com.textmagicmessenger.databinding.ItemChatMessageOutBinding;
import obbefen.com.textmagicmessenger.databinding.ItemChatMessageOutDocBinding;
import obbefen.com.textmagicmessenger.databinding.ItemChatMessageOutMediaBinding;
import obbefen.com.textmagicmessenger.databinding.ItemChatMessageSeparatorBinding;
import obbefen.com.textmagicmessenger.util.ChatMessageUtils;

public class ChatMessagesAdapter extends BaseSelectablePagingDataAdapter<MyChatMessage> {

    private static final String TAG = "ChatMessagesAdapter";

    private final ChatViewModel viewModel;
    private final LifecycleOwner lifecycleOwner;
    /**
     * Updated by the onSelectMode observer and read only at bind time, so a mode change reaches a
     * row only when that row is bound again.
     */
    private SelectMode selectMode = SelectMode.NONE;

    public ChatMessagesAdapter(ChatViewModel viewModel, LifecycleOwner lifecycleOwner) {
        super(new ItemCallback());
        this.viewModel = viewModel;
        this.lifecycleOwner = lifecycleOwner;
        // The observer is tied to the given owner, so LiveData stops delivering once that
        // lifecycle is destroyed.
        viewModel.onSelectMode.observe(lifecycleOwner, mode -> onSelectMode(mode));
    }

    private void onSelectMode(SelectMode mode) {
        selectMode = mode;
    }

    @Override
    public int getLayoutIdForPosition(int position) {
        // The separator test comes first because separator items are MyChatMessage too. Then the
        // message's direction, whether it has media, and ChatMessageUtils.isMedia decide the
        // layout. Example: an incoming message with media for which isMedia is false gets
        // item_chat_message_in_doc.
        MyChatMessage message = getObjForPosition(position);
        if (message instanceof MyChatMessageSeparator)
            return R.layout.older_item_chat_message_separator;
        else if (message.isIncoming()) {
            if (message.getMedia() == null) return R.layout.older_item_chat_message_in;
            return ChatMessageUtils.isMedia(message) ?
                    R.layout.item_chat_message_in_media : R.layout.item_chat_message_in_doc;
        } else {
            if (message.getMedia() == null) return R.layout.older_item_chat_message_out;
            return ChatMessageUtils.isMedia(message) ?
                    R.layout.item_chat_message_out_media : R.layout.item_chat_message_out_doc;
        }
    }

    @Override
    public MyChatMessage getObjForPosition(int position) {
        return getItem(position);
    }

    @Override
    public void initVariables(RecyclerView.ViewHolder holder, MyChatMessage message,
                              ViewDataBinding binding) {
        super.initVariables(holder, message, binding);

        // Lets LiveData used in the layout's binding expressions update the row while the owner is
        // active.
        binding.setLifecycleOwner(lifecycleOwner);

        // Only some layouts contain a checkbox, so findViewById may return null. Where the
        // checkbox exists, it mirrors the root view's selected state.
        CheckBox cb = binding.getRoot().findViewById(R.id.checkbox);
        if (cb != null) {
            cb.setChecked(binding.getRoot().isSelected());
        }
        // Each branch matches one generated binding class. Every branch sets the view model and
        // the message, and only the two plain text bindings also linkify.
        if (binding instanceof ItemChatMessageSeparatorBinding) {
            ((ItemChatMessageSeparatorBinding) binding).setViewModel(viewModel);
            ((ItemChatMessageSeparatorBinding) binding).setMessage(message);
        }

        if (binding instanceof ItemChatMessageOutBinding) {
            ((ItemChatMessageOutBinding) binding).setViewModel(viewModel);
            ((ItemChatMessageOutBinding) binding).setMessage(message);
            // The flag is true only when no selection mode is active, so linkifying depends on the
            // mode at the moment of binding.
            ChatMessageUtils.linkify(((ItemChatMessageOutBinding) binding).text, selectMode == SelectMode.NONE);
        }

        if (binding instanceof ItemChatMessageOutMediaBinding) {
            ((ItemChatMessageOutMediaBinding) binding).setViewModel(viewModel);
            ((ItemChatMessageOutMediaBinding) binding).setMessage(message);
        }

        if (binding instanceof ItemChatMessageOutDocBinding) {
            ((ItemChatMessageOutDocBinding) binding).setViewModel(viewModel);
            ((ItemChatMessageOutDocBinding) binding).setMessage(message);
        }

        if (binding instanceof ItemChatMessageInBinding) {
            ((ItemChatMessageInBinding) binding).setViewModel(viewModel);
            ((ItemChatMessageInBinding) binding).setMessage(message);
            ChatMessageUtils.linkify(((ItemChatMessageInBinding) binding).text, selectMode == SelectMode.NONE);
        }

        if (binding instanceof ItemChatMessageInMediaBinding) {
            ((ItemChatMessageInMediaBinding) binding).setViewModel(viewModel);
            ((ItemChatMessageInMediaBinding) binding).setMessage(message);
        }

        if (binding instanceof ItemChatMessageInDocBinding) {
            ((ItemChatMessageInDocBinding) binding).setViewModel(viewModel);
            ((ItemChatMessageInDocBinding) binding).setMessage(message);
        }
    }

    /**
     * Identity is the message id, so a row keeps its place across updates. Content equality relies
     * on MyChatMessage.equals, and a false result makes the row bind again.
     */
    public static class ItemCallback extends DiffUtil.ItemCallback<MyChatMessage> {

        @Override
        public boolean areItemsTheSame(MyChatMessage oldItem, MyChatMessage newItem) {
            return oldItem.getId() == newItem.getId();
        }

        @Override
        public boolean areContentsTheSame(MyChatMessage oldItem, MyChatMessage newItem) {
            return oldItem.equals(newItem);
        }
    }
}
