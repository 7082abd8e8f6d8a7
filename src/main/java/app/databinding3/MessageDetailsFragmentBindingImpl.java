/*
 * Binds the message details screen to a ChatViewModel. executeBindings reads the view model's UI
 * state flow and derives texts, colors, a tinted status icon and visibilities from it, then pushes
 * them into the included field, info, media, progress and placeholder bindings. dirtyFlags is the
 * shared state: setViewModel, flow emissions through onFieldChange and invalidateAll each set a
 * bit under the instance lock, and executeBindings takes and clears those bits before recomputing.
 * Field labels are written only on a full invalidation, while state-derived values are recomputed
 * whenever the flow, the view model or a full invalidation is pending. hasPendingBindings,
 * invalidateAll and setLifecycleOwner all fan out to the same set of includes.
 */
package app.databinding3;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;
import androidx.lifecycle.LifecycleOwner;

import app.mydata.ui.DimensionBindingAdapters;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.databinding.DataBindingComponent;
import app.databinding.BaseLayoutBinding;
import app.databinding.CountryItemBinding;
import app.databinding.IconTextBaseBinding;
import app.entity.serializers.MessageStatusLookup;
import kotlin.jvm.internal.Intrinsics;
import app.messages.MessageDetails;
import app.messages.details.ChatViewModel;
import app.messages.details.MessageDetailsUiState;
import app.messages.details.StatusLabelMapping;
import app.messages3.MessageMapper;
import app.messages3.StatusLabelIndex;
import app.state.ContactStateHolder;
import kotlinx.coroutines.flow.StateFlow;
import app.util.MediaParser;

import com.google.android.material.divider.MaterialDivider;
import com.obbefen.app.core.entity.Media;
import com.obbefen.app.core.entity.Message;
import com.obbefen.app.core.entity.MessageStatus;
import com.obbefen.app.core.entity.Result;
import com.obbefen.app.core.entity.StatusLabel;

import obbefen.com.textmagicmessenger.R;

public final class MessageDetailsFragmentBindingImpl extends MessageDetailsFragmentBinding {
    public static final ViewDataBinding.IncludedLayouts INCLUDED_LAYOUTS;

    static {
        // 21 is the slot count for indexes 0 to 20. It must match the count passed to mapBindings
        // in the public constructor, because the private constructor reads objArr up to index 20.
        INCLUDED_LAYOUTS = new ViewDataBinding.IncludedLayouts(21);

        final String[] inclLayoutNames = new String[]{"progressbar", "message_details_placeholder"};
        final int[] inclLayoutIds = new int[]{19, 20};
        final int[] inclLayoutIds2 = new int[]{R.layout.progressbar, R.layout.message_details_placeholder};
        // These includes sit directly under slot 0, the root ConstraintLayout: progressbar fills
        // slot 19 and message_details_placeholder fills slot 20. The three arrays line up by
        // position.
        INCLUDED_LAYOUTS.setIncludes(0, inclLayoutNames, inclLayoutIds, inclLayoutIds2);
        // These includes sit inside slot 2, the LinearLayout: layout_text_media at 8, nine
        // simple_field copies at 9 to 17, and layout_info at 18. The private constructor passes
        // slot 18 to the superclass as its IconTextBaseBinding.
        INCLUDED_LAYOUTS.setIncludes(2,
                new String[]{"layout_text_media", "simple_field", "simple_field", "simple_field", "simple_field", "simple_field", "simple_field", "simple_field", "simple_field", "simple_field", "layout_info"},
                new int[]{8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18},
                new int[]{R.layout.layout_text_media, R.layout.simple_field, R.layout.simple_field, R.layout.simple_field,
                        R.layout.simple_field, R.layout.simple_field, R.layout.simple_field, R.layout.simple_field,
                        R.layout.simple_field, R.layout.simple_field, R.layout.layout_info});
    }

    public final NestedScrollView detailsScroll;
    /**
     * Each CountryItemBinding field wraps one simple_field include. The constructor assigns them
     * by slot: messageId 9, sendTime 10, receivedTime 11, from 12, to 13, destination 14, source
     * 15, encoding 16 and status 17. A layout change that reorders the includes must reorder these
     * casts as well.
     */
    public final CountryItemBinding destinationField;
    /**
     * Dividers 1 to 5 come from slots 3 to 7, and each is shown or hidden according to whether the
     * message is a reply.
     */
    public final MaterialDivider divider1;
    public final MaterialDivider divider2;
    public final MaterialDivider divider3;
    public final MaterialDivider divider4;
    public final MaterialDivider divider5;
    public final CountryItemBinding encodingField;
    public final CountryItemBinding fromField;
    public final CountryItemBinding messageIdField;
    public final BaseLayoutBinding progressBarBinding;
    /**
     * Binding for the message_details_placeholder include at slot 20. It is made VISIBLE only when
     * the UI state sets showPlaceholder.
     */
    public final ShimmerBinding placeholderBinding;
    public final CountryItemBinding receivedTimeField;
    public final CountryItemBinding sendTimeField;
    public final CountryItemBinding sourceField;
    public final CountryItemBinding statusField;
    /**
     * Pending-change bits: bit 0 comes from a flow emission, bit 1 from the info include, bit 2
     * from setViewModel and bit 3 from invalidateAll. executeBindings snapshots and clears them
     * under the instance lock.
     */
    public long dirtyFlags;
    public final CountryItemBinding toField;
    /**
     * Binding for the layout_text_media include at slot 8. It receives the message text and the
     * media-derived values.
     */
    public final MessageInfoBinding textMediaBinding;

    public MessageDetailsFragmentBindingImpl(View itemView) {
        // Maps the inflated view into 21 slots, using no DataBindingComponent and no extra views
        // looked up by id, then hands the array to the private constructor.
        this(itemView, mapBindings((DataBindingComponent) null, itemView, 21, INCLUDED_LAYOUTS, null));
    }

    private MessageDetailsFragmentBindingImpl(View itemView2, Object[] objArr) {
        // Slot 18 (layout_info) is handed to the superclass, and the next line reads that include
        // back through callback.
        super(null, itemView2, (IconTextBaseBinding) objArr[18]);
        // Every bit is set here until invalidateAll, at the end of the constructor, narrows them
        // to bit 3.
        this.dirtyFlags = -1L;
        ViewDataBinding infoBinding = this.callback;
        if (infoBinding != null) {
            // Each include is registered as contained, so rebind requests from the include go
            // through this binding.
            setContainedBinding(infoBinding);
        }
        ((ConstraintLayout) objArr[0]).setTag(null);
        this.progressBarBinding = (BaseLayoutBinding) objArr[19];
        if (this.progressBarBinding != null) {
            setContainedBinding(this.progressBarBinding);
        }
        this.placeholderBinding = (ShimmerBinding) objArr[20];
        if (placeholderBinding != null) {
            setContainedBinding(placeholderBinding);
        }
        this.detailsScroll = (NestedScrollView) objArr[1];
        this.detailsScroll.setTag(null);
        ((LinearLayout) objArr[2]).setTag(null);
        this.textMediaBinding = (MessageInfoBinding) objArr[8];
        if (this.textMediaBinding != null) {
            setContainedBinding(this.textMediaBinding);
        }
        this.statusField = (CountryItemBinding) objArr[17];
        if (this.statusField != null) {
            setContainedBinding(this.statusField);
        }
        this.messageIdField = (CountryItemBinding) objArr[9];
        if (this.messageIdField != null) {
            setContainedBinding(this.messageIdField);
        }
        this.sendTimeField = (CountryItemBinding) objArr[10];
        if (this.sendTimeField != null) {
            setContainedBinding(this.sendTimeField);
        }
        this.receivedTimeField = (CountryItemBinding) objArr[11];
        if (this.receivedTimeField != null) {
            setContainedBinding(this.receivedTimeField);
        }
        this.fromField = (CountryItemBinding) objArr[12];
        if (this.fromField != null) {
            setContainedBinding(this.fromField);
        }
        this.toField = (CountryItemBinding) objArr[13];
        if (this.toField != null) {
            setContainedBinding(this.toField);
        }
        this.destinationField = (CountryItemBinding) objArr[14];
        if (this.destinationField != null) {
            setContainedBinding(this.destinationField);
        }
        this.sourceField = (CountryItemBinding) objArr[15];
        if (this.sourceField != null) {
            setContainedBinding(this.sourceField);
        }
        this.encodingField = (CountryItemBinding) objArr[16];
        if (this.encodingField != null) {
            setContainedBinding(this.encodingField);
        }
        this.divider1 = (MaterialDivider) objArr[3];
        this.divider1.setTag(null);
        this.divider2 = (MaterialDivider) objArr[4];
        this.divider2.setTag(null);
        this.divider3 = (MaterialDivider) objArr[5];
        this.divider3.setTag(null);
        this.divider4 = (MaterialDivider) objArr[6];
        this.divider4.setTag(null);
        this.divider5 = (MaterialDivider) objArr[7];
        this.divider5.setTag(null);
        // Stores this binding on the root view under R.id.dataBinding, so the binding can be found
        // again from its view.
        itemView2.setTag(R.id.dataBinding, this);
        // Sets bit 3 and schedules the first pass, so the labels and all state-derived values are
        // written on the first executeBindings.
        invalidateAll();
    }

    /**
     * Computes every state-derived value from one snapshot of the UI state, then writes them to
     * the views and runs the includes.
     */
    @Override
    public final void executeBindings() {
        long dirty;
        // Reads and clears the bits in one locked step. A change that arrives during the pass sets
        // fresh bits and triggers another pass instead of being lost.
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        ChatViewModel chatViewModel = this.viewModel;
        // bit 0: ui state flow, bit 2: view model, bit 3: full invalidation
        long changed = dirty & 0xdL;
        String charactersCount;
        int statusBackgroundColor;
        int progressVisibility;
        boolean hasUnsupportedMedia;
        String destination;
        String messageId;
        String mediaInfo;
        Drawable statusIcon;
        String statusDescription;
        String messageSource;
        String mediaLabel;
        String status;
        String mediaSource;
        String text;
        boolean hasStatus;
        String encoding;
        String from;
        String to;
        boolean isReply;
        boolean hasSupportedMedia;
        Media media;
        int scrollVisibility;
        String fileName;
        int statusTextColor;
        int placeholderVisibility;
        int notReplyVisibility;
        String messageDateTime;
        int replyVisibility;
        if (changed != 0L) {
            StateFlow contactStateHolder;
            if (chatViewModel != null) {
                contactStateHolder = chatViewModel.getUiState();
            } else {
                contactStateHolder = null;
            }
            // Re-registers observer slot 0 on the current flow each pass. With a null view model
            // the flow is null and the registration is dropped, so a replaced view model's
            // emissions no longer reach this binding.
            ViewDataBindingKtx.updateStateFlowRegistration(this, 0, contactStateHolder);
            MessageDetailsUiState messageDetailsUiState;
            if (contactStateHolder != null) {
                // Only the current value is read here. Later values arrive through onFieldChange
                // with localFieldId 0, which sets bit 0 and asks for another pass.
                messageDetailsUiState = (MessageDetailsUiState) contactStateHolder.getValue();
            } else {
                messageDetailsUiState = null;
            }
            boolean showPlaceholder;
            Result loadingResult;
            boolean showProgressbar;
            if (messageDetailsUiState != null) {
                Media fileMedia = messageDetailsUiState.media;
                fileName = fileMedia != null ? fileMedia.getFileName() : null;
                destination = messageDetailsUiState.destination;
                messageId = messageDetailsUiState.messageId;
                mediaInfo = messageDetailsUiState.mediaInfo;
                charactersCount = messageDetailsUiState.charactersCount;
                messageDateTime = messageDetailsUiState.messageDateTime;
                media = messageDetailsUiState.media;
                messageSource = messageDetailsUiState.messageSource;
                encoding = messageDetailsUiState.encoding;
                // True only when a media item exists and the state reports it unsupported. With no
                // media, both this and hasSupportedMedia stay false.
                hasUnsupportedMedia = media != null && !messageDetailsUiState.isMediaSupported();
                from = messageDetailsUiState.from;
                MessageDetails messageDetails = messageDetailsUiState.messageDetails;
                Message message;
                String statusCode;
                if (messageDetails != null && (message = messageDetails.message) != null) {
                    statusCode = message.getStatus();
                } else {
                    statusCode = null;
                }
                // The status code is looked up here, again for hasStatus, and a third time for the
                // background color. A null or unknown code yields no MessageStatus, so
                // statusDescription is null and hasStatus is false.
                MessageStatus findStatusByCode = MessageStatusLookup.findStatusByCode(statusCode);
                statusDescription = findStatusByCode != null ? findStatusByCode.getDescription() : null;
                Media labelMedia = messageDetailsUiState.media;
                mediaLabel = labelMedia != null ? MediaParser.describe(labelMedia) : null;
                showProgressbar = messageDetailsUiState.showProgressbar;
                text = messageDetailsUiState.text;
                mediaSource = messageDetailsUiState.getMediaSource();
                MessageDetails messageDetails2 = messageDetailsUiState.messageDetails;
                Message message2;
                String statusCode2;
                if (messageDetails2 != null && (message2 = messageDetails2.message) != null) {
                    statusCode2 = message2.getStatus();
                } else {
                    statusCode2 = null;
                }
                hasStatus = MessageStatusLookup.findStatusByCode(statusCode2) != null;
                Context context = getRoot().getContext();
                Intrinsics.checkNotNullParameter(context, "ctx");
                MessageDetails messageDetails3 = messageDetailsUiState.messageDetails;
                Message message3 = messageDetails3 != null ? messageDetails3.message : null;
                // -1 marks a missing status or label in the background lookup. It matches no case
                // of the switch below, so the default branch picks transparent.
                int noMapping = -1;
                // The icon tint starts as csvColor and is replaced only for a non-reply whose
                // details hold a message.
                int iconColorRes = R.color.csvColor;
                int textColorRes;
                if (message3 != null) {
                    Message detailsMessage = messageDetails3.message;
                    Intrinsics.checkNotNullParameter(detailsMessage, "message");
                    MessageStatus labelStatus = MessageStatusLookup.findStatusByCode(detailsMessage.getStatus());
                    StatusLabel statusLabel;
                    if (labelStatus != null) {
                        statusLabel = labelStatus.getStatusLabel();
                    } else {
                        statusLabel = null;
                    }
                    // The text color comes from the StatusLabelIndex table: index 1 gives
                    // colorPrimary, 5 gives pdfColor and 6 gives mp4Color. Any other index, a
                    // missing label (-1) or a missing message gives csvColor. For example, a
                    // status code with no match in MessageStatusLookup yields labelIndex -1 and
                    // therefore csvColor.
                    int labelIndex;
                    if (statusLabel == null) {
                        labelIndex = -1;
                    } else {
                        labelIndex = StatusLabelIndex.$SwitchMap$com$obbefen$app$core$entity$StatusLabel[statusLabel.ordinal()];
                    }
                    if (labelIndex == 1) {
                        textColorRes = R.color.colorPrimary;
                    } else if (labelIndex == 5) {
                        textColorRes = R.color.pdfColor;
                    } else if (labelIndex == 6) {
                        textColorRes = R.color.mp4Color;
                    } else {
                        textColorRes = R.color.csvColor;
                    }
                } else {
                    textColorRes = R.color.csvColor;
                }
                statusTextColor = ContextCompat.getColor(context, textColorRes);
                loadingResult = messageDetailsUiState.loadingResult;
                Context iconContext = getRoot().getContext();
                Intrinsics.checkNotNullParameter(iconContext, "ctx");
                int drawableRes;
                // A reply always gets the delivered-circle icon tinted csvColor. MessageMapper
                // chooses the icon and the tint only for a non-reply with a message present.
                if (!messageDetailsUiState.isReply) {
                    MessageDetails messageDetails4 = messageDetailsUiState.messageDetails;
                    Message message4;
                    if (messageDetails4 != null) {
                        message4 = messageDetails4.message;
                    } else {
                        message4 = null;
                    }
                    if (message4 != null) {
                        Message iconMessage = messageDetails4.message;
                        drawableRes = MessageMapper.getStatusIcon(iconMessage);
                        iconColorRes = MessageMapper.getStatusColor(messageDetailsUiState.messageDetails.message);
                    } else {
                        drawableRes = R.drawable.ic_status_delivered_circle_16;
                    }
                } else {
                    drawableRes = R.drawable.ic_status_delivered_circle_16;
                }
                statusIcon = ContextCompat.getDrawable(iconContext, drawableRes);
                int iconColor = ContextCompat.getColor(iconContext, iconColorRes);
                // Throws if the drawable could not be loaded, so the tint below never runs on
                // null.
                Intrinsics.checkNotNull(statusIcon);
                // mutate gives this drawable its own state, so tinting it does not recolor other
                // users of the same resource.
                DrawableCompat.setTint(statusIcon.mutate(), iconColor);
                isReply = messageDetailsUiState.isReply;
                if (messageDetailsUiState.media != null && messageDetailsUiState.isMediaSupported()) {
                    hasSupportedMedia = true;
                } else {
                    hasSupportedMedia = false;
                }
                to = messageDetailsUiState.to;
                showPlaceholder = messageDetailsUiState.showPlaceholder;
                Context ctx = getRoot().getContext();
                Intrinsics.checkNotNullParameter(ctx, "ctx");
                MessageDetails messageDetails5 = messageDetailsUiState.messageDetails;
                Message message5;
                String statusCode3;
                if (messageDetails5 != null && (message5 = messageDetails5.message) != null) {
                    statusCode3 = message5.getStatus();
                } else {
                    statusCode3 = null;
                }
                MessageStatus backgroundStatus = MessageStatusLookup.findStatusByCode(statusCode3);
                StatusLabel backgroundLabel;
                if (backgroundStatus != null) {
                    backgroundLabel = backgroundStatus.getStatusLabel();
                } else {
                    backgroundLabel = null;
                }
                // The background uses a separate table, StatusLabelMapping. Index 1 gives
                // colorControlHighlight2, 5 gives red5 and 6 gives red6, while 2, 3, 4 and 7 keep
                // green2. Anything else, including -1 for a missing status or label, gives
                // transparent.
                int backgroundIndex = backgroundLabel != null
                        ? StatusLabelMapping.$SwitchMap$com$obbefen$app$core$entity$StatusLabel[backgroundLabel.ordinal()] : noMapping;
                int colorResource2 = R.color.green2;
                switch (backgroundIndex) {
                    case 1:
                        colorResource2 = R.color.colorControlHighlight2;
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 7:
                        break;
                    case 5:
                        colorResource2 = R.color.red5;
                        break;
                    case 6:
                        colorResource2 = R.color.red6;
                        break;
                    default:
                        colorResource2 = android.R.color.transparent;
                        break;
                }
                statusBackgroundColor = ContextCompat.getColor(ctx, colorResource2);
                status = messageDetailsUiState.status;
            } else {
                // With no view model or no state value, every text is null, colors are 0 and flags
                // are false. Traced below, that makes the progress bar, placeholder, scroll view
                // and reply-only views GONE and the non-reply views VISIBLE.
                statusBackgroundColor = 0;
                showProgressbar = false;
                isReply = false;
                hasSupportedMedia = false;
                hasUnsupportedMedia = false;
                messageDateTime = null;
                loadingResult = null;
                media = null;
                destination = null;
                messageId = null;
                mediaInfo = null;
                charactersCount = null;
                fileName = null;
                statusIcon = null;
                statusDescription = null;
                messageSource = null;
                mediaLabel = null;
                status = null;
                mediaSource = null;
                text = null;
                hasStatus = false;
                encoding = null;
                from = null;
                to = null;
                statusTextColor = 0;
                showPlaceholder = false;
            }
            if (changed != 0L) {
                // These branch bits (64/128, 1040/2080, 256/512, 4096/8192) go only into the local
                // copy. The tests below look only at bits 0, 2 and 3, so these bits do not change
                // which values are applied.
                dirty |= showProgressbar ? 128L : 64L;
            }
            if ((dirty & 0xdL) != 0L) {
                dirty |= isReply ? 2080L : 1040L;
            }
            if ((dirty & 0xdL) != 0L) {
                dirty |= showPlaceholder ? 512L : 256L;
            }
            progressVisibility = showProgressbar ? View.VISIBLE : View.GONE;
            // Reply and non-reply views are exact complements. A reply shows the received time and
            // divider2; a non-reply shows the send time, destination, source, encoding and
            // dividers 1, 3, 4 and 5.
            replyVisibility = isReply ? View.VISIBLE : View.GONE;
            notReplyVisibility = isReply ? View.GONE : View.VISIBLE;
            placeholderVisibility = showPlaceholder ? View.VISIBLE : View.GONE;
            boolean success;
            // The scroll view is VISIBLE only when a loading result exists and reports success; a
            // null result or a failure hides it.
            if (loadingResult != null) {
                success = loadingResult.isSuccess();
            } else {
                success = false;
            }
            if ((dirty & 0xdL) != 0L) {
                dirty |= success ? 8192L : 4096L;
            }
            scrollVisibility = success ? View.VISIBLE : View.GONE;
        } else {
            // These defaults only satisfy definite assignment. The apply block below tests the
            // same mask as this branch, so none of these values reaches a view.
            statusBackgroundColor = 0;
            progressVisibility = 0;
            placeholderVisibility = 0;
            scrollVisibility = 0;
            isReply = false;
            mediaLabel = null;
            hasStatus = false;
            mediaInfo = null;
            fileName = null;
            mediaSource = null;
            statusDescription = null;
            media = null;
            charactersCount = null;
            statusTextColor = 0;
            replyVisibility = 0;
            notReplyVisibility = 0;
            hasUnsupportedMedia = false;
            hasSupportedMedia = false;
            text = null;
            status = null;
            statusIcon = null;
            messageId = null;
            messageDateTime = null;
            from = null;
            to = null;
            destination = null;
            messageSource = null;
            encoding = null;
        }
        if ((dirty & 0xdL) != 0L) {
            // The info include is shown only when the status code maps to a known MessageStatus.
            // It receives the background color, description and text color derived above.
            DimensionBindingAdapters.setVisible(this.callback.getRoot(), hasStatus);
            this.callback.setColorValue(statusBackgroundColor);
            this.callback.setTextValue(statusDescription);
            this.callback.setTintValue(statusTextColor);
            this.progressBarBinding.getRoot().setVisibility(progressVisibility);
            this.placeholderBinding.getRoot().setVisibility(placeholderVisibility);
            this.detailsScroll.setVisibility(scrollVisibility);
            // The values passed here do not match the setter names: for example, setShowMedia gets
            // isReply, setExpanded gets hasSupportedMedia and setHasMedia gets
            // hasUnsupportedMedia. Follow the variables when changing this mapping.
            this.textMediaBinding.setSubject(charactersCount);
            this.textMediaBinding.setShowMedia(isReply);
            this.textMediaBinding.setMedia(media);
            this.textMediaBinding.setTime(mediaSource);
            this.textMediaBinding.setType(fileName);
            this.textMediaBinding.setSize(mediaInfo);
            this.textMediaBinding.setSender(mediaLabel);
            this.textMediaBinding.setContent(text);
            this.textMediaBinding.setExpanded(hasSupportedMedia);
            this.textMediaBinding.setHasMedia(hasUnsupportedMedia);
            this.statusField.setSubtitle(status);
            this.statusField.setTrailingIcon(statusIcon);
            this.messageIdField.setSubtitle(messageId);
            // Both time fields get the same messageDateTime, and isReply decides which of the two
            // is visible.
            this.sendTimeField.getRoot().setVisibility(notReplyVisibility);
            this.sendTimeField.setSubtitle(messageDateTime);
            this.receivedTimeField.getRoot().setVisibility(replyVisibility);
            this.receivedTimeField.setSubtitle(messageDateTime);
            this.fromField.setSubtitle(from);
            this.toField.setSubtitle(to);
            this.destinationField.getRoot().setVisibility(notReplyVisibility);
            this.destinationField.setSubtitle(destination);
            this.sourceField.getRoot().setVisibility(notReplyVisibility);
            this.sourceField.setSubtitle(messageSource);
            this.encodingField.getRoot().setVisibility(notReplyVisibility);
            this.encodingField.setSubtitle(encoding);
            this.divider1.setVisibility(notReplyVisibility);
            this.divider2.setVisibility(replyVisibility);
            this.divider3.setVisibility(notReplyVisibility);
            this.divider4.setVisibility(notReplyVisibility);
            this.divider5.setVisibility(notReplyVisibility);
        }
        // Labels come from fixed string resources, so they are written only on a full invalidation
        // (bit 3), not on every state change.
        if ((dirty & 8L) != 0L) {
            this.statusField.setLabel(getRoot().getResources().getString(R.string.messages_status));
            this.messageIdField.setLabel(getRoot().getResources().getString(R.string.messages_message_id));
            this.sendTimeField.setLabel(getRoot().getResources().getString(R.string.messages_send_time));
            this.receivedTimeField.setLabel(getRoot().getResources().getString(R.string.messages_received_time));
            this.fromField.setLabel(getRoot().getResources().getString(R.string.messages_from));
            this.toField.setLabel(getRoot().getResources().getString(R.string.messages_to));
            this.destinationField.setLabel(getRoot().getResources().getString(R.string.messages_destination));
            this.sourceField.setLabel(getRoot().getResources().getString(R.string.messages_source));
            this.encodingField.setLabel(getRoot().getResources().getString(R.string.messages_encoding));
        }
        // Each include's own pending bindings run after this binding has set its values above, so
        // the whole screen updates in one pass.
        executeBindingsOn(this.textMediaBinding);
        executeBindingsOn(this.messageIdField);
        executeBindingsOn(this.sendTimeField);
        executeBindingsOn(this.receivedTimeField);
        executeBindingsOn(this.fromField);
        executeBindingsOn(this.toField);
        executeBindingsOn(this.destinationField);
        executeBindingsOn(this.sourceField);
        executeBindingsOn(this.encodingField);
        executeBindingsOn(this.statusField);
        executeBindingsOn(this.callback);
        executeBindingsOn(this.progressBarBinding);
        executeBindingsOn(this.placeholderBinding);
    }

    /**
     * Returns true if this binding or any include still has work, asking the includes in the same
     * order that executeBindings runs them.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        if (this.textMediaBinding.hasPendingBindings()) {
            return true;
        }
        if (this.messageIdField.hasPendingBindings()) {
            return true;
        }
        if (this.sendTimeField.hasPendingBindings()) {
            return true;
        }
        if (this.receivedTimeField.hasPendingBindings()) {
            return true;
        }
        if (this.fromField.hasPendingBindings()) {
            return true;
        }
        if (this.toField.hasPendingBindings()) {
            return true;
        }
        if (this.destinationField.hasPendingBindings()) {
            return true;
        }
        if (this.sourceField.hasPendingBindings()) {
            return true;
        }
        if (this.encodingField.hasPendingBindings()) {
            return true;
        }
        if (this.statusField.hasPendingBindings()) {
            return true;
        }
        if (this.callback.hasPendingBindings()) {
            return true;
        }
        if (this.progressBarBinding.hasPendingBindings()) {
            return true;
        }
        if (this.placeholderBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Sets only bit 3, which is inside both the 0xd mask and the label mask, so the next pass
     * recomputes every value and label. Each include is invalidated too before a pass is
     * scheduled.
     */
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 8L;
        }
        this.textMediaBinding.invalidateAll();
        this.messageIdField.invalidateAll();
        this.sendTimeField.invalidateAll();
        this.receivedTimeField.invalidateAll();
        this.fromField.invalidateAll();
        this.toField.invalidateAll();
        this.destinationField.invalidateAll();
        this.sourceField.invalidateAll();
        this.encodingField.invalidateAll();
        this.statusField.invalidateAll();
        this.callback.invalidateAll();
        this.progressBarBinding.invalidateAll();
        this.placeholderBinding.invalidateAll();
        requestRebind();
    }

    /**
     * Slot 0 is the UI state flow and goes to onChangeViewModel. Slot 1 with fieldId 0 sets bit 1.
     * Any other slot, or slot 1 with another fieldId, returns false.
     */
    @Override
    protected final boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        if (localFieldId != 0) {
            boolean changed = false;
            if (localFieldId != 1) {
                return false;
            }
            IconTextBaseBinding infoBinding = (IconTextBaseBinding) obj;
            if (fieldId == 0) {
                synchronized (this) {
                    this.dirtyFlags |= 2L;
                    changed = true;
                }
            }
            return changed;
        }
        return onChangeViewModel(fieldId);
    }

    /**
     * Passes the same owner to every include, so they all observe under one lifecycle.
     */
    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.textMediaBinding.setLifecycleOwner(lifecycleOwner);
        this.messageIdField.setLifecycleOwner(lifecycleOwner);
        this.sendTimeField.setLifecycleOwner(lifecycleOwner);
        this.receivedTimeField.setLifecycleOwner(lifecycleOwner);
        this.fromField.setLifecycleOwner(lifecycleOwner);
        this.toField.setLifecycleOwner(lifecycleOwner);
        this.destinationField.setLifecycleOwner(lifecycleOwner);
        this.sourceField.setLifecycleOwner(lifecycleOwner);
        this.encodingField.setLifecycleOwner(lifecycleOwner);
        this.statusField.setLifecycleOwner(lifecycleOwner);
        this.callback.setLifecycleOwner(lifecycleOwner);
        this.progressBarBinding.setLifecycleOwner(lifecycleOwner);
        this.placeholderBinding.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Returns false for any variable id; in this code the view model is set only through
     * setViewModel.
     */
    @Override
    public final boolean setVariable(int variableId, Object obj) {
        return false;
    }

    /**
     * Sets bit 2, which is inside the 0xd mask, so the next pass reads getUiState again and
     * re-registers slot 0 on the new flow.
     */
    @Override
    public final void setViewModel(ChatViewModel chatViewModel) {
        this.viewModel = chatViewModel;
        synchronized (this) {
            this.dirtyFlags |= 4L;
        }
        notifyPropertyChanged(59);
        requestRebind();
    }

    /**
     * Handles slot 0 events: fieldId 0 sets bit 0 and reports a change, and any other fieldId
     * reports none.
     */
    public final boolean onChangeViewModel(int i) {
        if (i == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
                return true;
            }
        }
        return false;
    }
}
