package historypager;

import android.content.Context;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.obbefen.app.messages.history.HistoryPagerFragment;

import app.recipients.AppContainer;

import app.messages.sent.ModelCompanion;

import be.j_2;

import ae.a_2;

import od.x_2;

import t2.h0_2;

import kotlin.jvm.internal.Intrinsics;

/**
 * One callback type serves three actions picked by branch: 0 parses a fixed URI and passes it on,
 * 1 builds recipients, and any other value builds sent messages.
 */
public final class HistoryPagerActionLambda extends j_2 implements a_2 {
    public final int branch;
    public final HistoryPagerFragment fragment;

    public HistoryPagerActionLambda(HistoryPagerFragment fragment, int i) {
        super(0);
        this.branch = i;
        this.fragment = fragment;
    }

    @Override // ae.a_2
    public final Object d() {
        int i = this.branch;
        Fragment fragment = this.fragment;
        // Any value other than 0 or 1, negatives included, falls to the sent-messages case.
        switch (i) {
            case 0:
                h0_2.s(fragment).m(i_2.N0(Uri.parse("com.obbefen.app://newchat/new_chat_fragment")));
                return x_2.a;
            case 1:
                // requireContext throws IllegalStateException when the fragment is not attached,
                // so these branches must run while it is.
                Context requireContext = fragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
                return AppContainer.createRecipients(requireContext, fragment);
            default:
                Context requireContext2 = fragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext2, "requireContext(...)");
                return ModelCompanion.createSentMessages(requireContext2, fragment);
        }
    }
}
