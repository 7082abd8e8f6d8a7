/*
 * Binds the chat screen layout to a ChatViewModel. One StateFlow of ContactState sets the period
 * row's texts and visibility and whether the unsubscribed warning shows. A second StateFlow of
 * BaseUiState sets the progress bar's visibility. setViewModel() and flow updates only set bits in
 * dirtyFlags and request a rebind. executeBindings() later takes and clears those bits under the
 * lock, reads the flows again, re-registers on them so new values come back through
 * onFieldChange(), and writes the views. The four included bindings get the same lifecycle owner,
 * invalidation, pending check and execution as this one.
 */
package app.databinding.chat;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;
import androidx.fragment.app.FragmentContainerView;
import androidx.lifecycle.LifecycleOwner;

import app.chat.ui.ChatViewModel;

import com.obbefen.app.core.entity.Chat;
import com.obbefen.app.core.entity.TimeFormat;

import app.recipients.AppContainer;
import app.chat.contact.ContactState;
import kotlinx.coroutines.flow.StateFlow;
import app.databinding.BaseLayoutBinding;
import app.databinding.IconTextBaseBinding;
import app.auth2.DateDefaults;
import app.location.observers.BaseUiState;

import obbefen.com.textmagicmessenger.R;

public final class ChatFragmentBinding extends ChatFragmentBindingBase {

  public static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(7);

    static {
        // Slot 0, the root, holds four includes in slots 1 to 4. Two of them share layout_info:
        // the constructor reads slot 2 as unsubscribedLayout and slot 3 as layoutInfo. Slot 4 is
        // the progress bar.
        INCLUDES.setIncludes(0, new String[]{"layout_period", "layout_info", "layout_info", "progressbar"}, new int[]{1, 2, 3, 4}, new int[]{R.layout.layout_period, R.layout.layout_info, R.layout.layout_info, R.layout.progressbar});
    }
    public static final SparseIntArray VIEW_IDS;

    static {
        // Views that have an id but no binding take slots 5 and 6. Together with the slots 0 to 4
        // above that makes 7, which must equal the count passed to ViewDataBinding.IncludedLayouts and to m.
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.chatMessagesFragment, 5);
        VIEW_IDS.put(R.id.sendMessageContainer, 6);
    }

  // Bits 0x1-0x10 mark observed fields, 0x20 a new view model, 0x40 a full rebind.
  public long dirtyFlags = -1L;

  public final BaseLayoutBinding progressBarLayout;

  public ChatFragmentBinding(View root) {
    this(root, mapBindings((DataBindingComponent) null, root, 7, INCLUDES, VIEW_IDS));
  }

  private ChatFragmentBinding(View root, Object[] bindings) {
    // Slots: 0 root ConstraintLayout, 1 period include, 2 unsubscribedLayout, 3 layoutInfo, 4
    // progress bar, 5 and 6 the two FragmentContainerViews from VIEW_IDS.
    super(null, root, (FragmentContainerView) bindings[5], (TwoLineBinding) bindings[1],
        (IconTextBaseBinding) bindings[3], (ConstraintLayout) bindings[0],
        (FragmentContainerView) bindings[6], (IconTextBaseBinding) bindings[2]);
    ViewDataBinding layoutPeriod = this.layoutPeriod;
    // Registering each include as a contained binding makes its rebind requests pass through this
    // binding.
    if (layoutPeriod != null) {
      setContainedBinding(layoutPeriod);
    }
    this.progressBarLayout = (BaseLayoutBinding) bindings[4];
    if (this.progressBarLayout != null) {
      setContainedBinding(this.progressBarLayout);
    }
    ViewDataBinding layoutInfo = this.layoutInfo;
    if (layoutInfo != null) {
      setContainedBinding(layoutInfo);
    }
    rootLayout.setTag(null);
    ViewDataBinding unsubscribedLayout = this.unsubscribedLayout;
    if (unsubscribedLayout != null) {
      setContainedBinding(unsubscribedLayout);
    }
    // Tagging the root with this binding lets it be found again from the view.
    root.setTag(R.id.dataBinding, this);
    // Schedules the first full bind with only bit 0x40 set.
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized (this) {
      // This assigns rather than ORs, and 0x40 alone is enough. executeBindings() tests the masks 0x61, 0x62 and
      // 0x40, and 0x40 is part of all three.
      dirtyFlags = 64L;
    }
    // Each include is invalidated too, so a full rebind redraws their own bindings as well.
    layoutPeriod.invalidateAll();
    unsubscribedLayout.invalidateAll();
    layoutInfo.invalidateAll();
    progressBarLayout.invalidateAll();
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    // Checks this binding's bits first, then each include in turn, and stops at the first one with
    // pending work.
    synchronized (this) {
      if (dirtyFlags != 0L) {
        return true;
      }
    }
    if (layoutPeriod.hasPendingBindings()) {
      return true;
    }
    if (unsubscribedLayout.hasPendingBindings()) {
      return true;
    }
    if (layoutInfo.hasPendingBindings()) {
      return true;
    }
    if (progressBarLayout.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, Object variable) {
    // Ignores every variable id and returns false; the view model is set only through
    // setViewModel().
    return false;
  }

  @Override
  public final void setViewModel(ChatViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized (this) {
      // 0x20 lies in both 0x61 and 0x62, so a new view model makes executeBindings() read item and uiState
      // again.
      dirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(59);
    // Several calls before the next frame merge into one executeBindings() pass, because each only
    // ORs bits.
    requestRebind();
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Maps observed slot to bit, counting only fieldId 0: slot 0 item flow to 0x1, 1 uiState flow
    // to 0x2, 2 to 0x4, 3 to 0x8, 4 to 0x10. Any other slot returns false.
    if (localFieldId != 0) {
      boolean changed = true;
      if (localFieldId != 1) {
        if (localFieldId != 2) {
          if (localFieldId != 3) {
            if (localFieldId != 4) {
              return false;
            }
            IconTextBaseBinding binding = (IconTextBaseBinding) object;
            if (fieldId == 0) {
              synchronized (this) {
                dirtyFlags |= 0x10L;
              }
            } else {
              changed = false;
            }
            return changed;
          }
          TwoLineBinding periodBinding = (TwoLineBinding) object;
          return onChangeLayoutPeriod(fieldId);
        }
        IconTextBaseBinding infoBinding = (IconTextBaseBinding) object;
        return onChangeInfoLayout(fieldId);
      }
      StateFlow uiState = (StateFlow) object;
      return onChangeUiState(fieldId);
    }
    StateFlow item = (StateFlow) object;
    return onChangeItem(fieldId);
  }

  public final boolean onChangeLayoutPeriod(int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 8L;
        return true;
      }
    }
    return false;
  }

  public final boolean onChangeInfoLayout(int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 4L;
        return true;
      }
    }
    return false;
  }

  public final boolean onChangeUiState(int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 2L;
        return true;
      }
    }
    return false;
  }

  public final boolean onChangeItem(int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 1L;
        return true;
      }
    }
    return false;
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags;
    // Taking and clearing the bits under the lock means a change that arrives during binding sets
    // fresh bits and triggers another pass instead of being lost.
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }
    ChatViewModel viewModel = this.viewModel;
    String endText;
    int unsubscribedVisibility;
    int progressBarVisibility;
    String startText;
    int periodVisibility;
    // Example: a uiState update gives bits 0x2. 0x2 & 0x63 is set but 0x2 & 0x61 is 0, so only the
    // progress bar part runs. After invalidateAll() the bits are 0x40 and every part runs.
    if ((0x63L & dirtyFlags) != 0L) {
      long itemFlags = dirtyFlags & 0x61L;
      if (itemFlags != 0L) {
        StateFlow itemState;
        if (viewModel != null) {
          itemState = viewModel.getUiState();
        } else {
          itemState = null;
        }
        // Registers getUiState() in slot 0, replacing any earlier flow there, so its emissions
        // come back as onChangeItem() and bit 0x1. A null view model passes null.
        ViewDataBindingKtx.updateStateFlowRegistration(this, 0, itemState);
        ContactState contactState;
        if (itemState != null) {
          contactState = (ContactState) itemState.getValue();
        } else {
          contactState = null;
        }
        int unsubscribed;
        boolean periodVisible;
        if (contactState != null) {
          TimeFormat timeFormat = DateDefaults.timeFormat;
          startText = AppContainer.ofPickedDay(contactState.startPeriod).formatInput("d MMM yyyy");
          Chat chat = contactState.chat;
          // The warning shows only when the chat is present and has a non-null unsubscribed
          // contact id.
          if ((chat != null ? chat.getUnsubscribedContactId() : null) != null) {
            unsubscribed = 1;
          } else {
            unsubscribed = 0;
          }
          endText = AppContainer.ofPickedDay(contactState.endPeriod).formatInput("d MMM yyyy");
          periodVisible = contactState.isPeriodVisible();
        } else {
          // With no ContactState both texts are null, the period row is GONE and the warning is
          // GONE.
          startText = null;
          unsubscribed = 0;
          endText = null;
          periodVisible = false;
        }
        if (itemFlags != 0L) {
          dirtyFlags |= unsubscribed != 0 ? 256L : 128L;
        }
        if ((dirtyFlags & 0x61L) != 0L) {
          dirtyFlags |= periodVisible ? 1024L : 512L;
        }
        periodVisibility = View.GONE;
        unsubscribedVisibility = unsubscribed != 0 ? View.VISIBLE : View.GONE;
        if (periodVisible) {
          periodVisibility = View.VISIBLE;
        }
      } else {
        // These defaults are never applied: the writes below are gated by the same 0x61 mask that
        // skipped this branch.
        periodVisibility = 0;
        startText = null;
        unsubscribedVisibility = 0;
        endText = null;
      }
      if ((dirtyFlags & 0x62L) != 0L) {
        StateFlow uiStateHolder;
        if (viewModel != null) {
          uiStateHolder = viewModel.uiStateFlow;
        } else {
          uiStateHolder = null;
        }
        // Slot 1 holds uiStateFlow, so its emissions return as onChangeUiState() and bit 0x2.
        ViewDataBindingKtx.updateStateFlowRegistration(this, 1, uiStateHolder);
        BaseUiState uiState;
        if (uiStateHolder != null) {
          uiState = (BaseUiState) uiStateHolder.getValue();
        } else {
          uiState = null;
        }
        if (uiState != null) {
          progressBarVisibility = uiState.progressbarVisibility;
        } else {
          progressBarVisibility = 0;
        }
      } else {
        progressBarVisibility = 0;
      }
    } else {
      startText = null;
      periodVisibility = 0;
      unsubscribedVisibility = 0;
      endText = null;
      progressBarVisibility = 0;
    }
    // The period texts go in as title = start, subtitle = end.
    if ((dirtyFlags & 0x61L) != 0L) {
      layoutPeriod.getRoot().setVisibility(periodVisibility);
      layoutPeriod.setSubtitle(endText);
      layoutPeriod.setTitle(startText);
      unsubscribedLayout.getRoot().setVisibility(unsubscribedVisibility);
    }
    if ((0x62L & dirtyFlags) != 0L) {
      progressBarLayout.getRoot().setVisibility(progressBarVisibility);
    }
    // Colours, icons and the warning text are constant, so they are set only on a full rebind (bit
    // 0x40).
    if ((dirtyFlags & 0x40L) != 0L) {
      layoutInfo.setTintValue(getColorFromResource(getRoot(), R.color.red6));
      layoutInfo.setColorValue(getColorFromResource(getRoot(), R.color.mp4Color));
      layoutInfo.setIconValue(getDrawableFromResource(getRoot(), R.drawable.ic_warning_triangle_20));
      unsubscribedLayout.setTintValue(getColorFromResource(getRoot(), R.color.red6));
      unsubscribedLayout.setTextValue(getRoot().getResources().getString(R.string.chat_details_contact_unsubscribed));
      unsubscribedLayout.setColorValue(getColorFromResource(getRoot(), R.color.mp4Color));
      unsubscribedLayout.setIconValue(getDrawableFromResource(getRoot(), R.drawable.ic_warning_triangle_20));
    }
    // The includes run after this binding has handed them their new values, so they draw those
    // values in the same pass.
    executeBindingsOn(layoutPeriod);
    executeBindingsOn(unsubscribedLayout);
    executeBindingsOn(layoutInfo);
    executeBindingsOn(progressBarLayout);
  }

  @Override
  public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    // The owner is passed on to every include, and the StateFlow registrations above collect
    // within that owner's lifecycle.
    super.setLifecycleOwner(lifecycleOwner);
    this.layoutPeriod.setLifecycleOwner(lifecycleOwner);
    this.unsubscribedLayout.setLifecycleOwner(lifecycleOwner);
    this.layoutInfo.setLifecycleOwner(lifecycleOwner);
    this.progressBarLayout.setLifecycleOwner(lifecycleOwner);
  }
}
