/*
 * Binds the contact form: five text inputs show strings held in MutableStateFlow fields of the
 * EditContactUiState that the view model's formState emits, and edits go back through the inverse
 * listeners. A change in observed slot N sets one dirty bit (1, 2, 4, 8, 16, 32 for slots 0 to 5),
 * bit 64 marks a new view model and bit 128 a full rebind. executeBindings takes the bits,
 * re-registers only the flows whose mask matches and writes only those views. The included
 * progress bar binding is invalidated, rebound and given the lifecycle owner along with this one.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewKt;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import androidx.recyclerview.widget.RecyclerView;

import app.contactform.EditContactUiState;
import app.contactform.NewContactViewModel;
import app.databinding.BaseLayoutBinding;


import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;


import obbefen.com.textmagicmessenger.R;

public final class ContactFormBindingImpl extends ContactFormBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;

    /**
     * Each watcher writes to the same field its view is filled from in executeBindings(): nameEdit2 with
     * firstName, lastNameEdit with lastName, phoneEdit with email, notesEdit2 with company, and
     * notesEdit with phoneNumber. Field initializers create them before the constructor body calls
     * invalidateAll().
     */
    public final FieldInverseListener nameWatcher = new FieldInverseListener(this, 0);
    public final PairInverseListener emailWatcher = new PairInverseListener(this, 0);
    public final FieldInverseListener phoneWatcher = new FieldInverseListener(this, 1);
    public final PairInverseListener notesWatcher = new PairInverseListener(this, 1);
    public final FieldInverseListener subjectWatcher = new FieldInverseListener(this, 2);

    public long mDirtyFlags;
    public final BaseLayoutBinding progressBarBinding;

    public final TextInputEditText nameEdit2;
    public final TextInputEditText lastNameEdit;
    public final TextInputEditText phoneEdit;
    public final TextInputEditText notesEdit2;

    static {
        // Sixteen slots in total: the root is index 0, the included progressbar layout takes index
        // 6 under it, and the views listed by id fill 7 to 15.
        ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(16);
        sIncludes = includedLayouts;
        includedLayouts.setIncludes(0, new String[]{"progressbar"}, new int[]{6}, new int[]{R.layout.progressbar});
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.imagePreview, 7);
        sparseIntArray.put(com.yalantis.ucrop.R.id.icon, 8);
        sparseIntArray.put(R.id.phoneNumberTextInputLayout, 9);
        sparseIntArray.put(R.id.flagsContainer, 10);
        sparseIntArray.put(R.id.flagTextView, 11);
        sparseIntArray.put(R.id.listsInputLayout, 12);
        sparseIntArray.put(R.id.listsEditText, 13);
        sparseIntArray.put(R.id.fields, 14);
        sparseIntArray.put(R.id.addFieldButton, 15);
    }

    /**
     * mapBindings walks the view tree once and returns the 16-entry array that the private
     * constructor unpacks; slots 1 to 5 are not in the id table.
     */
    public ContactFormBindingImpl(View view) {
        this(view, mapBindings((DataBindingComponent) null, view, 16, sIncludes, sViewsWithIds));
    }

    private ContactFormBindingImpl(View view, Object[] bindings) {
        // Arguments reach the base by position, not by name: bindings[13] becomes nameEdit,
        // bindings[12] nameLayout, bindings[3] notesEdit and bindings[9] notesLayout.
        super(null, view, (TextView) bindings[15],
                (RecyclerView) bindings[14],
                (TextView) bindings[11],
                (LinearLayout) bindings[10],
                (ImageView) bindings[8],
                (FrameLayout) bindings[7],
                (TextInputEditText) bindings[13],
                (TextInputLayout) bindings[12],
                (TextInputEditText) bindings[3],
                (TextInputLayout) bindings[9]);
        // invalidateAll() below replaces this with bit 128 alone.
        mDirtyFlags = -1L;

        ((FrameLayout) bindings[0]).setTag(null);

        BaseLayoutBinding baseLayoutBinding = (BaseLayoutBinding) bindings[6];
        this.progressBarBinding = baseLayoutBinding;
        // setContainedBinding links the included binding to this one, so rebind requests from the
        // progress bar layout are forwarded here.
        if (baseLayoutBinding != null) {
            setContainedBinding(baseLayoutBinding);
        }

        TextInputEditText textInputEditText = (TextInputEditText) bindings[1];
        this.nameEdit2 = textInputEditText;
        // Each setTag(null) clears the tag that mapBindings used to locate the view.
        textInputEditText.setTag(null);

        TextInputEditText textInputEditText2 = (TextInputEditText) bindings[2];
        this.lastNameEdit = textInputEditText2;
        textInputEditText2.setTag(null);

        TextInputEditText textInputEditText3 = (TextInputEditText) bindings[4];
        this.phoneEdit = textInputEditText3;
        textInputEditText3.setTag(null);

        TextInputEditText textInputEditText4 = (TextInputEditText) bindings[5];
        this.notesEdit2 = textInputEditText4;
        textInputEditText4.setTag(null);

        this.notesEdit.setTag(null);

        // Storing the binding under R.id.dataBinding lets it be looked up later from its root
        // view.
        view.setTag(R.id.dataBinding, this);
        // Schedules the first bind, which fills every input and installs the text watchers.
        invalidateAll();
    }

    /**
     * Only field id 0 sets bit 8, which executeBindings() uses for phoneNumber through mask 201.
     */
    public final boolean onChangePhoneText(int index) {
        if (index != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 8L;
        }
        return true;
    }

    @Override
    public final void executeBindings() {
        long dirty;
        // Flags are read and zeroed in one locked step, so a change that arrives while this bind
        // runs sets bits for the next pass instead of being lost.
        synchronized (this) {
            dirty = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        NewContactViewModel viewModel = this.viewModel;
        String companyText;
        String emailText;
        String lastNameText;
        String phoneNumberText;
        String firstNameText;
        boolean isLoading;
        // Every dirty bit is at most 128, so mask 255 holds for any nonzero value; the else branch
        // runs only when nothing is dirty.
        if ((255L & dirty) != 0) {
            StateFlow formState;
            if (viewModel != null) {
                formState = viewModel.formState;
            } else {
                formState = null;
            }
            // These slot numbers match the indices onFieldChange() dispatches on: 0 form state, 1 company, 2
            // firstName, 3 phoneNumber, 4 email, 5 lastName.
            ViewDataBindingKtx.updateStateFlowRegistration(this, 0, formState);

            // Bit 1 alone, a newly emitted state, matches every field mask below, so all five
            // field flows are re-registered from the new state object.
            EditContactUiState uiState;
            if (formState != null) {
                uiState = (EditContactUiState) formState.getValue();
            } else {
                uiState = null;
            }

            // Mask 195 is 128 + 64 + 2 + 1: full rebind, new view model, the company flow or a new
            // form state. Example: dirty = 4 (firstName only) gives 195 & 4 = 0, so companyText
            // stays null, but notesEdit2 is not written either, because the same mask gates its
            // setText below.
            if ((dirty & 195) != 0) {
                MutableStateFlow company;
                if (uiState != null) {
                    company = uiState.company;
                } else {
                    company = null;
                }
                ViewDataBindingKtx.updateStateFlowRegistration(this, 1, company);
                if (company != null) {
                    companyText = (String) ((MutableStateFlow) company).getValue();
                } else {
                    companyText = null;
                }
            } else {
                companyText = null;
            }

            // Mask 197 puts the firstName bit 4 on the same 128 + 64 + 1 base; masks 201, 209 and
            // 225 below do the same with bits 8, 16 and 32.
            if ((dirty & 197) != 0) {
                MutableStateFlow firstName;
                if (uiState != null) {
                    firstName = uiState.firstName;
                } else {
                    firstName = null;
                }
                ViewDataBindingKtx.updateStateFlowRegistration(this, 2, firstName);
                if (firstName != null) {
                    firstNameText = (String) ((MutableStateFlow) firstName).getValue();
                } else {
                    firstNameText = null;
                }
            } else {
                firstNameText = null;
            }

            if ((dirty & 201) != 0) {
                MutableStateFlow phoneNumber;
                if (uiState != null) {
                    phoneNumber = uiState.phoneNumber;
                } else {
                    phoneNumber = null;
                }
                ViewDataBindingKtx.updateStateFlowRegistration(this, 3, phoneNumber);
                if (phoneNumber != null) {
                    phoneNumberText = (String) ((MutableStateFlow) phoneNumber).getValue();
                } else {
                    phoneNumberText = null;
                }
            } else {
                phoneNumberText = null;
            }

            if ((dirty & 209) != 0L) {
                MutableStateFlow email;
                if (uiState != null) {
                    email = uiState.email;
                } else {
                    email = null;
                }
                ViewDataBindingKtx.updateStateFlowRegistration(this, 4, email);
                if (email != null) {
                    emailText = (String) ((MutableStateFlow) email).getValue();
                } else {
                    emailText = null;
                }
            } else {
                emailText = null;
            }

            // Mask 193 is the 128 + 64 + 1 base with no field bit, so loading refreshes only when
            // the state object, view model or whole binding changes; a null state reads as not
            // loading.
            isLoading = (dirty & 193L) != 0 && uiState != null ? uiState.isLoading : false;

            if ((dirty & 225L) != 0L) {
                MutableStateFlow lastName;
                if (uiState != null) {
                    lastName = uiState.lastName;
                } else {
                    lastName = null;
                }
                ViewDataBindingKtx.updateStateFlowRegistration(this, 5, lastName);
                if (lastName != null) {
                    lastNameText = (String) ((MutableStateFlow) lastName).getValue();
                } else {
                    lastNameText = null;
                }
            } else {
                lastNameText = null;
            }
        } else {
            lastNameText = null;
            companyText = null;
            isLoading = false;
            firstNameText = null;
            emailText = null;
            phoneNumberText = null;
        }
        // Uses the same mask 193 as the isLoading computation, so the value shown is always
        // freshly computed.
        if ((193L & dirty) != 0) {
            ViewKt.setVisible(this.progressBarBinding.getRoot(), isLoading);
        }
        if ((dirty & 197) != 0) {
            TextViewBindingAdapter.setText(this.nameEdit2, firstNameText);
        }
        // Watchers are installed only on binds that carry bit 128, so setViewModel or state
        // changes alone never replace them.
        if ((dirty & 128) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.nameEdit2, null, null, null, this.nameWatcher);
            TextViewBindingAdapter.setTextWatcher(this.lastNameEdit, null, null, null, this.emailWatcher);
            TextViewBindingAdapter.setTextWatcher(this.phoneEdit, null, null, null, this.phoneWatcher);
            TextViewBindingAdapter.setTextWatcher(this.notesEdit2, null, null, null, this.notesWatcher);
            TextViewBindingAdapter.setTextWatcher(this.notesEdit, null, null, null, this.subjectWatcher);
        }
        if ((dirty & 225) != 0) {
            // TextViewBindingAdapter.setText leaves a view alone when its text already matches, so
            // a value that came from typing and was written back by a watcher is not set again.
            TextViewBindingAdapter.setText(this.lastNameEdit, lastNameText);
        }
        if ((dirty & 209) != 0) {
            TextViewBindingAdapter.setText(this.phoneEdit, emailText);
        }
        if ((dirty & 195) != 0) {
            TextViewBindingAdapter.setText(this.notesEdit2, companyText);
        }
        if ((dirty & 201) != 0) {
            TextViewBindingAdapter.setText(this.notesEdit, phoneNumberText);
        }
        // Runs any pending bind of the included progress bar layout in the same pass.
        executeBindingsOn(this.progressBarBinding);
    }

    @Override
    public final boolean hasPendingBindings() {
        // Pending if this binding has dirty bits or the included progress bar binding reports
        // pending work.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return progressBarBinding.hasPendingBindings();
    }

    @Override
    public final void invalidateAll() {
        // Assigning 128 instead of or-ing drops other bits, which is enough because 128 is part of
        // every mask in executeBindings.
        synchronized (this) {
            mDirtyFlags = 128L;
        }
        progressBarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int index, Object objectValue, int localFieldId) {
        // Dispatch by slot: 0 form state sets bit 1, 1 company sets 2, 2 firstName sets 4, 3
        // phoneNumber sets 8, 4 email sets 16, 5 lastName sets 32; other slots return false. Only
        // local field id 0 counts as a change.
        if (index != 0) {
            boolean changed = true;
            if (index != 1) {
                if (index != 2) {
                    if (index != 3) {
                        if (index != 4) {
                            if (index != 5) {
                                return false;
                            }
                            MutableStateFlow lastName = (MutableStateFlow) objectValue;
                            if (localFieldId == 0) {
                                synchronized (this) {
                                    mDirtyFlags |= 32L;
                                }
                            } else {
                                changed = false;
                            }
                            return changed;
                        }
                        MutableStateFlow email = (MutableStateFlow) objectValue;
                        return onChangeNotesText(localFieldId);
                    }
                    MutableStateFlow phoneNumber = (MutableStateFlow) objectValue;
                    return onChangePhoneText(localFieldId);
                }
                MutableStateFlow firstName = (MutableStateFlow) objectValue;
                return onChangeNameText(localFieldId);
            }
            MutableStateFlow company = (MutableStateFlow) objectValue;
            return onChangeEmailText(localFieldId);
        }
        StateFlow formState = (StateFlow) objectValue;
        return onChangeLoadingState(localFieldId);
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // The registered StateFlows are only collected once a lifecycle owner is set; the included
        // progress bar binding gets the same owner.
        super.setLifecycleOwner(lifecycleOwner);
        progressBarBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    public final void setViewModel(NewContactViewModel newContactViewModel) {
        // Bit 64 is in every mask, so a new view model makes the next bind re-read formState and
        // every field flow; property id 59 is notified before the rebind is requested.
        this.viewModel = newContactViewModel;
        synchronized (this) {
            mDirtyFlags |= 64L;
        }
        notifyPropertyChanged(59);
        requestRebind();
    }

    public final boolean onChangeLoadingState(int index) {
        // Slot 0 is the formState flow. Bit 1 is kept apart from bit 64 so that a new state alone
        // still rebinds every field.
        if (index != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        return true;
    }

    /**
     * Bit 2 feeds the company text in executeBindings() through mask 195.
     */
    public final boolean onChangeEmailText(int index) {
        if (index != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        return true;
    }

    public final boolean onChangeNotesText(int index) {
        // Handles slot 4, the email flow; bit 16 selects mask 209, which writes phoneEdit.
        if (index != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 16L;
        }
        return true;
    }

    public final boolean onChangeNameText(int index) {
        // Handles slot 2, the firstName flow; bit 4 selects mask 197, which writes nameEdit2.
        if (index != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 4L;
        }
        return true;
    }
}
