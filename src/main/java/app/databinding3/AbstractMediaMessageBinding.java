package app.databinding3;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.messages.details.ChatViewModel;
import app.databinding.IconTextBaseBinding;

/**
 * Base for media message bindings. It holds the included IconTextBaseBinding passed as file and a
 * ChatViewModel set by subclasses.
 */
public abstract class AbstractMediaMessageBinding extends ViewDataBinding {

    public final IconTextBaseBinding callback;

    public final static int LAYOUT_VERSION = 0;

    public ChatViewModel viewModel;

    public AbstractMediaMessageBinding(Object o, View root, IconTextBaseBinding file) {
        super(o, root, 2);

        this.callback = file;
    }

    public abstract void setViewModel(ChatViewModel chatViewModel);
}
