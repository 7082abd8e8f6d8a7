/*
 * Binding that shows the tag name from an EditCustomFieldViewModel in the text field, shows or
 * hides an included progress bar from the loading flag, and attaches a text watcher. Pending work
 * is kept as bits in dirtyFlags: setState, flow callbacks and invalidateAll set bits, and
 * executeBindings takes and clears them under the lock. It then registers the nested StateFlows
 * and updates only the views whose bits are set. The included progress bar is invalidated, given
 * the lifecycle owner and executed together with this binding.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;

import app.customfields.edit.EditCustomFieldViewModel;
import app.customfields.edit.EditTagUiState;
import app.databinding.BaseLayoutBinding;
import app.swipe.MultiCallback;
import app.mydata.ui.DimensionBindingAdapters;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;


import obbefen.com.textmagicmessenger.R;

public final class ProgressInputBinding extends InputLayoutBinding {
   public static final ViewDataBinding.IncludedLayouts PROGRESS_INCLUDE;
   public static final SparseIntArray VIEW_ID_INDEX = new SparseIntArray();
   /**
    * MultiCallback kind 23 over this binding is the listener handed to the text watcher.
    */
   public final MultiCallback dirtyCallback = new MultiCallback(23, this);
   // Bits: 1 = tag name flow, 2 = ui state flow, 4 = state variable, 8 = initial bind.
   public long dirtyFlags = -1L;
   public final BaseLayoutBinding progressBar;

   public ProgressInputBinding(View view) {
      // mapBindings fills four slots: 0 the root FrameLayout, 1 the edit text, 2 the included
      // progress bar and 3 the TextInputLayout.
      this(view, mapBindings((DataBindingComponent) null, view, 4, PROGRESS_INCLUDE, VIEW_ID_INDEX));
   }

   private ProgressInputBinding(View view, Object[] bindings) {
      super((Object)null, (View)view, (TextInputEditText)bindings[1], (TextInputLayout)bindings[3]);
      ((FrameLayout)bindings[0]).setTag((Object)null);
      BaseLayoutBinding progress = (BaseLayoutBinding)bindings[2];
      this.progressBar = progress;
      if (progress != null) {
         setContainedBinding(progress);
      }

      this.editText.setTag((Object)null);
      view.setTag(R.id.dataBinding, this);
      // invalidateAll sets bit 8 and requests the first bind, which also attaches the text
      // watcher.
      this.invalidateAll();
   }

   static {
      ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(4);
      PROGRESS_INCLUDE = includes;
      includes.setIncludes(0, new String[]{"progressbar"}, new int[]{2}, new int[]{R.layout.progressbar});
      // The TextInputLayout has no include entry, so it is mapped by id to slot 3.
      VIEW_ID_INDEX.put(R.id.textInputLayout, 3);
   }

   @Override
   public final void executeBindings() {
      long flags;
      synchronized(this) {
         flags = this.dirtyFlags;
         this.dirtyFlags = 0L;
      }

      EditCustomFieldViewModel state = this.state;
      // The mask 15 covers all four bits, so the text and the flow registrations are refreshed on
      // any change. For example, after setState alone flags is 4, so textFlags is 4 and 4 & 14 is
      // nonzero, and loading is recomputed as well.
      long textFlags = 15L & flags;
      boolean loading = false;
      String text = null;
      if (textFlags != 0L) {
         StateFlow uiState = null;
         if (state != null) {
            uiState = state.uiState;
         }

         // uiState goes into slot 1 and tagName into slot 0. These are the slot ids onFieldChange
         // later receives.
         ViewDataBindingKtx.updateStateFlowRegistration(this, 1, uiState);
         EditTagUiState value = null;
         if (uiState != null) {
            value = (EditTagUiState)uiState.getValue();
         }

         MutableStateFlow tagName = null;
         if (value != null) {
            tagName = value.tagName;
         }

         ViewDataBindingKtx.updateStateFlowRegistration(this, 0, tagName);
         if (tagName != null) {
            text = (String)tagName.getValue();
         }

         // Loading is read only when bit 2, 4 or 8 is set. A tag-name change alone (bit 1) updates
         // the text and leaves the progress bar's visibility as it was.
         if ((flags & 14L) != 0L && value != null) {
            loading = value.isLoading;
         }
      }

      if ((flags & 14L) != 0L) {
         DimensionBindingAdapters.setVisible(this.progressBar.getRoot(), loading);
      }

      if (textFlags != 0L) {
         TextViewBindingAdapter.setText(this.editText, text);
      }

      if ((flags & 8L) != 0L) {
         TextViewBindingAdapter.setTextWatcher(this.editText, null, null, null, this.dirtyCallback);
      }

      executeBindingsOn(this.progressBar);
   }

   @Override
   public final boolean hasPendingBindings() {
      synchronized(this) {
         if (this.dirtyFlags != 0L) {
            return true;
         }
      }

      // Pending work in the included progress bar also counts, even when this binding's own flags
      // are clear.
      if (this.progressBar.hasPendingBindings()) {
         return true;
      }
      return false;
   }

   @Override
   public final void invalidateAll() {
      synchronized(this) {
         // Assigning 8 instead of OR-ing drops the other pending bits. A full refresh still
         // follows, because 8 falls inside both the 15 and the 14 masks.
         this.dirtyFlags = 8L;
      }

      this.progressBar.invalidateAll();
      this.requestRebind();
   }

   @Override
   public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      // Slot 0 is the tag-name flow and slot 1 the ui-state flow. Any other slot, or a fieldId
      // other than 0, reports no change.
      if (localFieldId != 0) {
         boolean changed = false;
         if (localFieldId != 1) {
            return false;
         }
         StateFlow uiStateFlow = (StateFlow)object;
         if (fieldId == 0) {
            synchronized(this) {
               this.dirtyFlags |= 2L;
               changed = true;
            }
         }
         return changed;
      }
      MutableStateFlow tagNameFlow = (MutableStateFlow)object;
      return this.onLoadingChanged(fieldId);
   }

   @Override
   public final void setLifecycleOwner(LifecycleOwner owner) {
      super.setLifecycleOwner(owner);
      this.progressBar.setLifecycleOwner(owner);
   }

   @Override
   public final boolean setVariable(int variableId, Object variable) {
      // No variable ids are handled, so every call returns false; state can only be set through
      // setState.
      return false;
   }

   @Override
   public final void setState(EditCustomFieldViewModel state) {
      this.state = state;
      synchronized(this) {
         this.dirtyFlags |= 4L;
      }

      this.notifyPropertyChanged(59);
      this.requestRebind();
   }

   /**
    * Handles slot 0, the tag-name flow. fieldId 0 sets bit 1 and returns true, and any other id
    * returns false.
    */
   public final boolean onLoadingChanged(int fieldId) {
      if (fieldId == 0) {
         synchronized(this) {
            this.dirtyFlags |= 1L;
            return true;
         }
      }
      return false;
   }
}
