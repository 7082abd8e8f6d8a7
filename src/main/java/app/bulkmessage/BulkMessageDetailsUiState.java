/*
 * Holds one bulk message's details for display. An instance is never changed: the constructor
 * builds it, and copy builds a new one that merges a receiver with new values under a bit mask,
 * then runs the same null checks. getMediaSource derives a value from media's src, and
 * isMediaAllowed tests that value against two lists. equals, hashCode and toString cover all 22
 * fields, so two states built from equal values compare equal, which lets a StateFlow holding them
 * drop an update that changes nothing.
 */
package app.bulkmessage;

import com.obbefen.app.core.entity.Media;
import com.obbefen.app.core.entity.Result;

import app.entity.serializers.SessionDetails;
import m8.HashCodeStep;
import media.MediaLists;

import kotlin.jvm.internal.Intrinsics;

/**
 * Immutable screen state for one bulk message. sessionDetails, sessionId, characters and media may
 * be null; the other reference fields go through Intrinsics.checkNotNullParameter in the constructor and copy. hashCode
 * dereferences loadingResult directly, so it must never be null.
 */
public final class BulkMessageDetailsUiState {

    /**
     * Nullable, and compared through Intrinsics.areEqual, so two null values count as equal.
     */
    public final SessionDetails sessionDetails;
    public final String sessionId;
    public final String text;
    public final String characters;
    public final Media media;
    public final String mediaInfo;
    public final String sendTime;
    /**
     * Each count is stored twice, as this int and as the matching Str string. Nothing here keeps
     * the pair in step, so copy can change one without the other, and equals then sees a different
     * state.
     */
    public final int deliveredCount;
    public final String deliveredCountStr;
    public final int sentCount;
    public final String sentCountStr;
    public final int failedCount;
    public final String failedCountStr;
    public final int rejectedCount;
    public final String rejectedCountStr;
    public final String source;
    public final String encoding;
    public final String totalCost;
    /**
     * In hashCode each of the three flags adds 1 when true and 0 when false before the next
     * multiply by 31.
     */
    public final boolean isDeleted;
    public final boolean showProgressbar;
    public final boolean showPlaceholder;
    /**
     * The ViewModel's first state fills this with a new FileUploadInfo.
     */
    public final Result loadingResult;


    /**
     * The checks run in the order listed, and the first null throws with that parameter's name
     * before any field is assigned. The four nullable references are stored unchecked, so a null
     * there is a valid state.
     */
    public BulkMessageDetailsUiState(SessionDetails sessionDetails, String sessionId, String text, String characters, Media media, String mediaInfo, String sendTime, int deliveredCount, String deliveredCountStr, int sentCount, String sentCountStr, int failedCount, String failedCountStr, int rejectedCount, String rejectedCountStr, String source, String encoding, String totalCost, boolean isDeleted, boolean showProgressbar, boolean showPlaceholder, Result loadingResult) {
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(mediaInfo, "mediaInfo");
        Intrinsics.checkNotNullParameter(sendTime, "sendTime");
        Intrinsics.checkNotNullParameter(deliveredCountStr, "deliveredCountStr");
        Intrinsics.checkNotNullParameter(sentCountStr, "sentCountStr");
        Intrinsics.checkNotNullParameter(failedCountStr, "failedCountStr");
        Intrinsics.checkNotNullParameter(rejectedCountStr, "rejectedCountStr");
        Intrinsics.checkNotNullParameter(source, "source");
        Intrinsics.checkNotNullParameter(encoding, "encoding");
        Intrinsics.checkNotNullParameter(totalCost, "totalCost");
        Intrinsics.checkNotNullParameter(loadingResult, "loadingResult");
        this.sessionDetails = sessionDetails;
        this.sessionId = sessionId;
        this.text = text;
        this.characters = characters;
        this.media = media;
        this.mediaInfo = mediaInfo;
        this.sendTime = sendTime;
        this.deliveredCount = deliveredCount;
        this.deliveredCountStr = deliveredCountStr;
        this.sentCount = sentCount;
        this.sentCountStr = sentCountStr;
        this.failedCount = failedCount;
        this.failedCountStr = failedCountStr;
        this.rejectedCount = rejectedCount;
        this.rejectedCountStr = rejectedCountStr;
        this.source = source;
        this.encoding = encoding;
        this.totalCost = totalCost;
        this.isDeleted = isDeleted;
        this.showProgressbar = showProgressbar;
        this.showPlaceholder = showPlaceholder;
        this.loadingResult = loadingResult;
    }

    // Each set bit of mask keeps the receiver's value for the matching field, in declaration order
    public static BulkMessageDetailsUiState copy(BulkMessageDetailsUiState receiver, SessionDetails sessionDetails, String sessionId, String text, String characters, Media media, String mediaInfo, String sendTime, int deliveredCount, String deliveredCountStr, int sentCount, String sentCountStr, int failedCount, String failedCountStr, int rejectedCount, String rejectedCountStr, String source, String encoding, String totalCost, boolean isDeleted, boolean showProgressbar, boolean showPlaceholder, Result loadingResult, int mask) {
        // Bits run from 1 for sessionDetails up to 2097152 for loadingResult. Example: mask 4
        // takes only text from the receiver and every other field from the arguments, mask 0 takes
        // everything from the arguments, and mask 4194303 (all 22 bits) returns a state equal to
        // the receiver.
        String newText;
        String newMediaInfo;
        String newSendTime;
        String newDeliveredCountStr;
        String newSentCountStr;
        String newFailedCountStr;
        String newRejectedCountStr;
        String newSource;
        String newEncoding;
        String newTotalCost;
        Result newLoadingResult;
        // An argument whose bit is set is ignored, so callers may pass null or 0 there, as the
        // ViewModel does. A null in a checked field whose bit is clear makes the checks below
        // throw.
        SessionDetails newSessionDetails = (mask & 1) != 0 ? receiver.sessionDetails : sessionDetails;
        String newSessionId = (mask & 2) != 0 ? receiver.sessionId : sessionId;
        if ((mask & 4) != 0) {
        newText = receiver.text;
        } else {
        newText = text;
        }
        String newCharacters = (mask & 8) != 0 ? receiver.characters : characters;
        Media newMedia = (mask & 16) != 0 ? receiver.media : media;
        if ((mask & 32) != 0) {
        newMediaInfo = receiver.mediaInfo;
        } else {
        newMediaInfo = mediaInfo;
        }
        if ((mask & 64) != 0) {
        newSendTime = receiver.sendTime;
        } else {
        newSendTime = sendTime;
        }
        int newDeliveredCount = (mask & 128) != 0 ? receiver.deliveredCount : deliveredCount;
        if ((mask & 256) != 0) {
        newDeliveredCountStr = receiver.deliveredCountStr;
        } else {
        newDeliveredCountStr = deliveredCountStr;
        }
        int newSentCount = (mask & 512) != 0 ? receiver.sentCount : sentCount;
        if ((mask & 1024) != 0) {
        newSentCountStr = receiver.sentCountStr;
        } else {
        newSentCountStr = sentCountStr;
        }
        int newFailedCount = (mask & 2048) != 0 ? receiver.failedCount : failedCount;
        if ((mask & 4096) != 0) {
        newFailedCountStr = receiver.failedCountStr;
        } else {
        newFailedCountStr = failedCountStr;
        }
        int newRejectedCount = (mask & 8192) != 0 ? receiver.rejectedCount : rejectedCount;
        if ((mask & 16384) != 0) {
        newRejectedCountStr = receiver.rejectedCountStr;
        } else {
        newRejectedCountStr = rejectedCountStr;
        }
        if ((mask & 32768) != 0) {
        newSource = receiver.source;
        } else {
        newSource = source;
        }
        if ((mask & 65536) != 0) {
        newEncoding = receiver.encoding;
        } else {
        newEncoding = encoding;
        }
        if ((mask & 131072) != 0) {
        newTotalCost = receiver.totalCost;
        } else {
        newTotalCost = totalCost;
        }
        boolean newIsDeleted = (mask & 262144) != 0 ? receiver.isDeleted : isDeleted;
        boolean newShowProgressbar = (mask & 524288) != 0 ? receiver.showProgressbar : showProgressbar;
        boolean newShowPlaceholder = (mask & 1048576) != 0 ? receiver.showPlaceholder : showPlaceholder;
        if ((mask & 2097152) != 0) {
        newLoadingResult = receiver.loadingResult;
        } else {
        newLoadingResult = loadingResult;
        }
        // Dereferences receiver, so a null receiver throws NullPointerException even when mask is
        // 0 and no field was read from it.
        receiver.getClass();
        // These repeat the constructor's checks on the merged values. The receiver already passed
        // them when it was built, so a failure here traces to an argument whose mask bit was
        // clear.
        Intrinsics.checkNotNullParameter(newText, "text");
        Intrinsics.checkNotNullParameter(newMediaInfo, "mediaInfo");
        Intrinsics.checkNotNullParameter(newSendTime, "sendTime");
        Intrinsics.checkNotNullParameter(newDeliveredCountStr, "deliveredCountStr");
        Intrinsics.checkNotNullParameter(newSentCountStr, "sentCountStr");
        Intrinsics.checkNotNullParameter(newFailedCountStr, "failedCountStr");
        Intrinsics.checkNotNullParameter(newRejectedCountStr, "rejectedCountStr");
        Intrinsics.checkNotNullParameter(newSource, "source");
        Intrinsics.checkNotNullParameter(newEncoding, "encoding");
        Intrinsics.checkNotNullParameter(newTotalCost, "totalCost");
        Intrinsics.checkNotNullParameter(newLoadingResult, "loadingResult");
        // Goes through the constructor, so its checks run a second time on the same values.
        return new BulkMessageDetailsUiState(newSessionDetails, newSessionId, newText, newCharacters, newMedia, newMediaInfo, newSendTime, newDeliveredCount, newDeliveredCountStr, newSentCount, newSentCountStr, newFailedCount, newFailedCountStr, newRejectedCount, newRejectedCountStr, newSource, newEncoding, newTotalCost, newIsDeleted, newShowProgressbar, newShowPlaceholder, newLoadingResult);
    }

    /**
     * Returns null when there is no media or its src is null. Otherwise returns the src passed
     * through MediaTypeLists.kindOf.
     */
    public final String getMediaSource() {
        String src;
        Media media = this.media;
        // Reads src once and reuses it. A null media or a null src both end in null without
        // calling kindOf.
        if (media == null || (src = media.getSrc()) == null) {
            return null;
        }
        return app.media.MediaTypeLists.kindOf(src, true);
    }

    // True when there is media whose source is in neither of the media lists
    public final boolean isMediaAllowed() {
        Media media = this.media;
        // Example: media is set and getMediaSource returns a value found in MediaLists.secondary,
        // so the second clause is false and the result is false. If getMediaSource returns null,
        // contains asks whether a list holds a null element. The second clause runs only when the
        // first is true, so kindOf runs once or twice.
        return (media == null || !kotlin.collections.CollectionsKt.contains(MediaLists.primary, getMediaSource())) && (media == null || !kotlin.collections.CollectionsKt.contains(MediaLists.secondary, getMediaSource())) && media != null;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The instanceof test also rejects null, so equals(null) is false.
        if (!(obj instanceof BulkMessageDetailsUiState)) {
            return false;
        }
        BulkMessageDetailsUiState bulkMessageDetailsUiState = (BulkMessageDetailsUiState) obj;
        // Counts and flags are compared with ==. Every other field goes through Intrinsics.areEqual. Keep this
        // field set identical to hashCode.
        return Intrinsics.areEqual(this.sessionDetails, bulkMessageDetailsUiState.sessionDetails) && Intrinsics.areEqual(this.sessionId, bulkMessageDetailsUiState.sessionId) && Intrinsics.areEqual(this.text, bulkMessageDetailsUiState.text) && Intrinsics.areEqual(this.characters, bulkMessageDetailsUiState.characters) && Intrinsics.areEqual(this.media, bulkMessageDetailsUiState.media) && Intrinsics.areEqual(this.mediaInfo, bulkMessageDetailsUiState.mediaInfo) && Intrinsics.areEqual(this.sendTime, bulkMessageDetailsUiState.sendTime) && this.deliveredCount == bulkMessageDetailsUiState.deliveredCount && Intrinsics.areEqual(this.deliveredCountStr, bulkMessageDetailsUiState.deliveredCountStr) && this.sentCount == bulkMessageDetailsUiState.sentCount && Intrinsics.areEqual(this.sentCountStr, bulkMessageDetailsUiState.sentCountStr) && this.failedCount == bulkMessageDetailsUiState.failedCount && Intrinsics.areEqual(this.failedCountStr, bulkMessageDetailsUiState.failedCountStr) && this.rejectedCount == bulkMessageDetailsUiState.rejectedCount && Intrinsics.areEqual(this.rejectedCountStr, bulkMessageDetailsUiState.rejectedCountStr) && Intrinsics.areEqual(this.source, bulkMessageDetailsUiState.source) && Intrinsics.areEqual(this.encoding, bulkMessageDetailsUiState.encoding) && Intrinsics.areEqual(this.totalCost, bulkMessageDetailsUiState.totalCost) && this.isDeleted == bulkMessageDetailsUiState.isDeleted && this.showProgressbar == bulkMessageDetailsUiState.showProgressbar && this.showPlaceholder == bulkMessageDetailsUiState.showPlaceholder && Intrinsics.areEqual(this.loadingResult, bulkMessageDetailsUiState.loadingResult);
    }

    public final int hashCode() {
        SessionDetails sessionDetails = this.sessionDetails;
        // Fields are folded in in declaration order. Each nullable one adds 0 when null, and the
        // running value is multiplied by 31 before the next field.
        int hashCode = (sessionDetails == null ? 0 : sessionDetails.hashCode()) * 31;
        String sessionId = this.sessionId;
        int withText = HashCodeStep.add(this.text, (hashCode + (sessionId == null ? 0 : sessionId.hashCode())) * 31, 31);
        String characters = this.characters;
        int withCharacters = (withText + (characters == null ? 0 : characters.hashCode())) * 31;
        Media media = this.media;
        // media's hash, then mediaInfo, then sendTime go in through nested add calls, so the
        // innermost call holds the earliest field.
        int withSendTime = HashCodeStep.add(this.sendTime, HashCodeStep.add(this.mediaInfo, (withCharacters + (media != null ? media.hashCode() : 0)) * 31, 31), 31);
        // Each int count is added as its own value; for example, deliveredCount 5 adds 5 before
        // the multiply by 31.
        int withDeliveredCountStr = HashCodeStep.add(this.deliveredCountStr, (withSendTime + this.deliveredCount) * 31, 31);
        int withFailedCountStr = HashCodeStep.add(this.failedCountStr, (HashCodeStep.add(this.sentCountStr, (withDeliveredCountStr + this.sentCount) * 31, 31) + this.failedCount) * 31, 31);
        int withSource = HashCodeStep.add(this.source, HashCodeStep.add(this.rejectedCountStr, (withFailedCountStr + this.rejectedCount) * 31, 31), 31);
        // loadingResult's hash is added last, with no multiply after it. The three flags before it
        // each add 1 or 0 and then multiply by 31.
        return this.loadingResult.hashCode() + ((((((HashCodeStep.add(this.totalCost, HashCodeStep.add(this.encoding, withSource, 31), 31) + (this.isDeleted ? 1 : 0)) * 31) + (this.showProgressbar ? 1 : 0)) * 31) + (this.showPlaceholder ? 1 : 0)) * 31);
    }

    public final String toString() {
        // Lists all 22 fields in declaration order through string concatenation, so null fields
        // print as null.
        return "BulkMessageDetailsUiState(sessionDetails=" + this.sessionDetails + ", sessionId=" + this.sessionId + ", text=" + this.text + ", characters=" + this.characters + ", media=" + this.media + ", mediaInfo=" + this.mediaInfo + ", sendTime=" + this.sendTime + ", deliveredCount=" + this.deliveredCount + ", deliveredCountStr=" + this.deliveredCountStr + ", sentCount=" + this.sentCount + ", sentCountStr=" + this.sentCountStr + ", failedCount=" + this.failedCount + ", failedCountStr=" + this.failedCountStr + ", rejectedCount=" + this.rejectedCount + ", rejectedCountStr=" + this.rejectedCountStr + ", source=" + this.source + ", encoding=" + this.encoding + ", totalCost=" + this.totalCost + ", isDeleted=" + this.isDeleted + ", showProgressbar=" + this.showProgressbar + ", showPlaceholder=" + this.showPlaceholder + ", loadingResult=" + this.loadingResult + ")";
    }
}
