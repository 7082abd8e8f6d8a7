/*
 * Holds one session's details: the session, its statistics, a list of messages and a total cost
 * string, all fixed at construction. equals, hashCode and toString compare, hash and print the
 * same four fields in the same order.
 */
package app.entity.serializers;

import com.obbefen.app.core.entity.Session;
import com.obbefen.app.core.entity.SessionStat;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class SessionDetails {
    public final List messages;
    public final Session session;
    public final SessionStat sessionStat;
    public final String totalCost;

    /**
     * sessionStat and messages throw when null. session and totalCost may be null, which is why
     * hashCode guards only those two.
     */
    public SessionDetails(Session session, SessionStat sessionStat, List messages, String totalCost) {
        Intrinsics.checkNotNullParameter(sessionStat, "sessionStat");
        Intrinsics.checkNotNullParameter(messages, "messages");
        this.session = session;
        this.sessionStat = sessionStat;
        this.messages = messages;
        this.totalCost = totalCost;
    }

    @Override
    public final boolean equals(Object other) {
        // Identity short-circuits before any field comparison. Any object that is not a
        // SessionDetails, including null, is unequal.
        if(this == other) {
            return true;
        }
        if(!(other instanceof SessionDetails)) {
            return false;
        }
        // Details are equal only when all four fields compare equal under Intrinsics.d, checked in
        // field order.
        if(!Intrinsics.areEqual(this.session, ((SessionDetails)other).session)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.sessionStat, ((SessionDetails)other).sessionStat)) {
            return false;
        }
        return Intrinsics.areEqual(this.messages, ((SessionDetails)other).messages) ? Intrinsics.areEqual(this.totalCost, ((SessionDetails)other).totalCost) : false;
    }

    @Override
    public final int hashCode() {
        // A null session contributes 0. sessionStat and messages need no guard because the
        // constructor already rejected null for them.
        int sessionHash = this.session == null ? 0 : this.session.hashCode();
        int statHash = this.sessionStat.hashCode();
        // Fields fold with multiplier 31. For example, sessionHash 1 and statHash 2 give (1*31 +
        // 2)*31 = 1023, to which the messages hash is added. A null totalCost adds nothing.
        return this.totalCost == null ? ((sessionHash * 0x1F + statHash) * 0x1F + this.messages.hashCode()) * 0x1F : ((sessionHash * 0x1F + statHash) * 0x1F + this.messages.hashCode()) * 0x1F + this.totalCost.hashCode();
    }

    @Override
    public final String toString() {
        // Output has the form SessionDetails(session=..., sessionStat=..., messages=...,
        // totalCost=...), with null fields printed as null.
        StringBuilder stringBuilder = new StringBuilder("SessionDetails(session=");
        stringBuilder.append(this.session);
        stringBuilder.append(", sessionStat=");
        stringBuilder.append(this.sessionStat);
        stringBuilder.append(", messages=");
        stringBuilder.append(this.messages);
        stringBuilder.append(", totalCost=");
        stringBuilder.append(this.totalCost);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
