package app.newchat;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The recipients chosen on the new-message screen, by entity id in the order they were added, and
 * whether a send is in progress. The four further values are carried as the screen's code passes
 * them (its callers create them as false, 0, 0, false and only ever copy them).
 */
public final class OrderSuspendState {
    public final LinkedHashMap entries;
    public final boolean isLoading;
    public final int extra1;
    public final int extra2;
    public final boolean extra3;
    public final boolean extra4;

    public OrderSuspendState(LinkedHashMap entries, boolean isLoading, int extra1, int extra2, boolean extra3, boolean extra4) {
        this.entries = entries;
        this.isLoading = isLoading;
        this.extra1 = extra1;
        this.extra2 = extra2;
        this.extra3 = extra3;
        this.extra4 = extra4;
    }

    /** Mask bit 1 keeps entries, bit 2 isLoading, bits 4..32 the rest, as Kotlin's copy$default. */
    public static OrderSuspendState copy$default(OrderSuspendState state, Map entries, boolean isLoading, int extra1, int extra2, boolean extra3, boolean extra4, int mask) {
        return new OrderSuspendState((mask & 1) != 0 ? state.entries : new LinkedHashMap(entries), (mask & 2) != 0 ? state.isLoading : isLoading,
                (mask & 4) != 0 ? state.extra1 : extra1, (mask & 8) != 0 ? state.extra2 : extra2,
                (mask & 16) != 0 ? state.extra3 : extra3, (mask & 32) != 0 ? state.extra4 : extra4);
    }
}
