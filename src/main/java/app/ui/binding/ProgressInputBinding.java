package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.u_2;
import androidx.lifecycle.f0_2;

import app.customfields.edit.EditCustomFieldViewModel;
import app.customfields.edit.EditTagUiState;
import app.databinding.BaseLayoutBinding;
import app.swipe.MultiCallback;
import app.ui.dimens.DimensionBindingAdapters;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.state.a2_2;
import app.state.c2_2;
import app.state.i1_2;
import app.state.k1_2;

import app.contacts3.o_2;

import obbefen.com.textmagicmessenger.R;

public final class ProgressInputBinding extends InputLayoutBinding {
   public static final o_2 PROGRESS_INCLUDE;
   public static final SparseIntArray VIEW_ID_INDEX = new SparseIntArray();
   public final MultiCallback dirtyCallback = new MultiCallback(23, this);
   // Bits: 1 = tag name flow, 2 = ui state flow, 4 = state variable, 8 = initial bind.
   public long dirtyFlags = -1L;
   public final BaseLayoutBinding progressBar;

   public ProgressInputBinding(View view) {
      // Slots: 0 is the root FrameLayout, 1 the edit text, 2 the included progress bar and 3 the
      // input layout. 4 is the total.
      Object[] bindings = m(view, 4, PROGRESS_INCLUDE, VIEW_ID_INDEX);
      super((Object)null, (View)view, (TextInputEditText)bindings[1], (TextInputLayout)bindings[3]);
      ((FrameLayout)bindings[0]).setTag((Object)null);
      BaseLayoutBinding progress = (BaseLayoutBinding)bindings[2];
      this.progressBar = progress;
      if (progress != null) {
         progress.j = this;
      }

      this.editText.setTag((Object)null);
      view.setTag(R.id.dataBinding, this);
      // Replaces the all-set start value with only the initial-bind bit, then requests a pass.
      this.k();
   }

   static {
      o_2 includes = new o_2(4);
      PROGRESS_INCLUDE = includes;
      // Slot 2 inside the root (slot 0) is filled from the progressbar layout.
      includes.g(0, new String[]{"progressbar"}, new int[]{2}, new int[]{R.layout.progressbar});
      VIEW_ID_INDEX.put(R.id.textInputLayout, 3);
   }

   @Override
   public final void d() {
      long flags;
      // Flags are read and cleared together under the lock. A change made during this pass sets a
      // bit again and gets another pass rather than being lost.
      synchronized(this) {
         flags = this.dirtyFlags;
         this.dirtyFlags = 0L;
      }

      EditCustomFieldViewModel state = this.state;
      // 15 covers all four bits, so any change recomputes the text.
      long textFlags = 15L & flags;
      boolean loading = false;
      String text = null;
      if (textFlags != 0L) {
         k1_2 uiState = null;
         if (state != null) {
            uiState = state.uiState;
         }

         // Observation is re-registered on every pass so a replaced state object is tracked. Id 1
         // arrives in n as the ui state flow.
         u_2.a(this, 1, uiState);
         EditTagUiState value = null;
         if (uiState != null) {
            value = (EditTagUiState)uiState.i.getValue();
         }

         i1_2 tagName = null;
         if (value != null) {
            tagName = value.tagName;
         }

         // The tag name flow is observed under id 0 in the same way.
         u_2.a(this, 0, tagName);
         if (tagName != null) {
            text = (String)((c2_2)tagName).getValue();
         }

         // 14 is bits 2, 4 and 8. A tag name change alone never touches the progress visibility.
         if ((flags & 14L) != 0L && value != null) {
            loading = value.isLoading;
         }
      }

      if ((flags & 14L) != 0L) {
         DimensionBindingAdapters.setVisible(this.progressBar.progressView, loading);
      }

      if (textFlags != 0L) {
         q6.b_2.U(this.editText, text);
      }

      // The listener is attached only on the initial bind, never on later passes.
      if ((flags & 8L) != 0L) {
         q6.b_2.V(this.editText, this.dirtyCallback);
      }

      // The included progress binding runs after this one's own updates.
      this.progressBar.e();
   }

   @Override
   public final boolean i() {
      synchronized(this) {
         if (this.dirtyFlags != 0L) {
            return true;
         }
      }

      // Work is pending if either this binding or the included progress bar has dirty state.
      if (this.progressBar.i()) {
         return true;
      }
      return false;
   }

   @Override
   public final void k() {
      synchronized(this) {
         this.dirtyFlags = 8L;
      }

      this.progressBar.k();
      this.p();
   }

   @Override
   public final boolean n(int localFieldId, int fieldId, Object object) {
      // Id 0 is the tag name flow and id 1 the ui state flow. Other ids return false, and only
      // field id 0 sets a bit.
      if (localFieldId != 0) {
         boolean changed = false;
         if (localFieldId != 1) {
            return false;
         }
         a2_2 uiStateFlow = (a2_2)object;
         if (fieldId == 0) {
            synchronized(this) {
               this.dirtyFlags |= 2L;
               changed = true;
            }
         }
         return changed;
      }
      i1_2 tagNameFlow = (i1_2)object;
      return this.onLoadingChanged(fieldId);
   }

   @Override
   public final void s(f0_2 owner) {
      super.s(owner);
      this.progressBar.s(owner);
   }

   @Override
   public final boolean t(Object variable) {
      // No variable is accepted by id; the state is set only through setState.
      return false;
   }

   @Override
   public final void setState(EditCustomFieldViewModel state) {
      this.state = state;
      synchronized(this) {
         this.dirtyFlags |= 4L;
      }

      this.c(59);
      this.p();
   }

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
