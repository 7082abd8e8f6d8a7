package app.templates.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.o_2;
import androidx.databinding.u_2;
import androidx.lifecycle.f0_2;

import app.adapters.TextBindingAdapters;
import app.databinding.BaseLayoutBinding;
import app.contacts3.IncludedLayouts;
import app.notifications.NotificationParams;
import app.state.ContactStateHolder;
import app.state.LoadingState;
import app.state.ObservableValue;
import app.state.StateFlowImpl;
import app.swipe.MultiCallback;
import app.templates.edit.TemplateEditViewModel;
import app.ui.DimensionBindingAdapters;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.obbefen.app.templates.edit.EditUiState;

import obbefen.com.textmagicmessenger.R;

/**
 * Bits in dirtyFlags: 1 content flow (slot 0), 2 content value (slot 1), 4 name value (slot 2), 8
 * new view model, 16 first pass.
 */
public final class EditBindingImpl extends EditBindingBase {
    public static final IncludedLayouts INCLUDES;
    public static final SparseIntArray VIEW_ID_MAP;
    public final TextView charCountView;
    public final MultiCallback contentListener;
    public long dirtyFlags;
    public final NotificationParams nameListener;
    public final BaseLayoutBinding progressBarBinding;

    static {
        // The 8 slots cover indices 0 to 7: the include at 4 and the id-mapped views at 5 to 7.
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
        this(view, o_2.m(view, 8, INCLUDES, VIEW_ID_MAP));
    }

    @Override
    public final void d() {
        long j;
        CharSequence charactersCount;
        boolean z = false;
        String str;
        String str2;
        // Flags are taken and cleared under the lock, so changes marked in the meantime wait for
        // the next pass.
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        TemplateEditViewModel templateEditViewModel = this.uiState;
        if ((31 & j) != 0) {
            ContactStateHolder contentFlow = templateEditViewModel != null ? templateEditViewModel.contentFlow : null;
            u_2.a(this, 0, contentFlow);
            EditUiState editUiState = contentFlow != null ? (EditUiState) contentFlow.state.getValue() : null;
            // Mask 25 = 16|8|1. When only the content or name value changed, these stay unset and
            // are not applied below either.
            if ((j & 25) == 0 || editUiState == null) {
                charactersCount = null;
            } else {
                z = editUiState.getShowProgressBar();
                charactersCount = editUiState.getCharactersCount();
            }
            // 27 = 16|8|2|1. A new EditUiState may hold a different content value, so it is looked
            // up and observed again as slot 1.
            if ((j & 27) != 0) {
                ObservableValue content = editUiState != null ? editUiState.getContent() : null;
                u_2.a(this, 1, content);
                str = content != null ? (String) ((StateFlowImpl) content).getValue() : null;
            } else {
                str = null;
            }
            // 29 = 16|8|4|1 applies the same rule to the name value in slot 2.
            if ((j & 29) != 0) {
                ObservableValue name = editUiState != null ? editUiState.getName() : null;
                u_2.a(this, 2, name);
                str2 = name != null ? (String) ((StateFlowImpl) name).getValue() : null;
            } else {
                str2 = null;
            }
        } else {
            str2 = null;
            charactersCount = null;
            str = null;
        }
        if ((27 & j) != 0) {
            TextBindingAdapters.setText(this.contentInput, str);
        }
        // Text watchers are attached only on the first pass, not again for a new view model.
        if ((j & 16) != 0) {
            TextBindingAdapters.setTextWatcher(this.contentInput, this.contentListener);
            TextBindingAdapters.setTextWatcher(this.nameInput, this.nameListener);
        }
        if ((j & 25) != 0) {
            DimensionBindingAdapters.setVisible(this.progressBarBinding.e, z);
            TextBindingAdapters.setText(this.charCountView, charactersCount);
        }
        if ((j & 29) != 0) {
            TextBindingAdapters.setText(this.nameInput, str2);
        }
        this.progressBarBinding.e();
    }

    @Override
    public final boolean i() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Pending changes in the included progress bar binding also count.
        if (this.progressBarBinding.i()) {
            return true;
        }
        return false;
    }

    @Override
    public final void k() {
        synchronized (this) {
            // Bit 16 alone is enough, since every mask in d() includes it.
            this.dirtyFlags = 16L;
        }
        this.progressBarBinding.k();
        p();
    }

    @Override
    public final boolean n(int i, int i2, Object obj) {
        // Slot 0 changes set bit 1 through onChangeNameState, and slot 1 changes set bit 2 through
        // onChangeContentState. Only change id 0 counts.
        if (i != 0) {
            boolean z = false;
            if (i != 1) {
                if (i != 2) {
                    return false;
                }
                ObservableValue observableValue = (ObservableValue) obj;
                if (i2 == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 4;
                    }
                    return true;
                }
                return z;
            }
            ObservableValue observableValue2 = (ObservableValue) obj;
            return onChangeContentState(i2);
        }
        LoadingState loadingState = (LoadingState) obj;
        return onChangeNameState(i2);
    }

    @Override
    public final void s(f0_2 lifecycleOwner) {
        super.s(lifecycleOwner);
        this.progressBarBinding.s(lifecycleOwner);
    }

    @Override
    public final boolean t(Object obj) {
        return false;
    }

    @Override
    public final void setUiState(TemplateEditViewModel templateEditViewModel) {
        this.uiState = templateEditViewModel;
        synchronized (this) {
            // Bit 8 is in every value mask, so the new view model's content and name are read
            // again.
            this.dirtyFlags |= 8;
        }
        c(59);
        p();
    }

    private EditBindingImpl(View view, Object[] objArr) {
        super(null, view, (TextInputEditText) objArr[2], (TextInputLayout) objArr[6], (TextView) objArr[7], (TextInputEditText) objArr[1]);
        // The listeners are built before k() so they exist for the first pass.
        this.contentListener = new MultiCallback(26, this);
        this.nameListener = new NotificationParams(20, this);
        this.dirtyFlags = -1L;
        TextInputLayout textInputLayout = (TextInputLayout) objArr[5];
        ((ConstraintLayout) objArr[0]).setTag(null);
        BaseLayoutBinding progressbarBinding = (BaseLayoutBinding) objArr[4];
        this.progressBarBinding = progressbarBinding;
        // This is set only when the include was found.
        if (progressbarBinding != null) {
            progressbarBinding.j = this;
        }
        TextView textView = (TextView) objArr[3];
        this.charCountView = textView;
        textView.setTag(null);
        this.contentInput.setTag(null);
        this.nameInput.setTag(null);
        view.setTag(R.id.dataBinding, this);
        k();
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
