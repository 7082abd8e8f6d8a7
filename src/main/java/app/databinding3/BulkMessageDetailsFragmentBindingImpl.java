/*
 * Binds the bulk message details screen by turning a view model's StateFlow of
 * BulkMessageDetailsUiState into subtitles, plural counts and visibilities. These go to an info
 * include, twelve labelled rows, a progress bar and a placeholder. The constructor maps the
 * inflated views into eighteen slots, registers each include and calls invalidateAll(), which sets
 * the full-rebind bit and asks for a pass. bindViewModel() and the handlers reached through
 * onFieldChange() set bits in mDirtyFlags under the object lock, and executeBindings() takes and
 * clears those bits. When the view model, state or full-rebind bit is set, it recomputes every
 * shown value from one snapshot of the state; fixed labels and icons are set only on a full
 * rebind, and each pass ends by running each include's own pending work.
 */
package app.databinding3;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;
import androidx.lifecycle.LifecycleOwner;
import androidx.core.content.ContextCompat;
import app.util.MediaParser;

import app.bulkmessage.BulkMessageDetailsUiState;
import app.bulkmessage.BulkMessageDetailsViewModel;
import app.databinding.BaseLayoutBinding;
import app.databinding.CountryItemBinding;
import app.entity.serializers.SessionDetails;

import com.obbefen.app.core.entity.Media;
import com.obbefen.app.core.entity.Message;
import com.obbefen.app.core.entity.Result;
import com.obbefen.app.core.entity.Session;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlinx.coroutines.flow.StateFlow;

import obbefen.com.textmagicmessenger.R;

/**
 * Binding for the bulk message details screen. It renders BulkMessageDetailsUiState into fifteen
 * included bindings. A 64-bit dirty mask decides which parts of executeBindings() run on each pass.
 */
public final class BulkMessageDetailsFragmentBindingImpl extends BulkMessageDetailsFragmentBinding {
    /**
     * Tells mapBindings() which layout files are included under which parent slot, and at which
     * slot each included binding is stored.
     */
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    /**
     * Dirty bits: 1, 2, 4, 8, 16, 32, 64, 128 and 256 are local field ids 0 to 8. 512 is the view
     * model and 1024 is a full rebind. The constructor's invalidateAll() replaces the initial -1 with 1024.
     */
    public long mDirtyFlags = -1L;
    /**
     * Progress bar include from slot 16; executeBindings() shows its root only while the state's
     * showProgressbar is true.
     */
    public final BaseLayoutBinding progressBarBinding;
    /**
     * Placeholder include from slot 17; its root is shown only while the state's showPlaceholder
     * is true.
     */
    public final ShimmerBinding placeholderBinding;
    /**
     * Scroll container at slot 1; it is visible only once the state holds a loading result whose
     * isSuccess() is true, and gone before that or on failure.
     */
    public final NestedScrollView scrollView;
    /**
     * Include at slot 3 built from layout_text_media; each state pass passes it the message text,
     * character count, encoding-free media fields and the two media flags.
     */
    public final MessageInfoBinding infoBinding;
    /**
     * Row at slot 8; its subtitle is the state's sessionId.
     */
    public final CountryItemBinding sessionIdView;
    /**
     * Row at slot 9; its subtitle is the state's sendTime.
     */
    public final CountryItemBinding sendTimeView;
    /**
     * Row at slot 11; its subtitle is the recipients plural built from the session's numbers
     * count.
     */
    public final CountryItemBinding recipientsView;
    /**
     * Row at slot 15; its subtitle is the state's totalCost.
     */
    public final CountryItemBinding costView;

    static {
        // Eighteen slots, indices 0 to 17, one for each view or include this binding addresses.
        includedLayouts = new ViewDataBinding.IncludedLayouts(18);
        // Slot 0, the root, includes the progress bar at slot 16 and the placeholder at slot 17,
        // so both are children of the root.
        includedLayouts.setIncludes(0, new String[]{"progressbar", "message_details_placeholder"},
                new int[]{16, 17}, new int[]{R.layout.progressbar,
                        R.layout.message_details_placeholder});
        // The LinearLayout at slot 2 includes layout_text_media at slot 3 and simple_field twelve
        // times at slots 4 to 15; every simple_field slot is cast to CountryItemBinding.
        includedLayouts.setIncludes(2, new String[]{"layout_text_media", "simple_field", "simple_field", "simple_field", "simple_field", "simple_field", "simple_field", "simple_field", "simple_field", "simple_field", "simple_field", "simple_field", "simple_field"},
                new int[]{3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15},
                new int[]{R.layout.layout_text_media, R.layout.simple_field, R.layout.simple_field, R.layout.simple_field, R.layout.simple_field, R.layout.simple_field, R.layout.simple_field, R.layout.simple_field, R.layout.simple_field, R.layout.simple_field, R.layout.simple_field, R.layout.simple_field, R.layout.simple_field});
    }

    /**
     * mapBindings() walks the inflated tree and fills an 18-entry array by slot, creating the
     * included bindings from includedLayouts; no DataBindingComponent is passed.
     */
    public BulkMessageDetailsFragmentBindingImpl(View view) {
        this(view, mapBindings((DataBindingComponent) null, view, 18, includedLayouts, null));
    }

    /**
     * Casts each slot to its type and stores it; a cast that does not match the slot table throws
     * ClassCastException at construction.
     */
    private BulkMessageDetailsFragmentBindingImpl(View view, Object[] bindings) {
        // Eight of the twelve simple_field rows, slots 14, 4, 12, 6, 10, 7, 5 and 13 in the
        // superclass's parameter order, go to the superclass; slots 8, 9, 11 and 15 stay in this
        // class's fields.
        super(null, view, (CountryItemBinding) bindings[14], (CountryItemBinding) bindings[4], (CountryItemBinding) bindings[12], (CountryItemBinding) bindings[6], (CountryItemBinding) bindings[10], (CountryItemBinding) bindings[7], (CountryItemBinding) bindings[5], (CountryItemBinding) bindings[13]);
        // Each include that was found is registered as contained in this binding, which ties its
        // rebinds to this parent.
        if (topView != null) {
            setContainedBinding(topView);
        }
        ((ConstraintLayout) bindings[0]).setTag(null);
        progressBarBinding = (BaseLayoutBinding) bindings[16];
        if (progressBarBinding != null) {
            setContainedBinding(progressBarBinding);
        }
        placeholderBinding = (ShimmerBinding) bindings[17];
        if (placeholderBinding != null) {
            setContainedBinding(placeholderBinding);
        }
        scrollView = (NestedScrollView) bindings[1];
        scrollView.setTag(null);
        ((LinearLayout) bindings[2]).setTag(null);
        infoBinding = (MessageInfoBinding) bindings[3];
        if (infoBinding != null) {
            setContainedBinding(infoBinding);
        }
        sessionIdView = (CountryItemBinding) bindings[8];
        if (sessionIdView != null) {
            setContainedBinding(sessionIdView);
        }
        sendTimeView = (CountryItemBinding) bindings[9];
        if (sendTimeView != null) {
            setContainedBinding(sendTimeView);
        }
        recipientsView = (CountryItemBinding) bindings[11];
        if (recipientsView != null) {
            setContainedBinding(recipientsView);
        }
        costView = (CountryItemBinding) bindings[15];
        if (costView != null) {
            setContainedBinding(costView);
        }
        // The superclass's rows are registered the same way as the rows kept here.
        if (middleView != null) {
            setContainedBinding(middleView);
        }
        if (lowerView != null) {
            setContainedBinding(lowerView);
        }
        if (flagView != null) {
            setContainedBinding(flagView);
        }
        if (titleView != null) {
            setContainedBinding(titleView);
        }
        if (messageView != null) {
            setContainedBinding(messageView);
        }
        if (actionView != null) {
            setContainedBinding(actionView);
        }
        if (footerView != null) {
            setContainedBinding(footerView);
        }
        // Stores this binding on the root view under R.id.dataBinding. This must come before invalidateAll(),
        // which requests the first bind.
        view.setTag(R.id.dataBinding, this);
        // invalidateAll() calls invalidateAll() on every include, so it can only run after all of
        // them are assigned above; it also sets the full-rebind bit, so the first pass sets labels
        // and icons.
        invalidateAll();
    }

    /**
     * Handler for local field 1. A field id of 0 means the whole observed object changed: it sets
     * bit 2 and returns true, while any other field id returns false and marks nothing.
     */
    public final boolean onChangeSessionCount(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        // The lock guards mDirtyFlags, which executeBindings() reads and clears under the same
        // monitor, so a bit set here cannot fall between that read and the clear.
        synchronized (this) {
            mDirtyFlags |= 2;
            return true;
        }
    }

    /**
     * Handler for local field 2; on field id 0 it sets bit 4.
     */
    public final boolean onChangeRecipients(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 4;
            return true;
        }
    }

    /**
     * Handler for local field 7; on field id 0 it sets bit 128.
     */
    public final boolean onChangeDeliveryStatus(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 128;
            return true;
        }
    }

    /**
     * Handler for local field 6, the id the state flow is registered under; on field id 0 it sets
     * bit 64, which lies inside the 1600 mask and so makes the next pass re-read the state.
     */
    public final boolean onChangeMessageState(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 64;
            return true;
        }
    }

    /**
     * Runs one pass. It snapshots the dirty bits, recomputes all shown values from the current UI
     * state when bit 64, 512 or 1024 is set, and applies fixed labels and icons only when bit 1024
     * is set. It then runs each include; other bits lead only to those include passes.
     */
    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // Reads and clears the bits in one locked step, so a change arriving during the pass sets
        // fresh bits for the next pass and is not lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // A local copy, so the whole pass uses one view model reference even if bindViewModel()
        // runs meanwhile.
        BulkMessageDetailsViewModel viewModel = this.viewModel;
        // 1600 is 1024 + 512 + 64: a full rebind, a new view model or a state change. For example,
        // after bindViewModel() alone the flags are 512, so 512 & 1600 = 512 and the state block
        // runs.
        long stateDirtyFlags = dirtyFlags & 1600L;
        String mediaFileName;
        boolean hasMedia;
        int placeholderVisibility;
        String rejectedCountText;
        String deliveredCountText;
        String recipientsText;
        String failedCountText;
        String sentCountText;
        String encoding;
        int contentVisibility;
        String mediaInfo;
        String countriesText;
        String mediaSource;
        String text;
        String characters;
        String totalCost;
        Media media;
        String sendTime;
        String sendersText;
        String source;
        String sessionId;
        boolean mediaAllowed;
        int progressVisibility;
        String mediaDescription;
        if (stateDirtyFlags != 0L) {
            StateFlow state = viewModel != null ? viewModel.state : null;
            // The state is passed with id 6, and onFieldChange() maps id 6 to bit 64, so an update to it
            // brings this block back. It is null when no view model is bound.
            ViewDataBindingKtx.updateStateFlowRegistration(this, 6, state);
            // Reads the flow's current value once, and every value below comes from that snapshot;
            // it is null when there is no flow.
            BulkMessageDetailsUiState uiState = state != null ? (BulkMessageDetailsUiState) state.getValue() : null;
            int sentCount;
            int deliveredCount;
            String deliveredCountStr;
            String rejectedCountStr;
            boolean showProgressbar;
            Result loadingResult;
            boolean showPlaceholder;
            int rejectedCount;
            int failedCount;
            String sentCountStr;
            String failedCountStr;
            if (uiState != null) {
                sentCount = uiState.sentCount;
                deliveredCount = uiState.deliveredCount;
                deliveredCountStr = uiState.deliveredCountStr;
                Media stateMedia = uiState.media;
                // The file name is read only when the state has media; otherwise it is null.
                mediaFileName = stateMedia != null ? stateMedia.getFileName() : null;
                rejectedCount = uiState.rejectedCount;
                mediaInfo = uiState.mediaInfo;
                rejectedCountStr = uiState.rejectedCountStr;
                sendTime = uiState.sendTime;

                Context context = getRoot().getContext();
                // Keys are the distinct non-null countries, and a repeated country overwrites its
                // own entry. For example, messages from countries A, A and B plus one with no
                // country give a size of 2.
                Map<String, String> countries = new LinkedHashMap<>();
                SessionDetails sessionDetails = uiState.sessionDetails;
                // A null sessionDetails or message list leaves the map empty, so the countries
                // line is formatted with a count of 0.
                if (sessionDetails != null) {
                    Iterable<?> messages = sessionDetails.messages;
                    if (messages != null) {
                        for (Message message : (Iterable<Message>) messages) {
                            String country = message.getCountry();
                            if (country != null) {
                                countries.put(country, country);
                            }
                        }
                    }
                }
                Resources resources = context.getResources();
                Session session;
                Integer numbersCount;
                int quantity;
                // The session's numbers count, 0 when the details, session or count is null.
                if (sessionDetails != null && (session = sessionDetails.session) != null
                        && (numbersCount = session.getNumbersCount()) != null) {
                    quantity = numbersCount;
                } else {
                    quantity = 0;
                }
                int formatCount;
                if (sessionDetails != null && (session = sessionDetails.session) != null
                        && (numbersCount = session.getNumbersCount()) != null) {
                    formatCount = numbersCount;
                } else {
                    formatCount = 0;
                }
                // The countries line counts the countries map: it chooses the plural form and is the number shown.
                countriesText = resources.getQuantityString(R.plurals.messages_countries_count, countries.size(), Integer.valueOf(countries.size()));

                media = uiState.media;
                sentCountStr = uiState.sentCountStr;
                failedCountStr = uiState.failedCountStr;
                encoding = uiState.encoding;
                // True only when media exists and isMediaAllowed() is false; mediaAllowed below
                // covers media with isMediaAllowed() true, so the two are never both true, and
                // both are false without media.
                hasMedia = media != null && !uiState.isMediaAllowed();
                failedCount = uiState.failedCount;
                Media previewMedia = uiState.media;
                // describe() is called only with non-null media.
                mediaDescription = previewMedia != null ? MediaParser.describe(previewMedia) : null;
                showProgressbar = uiState.showProgressbar;
                text = uiState.text;
                mediaSource = uiState.getMediaSource();
                characters = uiState.characters;
                loadingResult = uiState.loadingResult;
                totalCost = uiState.totalCost;

                Context sendersContext = getRoot().getContext();
                // Counts distinct non-null senders the same way as countries: three messages from
                // two senders give 2, which both picks the plural form and is the number shown.
                Map<String, String> senders = new LinkedHashMap<>();
                SessionDetails sendersDetails = uiState.sessionDetails;
                if (sendersDetails != null) {
                    Iterable<?> messages = sendersDetails.messages;
                    if (messages != null) {
                        for (Message message : (Iterable<Message>) messages) {
                            String sender = message.getSender();
                            if (sender != null) {
                                senders.put(sender, sender);
                            }
                        }
                    }
                }
                sendersText = sendersContext.getResources()
                        .getQuantityString(R.plurals.messages_numbers_count, senders.size(), Integer.valueOf(senders.size()));
                source = uiState.source;
                mediaAllowed = uiState.media != null && uiState.isMediaAllowed();
                sessionId = uiState.sessionId;
                showPlaceholder = uiState.showPlaceholder;

                Context recipientsContext = getRoot().getContext();
                Map<String, String> recipients = new LinkedHashMap<>();
                SessionDetails recipientsDetails = uiState.sessionDetails;
                if (recipientsDetails != null) {
                    Iterable<?> messages = recipientsDetails.messages;
                    if (messages != null) {
                        for (Message message : (Iterable<Message>) messages) {
                            String sender = message.getSender();
                            if (sender != null) {
                                recipients.put(sender, sender);
                            }
                        }
                    }
                }
                Resources recipientsResources = recipientsContext.getResources();
                Session recipientsSession;
                Integer recipientsCount;
                int recipientsQuantity;
                // Both the plural choice and the shown number come from the session's numbers
                // count, 0 when the details, session or count is null. For example, a count of 250
                // passes 250 twice and picks the form for 250.
                if (recipientsDetails != null && (recipientsSession = recipientsDetails.session) != null
                        && (recipientsCount = recipientsSession.getNumbersCount()) != null) {
                    recipientsQuantity = recipientsCount;
                } else {
                    recipientsQuantity = 0;
                }
                int recipientsFormatCount;
                if (recipientsDetails != null && (recipientsSession = recipientsDetails.session) != null
                        && (recipientsCount = recipientsSession.getNumbersCount()) != null) {
                    recipientsFormatCount = recipientsCount;
                } else {
                    recipientsFormatCount = 0;
                }
                recipientsText = recipientsResources.getQuantityString(R.plurals.messages_recipients_count, recipientsQuantity, Integer.valueOf(recipientsFormatCount));
            } else {
                // No UI state, so counts are 0, strings null and flags false; the four status
                // lines below are still formatted, each with count 0 and a null argument.
                rejectedCount = 0;
                mediaDescription = null;
                recipientsText = null;
                failedCount = 0;
                mediaAllowed = false;
                sentCountStr = null;
                encoding = null;
                sentCount = 0;
                deliveredCount = 0;
                deliveredCountStr = null;
                mediaFileName = null;
                failedCountStr = null;
                mediaInfo = null;
                rejectedCountStr = null;
                hasMedia = false;
                countriesText = null;
                showProgressbar = false;
                mediaSource = null;
                text = null;
                characters = null;
                loadingResult = null;
                totalCost = null;
                media = null;
                sendTime = null;
                sendersText = null;
                source = null;
                sessionId = null;
                showPlaceholder = false;
            }
            if (stateDirtyFlags != 0L) {
                dirtyFlags |= showProgressbar ? 4096L : 2048L;
            }
            if ((dirtyFlags & 1600L) != 0L) {
                dirtyFlags |= showPlaceholder ? 16384L : 8192L;
            }
            Resources resources = getRoot().getResources();
            // Each status line picks its plural form by the integer count and shows the state's
            // preformatted string. For example, deliveredCount 1 with deliveredCountStr "1"
            // selects the singular form of messages_num.
            deliveredCountText = resources.getQuantityString(R.plurals.messages_num, deliveredCount, deliveredCountStr);
            rejectedCountText = getRoot().getResources().getQuantityString(R.plurals.messages_num, rejectedCount, rejectedCountStr);
            sentCountText = getRoot().getResources().getQuantityString(R.plurals.messages_num, sentCount, sentCountStr);
            failedCountText = getRoot().getResources().getQuantityString(R.plurals.messages_num, failedCount, failedCountStr);
            // The progress bar and placeholder are shown only while their flag is true; otherwise
            // they are gone rather than invisible, so they take no space.
            progressVisibility = showProgressbar ? View.VISIBLE : View.GONE;
            placeholderVisibility = showPlaceholder ? View.VISIBLE : View.GONE;
            boolean success;
            // A missing result counts as not successful, so content stays hidden until a result
            // exists and isSuccess() returns true.
            if (loadingResult != null) {
                success = loadingResult.isSuccess();
            } else {
                success = false;
            }
            if ((dirtyFlags & 1600L) != 0L) {
                dirtyFlags |= success ? 65536L : 32768L;
            }
            contentVisibility = success ? View.VISIBLE : View.GONE;
        } else {
            // Nothing that this block reads has changed. These defaults only satisfy Java's
            // definite assignment, since the setter block below tests the same 1600 mask and is
            // skipped.
            mediaAllowed = false;
            contentVisibility = 0;
            progressVisibility = 0;
            placeholderVisibility = 0;
            hasMedia = false;
            characters = null;
            media = null;
            mediaSource = null;
            mediaInfo = null;
            mediaDescription = null;
            encoding = null;
            text = null;
            sessionId = null;
            sendTime = null;
            mediaFileName = null;
            recipientsText = null;
            totalCost = null;
            deliveredCountText = null;
            countriesText = null;
            failedCountText = null;
            sendersText = null;
            rejectedCountText = null;
            sentCountText = null;
            source = null;
        }
        // Pushes each derived value into the includes; the executeBindingsOn() calls at the end
        // run those bindings, so the values take effect in this same pass.
        if ((dirtyFlags & 1600L) != 0L) {
            this.topView.setSubtitle(encoding);
            progressBarBinding.getRoot().setVisibility(progressVisibility);
            placeholderBinding.getRoot().setVisibility(placeholderVisibility);
            scrollView.setVisibility(contentVisibility);
            infoBinding.setSubject(characters);
            infoBinding.setMedia(media);
            infoBinding.setTime(mediaSource);
            infoBinding.setType(mediaFileName);
            infoBinding.setSize(mediaInfo);
            infoBinding.setSender(mediaDescription);
            infoBinding.setContent(text);
            // mediaAllowed drives setExpanded and hasMedia drives setHasMedia, and at most one of
            // the two is true.
            infoBinding.setExpanded(mediaAllowed);
            infoBinding.setHasMedia(hasMedia);
            sessionIdView.setSubtitle(sessionId);
            sendTimeView.setSubtitle(sendTime);
            recipientsView.setSubtitle(recipientsText);
            costView.setSubtitle(totalCost);
            middleView.setSubtitle(deliveredCountText);
            lowerView.setSubtitle(countriesText);
            flagView.setSubtitle(failedCountText);
            titleView.setSubtitle(sendersText);
            messageView.setSubtitle(rejectedCountText);
            actionView.setSubtitle(sentCountText);
            footerView.setSubtitle(source);
        }
        // Labels, icons and colors depend on no state, so they are set only on a full rebind after
        // invalidateAll(), not on every state update.
        if ((dirtyFlags & 1024L) != 0L) {
            topView.setLabel(getRoot().getResources().getString(R.string.messages_encoding));
            // showMedia is the constant false, set once per full rebind.
            infoBinding.setShowMedia(Boolean.FALSE);
            sessionIdView.setLabel(getRoot().getResources().getString(R.string.messages_session_id));
            sendTimeView.setLabel(getRoot().getResources().getString(R.string.messages_send_time));
            recipientsView.setLabel(getRoot().getResources().getString(R.string.messages_to));
            costView.setLabel(getRoot().getResources().getString(R.string.total_cost));
            middleView.setEndDrawable(ContextCompat.getDrawable(getRoot().getContext(), R.drawable.ic_chevron_right_16));
            middleView.setLabel(getRoot().getResources().getString(R.string.delivered));
            middleView.setLeadingIcon(ContextCompat.getDrawable(getRoot().getContext(), R.drawable.ic_status_delivered_circle_20));
            // getColorFromResource() resolves the color through the root view; each of the four
            // status rows gets its own leading icon and text color.
            middleView.setTextColor(getColorFromResource(getRoot(), R.color.csvColor));
            lowerView.setEndDrawable(ContextCompat.getDrawable(getRoot().getContext(), R.drawable.ic_chevron_right_16));
            lowerView.setLabel(getRoot().getResources().getString(R.string.messages_destination));
            flagView.setEndDrawable(ContextCompat.getDrawable(getRoot().getContext(), R.drawable.ic_chevron_right_16));
            flagView.setLabel(getRoot().getResources().getString(R.string.failed));
            flagView.setLeadingIcon(ContextCompat.getDrawable(getRoot().getContext(), R.drawable.ic_status_failed_circle_20));
            flagView.setTextColor(getColorFromResource(getRoot(), R.color.red2));
            titleView.setEndDrawable(ContextCompat.getDrawable(getRoot().getContext(), R.drawable.ic_chevron_right_16));
            titleView.setLabel(getRoot().getResources().getString(R.string.messages_from));
            messageView.setEndDrawable(ContextCompat.getDrawable(getRoot().getContext(), R.drawable.ic_chevron_right_16));
            messageView.setLabel(getRoot().getResources().getString(R.string.rejected));
            messageView.setLeadingIcon(ContextCompat.getDrawable(getRoot().getContext(), R.drawable.ic_status_rejected_circle_20));
            messageView.setTextColor(getColorFromResource(getRoot(), R.color.red3));
            actionView.setEndDrawable(ContextCompat.getDrawable(getRoot().getContext(), R.drawable.ic_chevron_right_16));
            actionView.setLabel(getRoot().getResources().getString(R.string.sent));
            actionView.setLeadingIcon(ContextCompat.getDrawable(getRoot().getContext(), R.drawable.ic_status_sent_circle_20));
            actionView.setTextColor(getColorFromResource(getRoot(), R.color.colorPrimary));
            footerView.setLabel(getRoot().getResources().getString(R.string.messages_source));
        }
        // The includes run after this binding has set their values, so each applies what was set
        // above; this happens on every pass, even when no bit in 1600 was set.
        executeBindingsOn(infoBinding);
        executeBindingsOn(middleView);
        executeBindingsOn(actionView);
        executeBindingsOn(flagView);
        executeBindingsOn(messageView);
        executeBindingsOn(sessionIdView);
        executeBindingsOn(sendTimeView);
        executeBindingsOn(titleView);
        executeBindingsOn(recipientsView);
        executeBindingsOn(lowerView);
        executeBindingsOn(footerView);
        executeBindingsOn(topView);
        executeBindingsOn(costView);
        executeBindingsOn(progressBarBinding);
        executeBindingsOn(placeholderBinding);
    }

    /**
     * True when this binding has dirty bits or any include has pending work. The binding's own
     * mask is checked under the lock, and the checks stop at the first true.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if ((mDirtyFlags) != 0) {
                return true;
            }
        }
        if (infoBinding.hasPendingBindings()) {
            return true;
        }
        if (middleView.hasPendingBindings()) {
            return true;
        }
        if (actionView.hasPendingBindings()) {
            return true;
        }
        if (flagView.hasPendingBindings()) {
            return true;
        }
        if (messageView.hasPendingBindings()) {
            return true;
        }
        if (sessionIdView.hasPendingBindings()) {
            return true;
        }
        if (sendTimeView.hasPendingBindings()) {
            return true;
        }
        if (titleView.hasPendingBindings()) {
            return true;
        }
        if (recipientsView.hasPendingBindings()) {
            return true;
        }
        if (lowerView.hasPendingBindings()) {
            return true;
        }
        if (footerView.hasPendingBindings()) {
            return true;
        }
        if (topView.hasPendingBindings()) {
            return true;
        }
        if (costView.hasPendingBindings()) {
            return true;
        }
        if (progressBarBinding.hasPendingBindings()) {
            return true;
        }
        if (placeholderBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Sets the mask to exactly 1024 and drops any other bits, which is enough because 1024 lies
     * inside the 1600 mask and a full pass recomputes everything. It then marks each include
     * dirty.
     */
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1024;
        }
        infoBinding.invalidateAll();
        middleView.invalidateAll();
        actionView.invalidateAll();
        flagView.invalidateAll();
        messageView.invalidateAll();
        sessionIdView.invalidateAll();
        sendTimeView.invalidateAll();
        titleView.invalidateAll();
        recipientsView.invalidateAll();
        lowerView.invalidateAll();
        footerView.invalidateAll();
        topView.invalidateAll();
        costView.invalidateAll();
        progressBarBinding.invalidateAll();
        placeholderBinding.invalidateAll();
        // requestRebind() schedules executeBindings() rather than running it here.
        requestRebind();
    }

    /**
     * Routes an observed change by local field id to the step that sets bit 1 << id, so id 6 sets
     * bit 64 and id 8 sets bit 256; an unknown id returns false and the change is ignored.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeMessageRef(fieldId);
            case 1:
                return onChangeSessionCount(fieldId);
            case 2:
                return onChangeRecipients(fieldId);
            case 3:
                return onChangeMediaState(fieldId);
            case 4:
                return onChangeCountry(fieldId);
            case 5:
                return onChangeSender(fieldId);
            case 6:
                return onChangeMessageState(fieldId);
            case 7:
                return onChangeDeliveryStatus(fieldId);
            case 8:
                // Local field 8 is handled inline the same way: only field id 0 marks bit 256.
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 256;
                    return true;
                }
            default:
                break;
        }
        return false;
    }

    /**
     * Forwards the owner to each include after this binding, so all of them observe under the same
     * lifecycle; the StateFlow registered in executeBindings() is collected through the owner set
     * on this binding.
     */
    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.infoBinding.setLifecycleOwner(lifecycleOwner);
        this.middleView.setLifecycleOwner(lifecycleOwner);
        this.actionView.setLifecycleOwner(lifecycleOwner);
        this.flagView.setLifecycleOwner(lifecycleOwner);
        this.messageView.setLifecycleOwner(lifecycleOwner);
        this.sessionIdView.setLifecycleOwner(lifecycleOwner);
        this.sendTimeView.setLifecycleOwner(lifecycleOwner);
        this.titleView.setLifecycleOwner(lifecycleOwner);
        this.recipientsView.setLifecycleOwner(lifecycleOwner);
        this.lowerView.setLifecycleOwner(lifecycleOwner);
        this.footerView.setLifecycleOwner(lifecycleOwner);
        this.topView.setLifecycleOwner(lifecycleOwner);
        this.costView.setLifecycleOwner(lifecycleOwner);
        this.progressBarBinding.setLifecycleOwner(lifecycleOwner);
        this.placeholderBinding.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Accepts no variable through the generic path and returns false for every id; the view model
     * is set with bindViewModel().
     */
    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * Stores the view model and sets bit 512, so the next pass re-reads its state flow. It then
     * notifies listeners of property id 59 and asks for a pass.
     */
    @Override
    public final void bindViewModel(BulkMessageDetailsViewModel detailsViewModel) {
        this.viewModel = detailsViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 512;
        }
        notifyPropertyChanged(59);
        requestRebind();
    }

    /**
     * Handler for local field 3; on field id 0 it sets bit 8.
     */
    public final boolean onChangeMediaState(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 8;
            return true;
        }
    }

    /**
     * Handler for local field 5; on field id 0 it sets bit 32.
     */
    public final boolean onChangeSender(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 32;
            return true;
        }
    }

    /**
     * Handler for local field 4; on field id 0 it sets bit 16.
     */
    public final boolean onChangeCountry(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 16;
            return true;
        }
    }

    /**
     * Handler for local field 0; on field id 0 it sets bit 1.
     */
    public final boolean onChangeMessageRef(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 1;
            return true;
        }
    }
}
