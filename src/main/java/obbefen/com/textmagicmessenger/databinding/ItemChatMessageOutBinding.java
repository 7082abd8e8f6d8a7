package obbefen.com.textmagicmessenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.chat.ChatViewModel;
import obbefen.com.textmagicmessenger.core.entity.MyChatMessage;

/**
 * Typed holder for the views of item_chat_message_out. ItemChatMessageOutBindingImpl supplies
 * setMessage, setViewModel and the rebinding logic.
 */
public abstract class ItemChatMessageOutBinding extends ViewDataBinding {
    @NonNull
    public final androidx.appcompat.widget.AppCompatCheckBox checkbox;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout container;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout content;
    @NonNull
    public final android.widget.ImageView issue;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout ll;

    /**
     * The last variables set on this binding. The Impl setters write them and the getters return
     * them as stored; both are null until set.
     */
    public MyChatMessage mMessage;
    public ChatViewModel mViewModel;
    @NonNull
    public final android.widget.TextView text;
    @NonNull
    public final android.widget.TextView time;

    /**
     * _localFieldCount is the number of observable slots the subclass may register.
     * ItemChatMessageOutBindingImpl passes 1, for its onSelectMode LiveData.
     */
    public ItemChatMessageOutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatCheckBox checkbox
        , androidx.constraintlayout.widget.ConstraintLayout container
        , androidx.constraintlayout.widget.ConstraintLayout content
        , android.widget.ImageView issue
        , androidx.constraintlayout.widget.ConstraintLayout ll
        , android.widget.TextView text
        , android.widget.TextView time
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkbox = checkbox;
        this.container = container;
        this.content = content;
        this.issue = issue;
        this.ll = ll;
        this.text = text;
        this.time = time;
    }
    public abstract void setMessage(@Nullable obbefen.com.textmagicmessenger.core.entity.MyChatMessage Message);
    @Nullable
    public MyChatMessage getMessage() {
        return mMessage;
    }
    public abstract void setViewModel(@Nullable obbefen.com.textmagicmessenger.chat.ChatViewModel ViewModel);
    @Nullable
    public ChatViewModel getViewModel() {
        return mViewModel;
    }
    @NonNull
    public static ItemChatMessageOutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        DataBindingComponent defaultValue = DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }
    @NonNull
    public static ItemChatMessageOutBinding inflate(@NonNull LayoutInflater inflater) {
        DataBindingComponent defaultValue = DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }
    @NonNull
    public static ItemChatMessageOutBinding bind(@NonNull View view) {
        DataBindingComponent defaultValue = DataBindingUtil.getDefaultComponent();
        return bind(view, null);
    }
    /**
     * @param inflater The LayoutInflater used to inflate the view
     * @param root The parent view that the view will eventually be attached to
     * @param attachToRoot If true, the inflated view will be attached to root; otherwise root is used only to create the correct subclass of LayoutParams for the root view.
     * @param bindingComponent The DataBindingComponent to use with this binding
     */
    @NonNull
    @Deprecated
    public static ItemChatMessageOutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.older_item_chat_message_out, root, attachToRoot, bindingComponent);
    }
    /**
     * @param inflater The LayoutInflater used to inflate the view
     * @param bindingComponent The DataBindingComponent to use with this binding
     */
    @NonNull
    @Deprecated
    public static ItemChatMessageOutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return ViewDataBinding.<ItemChatMessageOutBinding>inflateInternal(inflater, R.layout.older_item_chat_message_out, null, false, bindingComponent);
    }
    /**
     * @param view The view that contains the binding info
     * @param bindingComponent The DataBindingComponent to use with this binding
     */
    @NonNull
    @Deprecated
    public static ItemChatMessageOutBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast assumes view is the root of an item_chat_message_out layout.
        return (ItemChatMessageOutBinding)bind(bindingComponent, view, R.layout.older_item_chat_message_out);
    }
}
