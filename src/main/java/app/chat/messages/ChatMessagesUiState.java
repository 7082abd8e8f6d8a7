/*
 * Immutable screen state for the chat messages list: an optional bottom padding plus start and end
 * period strings, any of which may be null. copy$default builds a copy where each set bit of mask
 * keeps the old value: bit 1 for padding, bit 2 for start period, bit 4 for end period. equals and
 * hashCode compare all three fields and treat nulls as equal values.
 */
package app.chat.messages;


public final class ChatMessagesUiState {
    public final Integer bottomPadding;

    public final String endPeriod;

    public final String startPeriod;

    public ChatMessagesUiState(Integer bottomPadding, String startPeriod, String endPeriod) {
        this.bottomPadding = bottomPadding;
        this.startPeriod = startPeriod;
        this.endPeriod = endPeriod;
    }

    public static ChatMessagesUiState copy$default(ChatMessagesUiState state, Integer bottomPadding, String startPeriod, String endPeriod, int mask) {
        Integer newBottomPadding = bottomPadding;
        // With mask 6 and padding 48, the copy has padding 48 and keeps the old start and end
        // periods; mask 0 takes all three arguments.
        if ((mask & 1) != 0) {
            newBottomPadding = state.bottomPadding;
        }

        String newStartPeriod = startPeriod;
        if ((mask & 2) != 0) {
            newStartPeriod = state.startPeriod;
        }

        String newEndPeriod = endPeriod;
        if ((mask & 4) != 0) {
            newEndPeriod = state.endPeriod;
        }

        return new ChatMessagesUiState(newBottomPadding, newStartPeriod, newEndPeriod);
    }

    @Override
    public boolean equals(Object obj) {
        // The same reference is equal at once; otherwise the other object must be this type and
        // match all three fields through null-aware comparison.
        if (this != obj) {
            if (obj instanceof ChatMessagesUiState) {
                ChatMessagesUiState other = (ChatMessagesUiState) obj;
                if (kotlin.jvm.internal.Intrinsics.areEqual(this.bottomPadding, other.bottomPadding) && kotlin.jvm.internal.Intrinsics.areEqual(this.startPeriod, other.startPeriod) && kotlin.jvm.internal.Intrinsics.areEqual(this.endPeriod, other.endPeriod)) {
                    return true;
                }

                return false;
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        Integer bottomPadding = this.bottomPadding;
        int endHash = 0;
        int paddingHash;
        if (bottomPadding == null) {
            paddingHash = 0;
        } else {
            paddingHash = bottomPadding.hashCode();
        }

        String startPeriod = this.startPeriod;
        int startHash;
        if (startPeriod == null) {
            startHash = 0;
        } else {
            startHash = startPeriod.hashCode();
        }

        String endPeriod = this.endPeriod;
        if (endPeriod != null) {
            endHash = endPeriod.hashCode();
        }

        // Fields are combined with multiplier 31 and a null hashes to 0, so a state with all three
        // fields null hashes to 0.
        return (paddingHash * 31 + startHash) * 31 + endHash;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("ChatMessagesUiState(bottomPadding=");
        builder.append(this.bottomPadding);
        builder.append(", startPeriod=");
        builder.append(this.startPeriod);
        builder.append(", endPeriod=");
        return builder.append(this.endPeriod).append(")").toString();
    }
}
