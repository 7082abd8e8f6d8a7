/*
 * Binds a six-view note item to a NoteDetailsViewModel: createdAt, userName and noteText live data
 * fill three text views, and two click listeners post Unit to the model's deleteEvents and
 * editEvents. Every change only sets bits in dirtyFlags under the object's lock. executeBindings
 * takes and clears those bits, re-registers the observers and rewrites just the views whose bits
 * are set. Live data changes arrive through onFieldChange in registration slots 0 to 2, while
 * setViewModel and invalidateAll mark work and request a rebind.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import app.contacts.notedetails.NoteDetailsViewModel;


import obbefen.com.textmagicmessenger.R;

public final class TemplateItemBinding extends DetailsBinding {
    public final View.OnClickListener firstClickListener;
    public final TextView subtitleView3;
    public final View.OnClickListener secondClickListener;
    public final TextView actionView;
    public final TextView titleView2;
    /**
     * Bit meanings: 0x1 createdAt changed, 0x2 userName changed, 0x4 noteText changed, 0x8 new
     * view model, 0x10 full rebind.
     */
    public long dirtyFlags;

    public TemplateItemBinding(View view) {
        // mapBindings collects six views with no includes and no id map. Index 0 is the root
        // layout and indexes 3 to 5 are this class's own text views.
        this(view, mapBindings((DataBindingComponent) null, view, 6, null, null));
    }

    private TemplateItemBinding(View view, Object[] os) {
        super(null, view, (TextView) os[2], (TextView) os[1]);
        // Everything starts dirty, and invalidateAll() at the end of the constructor narrows the flags to
        // 0x10.
        this.dirtyFlags = -1L;
        titleView.setTag(null);
        ((LinearLayout) os[0]).setTag(null);
        titleView2 = (TextView) os[3];
        titleView2.setTag(null);
        subtitleView3 = (TextView) os[4];
        subtitleView3.setTag(null);
        actionView = (TextView) os[5];
        actionView.setTag(null);
        subtitleView.setTag(null);
        view.setTag(R.id.dataBinding, this);
        // Both listeners are assigned before invalidateAll(), so they exist by the time bit 0x10 is handled.
        // Edit (binding_4) and Delete (binding_5) send the events NoteDetailsFragment opens the editor
        // (deleteEvents) and the delete confirmation (editEvents) on.
        firstClickListener = v -> { if (viewModel != null) viewModel.deleteEvents.setValue(kotlin.Unit.INSTANCE); };
        secondClickListener = v -> { if (viewModel != null) viewModel.editEvents.setValue(kotlin.Unit.INSTANCE); };
        invalidateAll();
    }

    /**
     * Flags are copied and cleared under the lock, so a change that lands while the views are
     * being written sets fresh bits for the next pass instead of being lost.
     */
    @Override
    public final void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }
        NoteDetailsViewModel viewModel = this.viewModel;
        String createdText = null;
        String userNameText = null;
        String noteText = null;
        // Example: a userName change alone leaves flags at 0x2. Only the 0x1A test matches, so
        // only slot 1 is re-registered and only subtitleView is rewritten.
        if ((flags & 0x1FL) != 0L) {
            if ((flags & 0x19L) != 0L) {
                MutableLiveData createdData = null;
                if (viewModel != null) {
                    createdData = viewModel.createdAt;
                }
                // Pointing slot 0 at the current createdAt moves the observer when the model
                // changes; with no model, null is passed and the slot stops observing.
                updateLiveDataRegistration(0, createdData);
                if (createdData != null) {
                    createdText = (String) createdData.getValue();
                }
            }
            if ((flags & 0x1AL) != 0L) {
                MutableLiveData userNameData = null;
                if (viewModel != null) {
                    userNameData = viewModel.userName;
                }
                updateLiveDataRegistration(1, userNameData);
                if (userNameData != null) {
                    userNameText = (String) userNameData.getValue();
                }
            }
            if ((flags & 0x1CL) != 0L) {
                MutableLiveData noteTextData = null;
                if (viewModel != null) {
                    noteTextData = viewModel.noteText;
                }
                updateLiveDataRegistration(2, noteTextData);
                if (noteTextData != null) {
                    noteText = (String) noteTextData.getValue();
                }
            }
        }
        if ((flags & 0x19L) != 0L) {
            TextViewBindingAdapter.setText(titleView, createdText);
        }
        if ((flags & 0x1CL) != 0L) {
            TextViewBindingAdapter.setText(titleView2, noteText);
        }
        // Listeners are attached only on a full rebind, because they never change; setViewModel
        // (0x8) does not reattach them.
        if ((flags & 0x10L) != 0L) {
            subtitleView3.setOnClickListener(firstClickListener);
            actionView.setOnClickListener(secondClickListener);
        }
        if ((flags & 0x1AL) != 0L) {
            TextViewBindingAdapter.setText(subtitleView, userNameText);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    /**
     * Slot n matches the registration slot used in executeBindings. Only field id 0 sets a bit,
     * and returning true makes the base class request a rebind.
     */
    @Override
    public final boolean onFieldChange(int n, Object object, int n2) {
        switch (n) {
            default: {
                return false;
            }
            case 2: {
                MutableLiveData noteTextData = (MutableLiveData) object;
                if (n2 != 0) return false;
                synchronized (this) {
                    dirtyFlags = this.dirtyFlags | 4L;
                }
                return true;
            }
            case 1: {
                MutableLiveData userNameData = (MutableLiveData) object;
                return this.onChangeSubtitleState(n2);
            }
            // Case 0 leaves the switch and falls through to onChangeTitleState.
            case 0:
        }
        MutableLiveData createdData = (MutableLiveData) object;
        return this.onChangeTitleState(n2);
    }

    @Override
    public final boolean setVariable(int variableId, Object object) {
        return false;
    }

    /**
     * Bit 0x8 is part of all three text masks, so a new model rewrites every text but leaves the
     * listeners alone.
     */
    @Override
    public final void setViewModel(NoteDetailsViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags | 8L;
        }
        notifyPropertyChanged(59);
        requestRebind();
    }

    public final boolean onChangeTitleState(int n) {
        switch (n) {
            default: {
                return false;
            }
            case 0: 
        }
        synchronized (this) {
            dirtyFlags = this.dirtyFlags | 1L;
        }
        return true;
    }

    public final boolean onChangeSubtitleState(int n) {
        switch (n) {
            default: {
                return false;
            }
            case 0: 
        }
        synchronized (this) {
            dirtyFlags = this.dirtyFlags | 2L;
        }
        return true;
    }
}
