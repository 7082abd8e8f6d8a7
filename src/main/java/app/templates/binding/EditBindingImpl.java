/*
 * Binds the template-edit screen to a TemplateEditViewModel. The model's content flow yields an
 * EditUiState; its content and name MutableStateFlows fill the two inputs, and its progress flag
 * and character count drive the included progress bar and a counter view. Slot 0 observes the
 * outer flow, slot 1 the content flow and slot 2 the name flow. Slots 1 and 2 hang off the state
 * read from slot 0, so they are re-registered whenever bit 1 is set. The two text watchers are
 * attached only on full rebinds.
 */
package app.templates.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewKt;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBindingKtx;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import app.databinding.BaseLayoutBinding;
import app.notifications.NotificationParams;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import app.swipe.MultiCallback;
import app.templates.edit.TemplateEditViewModel;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.obbefen.app.templates.edit.EditUiState;

import obbefen.com.textmagicmessenger.R;

public final class EditBindingImpl extends EditBindingBase {
    public static final IncludedLayouts INCLUDES;
    public static final SparseIntArray VIEW_ID_MAP;
    public final TextView charCountView;
    public final MultiCallback contentListener;
    /**
     * Bits: 1 outer flow emitted, 2 content emitted, 4 name emitted, 8 new view model, 16 full
     * rebind.
     */
    public long dirtyFlags;
    public final NotificationParams nameListener;
    public final BaseLayoutBinding progressBarBinding;

    static {
        IncludedLayouts includedLayouts = new IncludedLayouts(8);
        INCLUDES = includedLayouts;
        includedLayouts.setIncludes(0, new String[]{"progressbar"}, new int[]{4}, new int[]{R.layout.progressbar});
        SparseIntArray sparseIntArray = new SparseIntArray();
        VIEW_ID_MAP = sparseIntArray;
        sparseIntArray.put(R.id.nameInputLayout, 5);
        sparseIntArray.put(R.id.contentInputLayout, 6);
        sparseIntArray.put(R.id.insertTagButton, 7);
    }

    public EditBindingImpl(View view) {
        this(view, mapBindings((DataBindingComponent) null, view, 8, INCLUDES, VIEW_ID_MAP));
    }

    @Override
    public final void executeBindings() {
        long j;
        CharSequence charactersCount;
        boolean z = false;
        String str;
        String str2;
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        TemplateEditViewModel templateEditViewModel = this.uiState;
        // Example: a name emission alone gives j = 4. The test against 31 matches, so the outer
        // flow is reread, but 25 and 27 do not match. The progress bar and content are left
        // untouched, and only the 29 branch rewrites nameInput.
        if ((31 & j) != 0) {
            StateFlow contentFlow = templateEditViewModel != null ? templateEditViewModel.getContentFlow() : null;
            ViewDataBindingKtx.updateStateFlowRegistration(this, 0, contentFlow);
            EditUiState editUiState = contentFlow != null ? (EditUiState) contentFlow.getValue() : null;
            // When the state is absent, the count is null and z keeps its initial false.
            if ((j & 25) == 0 || editUiState == null) {
                charactersCount = null;
            } else {
                z = editUiState.getShowProgressBar();
                charactersCount = editUiState.getCharactersCount();
            }
            if ((j & 27) != 0) {
                MutableStateFlow content = editUiState != null ? editUiState.getContent() : null;
                ViewDataBindingKtx.updateStateFlowRegistration(this, 1, content);
                str = content != null ? (String) content.getValue() : null;
            } else {
                str = null;
            }
            if ((j & 29) != 0) {
                MutableStateFlow name = editUiState != null ? editUiState.getName() : null;
                ViewDataBindingKtx.updateStateFlowRegistration(this, 2, name);
                str2 = name != null ? (String) name.getValue() : null;
            } else {
                str2 = null;
            }
        } else {
            str2 = null;
            charactersCount = null;
            str = null;
        }
        if ((27 & j) != 0) {
            TextViewBindingAdapter.setText(this.contentInput, str);
        }
        // Each listener is passed as the adapter's inverse-binding listener, which it calls after
        // the text changes; this happens only on full rebinds.
        if ((j & 16) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.contentInput, null, null, null, this.contentListener);
            TextViewBindingAdapter.setTextWatcher(this.nameInput, null, null, null, this.nameListener);
        }
        if ((j & 25) != 0) {
            ViewKt.setVisible(this.progressBarBinding.getRoot(), z);
            TextViewBindingAdapter.setText(this.charCountView, charactersCount);
        }
        if ((j & 29) != 0) {
            TextViewBindingAdapter.setText(this.nameInput, str2);
        }
        executeBindingsOn(this.progressBarBinding);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (this.progressBarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Bit 16 alone is enough, since every mask in executeBindings() includes it.
            this.dirtyFlags = 16L;
        }
        this.progressBarBinding.invalidateAll();
        requestRebind();
    }

    /**
     * Slot 0 sets bit 1 through onChangeNameState, slot 1 sets bit 2 through onChangeContentState,
     * and slot 2 sets bit 4 inline. Only field id 0 counts, and true asks for a rebind.
     */
    @Override
    public final boolean onFieldChange(int i, Object obj, int i2) {
        if (i != 0) {
            boolean z = false;
            if (i != 1) {
                if (i != 2) {
                    return false;
                }
                MutableStateFlow observableValue = (MutableStateFlow) obj;
                if (i2 == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 4;
                    }
                    return true;
                }
                return z;
            }
            MutableStateFlow observableValue2 = (MutableStateFlow) obj;
            return onChangeContentState(i2);
        }
        StateFlow loadingState = (StateFlow) obj;
        return onChangeNameState(i2);
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.progressBarBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final boolean setVariable(int i, Object obj) {
        return false;
    }

    /**
     * Bit 8 lies in masks 25, 27 and 29, so a new model rewrites all inputs and the counter, but
     * does not reattach the watchers.
     */
    @Override
    public final void setUiState(TemplateEditViewModel templateEditViewModel) {
        this.uiState = templateEditViewModel;
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        notifyPropertyChanged(59);
        requestRebind();
    }

    /**
     * Slot map: 0 root, 1 nameInput, 2 contentInput, 3 charCountView, 4 progress bar binding, 5
     * and 6 the input layouts, 7 the insert-tag view.
     */
    private EditBindingImpl(View view, Object[] objArr) {
        super(null, view, (TextInputEditText) objArr[2], (TextInputLayout) objArr[6], (TextView) objArr[7], (TextInputEditText) objArr[1]);
        // The listeners are built before invalidateAll() so they exist for the first pass.
        this.contentListener = new MultiCallback(26, this);
        this.nameListener = new NotificationParams(20, this);
        this.dirtyFlags = -1L;
        TextInputLayout textInputLayout = (TextInputLayout) objArr[5];
        ((ConstraintLayout) objArr[0]).setTag(null);
        BaseLayoutBinding progressbarBinding = (BaseLayoutBinding) objArr[4];
        this.progressBarBinding = progressbarBinding;
        if (progressbarBinding != null) {
            setContainedBinding(progressbarBinding);
        }
        TextView textView = (TextView) objArr[3];
        this.charCountView = textView;
        textView.setTag(null);
        this.contentInput.setTag(null);
        this.nameInput.setTag(null);
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    public final boolean onChangeNameState(int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    public final boolean onChangeContentState(int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        return true;
    }
}
