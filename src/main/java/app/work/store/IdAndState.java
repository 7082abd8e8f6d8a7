/*
 * Pairs a string id with an int state and compares them by value: equals checks the id with a
 * null-tolerant comparison and the state with ==, hashCode combines 31 times the id hash with a
 * hashed state, and toString prints the state through a name lookup.
 */
package app.work.store;

import hashing.IntHash;
import kotlin.jvm.internal.Intrinsics;
import text.StringUtils;

public final class IdAndState {

    public String id;

    public int state;

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof IdAndState)) {
            return false;
        }
        IdAndState otherTag = (IdAndState) other;
        String str = otherTag.id;
        if (!Intrinsics.areEqual(this.id, str)) {
            return false;
        }
        int i = this.state;
        int i2 = otherTag.state;
        if (i != i2) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Unlike equals, this calls hashCode on id directly, so id must be non-null before the
        // object is hashed.
        int i = this.id.hashCode() * 31;
        return IntHash.hash(this.state) + i;
    }

    @Override
    public final String toString() {
        String str = StringUtils.stateName(this.state);
        return "IdAndState(id=" + this.id + ", state=" + str + ")";
    }
}
