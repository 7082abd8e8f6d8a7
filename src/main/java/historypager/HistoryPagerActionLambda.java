/*
 * Packs three no-argument actions bound to one history pager fragment into a single Function0. The
 * int given at construction picks which one invoke runs: deep-link navigation, or building one of
 * two objects from the fragment's context.
 */
package historypager;

import android.content.Context;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.obbefen.app.messages.history.HistoryPagerFragment;

import app.reply.ReceivedMessagesViewModel;

import app.messages.sent.ModelCompanion;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

import androidx.navigation.NavDeepLinkRequest;
import androidx.navigation.fragment.NavHostFragment;

import kotlin.jvm.internal.Intrinsics;

public final class HistoryPagerActionLambda extends Lambda implements Function0 {
    /**
     * 0 navigates, 1 builds the received-messages object, and every other value falls through to
     * the sent-messages branch.
     */
    public final int branch;
    public final HistoryPagerFragment fragment;

    public HistoryPagerActionLambda(HistoryPagerFragment fragment, int i) {
        super(0);
        this.branch = i;
        this.fragment = fragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.branch;
        Fragment fragment = this.fragment;
        switch (i) {
            case 0:
                // Builds a deep-link request from a fixed URI and hands it to the fragment's nav
                // controller, then returns Unit because no value is produced.
                NavHostFragment.findNavController(fragment).navigate(NavDeepLinkRequest.Builder.fromUri(Uri.parse("com.obbefen.app://newchat/new_chat_fragment")).build());
                return Unit.INSTANCE;
            case 1:
                // requireContext throws IllegalStateException if the fragment is not attached, so
                // both building branches must run only while it is.
                Context requireContext = fragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
                return ReceivedMessagesViewModel.create(requireContext, fragment);
            default:
                Context requireContext2 = fragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext2, "requireContext(...)");
                return ModelCompanion.createSentMessages(requireContext2, fragment);
        }
    }
}
