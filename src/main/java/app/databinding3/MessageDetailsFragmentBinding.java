package app.databinding3;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.messages.details.ChatViewModel;
import app.databinding.IconTextBaseBinding;

/**
 * Base for the message details binding. It holds the included IconTextBaseBinding passed as file and a
 * ChatViewModel set by subclasses.
 */
public abstract class MessageDetailsFragmentBinding extends ViewDataBinding {

    public final IconTextBaseBinding callback;

    public final static int LAYOUT_VERSION = 0;

    public ChatViewModel viewModel;

    public MessageDetailsFragmentBinding(Object o, View root, IconTextBaseBinding file) {
        super(o, root, 2);

        this.callback = file;
    }

    public abstract void setViewModel(ChatViewModel chatViewModel);
}
