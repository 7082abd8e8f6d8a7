/*
 * Binds the template-details screen to a TemplateDetailsViewModel through its readOnlyUiState
 * flow, and drives two included bindings: a progress bar and a simple_field row. executeBindings
 * reads the current TemplateDetailsUiState once and copies its progress flag, last-modified text,
 * content, character count and name into views. It then runs the included bindings. invalidateAll,
 * hasPendingBindings and setLifecycleOwner are passed on to both children. Bit 1 marks a flow
 * emission, bit 2 a new view model and bit 4 a full rebind.
 */
package app.templates.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewKt;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBindingKtx;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import kotlinx.coroutines.flow.StateFlow;

import app.databinding.BaseLayoutBinding;
import app.databinding.CountryItemBinding;
import kotlin.jvm.internal.Intrinsics;
import app.templates2.TemplateDetailsViewModel;

import com.obbefen.app.templates.details.TemplateDetailsUiState;

import obbefen.com.textmagicmessenger.R;

public final class DetailsBindingImpl extends DetailsBindingBase {
    public static final IncludedLayouts INCLUDES;
    public static final SparseIntArray VIEW_ID_MAP;
    public long dirtyFlags;
    public final BaseLayoutBinding progressBarBinding;
    public final CountryItemBinding simpleFieldBinding;
    public final TextView lastModifiedView;
    public final TextView sizeView2;

    static {
        // Eleven view slots. The root (0) includes the progressbar layout at slot 6, and the
        // LinearLayout (1) includes simple_field at slot 5. Views reached only by id go to slots 7
        // to 10.
        IncludedLayouts includedLayouts = new IncludedLayouts(11);
        INCLUDES = includedLayouts;
        includedLayouts.setIncludes(0, new String[]{"progressbar"}, new int[]{6}, new int[]{R.layout.progressbar});
        includedLayouts.setIncludes(1, new String[]{"simple_field"}, new int[]{5}, new int[]{R.layout.simple_field});
        SparseIntArray sparseIntArray = new SparseIntArray();
        VIEW_ID_MAP = sparseIntArray;
        sparseIntArray.put(com.yalantis.ucrop.R.id.icon, 7);
        sparseIntArray.put(R.id.send, 8);
        sparseIntArray.put(R.id.copy, 9);
        sparseIntArray.put(R.id.delete, 10);
    }

    public DetailsBindingImpl(View view) {
        this(view, mapBindings((DataBindingComponent) null, view, 11, INCLUDES, VIEW_ID_MAP));
    }

    @Override
    public final void executeBindings() {
        long j;
        boolean z;
        CharSequence charactersCount;
        String str;
        String str2;
        String str3;
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        TemplateDetailsViewModel templateDetailsViewModel = this.templateState;
        // Mask 7 is every bit, so any change re-registers the flow and rereads its whole state.
        if ((j & 7) != 0) {
            StateFlow readOnlyUiState = templateDetailsViewModel != null ? templateDetailsViewModel.readOnlyUiState : null;
            // Slot 0 follows the model's current flow, so its emissions reach onFieldChange with
            // id 0. With no model, null is passed.
            ViewDataBindingKtx.updateStateFlowRegistration(this, 0, readOnlyUiState);
            TemplateDetailsUiState templateDetailsUiState = readOnlyUiState != null ? (TemplateDetailsUiState) readOnlyUiState.getValue() : null;
            if (templateDetailsUiState != null) {
                charactersCount = templateDetailsUiState.charactersCount(getRoot().getContext());
                str2 = templateDetailsUiState.getTemplateName();
                str = templateDetailsUiState.getLastModified();
                str3 = templateDetailsUiState.getTemplateContent();
                z = templateDetailsUiState.getShowProgressBar();
            } else {
                charactersCount = null;
                str = null;
                str2 = null;
                str3 = null;
                z = false;
            }
        } else {
            z = false;
            charactersCount = null;
            str = null;
            str2 = null;
            str3 = null;
        }
        if ((j & 7) != 0) {
            ViewKt.setVisible(this.progressBarBinding.getRoot(), z);
            CountryItemBinding countryItemBinding = this.simpleFieldBinding;
            countryItemBinding.setSubtitle(str);
            TextView textView = this.lastModifiedView;
            Intrinsics.checkNotNullParameter(textView, "<this>");
            // Content is written only when it is non-null, so a null state leaves the previous
            // text in lastModifiedView.
            if (str3 != null) {
                textView.setText(str3);
            }
            TextViewBindingAdapter.setText(this.sizeView2, charactersCount);
            TextViewBindingAdapter.setText(this.sizeView, str2);
        }
        // The label comes from a string resource and does not depend on the state, so it is set
        // only on a full rebind.
        if ((j & 4) != 0) {
            this.simpleFieldBinding.setLabel(getRoot().getResources().getString(R.string.last_modified));
        }
        // The children are run after their setters, so the subtitle, label and visibility reach
        // the screen in this same pass.
        executeBindingsOn(this.simpleFieldBinding);
        executeBindingsOn(this.progressBarBinding);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (this.simpleFieldBinding.hasPendingBindings()) {
            return true;
        }
        if (this.progressBarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Bit 4 falls inside both masks, so it alone redraws everything. The children are invalidated
     * as well.
     */
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4L;
        }
        this.simpleFieldBinding.invalidateAll();
        this.progressBarBinding.invalidateAll();
        requestRebind();
    }

    /**
     * Only slot 0 with field id 0 counts as a change; it sets bit 1.
     */
    @Override
    public final boolean onFieldChange(int i, Object obj, int i2) {
        if (i != 0) {
            return false;
        }
        StateFlow loadingState = (StateFlow) obj;
        if (i2 == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.simpleFieldBinding.setLifecycleOwner(lifecycleOwner);
        this.progressBarBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final boolean setVariable(int i, Object obj) {
        return false;
    }

    @Override
    public final void setTemplateState(TemplateDetailsViewModel templateDetailsViewModel) {
        this.templateState = templateDetailsViewModel;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(59);
        requestRebind();
    }

    /**
     * Slot map: 0 root, 1 row layout, 2 sizeView, 3 lastModifiedView, 4 sizeView2, 5 and 6 the
     * included bindings. setContainedBinding makes each child part of this binding.
     */
    private DetailsBindingImpl(View view, Object[] objArr) {
        super(null, view, (TextView) objArr[9], (TextView) objArr[10], (ImageView) objArr[7], (TextView) objArr[8], (TextView) objArr[2]);
        this.dirtyFlags = -1L;
        ((ConstraintLayout) objArr[0]).setTag(null);
        BaseLayoutBinding baseLayoutBinding = (BaseLayoutBinding) objArr[6];
        this.progressBarBinding = baseLayoutBinding;
        if (baseLayoutBinding != null) {
            setContainedBinding(baseLayoutBinding);
        }
        ((LinearLayout) objArr[1]).setTag(null);
        CountryItemBinding countryItemBinding = (CountryItemBinding) objArr[5];
        this.simpleFieldBinding = countryItemBinding;
        if (countryItemBinding != null) {
            setContainedBinding(countryItemBinding);
        }
        TextView textView = (TextView) objArr[3];
        this.lastModifiedView = textView;
        textView.setTag(null);
        TextView textView2 = (TextView) objArr[4];
        this.sizeView2 = textView2;
        textView2.setTag(null);
        this.sizeView.setTag(null);
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }
}
