/*
 * Wraps a one-argument callback that takes a MessageUiState and opens that message through
 * HistoryPagerFragment.navigateToMessage, with the constructor's int deciding the boolean flag
 * passed along. Both outer branches behave the same way, so the result depends only on whether
 * branch is 0.
 */
package historypager;

import com.obbefen.app.messages.MessageUiState;
import com.obbefen.app.messages.history.HistoryPagerFragment;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class HistoryPagerStateLambda extends Lambda implements Function1 {
    /**
     * 0 makes invoke pass false to navigateToMessage, and any other value passes true.
     */
    public final int branch;
    public final HistoryPagerFragment fragment;

    public HistoryPagerStateLambda(HistoryPagerFragment fragment, int i) {
        super(1);
        this.branch = i;
        this.fragment = fragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        HistoryPagerFragment fragment = this.fragment;
        int i = this.branch;
        switch (i) {
            case 0:
                // The cast throws ClassCastException for an argument that is not a MessageUiState;
                // a null argument passes the cast and is then rejected by the not-null check
                // below.
                MessageUiState messageUiState = (MessageUiState) obj;
                switch (i) {
                    case 0:
                        Intrinsics.checkNotNullParameter(messageUiState, "it");
                        HistoryPagerFragment.navigateToMessage(fragment, messageUiState, false);
                        return unit;
                    default:
                        Intrinsics.checkNotNullParameter(messageUiState, "it");
                        // For example, a lambda built with branch 1 calls
                        // navigateToMessage(fragment, state, true) and returns Unit.
                        HistoryPagerFragment.navigateToMessage(fragment, messageUiState, true);
                        return unit;
                }
            default:
                MessageUiState messageUiState2 = (MessageUiState) obj;
                switch (i) {
                    case 0:
                        Intrinsics.checkNotNullParameter(messageUiState2, "it");
                        HistoryPagerFragment.navigateToMessage(fragment, messageUiState2, false);
                        return unit;
                    default:
                        Intrinsics.checkNotNullParameter(messageUiState2, "it");
                        HistoryPagerFragment.navigateToMessage(fragment, messageUiState2, true);
                        return unit;
                }
        }
    }
}
