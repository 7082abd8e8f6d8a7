/*
 * Immutable value object bundling one scheduled message's text, media, recipients, timing and
 * count strings, contact flags and load Result, with all fields final. A new state comes either
 * from the constructor, which rejects nulls in 15 reference parameters, or from copy$default,
 * which merges an old state with arguments under a bit mask. getMediaSource derives a kind string
 * from the media src, and isMediaAllowed tests that kind against the two MediaSourceLists lists.
 * equals, hashCode and toString all walk the same 26 fields in constructor order, so they must
 * change together.
 */
package app.messages2;

import kotlin.jvm.internal.Intrinsics;

import com.obbefen.app.core.entity.Media;
import com.obbefen.app.core.entity.Result;
import com.obbefen.app.core.entity.ScheduledMessage;

import m8.HashCodeStep;
import app.media.MediaSourceLists;

import java.util.List;
import java.util.Map;

public final class ScheduleUiState {
    public final String charactersCount;
    public final String createdAt;
    public final String destination;
    public final String encoding;
    /**
     * May be null; getMediaSource and isMediaAllowed both treat a null media as no media at all.
     */
    public final Media media;
    public final String mediaInfo;
    public final String nextSendTime;
    public final String occurrenceEnd;
    public final String occurrenceStart;
    public final String occurrenceSummary;
    /**
     * The only int field, so equals compares it with == and hashCode adds its value directly with
     * no hash call.
     */
    public final int recipientsCount;
    /**
     * Nullable like media: equals uses areEqual and hashCode adds 0 for null.
     */
    public final ScheduledMessage.ScheduledParam.RecipientData recipients;
    public final ScheduleDetails scheduleDetails;
    public final String scheduleId;
    public final String text;
    public final String timezone;
    public final String to;
    /**
     * Raw Map stored as the caller's own reference, so later changes to that map show through this
     * state and alter its hashCode; the constructor rejects null.
     */
    public final Map countries;
    /**
     * Boxed and nullable: equals goes through areEqual, so two distinct Integer objects with the
     * same value still match.
     */
    public final Integer chatId;
    public final String phoneNumber;
    public final boolean isPhoneNumberBlocked;
    public final boolean isContactExist;
    public final boolean deleted;
    public final boolean showProgressbar;
    public final boolean showPlaceholder;
    /**
     * Never null after construction, which lets hashCode call loadingResult.hashCode() without a
     * test.
     */
    public final Result loadingResult;

    /**
     * Only scheduleDetails, media, recipients, chatId and phoneNumber may be null; the other 15
     * references are checked below and a null one throws before any field is assigned, so no
     * half-built state escapes.
     */
    public ScheduleUiState(ScheduleDetails scheduleDetails, String scheduleId, String text, Media media, String mediaInfo,
            ScheduledMessage.ScheduledParam.RecipientData recipients, String createdAt, String nextSendTime,
            String occurrenceSummary, String occurrenceStart, String occurrenceEnd, String timezone, String destination,
            int recipientsCount, String encoding, String to, String charactersCount, Map countries, Integer chatId,
            String phoneNumber, boolean isPhoneNumberBlocked, boolean isContactExist, boolean deleted,
            boolean showProgressbar, boolean showPlaceholder, Result loadingResult) {
        Intrinsics.checkNotNullParameter(scheduleId, "scheduleId");
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(mediaInfo, "mediaInfo");
        Intrinsics.checkNotNullParameter(createdAt, "createdAt");
        Intrinsics.checkNotNullParameter(nextSendTime, "nextSendTime");
        Intrinsics.checkNotNullParameter(occurrenceSummary, "occurrenceSummary");
        Intrinsics.checkNotNullParameter(occurrenceStart, "occurrenceStart");
        Intrinsics.checkNotNullParameter(occurrenceEnd, "occurrenceEnd");
        Intrinsics.checkNotNullParameter(timezone, "timezone");
        Intrinsics.checkNotNullParameter(destination, "destination");
        Intrinsics.checkNotNullParameter(encoding, "encoding");
        Intrinsics.checkNotNullParameter(to, "to");
        Intrinsics.checkNotNullParameter(charactersCount, "charactersCount");
        Intrinsics.checkNotNullParameter(countries, "countries");
        Intrinsics.checkNotNullParameter(loadingResult, "loadingResult");
        this.scheduleDetails = scheduleDetails;
        this.scheduleId = scheduleId;
        this.text = text;
        this.media = media;
        this.mediaInfo = mediaInfo;
        this.recipients = recipients;
        this.createdAt = createdAt;
        this.nextSendTime = nextSendTime;
        this.occurrenceSummary = occurrenceSummary;
        this.occurrenceStart = occurrenceStart;
        this.occurrenceEnd = occurrenceEnd;
        this.timezone = timezone;
        this.destination = destination;
        this.recipientsCount = recipientsCount;
        this.encoding = encoding;
        this.to = to;
        this.charactersCount = charactersCount;
        this.countries = countries;
        this.chatId = chatId;
        this.phoneNumber = phoneNumber;
        this.isPhoneNumberBlocked = isPhoneNumberBlocked;
        this.isContactExist = isContactExist;
        this.deleted = deleted;
        this.showProgressbar = showProgressbar;
        this.showPlaceholder = showPlaceholder;
        this.loadingResult = loadingResult;
    }

    /**
     * Builds a new state field by field: a set mask bit keeps the field from scheduleUiState, a
     * clear bit takes the argument of the same name. Bit values double in constructor order, from
     * 1 for scheduleDetails to 33554432 for loadingResult. Example: mask 67108859 (all 26 bits,
     * 67108863, minus 4) keeps every old field but takes the text argument.
     */
    public static ScheduleUiState copy$default(ScheduleUiState scheduleUiState, ScheduleDetails scheduleDetails,
            String scheduleId, String text, Media media, String mediaInfo,
            ScheduledMessage.ScheduledParam.RecipientData recipients, String createdAt, String nextSendTime,
            String occurrenceSummary, String occurrenceStart, String occurrenceEnd, String timezone, String destination,
            int recipientsCount, String encoding, String to, String charactersCount, Map countries, String phoneNumber,
            boolean isPhoneNumberBlocked, boolean isContactExist, boolean deleted, boolean showProgressbar,
            boolean showPlaceholder, Result loadingResult, int mask) {
        ScheduleDetails newScheduleDetails = (mask & 1) != 0 ? scheduleUiState.scheduleDetails : scheduleDetails;
        String newScheduleId = (mask & 2) != 0 ? scheduleUiState.scheduleId : scheduleId;
        String newText = (mask & 4) != 0 ? scheduleUiState.text : text;
        Media newMedia = (mask & 8) != 0 ? scheduleUiState.media : media;
        String newMediaInfo = (mask & 16) != 0 ? scheduleUiState.mediaInfo : mediaInfo;
        ScheduledMessage.ScheduledParam.RecipientData newRecipients = (mask & 32) != 0 ? scheduleUiState.recipients
                : recipients;
        String newCreatedAt = (mask & 64) != 0 ? scheduleUiState.createdAt : createdAt;
        String newNextSendTime = (mask & 128) != 0 ? scheduleUiState.nextSendTime : nextSendTime;
        String newOccurrenceSummary = (mask & 256) != 0 ? scheduleUiState.occurrenceSummary : occurrenceSummary;
        String newOccurrenceStart = (mask & 512) != 0 ? scheduleUiState.occurrenceStart : occurrenceStart;
        String newOccurrenceEnd = (mask & 1024) != 0 ? scheduleUiState.occurrenceEnd : occurrenceEnd;
        String newTimezone = (mask & 2048) != 0 ? scheduleUiState.timezone : timezone;
        String newDestination = (mask & 4096) != 0 ? scheduleUiState.destination : destination;
        int newRecipientsCount = (mask & 8192) != 0 ? scheduleUiState.recipientsCount : recipientsCount;
        String newEncoding = (mask & 16384) != 0 ? scheduleUiState.encoding : encoding;
        // From here the constant sits on the left of &, which gives the same result since & is
        // commutative.
        String newTo = (32768 & mask) != 0 ? scheduleUiState.to : to;
        String newCharactersCount = (65536 & mask) != 0 ? scheduleUiState.charactersCount : charactersCount;
        Map newCountries = (131072 & mask) != 0 ? scheduleUiState.countries : countries;
        Integer newChatId = (262144 & mask) != 0 ? scheduleUiState.chatId : null;
        String newPhoneNumber = (524288 & mask) != 0 ? scheduleUiState.phoneNumber : phoneNumber;
        boolean newIsPhoneNumberBlocked = (1048576 & mask) != 0 ? scheduleUiState.isPhoneNumberBlocked : isPhoneNumberBlocked;
        boolean newIsContactExist = (2097152 & mask) != 0 ? scheduleUiState.isContactExist : isContactExist;
        boolean newDeleted = (4194304 & mask) != 0 ? scheduleUiState.deleted : deleted;
        boolean newShowProgressbar = (8388608 & mask) != 0 ? scheduleUiState.showProgressbar : showProgressbar;
        boolean newShowPlaceholder = (16777216 & mask) != 0 ? scheduleUiState.showPlaceholder : showPlaceholder;
        // 33554432 is 1 << 25, the highest bit read, so any mask bits above it are ignored.
        Result newLoadingResult = (mask & 33554432) != 0 ? scheduleUiState.loadingResult : loadingResult;
        // Going through the constructor reruns its null checks, so a null argument for a checked
        // field throws whenever that field's bit is clear.
        return new ScheduleUiState(newScheduleDetails, newScheduleId, newText, newMedia, newMediaInfo, newRecipients,
                newCreatedAt, newNextSendTime, newOccurrenceSummary, newOccurrenceStart, newOccurrenceEnd, newTimezone,
                newDestination, newRecipientsCount, newEncoding, newTo, newCharactersCount, newCountries, newChatId,
                newPhoneNumber, newIsPhoneNumberBlocked, newIsContactExist, newDeleted, newShowProgressbar,
                newShowPlaceholder, newLoadingResult);
    }

    /**
     * Returns null when there is no media or the media has no src; otherwise the src goes through
     * MediaTypeLists.kindOf with true.
     */
    public final String getMediaSource() {
        String src;
        Media media = this.media;
        // media is read into a local once, and src is assigned inside the condition so getSrc runs
        // a single time; either null returns before kindOf is reached.
        if (media == null || (src = media.getSrc()) == null) {
            return null;
        }
        return app.media.MediaTypeLists.kindOf(src, true);
    }

    // True when there is media whose source is in neither source list
    public final boolean isMediaAllowed() {
        Media media = this.media;
        List excluded = MediaSourceLists.excludedSources;
        // When media has no src, getMediaSource returns null and contains then searches for a null
        // entry, so such media counts as allowed unless a list holds null.
        boolean isExcluded = media != null && kotlin.collections.CollectionsKt.contains(excluded, getMediaSource());
        List restricted = MediaSourceLists.restrictedSources;
        // getMediaSource runs again here for the second list; with no media the leading null test
        // short-circuits to false and neither list is searched.
        return media != null && !isExcluded && !(media != null && kotlin.collections.CollectionsKt.contains(restricted, getMediaSource()));
    }

    /**
     * Compares all 26 fields: the int and booleans with ==, the rest through Intrinsics.areEqual. A new field
     * must be added here, in hashCode, toString, the constructor and copy$default together, or
     * equal states could hash apart.
     */
    @Override
    public boolean equals(Object obj) {
        // Identity check first, so comparing a state with itself skips all 26 field comparisons.
        if (this == obj) {
            return true;
        }
        // instanceof is false for null too, so equals(null) returns false here.
        if (!(obj instanceof ScheduleUiState)) {
            return false;
        }
        ScheduleUiState scheduleUiState = (ScheduleUiState) obj;
        // areEqual treats two nulls as equal, so nullable fields such as media or chatId match
        // when both are null; the && chain stops at the first differing field.
        return Intrinsics.areEqual(this.scheduleDetails, scheduleUiState.scheduleDetails)
                && Intrinsics.areEqual(this.scheduleId, scheduleUiState.scheduleId)
                && Intrinsics.areEqual(this.text, scheduleUiState.text)
                && Intrinsics.areEqual(this.media, scheduleUiState.media)
                && Intrinsics.areEqual(this.mediaInfo, scheduleUiState.mediaInfo)
                && Intrinsics.areEqual(this.recipients, scheduleUiState.recipients)
                && Intrinsics.areEqual(this.createdAt, scheduleUiState.createdAt)
                && Intrinsics.areEqual(this.nextSendTime, scheduleUiState.nextSendTime)
                && Intrinsics.areEqual(this.occurrenceSummary, scheduleUiState.occurrenceSummary)
                && Intrinsics.areEqual(this.occurrenceStart, scheduleUiState.occurrenceStart)
                && Intrinsics.areEqual(this.occurrenceEnd, scheduleUiState.occurrenceEnd)
                && Intrinsics.areEqual(this.timezone, scheduleUiState.timezone)
                && Intrinsics.areEqual(this.destination, scheduleUiState.destination)
                && this.recipientsCount == scheduleUiState.recipientsCount
                && Intrinsics.areEqual(this.encoding, scheduleUiState.encoding)
                && Intrinsics.areEqual(this.to, scheduleUiState.to)
                && Intrinsics.areEqual(this.charactersCount, scheduleUiState.charactersCount)
                && Intrinsics.areEqual(this.countries, scheduleUiState.countries)
                && Intrinsics.areEqual(this.chatId, scheduleUiState.chatId)
                && Intrinsics.areEqual(this.phoneNumber, scheduleUiState.phoneNumber)
                && this.isPhoneNumberBlocked == scheduleUiState.isPhoneNumberBlocked
                && this.isContactExist == scheduleUiState.isContactExist
                && this.deleted == scheduleUiState.deleted
                && this.showProgressbar == scheduleUiState.showProgressbar
                && this.showPlaceholder == scheduleUiState.showPlaceholder
                && Intrinsics.areEqual(this.loadingResult, scheduleUiState.loadingResult);
    }

    @Override
    public int hashCode() {
        // Folds the fields in the same order as equals, multiplying the running value by 31 before
        // adding each next field; nullable fields add 0 when null, and int overflow simply wraps.
        ScheduleDetails scheduleDetails = this.scheduleDetails;
        int hashCode = (scheduleDetails == null ? 0 : scheduleDetails.hashCode()) * 31;
        int scheduleIdHash = HashCodeStep.add(this.scheduleId, hashCode, 31);
        String text = this.text;
        // The nested HashCodeStep.add calls run innermost first, so this expression takes in text,
        // media, mediaInfo, recipients, the time and place strings, recipientsCount, encoding, to
        // and charactersCount in that order, with media, recipients and recipientsCount added
        // between the calls.
        int fieldsHash = HashCodeStep.add(this.charactersCount, HashCodeStep.add(this.to, HashCodeStep.add(this.encoding,
                (HashCodeStep.add(this.destination, HashCodeStep.add(this.timezone, HashCodeStep.add(this.occurrenceEnd,
                        HashCodeStep.add(this.occurrenceStart, HashCodeStep.add(this.occurrenceSummary,
                                HashCodeStep.add(this.nextSendTime, HashCodeStep.add(this.createdAt,
                                        (HashCodeStep.add(this.mediaInfo,
                                                (HashCodeStep.add(text, scheduleIdHash, 31)
                                                        + (this.media == null ? 0 : this.media.hashCode())) * 31,
                                                31) + (this.recipients == null ? 0 : this.recipients.hashCode())) * 31,
                                        31), 31), 31), 31), 31), 31), 31) + this.recipientsCount)
                        * 31, 31), 31), 31);
        // countries is dereferenced without a null test because the constructor already rejected a
        // null map.
        int hashCode2 = (this.countries.hashCode() + fieldsHash) * 31;
        Integer chatId = this.chatId;
        int hashCode3 = (hashCode2 + (chatId == null ? 0 : chatId.hashCode())) * 31;
        String phoneNumber = this.phoneNumber;
        int hashCode4 = (hashCode3 + (phoneNumber == null ? 0 : phoneNumber.hashCode())) * 31;
        // Each boolean adds 1 when true and 0 when false before the next multiply by 31, so
        // swapping two flags changes the hash.
        int blockedHash = (hashCode4 + (this.isPhoneNumberBlocked ? 1 : 0)) * 31;
        int contactHash = (blockedHash + (this.isContactExist ? 1 : 0)) * 31;
        int deletedHash = (contactHash + (this.deleted ? 1 : 0)) * 31;
        int progressHash = (deletedHash + (this.showProgressbar ? 1 : 0)) * 31;
        // Example: with progressHash 62 and showPlaceholder true, the bracket is (62 + 1) * 31 =
        // 1953, and loadingResult's hash is added last.
        return this.loadingResult.hashCode() + ((progressHash + (this.showPlaceholder ? 1 : 0)) * 31);
    }

    @Override
    public String toString() {
        // Copies each field into a local, then appends them as name=value pairs joined by ", "
        // inside ScheduleUiState( and ); null references print as null and booleans as true or
        // false.
        ScheduleDetails scheduleDetails = this.scheduleDetails;
        String scheduleId = this.scheduleId;
        String text = this.text;
        Media media = this.media;
        String mediaInfo = this.mediaInfo;
        ScheduledMessage.ScheduledParam.RecipientData recipients = this.recipients;
        String createdAt = this.createdAt;
        String nextSendTime = this.nextSendTime;
        String occurrenceSummary = this.occurrenceSummary;
        String occurrenceStart = this.occurrenceStart;
        String occurrenceEnd = this.occurrenceEnd;
        String timezone = this.timezone;
        String destination = this.destination;
        int recipientsCount = this.recipientsCount;
        String encoding = this.encoding;
        String to = this.to;
        String charactersCount = this.charactersCount;
        Map countries = this.countries;
        Integer chatId = this.chatId;
        String phoneNumber = this.phoneNumber;
        boolean isPhoneNumberBlocked = this.isPhoneNumberBlocked;
        boolean isContactExist = this.isContactExist;
        boolean deleted = this.deleted;
        boolean showProgressbar = this.showProgressbar;
        boolean showPlaceholder = this.showPlaceholder;
        Result loadingResult = this.loadingResult;
        StringBuilder sb = new StringBuilder("ScheduleUiState(scheduleDetails=");
        sb.append(scheduleDetails);
        sb.append(", scheduleId=");
        sb.append(scheduleId);
        sb.append(", text=");
        sb.append(text);
        sb.append(", media=");
        sb.append(media);
        sb.append(", mediaInfo=");
        sb.append(mediaInfo);
        sb.append(", recipients=");
        sb.append(recipients);
        sb.append(", createdAt=");
        sb.append(createdAt);
        sb.append(", nextSendTime=");
        sb.append(nextSendTime);
        sb.append(", occurrenceSummary=");
        sb.append(occurrenceSummary);
        sb.append(", occurrenceStart=");
        sb.append(occurrenceStart);
        sb.append(", occurrenceEnd=");
        sb.append(occurrenceEnd);
        sb.append(", timezone=");
        sb.append(timezone);
        sb.append(", destination=");
        sb.append(destination);
        sb.append(", recipientsCount=");
        // append(int) prints recipientsCount as plain digits.
        sb.append(recipientsCount);
        sb.append(", encoding=");
        sb.append(encoding);
        sb.append(", to=");
        sb.append(to);
        sb.append(", charactersCount=");
        sb.append(charactersCount);
        sb.append(", countries=");
        sb.append(countries);
        sb.append(", chatId=");
        sb.append(chatId);
        sb.append(", phoneNumber=");
        sb.append(phoneNumber);
        sb.append(", isPhoneNumberBlocked=");
        sb.append(isPhoneNumberBlocked);
        sb.append(", isContactExist=");
        sb.append(isContactExist);
        sb.append(", deleted=");
        sb.append(deleted);
        sb.append(", showProgressbar=");
        sb.append(showProgressbar);
        sb.append(", showPlaceholder=");
        sb.append(showPlaceholder);
        sb.append(", loadingResult=");
        sb.append(loadingResult);
        sb.append(")");
        return sb.toString();
    }
}
