/*
 * Holds the views and included bindings of the chat screen layout and the current ChatViewModel,
 * and leaves to the generated subclass how a new view model is bound.
 */
package app.databinding.chat;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import app.chat.ui.ChatViewModel;
import app.databinding.IconTextBaseBinding;

public abstract class ChatFragmentBindingBase extends ViewDataBinding {

  public static final int NONE;

  static {
    NONE = 0;
  }

  public final FragmentContainerView chatMessagesFragment;

  public final TwoLineBinding layoutPeriod;

  public final IconTextBaseBinding layoutInfo;

  public final ConstraintLayout rootLayout;

  public final FragmentContainerView sendMessageContainer;

  public final IconTextBaseBinding unsubscribedLayout;

  /**
   * Written by setViewModel() and read once per executeBindings() pass.
   */
  public ChatViewModel viewModel;

  public ChatFragmentBindingBase(Object bindingComponent, View root,
      FragmentContainerView chatMessagesFragment, TwoLineBinding layoutPeriod,
      IconTextBaseBinding layoutInfo, ConstraintLayout rootLayout,
      FragmentContainerView sendMessageContainer, IconTextBaseBinding unsubscribedLayout) {
    // 5 is the number of observed slots; onFieldChange() in the subclass uses ids 0 to 4.
    super(bindingComponent, root, 5);
    this.chatMessagesFragment = chatMessagesFragment;
    this.layoutPeriod = layoutPeriod;
    this.layoutInfo = layoutInfo;
    this.rootLayout = rootLayout;
    this.sendMessageContainer = sendMessageContainer;
    this.unsubscribedLayout = unsubscribedLayout;
  }

  public abstract void setViewModel(ChatViewModel viewModel);
}
