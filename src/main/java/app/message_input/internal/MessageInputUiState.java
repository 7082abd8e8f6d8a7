/*
 * Holds one snapshot of the message composer: the text (in its own flow), cursor, scheduling
 * values, recipients, tags, attachments, MMS flag, last send result and pricing flags. All fields
 * are final except sendBlocked. New snapshots come from copy$default, whose bitmask picks which
 * fields keep their current value, and the mask constructor builds the initial defaults.
 * canSendMessage, countRecipients and hasOtherRecipientTypes derive answers from the recipient and
 * attachment lists. equals and hashCode cover the sixteen constructor fields, so a StateFlow
 * holding these objects skips copies that change nothing.
 */
package app.message_input.internal;

import android.text.SpannableStringBuilder;

import com.obbefen.app.core.entity.EntityType;
import com.obbefen.app.core.entity.Recipient;
import com.obbefen.app.core.entity.Result;
import com.obbefen.app.core.util.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlinx.coroutines.flow.MutableStateFlow;

import kotlinx.coroutines.flow.StateFlowKt;

import app.entity.serializers.FileUploadInfo;

public final class MessageInputUiState {

    /**
     * The text lives in its own flow, so copies made with bit 1 set share one flow, and text edits
     * need no new state object.
     */
    public final MutableStateFlow<SpannableStringBuilder> textFlow;
    public final int lastCursorPosition;
    public final boolean asSchedule;
    public final boolean previewBeforeSent;
    public final String sendingDateTime;
    public final String sendingTimezone;
    public final List<Recipient> recipients;
    public final List tags;
    public final List<AttachmentState> attachments;
    public final boolean mmsMode;
    public final Result sendMessageResult;
    public final float partMessagePrice;
    public final String priceStats;
    public final boolean isOutOfRange;
    public final boolean isPriceVisible;
    public final boolean isSendButtonEnabled;
    /**
     * sendBlocked is mutable and is not in the constructor, equals, hashCode or toString. Two
     * states that differ only in it compare equal.
     */
    public boolean sendBlocked;

    /**
     * Throws through checkNotNullParameter if textFlow, recipients, tags, attachments,
     * sendMessageResult or priceStats is null. sendingDateTime and sendingTimezone may be null.
     */
    public MessageInputUiState(MutableStateFlow textFlow, int lastCursorPosition, boolean asSchedule, boolean previewBeforeSent, String sendingDateTime, String sendingTimezone, List recipients, List tags, List attachments, boolean mmsMode, Result sendMessageResult, float partMessagePrice, String priceStats, boolean isOutOfRange, boolean isPriceVisible, boolean isSendButtonEnabled) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(textFlow, "textFlow");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(recipients, "recipients");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(tags, "tags");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(attachments, "attachments");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sendMessageResult, "sendMessageResult");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(priceStats, "priceStats");
        this.textFlow = textFlow;
        this.lastCursorPosition = lastCursorPosition;
        this.asSchedule = asSchedule;
        this.previewBeforeSent = previewBeforeSent;
        this.sendingDateTime = sendingDateTime;
        this.sendingTimezone = sendingTimezone;
        this.recipients = recipients;
        this.tags = tags;
        this.attachments = attachments;
        this.mmsMode = mmsMode;
        this.sendMessageResult = sendMessageResult;
        this.partMessagePrice = partMessagePrice;
        this.priceStats = priceStats;
        this.isOutOfRange = isOutOfRange;
        this.isPriceVisible = isPriceVisible;
        this.isSendButtonEnabled = isSendButtonEnabled;
    }

    // Each set bit in mask keeps the current value of the matching field instead of the argument.
    public static MessageInputUiState copy$default(MessageInputUiState state, int lastCursorPosition, boolean asSchedule, boolean previewBeforeSent, String sendingDateTime, String sendingTimezone, List recipients, List tags, ArrayList attachments, boolean mmsMode, Result sendMessageResult, float partMessagePrice, String priceStats, boolean isOutOfRange, boolean isPriceVisible, boolean isSendButtonEnabled, int mask) {
        MutableStateFlow newTextFlow;
        // There is no textFlow argument, so bit 1 must be set. Otherwise newTextFlow is null and
        // the check below throws.
        if ((mask & 1) != 0) {
            newTextFlow = state.textFlow;
        } else {
            newTextFlow = null;
        }
        // Each next bit matches the next constructor parameter, from 2 for the cursor up to 32768
        // for isSendButtonEnabled. Mask 65407 (0xFF7F) clears only 128, so only tags come from the
        // arguments.
        int newCursorPosition = (mask & 2) != 0 ? state.lastCursorPosition : lastCursorPosition;
        boolean newAsSchedule = (mask & 4) != 0 ? state.asSchedule : asSchedule;
        boolean newPreviewBeforeSent = (mask & 8) != 0 ? state.previewBeforeSent : previewBeforeSent;
        String newSendingDateTime = (mask & 16) != 0 ? state.sendingDateTime : sendingDateTime;
        String newSendingTimezone = (mask & 32) != 0 ? state.sendingTimezone : sendingTimezone;
        List newRecipients = (mask & 64) != 0 ? state.recipients : recipients;
        List newTags = (mask & 128) != 0 ? state.tags : tags;
        List newAttachments = (mask & 256) != 0 ? state.attachments : attachments;
        boolean newMmsMode = (mask & 512) != 0 ? state.mmsMode : mmsMode;
        Result newSendMessageResult = (mask & 1024) != 0 ? state.sendMessageResult : sendMessageResult;
        float newPartMessagePrice = (mask & 2048) != 0 ? state.partMessagePrice : partMessagePrice;
        String newPriceStats = (mask & 4096) != 0 ? state.priceStats : priceStats;
        boolean newIsOutOfRange = (mask & 8192) != 0 ? state.isOutOfRange : isOutOfRange;
        boolean newIsPriceVisible = (mask & 16384) != 0 ? state.isPriceVisible : isPriceVisible;
        boolean newIsSendButtonEnabled = (mask & 32768) != 0 ? state.isSendButtonEnabled : isSendButtonEnabled;
        // These checks repeat the constructor's. A cleared bit paired with a null argument for any
        // of these six fields throws here.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newTextFlow, "textFlow");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newRecipients, "recipients");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newTags, "tags");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newAttachments, "attachments");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newSendMessageResult, "sendMessageResult");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newPriceStats, "priceStats");
        return new MessageInputUiState(newTextFlow, newCursorPosition, newAsSchedule, newPreviewBeforeSent, newSendingDateTime, newSendingTimezone, newRecipients, newTags, newAttachments, newMmsMode, newSendMessageResult, newPartMessagePrice, newPriceStats, newIsOutOfRange, newIsPriceVisible, newIsSendButtonEnabled);
    }

    // True when every recipient is in one of the listed regions and nothing is attached.
    public final boolean canSendMessage() {
        boolean hasOtherRegion;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.recipients, "recipients");
        // With no recipients the loop is skipped, and the result depends only on whether
        // attachments is empty.
        if (!this.recipients.isEmpty()) {
            Iterator it = this.recipients.iterator();
            while (true) {
                if (!it.hasNext()) {
                    hasOtherRegion = false;
                    break;
                }
                // The scan stops at the first recipient whose country code is not in
                // AppUtils.northAmericanRegions.
                if (!kotlin.collections.ArraysKt.contains(AppUtils.northAmericanRegions, ((Recipient) it.next()).getCountryCode())) {
                    hasOtherRegion = true;
                    break;
                }
            }
        } else {
            hasOtherRegion = false;
        }
        // Example: two recipients in listed regions and one attachment give false; the same
        // recipients with no attachments give true.
        return (hasOtherRegion || !this.attachments.isEmpty()) ? false : true;
    }

    /**
     * An empty list gives 0. A LIST recipient adds the number in its label (0 when null) instead of
     * 1, so the count need not equal recipients.size().
     */
    public final int countRecipients() {
        Iterator it = this.recipients.iterator();
        int count = 0;
        while (it.hasNext()) {
            Recipient recipient = (Recipient) it.next();
            if (EntityType.LIST.getValue().equals(recipient.getEntityType())) {
                // Integer.parseInt throws NumberFormatException if the label is not a plain
                // integer. Example: a NUMBER recipient plus a LIST labelled "25" gives 1 + 25 =
                // 26.
                count += recipient.getLabel() != null ? Integer.parseInt(recipient.getLabel()) : 0;
            } else {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns true at the first recipient whose entity type is neither NUMBER's nor REPLY's value,
     * which includes a null type. An empty list gives false.
     */
    public final boolean hasOtherRecipientTypes() {
        Iterator it = this.recipients.iterator();
        while (true) {
            if (it.hasNext()) {
                Recipient recipient = (Recipient) it.next();
                if (!kotlin.jvm.internal.Intrinsics.areEqual(recipient.getEntityType(), EntityType.NUMBER.getValue()) && !kotlin.jvm.internal.Intrinsics.areEqual(recipient.getEntityType(), EntityType.REPLY.getValue())) {
                    return true;
                }
            } else {
                return false;
            }
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MessageInputUiState)) {
            return false;
        }
        MessageInputUiState messageInputUiState = (MessageInputUiState) obj;
        // Float.compare makes NaN equal to NaN and 0.0 unequal to -0.0 for partMessagePrice.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.textFlow, messageInputUiState.textFlow) || this.lastCursorPosition != messageInputUiState.lastCursorPosition || this.asSchedule != messageInputUiState.asSchedule || this.previewBeforeSent != messageInputUiState.previewBeforeSent || !kotlin.jvm.internal.Intrinsics.areEqual(this.sendingDateTime, messageInputUiState.sendingDateTime) || !kotlin.jvm.internal.Intrinsics.areEqual(this.sendingTimezone, messageInputUiState.sendingTimezone) || !kotlin.jvm.internal.Intrinsics.areEqual(this.recipients, messageInputUiState.recipients) || !kotlin.jvm.internal.Intrinsics.areEqual(this.tags, messageInputUiState.tags) || !kotlin.jvm.internal.Intrinsics.areEqual(this.attachments, messageInputUiState.attachments) || this.mmsMode != messageInputUiState.mmsMode || !kotlin.jvm.internal.Intrinsics.areEqual(this.sendMessageResult, messageInputUiState.sendMessageResult) || Float.compare(this.partMessagePrice, messageInputUiState.partMessagePrice) != 0) {
            return false;
        }
        if (kotlin.jvm.internal.Intrinsics.areEqual(this.priceStats, messageInputUiState.priceStats) && this.isOutOfRange == messageInputUiState.isOutOfRange && this.isPriceVisible == messageInputUiState.isPriceVisible) {
            return this.isSendButtonEnabled == messageInputUiState.isSendButtonEnabled;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds the same sixteen fields with multiplier 31. floatToIntBits treats the price the
        // same way Float.compare does, which keeps hashCode consistent with equals. A null date or
        // timezone adds 0.
        int result = ((this.textFlow.hashCode() * 31) + this.lastCursorPosition) * 31;
        result = (result + (this.asSchedule ? 1 : 0)) * 31;
        result = (result + (this.previewBeforeSent ? 1 : 0)) * 31;
        String str = this.sendingDateTime;
        result = (result + (str == null ? 0 : str.hashCode())) * 31;
        String str2 = this.sendingTimezone;
        result = (result + (str2 != null ? str2.hashCode() : 0)) * 31;
        result = (result + this.recipients.hashCode()) * 31;
        result = (result + this.tags.hashCode()) * 31;
        result = (result + this.attachments.hashCode()) * 31;
        result = (result + (this.mmsMode ? 1 : 0)) * 31;
        result = (this.sendMessageResult.hashCode() + result) * 31;
        result = (Float.floatToIntBits(this.partMessagePrice) + result) * 31;
        result = (result + this.priceStats.hashCode()) * 31;
        result = (result + (this.isOutOfRange ? 1 : 0)) * 31;
        result = (result + (this.isPriceVisible ? 1 : 0)) * 31;
        return result + (this.isSendButtonEnabled ? 1 : 0);
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("MessageInputUiState(textFlow=");
        builder.append(this.textFlow);
        builder.append(", lastCursorPosition=");
        builder.append(this.lastCursorPosition);
        builder.append(", asSchedule=");
        builder.append(this.asSchedule);
        builder.append(", previewBeforeSent=");
        builder.append(this.previewBeforeSent);
        builder.append(", sendingDateTime=");
        builder.append(this.sendingDateTime);
        builder.append(", sendingTimezone=");
        builder.append(this.sendingTimezone);
        builder.append(", recipients=");
        builder.append(this.recipients);
        builder.append(", tags=");
        builder.append(this.tags);
        builder.append(", attachments=");
        builder.append(this.attachments);
        builder.append(", mmsMode=");
        builder.append(this.mmsMode);
        builder.append(", sendMessageResult=");
        builder.append(this.sendMessageResult);
        builder.append(", partMessagePrice=");
        builder.append(this.partMessagePrice);
        builder.append(", priceStats=");
        builder.append(this.priceStats);
        builder.append(", isOutOfRange=");
        builder.append(this.isOutOfRange);
        builder.append(", isPriceVisible=");
        builder.append(this.isPriceVisible);
        builder.append(", isSendButtonEnabled=");
        return builder.append(this.isSendButtonEnabled).append(")").toString();
    }

    // Default-argument constructor: each set bit in mask replaces the matching argument with its default.
    public MessageInputUiState() {
        this(null, null, 0.0F, 0xFFFF);
    }

    /**
     * Only textFlow, recipients and partMessagePrice can come from the arguments. tags,
     * attachments, sendMessageResult and priceStats are null unless bits 0x80, 0x100, 0x400 and
     * 0x1000 are set, and the main constructor rejects null for them. isSendButtonEnabled is just
     * whether bit 0x8000 is set. With 0xFFFF the result has a new flow over an empty
     * SpannableStringBuilder, empty lists, a new FileUploadInfo result, price 0, empty stats and
     * the send button enabled.
     */
    public MessageInputUiState(MutableStateFlow textFlow, List recipients, float partMessagePrice, int mask) {
        this((mask & 1) != 0 ? StateFlowKt.MutableStateFlow(new SpannableStringBuilder()) : textFlow, 0, false, false, null, null,
                (mask & 0x40) != 0 ? kotlin.collections.EmptyList.INSTANCE : recipients, (mask & 0x80) != 0 ? kotlin.collections.EmptyList.INSTANCE : null,
                (mask & 0x100) != 0 ? kotlin.collections.EmptyList.INSTANCE : null, false, (mask & 0x400) != 0 ? new FileUploadInfo() : null,
                (mask & 0x800) != 0 ? 0.0F : partMessagePrice, (mask & 0x1000) != 0 ? "" : null, false, false,
                (mask & 0x8000) != 0);
    }
}
