/*
 * Bundles a message with its optional session, contact and currency symbol, plus reply and
 * blocked-phone flags, as one immutable value. Equality, hashing and the string form cover all six
 * fields in declaration order. Only the message is required.
 */
package app.messages;

import com.obbefen.app.core.entity.Contact;
import com.obbefen.app.core.entity.Message;
import com.obbefen.app.core.entity.Session;

import kotlin.jvm.internal.Intrinsics;

public final class MessageDetails {
    public final Message message;
    public final Session session;
    public final Contact contact;
    public final String currencySymbol;
    public final boolean isReply;
    public final boolean isPhoneBlocked;

    /**
     * The constructor throws if the message is null. Session, contact and currency symbol may each
     * be null.
     */
    public MessageDetails(Message message, Session session, Contact contact, String currencySymbol, boolean isReply, boolean isPhoneBlocked) {
        Intrinsics.checkNotNullParameter(message, "message");
        this.message = message;
        this.session = session;
        this.contact = contact;
        this.currencySymbol = currencySymbol;
        this.isReply = isReply;
        this.isPhoneBlocked = isPhoneBlocked;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MessageDetails)) {
            return false;
        }
        MessageDetails messageDetails = (MessageDetails) other;
        // areEqual counts two nulls as equal, so two details that both lack a session still match.
        if (!Intrinsics.areEqual(this.message, messageDetails.message)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.session, messageDetails.session)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.contact, messageDetails.contact)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.currencySymbol, messageDetails.currencySymbol)) {
            return false;
        }
        if (this.isReply != messageDetails.isReply) {
            return false;
        }
        return this.isPhoneBlocked == messageDetails.isPhoneBlocked;
    }

    @Override
    public final int hashCode() {
        // Each field is folded in with a multiplier of 31. A null counts as 0 and a flag counts as
        // 1 or 0, which keeps the hash consistent with equals. With every nullable field null and
        // both flags false, the result is message.hashCode() * 31^5. The sums can overflow and
        // wrap, which is harmless for a hash.
        int hash = this.message.hashCode() * 31;
        Session session = this.session;
        hash = (hash + (session == null ? 0 : session.hashCode())) * 31;
        Contact contact = this.contact;
        hash = (hash + (contact == null ? 0 : contact.hashCode())) * 31;
        String symbol = this.currencySymbol;
        hash = (hash + (symbol != null ? symbol.hashCode() : 0)) * 31;
        int replyHash = this.isReply ? 1 : 0;
        int combined = (hash + replyHash) * 31;
        return combined + (this.isPhoneBlocked ? 1 : 0);
    }

    @Override
    public final String toString() {
        return "MessageDetails(message=" + this.message + ", session=" + this.session + ", contact=" + this.contact + ", currencySymbol=" + this.currencySymbol + ", isReply=" + this.isReply + ", isPhoneBlocked=" + this.isPhoneBlocked + ")";
    }
}
