package app.entity.serializers;

import com.obbefen.app.core.entity.Session;
import com.obbefen.app.core.entity.SessionStat;
import util.StringUtils;

import java.util.List;

/**
 * Holds session, sessionStat, messages and totalCost. Equality and hashing cover all four fields.
 */
public final class SessionDetails {
    public final List messages;
    public final Session session;
    public final SessionStat sessionStat;
    public final String totalCost;

    public SessionDetails(Session session, SessionStat sessionStat, List messages, String totalCost) {
        u6.i_2.o("sessionStat", sessionStat);
        u6.i_2.o("messages", messages);
        this.session = session;
        this.sessionStat = sessionStat;
        this.messages = messages;
        this.totalCost = totalCost;
    }

    @Override
    public final boolean equals(Object other) {
        if(this == other) {
            return true;
        }
        if(!(other instanceof SessionDetails)) {
            return false;
        }
        // Details are equal only when all four fields compare equal under u6.i_2.d, checked in
        // field order.
        if(!u6.i_2.d(this.session, ((SessionDetails)other).session)) {
            return false;
        }
        if(!u6.i_2.d(this.sessionStat, ((SessionDetails)other).sessionStat)) {
            return false;
        }
        return u6.i_2.d(this.messages, ((SessionDetails)other).messages) ? u6.i_2.d(this.totalCost, ((SessionDetails)other).totalCost) : false;
    }

    @Override
    public final int hashCode() {
        int sessionHash = this.session.hashCode();
        int statHash = this.sessionStat.hashCode();
        // Fields fold with multiplier 31. For example, sessionHash 1 and statHash 2 give (1*31 +
        // 2)*31 = 1023, which goes to StringUtils.hash. A null totalCost adds nothing.
        return this.totalCost == null ? StringUtils.hash(this.messages, (sessionHash * 0x1F + statHash) * 0x1F, 0x1F) : StringUtils.hash(this.messages, (sessionHash * 0x1F + statHash) * 0x1F, 0x1F) + this.totalCost.hashCode();
    }

    @Override
    public final String toString() {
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
