/*
 * Ties the new-chat view set to the new_chat_fragment layout. The constructor only passes every
 * view up to NewChatBinding, and callers get an instance from the static inflate.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.obbefen.app.core.widget.KeyDelEditText;

import obbefen.com.textmagicmessenger.R;

/** The binding NewChatFragment inflates (layout new_chat_fragment). */
public abstract class NewChatFragmentBinding extends NewChatBinding {
    public NewChatFragmentBinding(Object component, View root, NestedScrollView chipsScroll, LinearLayout contentLayout, ConstraintLayout chipsContainer,
                                  Barrier chipBarrier, TextInputLayout recipientInputLayout, KeyDelEditText recipientInput, TextView inputSpacer,
                                  LinearLayout shortChipsContainer) {
        super(component, root, chipsScroll, contentLayout, chipsContainer, chipBarrier, recipientInputLayout, recipientInput, inputSpacer, shortChipsContainer);
    }

    /**
     * Inflates through ViewDataBinding.inflateInternal with the given component. The cast expects
     * the binding made for new_chat_fragment to be this type, as NewChatFragmentBindingImpl is.
     * attachToRoot decides whether the new view is added to root.
     */
    public static NewChatFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return (NewChatFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.new_chat_fragment, root, attachToRoot, component);
    }
}
