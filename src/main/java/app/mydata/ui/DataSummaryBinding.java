/*
 * Binds a view model's UI state to a data-summary screen made of a progress bar and six included
 * items. setViewModel, invalidateAll() and the field-change callbacks set bits in dirtyFlags under
 * the object lock. executeBindings() takes and clears those bits, reads the current MyDataUiState
 * from the view model's stateFlow, builds plural titles and a two-line account text, and pushes
 * them into the includes. Fixed labels are written only on passes that follow invalidateAll().
 * Each pass ends by running the includes' own pending bindings. The constructor maps the views,
 * links each include as a contained binding, then calls invalidateAll().
 */
package app.mydata.ui;

import kotlinx.coroutines.flow.MutableStateFlow;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;

import android.content.Context;
import databinding.MyDataFragmentBinding;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.lifecycle.LifecycleOwner;

import app.databinding.BaseLayoutBinding;
import app.databinding.CountryItemBinding;

import app.mydata.MyDataUiState;
import app.mydata.MyDataViewModel;


import androidx.core.content.ContextCompat;


import kotlin.math.MathKt;


import obbefen.com.textmagicmessenger.R;

/**
 * Dirty bits: 1 and 2 come from local fields 0 and 1, 4 from local field 2, 8 from setViewModel
 * and 16 from invalidateAll(). The initial -1 marks everything pending.
 */
public final class DataSummaryBinding extends MyDataFragmentBinding {
    /**
     * Nine binding slots: 0 is the root FrameLayout, 1 the LinearLayout, 2 to 7 the simple_field
     * includes and 8 the progress bar include.
     */
    public static final ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(9);
    /**
     * Every read and write of this field in the class happens inside synchronized(this). Each pass
     * therefore takes and clears a consistent set of bits.
     */
    public long dirtyFlags = -1L;
    public final BaseLayoutBinding progressBar;
    public final CountryItemBinding smsSentItem;
    public final CountryItemBinding smsReceivedItem;
    public final CountryItemBinding contactsStoredItem;
    public final CountryItemBinding accountItem;

    static {
        // The include at slot 8 sits directly under the root view at slot 0.
        includedLayouts.setIncludes(0, new String[]{"progressbar"}, new int[]{8}, new int[]{R.layout.progressbar});
        // All six simple_field includes sit inside the LinearLayout at slot 1, one per slot from 2
        // to 7.
        includedLayouts.setIncludes(1, new String[]{"simple_field", "simple_field", "simple_field", "simple_field", "simple_field", "simple_field"},
                new int[]{2, 3, 4, 5, 6, 7}, new int[]{
                        R.layout.simple_field, R.layout.simple_field,
                        R.layout.simple_field, R.layout.simple_field,
                        R.layout.simple_field, R.layout.simple_field});
    }

    public DataSummaryBinding(View v) {
        // Maps the view tree into the 9 slots described by includedLayouts, using no extra view-id
        // map.
        this(v, mapBindings((DataBindingComponent) null, v, 9, includedLayouts, null));
    }

    private DataSummaryBinding(View v, Object[] views) {
        // Slot 7 becomes leftItem and slot 6 becomes rightItem. The superclass assigns both before
        // this body runs, so they are read back from the fields below.
        super(null, v, (CountryItemBinding) views[7], (CountryItemBinding) views[6]);

        CountryItemBinding leftItem = this.leftItem;

        if (leftItem != null) {
            // Linking the include as contained lets a rebind it requests go through this binding.
            // The null check skips a slot that mapBindings left empty.
            setContainedBinding(leftItem);
        }

        CountryItemBinding rightItem = this.rightItem;

        if (rightItem != null) {
            setContainedBinding(rightItem);
        }

        ((FrameLayout) views[0]).setTag(null);

        this.progressBar = (BaseLayoutBinding) views[8];
        BaseLayoutBinding progressBar = this.progressBar;
        if (progressBar != null) {
            setContainedBinding(progressBar);
        }
        ((LinearLayout) views[1]).setTag(null);

        this.smsSentItem = (CountryItemBinding) views[2];
        CountryItemBinding smsSentItem = this.smsSentItem;
        if (smsSentItem != null) {
            setContainedBinding(smsSentItem);
        }

        this.smsReceivedItem = (CountryItemBinding) views[3];
        CountryItemBinding smsReceivedItem = this.smsReceivedItem;
        if (smsReceivedItem != null) {
            setContainedBinding(smsReceivedItem);
        }

        this.contactsStoredItem = (CountryItemBinding) views[4];
        CountryItemBinding contactsStoredItem = this.contactsStoredItem;
        if (contactsStoredItem != null) {
            setContainedBinding(contactsStoredItem);
        }

        this.accountItem = (CountryItemBinding) views[5];
        CountryItemBinding accountItem = this.accountItem;
        if (accountItem != null) {
            setContainedBinding(accountItem);
        }

        // Registers this binding on the root view, so the data-binding library can find it from
        // the view.
        v.setTag(R.id.dataBinding, this);
        // Replaces the initial -1 with bit 16, invalidates every include and schedules the first
        // pass.
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        final long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            // Clearing under the lock means bits raised while this pass runs are kept for the next
            // pass and not lost.
            this.dirtyFlags = 0L;
        }

        // Read once, so a setViewModel call during the pass does not mix two models' values.
        final MyDataViewModel viewModel = this.viewModel;
        // Bits 0 (UI state) and 3 (view model) trigger the state-dependent bindings.
        final long stateFlags = 25L & flags;

        // Only this title starts as null. The fallback block below does not reset it, so it stays
        // null whenever no state is read.
        String smsSentTitle = null;
        String smsReceivedTitle;
        SpannableStringBuilder accountText;
        boolean loading;
        boolean hasMessages;
        String contactsTitle;
        boolean hasContacts;

        // The labelled block lets a successful read break out past the fallback assignments. Any
        // other path falls through and gets the default values.
        readState:
        {
            // Mask 25 is 1 | 8 | 16, so the first pass after invalidateAll() also runs this block. Bits 2 or 4
            // on their own skip it.
            if (stateFlags != 0L) {
                final MutableStateFlow stateFlow;
                if (viewModel != null) {
                    stateFlow = viewModel.stateFlow;
                } else {
                    // A null view model leaves no flow, and null is then passed to the
                    // registration below.
                    stateFlow = null;
                }

                // Slot 0 matches the local field id that onPrimaryChanged handles in onFieldChange().
                androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 0, stateFlow);

                final MyDataUiState myDataUiState;
                if (stateFlow != null) {
                    // Takes the flow's current value. Later emissions reach this binding through
                    // onPrimaryChanged, which sets bit 1.
                    myDataUiState = (MyDataUiState) stateFlow.getValue();
                } else {
                    myDataUiState = null;
                }

                if (myDataUiState != null) {
                    // Each section looks the root view's context up again. They all resolve the
                    // same resources.
                    final Context context = getRoot().getContext();
                    final Resources resources = context.getResources();
                    final int smsSentCount = myDataUiState.smsSentInt;
                    // The count selects the plural form and Integer.valueOf of it fills the placeholder.
                    // For example, in English 1 picks the "one" form and 5 the "other" form.
                    smsSentTitle = resources.getQuantityString(R.plurals.mydata_messages_count, smsSentCount,
                            new Object[]{Integer.valueOf(smsSentCount)});

                    final Context context2 = getRoot().getContext();
                    final Resources resources2 = context2.getResources();
                    final int smsReceivedCount = myDataUiState.smsReceivedInt;
                    smsReceivedTitle = resources2.getQuantityString(R.plurals.mydata_messages_count, smsReceivedCount,
                            new Object[]{Integer.valueOf(smsReceivedCount)});

                    final Context context3 = getRoot().getContext();
                    // The account line's size is 12 scaled pixels converted to pixels and rounded.
                    // For example, a scaledDensity of 2.0 gives 24 px.
                    final int textSize = MathKt.roundToInt(12.0F * context3.getResources().getDisplayMetrics().scaledDensity);
                    final int grey = ContextCompat.getColor(context3, R.color.grey2);
                    final SpannableString email = new SpannableString(myDataUiState.email);
                    // The size and grey colour spans each cover the whole email, from 0 to its
                    // length.
                    email.setSpan(new AbsoluteSizeSpan(textSize), 0, email.length(), 18);
                    email.setSpan(new ForegroundColorSpan(grey), 0, email.length(), 33);
                    // Result is the full name, a newline, then the styled email, so the account
                    // subtitle shows on two lines.
                    accountText = new SpannableStringBuilder(myDataUiState.fullName);
                    accountText.append("\n");
                    accountText.append(email);

                    loading = myDataUiState.isLoading;
                    // Messages count as present when the two counts together exceed 0. For
                    // example, 3 sent and 0 received gives true.
                    hasMessages = myDataUiState.smsSentInt + myDataUiState.smsReceivedInt > 0;

                    final Context context4 = getRoot().getContext();
                    final Resources resources3 = context4.getResources();
                    final int contactStoresCount = myDataUiState.contactStoresInt;
                    contactsTitle = resources3.getQuantityString(R.plurals.mydata_contacts_count, contactStoresCount,
                            new Object[]{Integer.valueOf(contactStoresCount)});
                    // Only a count of at least 1 enables contacts. A count of 0 leaves the left
                    // item not clickable.
                    hasContacts = myDataUiState.contactStoresInt > 0;
                    break readState;
                }
            }
            // Reached when no state bit is set or when the state is null. Titles become null and
            // all three flags false.
            contactsTitle = null;
            smsReceivedTitle = null;
            accountText = null;
            hasContacts = false;
            loading = false;
            hasMessages = false;
        }

        if (stateFlags != 0L) {
            // leftItem carries the contacts delete prompt and rightItem the messages one. Each can
            // be clicked only while it has data to act on.
            this.leftItem.getRoot().setClickable(hasContacts);
            this.rightItem.getRoot().setClickable(hasMessages);
            // The progress bar include's root is shown only while the state reports loading. It is
            // hidden when no state is available.
            DimensionBindingAdapters.setVisible(this.progressBar.getRoot(), loading);
            // On a pass with a state bit but no state, these subtitles are set to null.
            this.smsSentItem.setSubtitle(smsSentTitle);
            this.smsReceivedItem.setSubtitle(smsReceivedTitle);
            this.contactsStoredItem.setSubtitle(contactsTitle);
            this.accountItem.setSubtitle(accountText);
        }

        // Bit 16 is set only by invalidateAll(), so the fixed titles and delete prompts are written once per
        // reset, not on state changes.
        if ((16L & flags) != 0L) {
            this.leftItem.setSubtitle(getRoot().getResources().getString(R.string.mydata_deletecontacts));
            this.leftItem.setLabel(getRoot().getResources().getString(R.string.mydata_contacts));
            this.rightItem.setSubtitle(getRoot().getResources().getString(R.string.mydata_deletemessages));
            this.rightItem.setLabel(getRoot().getResources().getString(R.string.mydata_messaging_data));
            this.smsSentItem.setLabel(getRoot().getResources().getString(R.string.mydata_smssent));
            this.smsReceivedItem.setLabel(getRoot().getResources().getString(R.string.mydata_smsreceived));
            this.contactsStoredItem.setLabel(getRoot().getResources().getString(R.string.mydata_contactsstored));
            this.accountItem.setLabel(getRoot().getResources().getString(R.string.mydata_youraccount));
        }

        // Every include gets executePendingBindings() on each pass, whichever bits were set.
        executeBindingsOn(this.smsSentItem);
        executeBindingsOn(this.smsReceivedItem);
        executeBindingsOn(this.contactsStoredItem);
        executeBindingsOn(this.accountItem);
        executeBindingsOn(this.rightItem);
        executeBindingsOn(this.leftItem);
        executeBindingsOn(this.progressBar);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // The flags are checked first under the lock. Only when they are clear do the includes
            // get asked.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Stops at the first include that reports pending work.
        return this.smsSentItem.hasPendingBindings() || this.smsReceivedItem.hasPendingBindings() ||
                this.contactsStoredItem.hasPendingBindings() || this.accountItem.hasPendingBindings() || this.rightItem.hasPendingBindings() ||
                this.leftItem.hasPendingBindings() || this.progressBar.hasPendingBindings();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so bits 1, 2, 4 and 8 raised before are dropped. Bit 16 is
            // inside mask 25, so the state block still runs.
            this.dirtyFlags = 16L;
        }
        // Each include gets its own reset, so its next executePendingBindings() rewrites all of
        // its views.
        this.smsSentItem.invalidateAll();
        this.smsReceivedItem.invalidateAll();
        this.contactsStoredItem.invalidateAll();
        this.accountItem.invalidateAll();
        this.rightItem.invalidateAll();
        this.leftItem.invalidateAll();
        this.progressBar.invalidateAll();
        // Schedules a pass instead of running one now.
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(final int n, final Object o, final int n2) {
        // n is the local field id and n2 the field id within it. Returning true tells the base
        // class the change was handled and a rebind is needed.
        boolean b = true;
        if (n == 0) {
            return onPrimaryChanged(n2);
        }
        if (n == 1) {
            return onSecondaryChanged(n2);
        }
        if (n != 2) {
            return false;
        }
        // Only field id 0 on local field 2 counts. Bit 4 makes hasPendingBindings() report pending but drives none
        // of the bindings in executeBindings().
        if (n2 == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x4L;
            }
        }
        else {
            b = false;
        }
        return b;
    }

    @Override
    public final void setLifecycleOwner(final LifecycleOwner lifecycleOwner) {
        // Passes the same owner to all seven includes, so each gets the same lifecycle as this
        // binding.
        super.setLifecycleOwner(lifecycleOwner);
        this.smsSentItem.setLifecycleOwner(lifecycleOwner);
        this.smsReceivedItem.setLifecycleOwner(lifecycleOwner);
        this.contactsStoredItem.setLifecycleOwner(lifecycleOwner);
        this.accountItem.setLifecycleOwner(lifecycleOwner);
        this.rightItem.setLifecycleOwner(lifecycleOwner);
        this.leftItem.setLifecycleOwner(lifecycleOwner);
        this.progressBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final boolean setVariable(int variableId, final Object o) {
        // Rejects every variable id. The view model can only be set by calling setViewModel
        // directly.
        return false;
    }

    @Override
    public final void setViewModel(final MyDataViewModel viewModel) {
        // Stored before the bit is raised, so the pass that the bit triggers reads the new model.
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x8L;
        }
        // Notifies listeners with property id 59, then schedules a pass.
        this.notifyPropertyChanged(59);
        this.requestRebind();
    }

    public final boolean onSecondaryChanged(final int n) {
        // Bit 2 lies outside masks 25 and 16. On its own it only makes hasPendingBindings() report
        // pending work.
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    public final boolean onPrimaryChanged(final int n) {
        // Bit 1 is inside mask 25, so a new state value makes the next pass re-read the state and
        // rewrite the subtitles, clickability and progress bar.
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }
}
