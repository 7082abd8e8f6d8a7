/*
 * Declares the data-binding base for the chat message input. It holds a MessageInputViewModel
 * variable and the views it drives: the attachments list, the text field and its layout, the
 * attach and send buttons, and the price hint text.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.message_input.internal.MessageInputViewModel;

import com.google.android.material.textfield.TextInputLayout;
import com.obbefen.app.core.widget.KeyDelEditText;

public abstract class ChatInputBinding extends ViewDataBinding {
    public static final int DEFAULT_FLAGS = 0;
    public MessageInputViewModel viewModel;
    public final RecyclerView recyclerView;
    public final KeyDelEditText messageInput;
    public final TextInputLayout messageLayout;
    public final AppCompatImageView attachButton;
    public final TextView hintText;
    public final AppCompatImageView sendButton;

    public ChatInputBinding(Object obj, View view, RecyclerView recyclerView, KeyDelEditText keyDelEditText, TextInputLayout textInputLayout, AppCompatImageView appCompatImageView, TextView textView, AppCompatImageView appCompatImageView2) {
        // 2 reserves the two observable local fields that ChatInputBindingImpl fills with the view
        // model's state flow (0) and the state's text flow (1).
        super(obj, view, 2);
        this.recyclerView = recyclerView;
        this.messageInput = keyDelEditText;
        this.messageLayout = textInputLayout;
        this.attachButton = appCompatImageView;
        this.hintText = textView;
        this.sendButton = appCompatImageView2;
    }

    public abstract void setViewModel(MessageInputViewModel messageInputViewModel);
}
