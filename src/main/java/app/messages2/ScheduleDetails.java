/*
 * Immutable value holding a scheduled message together with a chat id, phone number, blocked and
 * contact flags and a price string. equals, hashCode and toString all cover the same six fields in
 * the same order, so two instances with equal fields compare equal and hash alike.
 */
package app.messages2;

import com.obbefen.app.core.entity.ScheduledMessage;

import kotlin.jvm.internal.Intrinsics;

public final class ScheduleDetails {
    public final ScheduledMessage message;
    /**
     * chatId and phoneNumber may be null; equals treats two nulls as equal and hashCode hashes a
     * null as 0.
     */
    public final Integer chatId;
    public final String phoneNumber;
    public final boolean isPhoneNumberBlocked;
    public final boolean isContactExist;
    public final String price;

    public ScheduleDetails(ScheduledMessage message, Integer chatId, String phoneNumber, boolean isPhoneNumberBlocked, boolean isContactExist, String price) {
        this.message = message;
        this.chatId = chatId;
        this.phoneNumber = phoneNumber;
        this.isPhoneNumberBlocked = isPhoneNumberBlocked;
        this.isContactExist = isContactExist;
        this.price = price;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ScheduleDetails)) {
            return false;
        }
        ScheduleDetails scheduleDetails = (ScheduleDetails) obj;
        // Intrinsics.areEqual compares the object fields without throwing when either side is
        // null; the booleans are compared directly.
        return Intrinsics.areEqual(this.message, scheduleDetails.message) && Intrinsics.areEqual(this.chatId, scheduleDetails.chatId) && Intrinsics.areEqual(this.phoneNumber, scheduleDetails.phoneNumber) && this.isPhoneNumberBlocked == scheduleDetails.isPhoneNumberBlocked && this.isContactExist == scheduleDetails.isContactExist && Intrinsics.areEqual(this.price, scheduleDetails.price);
    }

    public final int hashCode() {
        // A 31-multiplier fold over the fields in declaration order, where each boolean adds 1
        // when true and 0 when false. For example, with every hash 0, both ids null and only
        // isPhoneNumberBlocked true, hashCode4 is 31 and the result is 31 * 31 = 961.
        int hashCode = this.message.hashCode() * 31;
        Integer chatId = this.chatId;
        int hashCode2 = (hashCode + (chatId == null ? 0 : chatId.hashCode())) * 31;
        String phoneNumber = this.phoneNumber;
        int hashCode3 = (hashCode2 + (phoneNumber != null ? phoneNumber.hashCode() : 0)) * 31;
        int blocked = this.isPhoneNumberBlocked ? 1 : 0;
        int hashCode4 = (hashCode3 + (blocked != 0 ? 1 : blocked)) * 31;
        int contactExists = this.isContactExist ? 1 : 0;
        return this.price.hashCode() + ((hashCode4 + (contactExists == 0 ? contactExists : 1)) * 31);
    }

    public final String toString() {
        return "ScheduleDetails(message=" + this.message + ", chatId=" + this.chatId + ", phoneNumber=" + this.phoneNumber + ", isPhoneNumberBlocked=" + this.isPhoneNumberBlocked + ", isContactExist=" + this.isContactExist + ", price=" + this.price + ")";
    }
}
