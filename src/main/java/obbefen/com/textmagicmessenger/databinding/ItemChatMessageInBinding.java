/*
 * Abstract data binding for R.layout.older_item_chat_message_in, a chat message row. It exposes
 * the row's checkbox, containers, issue icon, text and time views, and keeps the MyChatMessage and
 * ChatViewModel that a concrete subclass receives through setMessage and setViewModel. Each static
 * inflate and bind overload passes a null binding component down to its deprecated variant, which
 * gets the binding from ViewDataBinding for this layout and casts it.
 */
package obbefen.com.textmagicmessenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.chat.ChatViewModel;
import obbefen.com.textmagicmessenger.core.entity.MyChatMessage;

/**
 * Binding for R.layout.older_item_chat_message_in with two variables, message and viewModel, both null
 * by default. The view fields are final and assigned once in the constructor.
 */
public abstract class ItemChatMessageInBinding extends ViewDataBinding {
    public final AppCompatCheckBox checkbox;
    public final ConstraintLayout container;
    public final ConstraintLayout content;
    public final ImageView issue;
    public final ConstraintLayout ll;
    public final TextView text;
    public final AppCompatTextView time;
    public MyChatMessage mMessage;
    public ChatViewModel mViewModel;

    /**
     * Views arrive by position: the three ConstraintLayout arguments fill container, content and
     * ll in that order, so reordering the parameters swaps those fields.
     */
    public ItemChatMessageInBinding(Object bindingComponent, View view, int localFieldCount, AppCompatCheckBox appCompatCheckBox, ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, ImageView imageView, ConstraintLayout constraintLayout3, TextView textView, AppCompatTextView appCompatTextView) {
        super(bindingComponent, view, localFieldCount);
        this.checkbox = appCompatCheckBox;
        this.container = constraintLayout;
        this.content = constraintLayout2;
        this.issue = imageView;
        this.ll = constraintLayout3;
        this.text = textView;
        this.time = appCompatTextView;
    }

    public static ItemChatMessageInBinding inflate(LayoutInflater layoutInflater) {
        // Reads the static field; the value itself is not used.
        DataBindingComponent ignored = DataBindingUtil.getDefaultComponent();
        return inflate(layoutInflater, null);
    }

    @Deprecated
    public static ItemChatMessageInBinding inflate(LayoutInflater layoutInflater, Object bindingComponent) {
        // Inflates with no parent and no attachment, so the row's root gets no layout params from
        // a container.
        return (ItemChatMessageInBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.older_item_chat_message_in, null, false, bindingComponent);
    }

    public static ItemChatMessageInBinding bind(View view) {
        // Reads the static field; the value itself is not used.
        DataBindingComponent ignored = DataBindingUtil.getDefaultComponent();
        return bind(view, null);
    }

    @Deprecated
    public static ItemChatMessageInBinding bind(View view, Object bindingComponent) {
        // Binds an already inflated row. The cast relies on the layout mapping to this binding
        // type.
        return (ItemChatMessageInBinding) bind(bindingComponent, view, R.layout.older_item_chat_message_in);
    }


    /**
     * The getters below read mMessage and mViewModel, so both stay null unless the subclass's
     * setters store the values there.
     */
    public abstract void setMessage(MyChatMessage myChatMessage);

    public abstract void setViewModel(ChatViewModel chatViewModel);

    public static ItemChatMessageInBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Reads the static field; the value itself is not used.
        DataBindingComponent ignored = DataBindingUtil.getDefaultComponent();
        return inflate(layoutInflater, viewGroup, attachToParent, null);
    }

    @Deprecated
    public static ItemChatMessageInBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent, Object bindingComponent) {
        // Passing the parent gives the row's root layout params from it. With attachToParent true,
        // the root is also added to viewGroup at once.
        return (ItemChatMessageInBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.older_item_chat_message_in, viewGroup, attachToParent, bindingComponent);
    }

    public MyChatMessage getMessage() {
        return mMessage;
    }

    public ChatViewModel getViewModel() {
        return mViewModel;
    }
}
