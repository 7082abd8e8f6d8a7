/*
 * Function0 that serves as a lazy initializer for SentMessagesFragment. Kind 0 builds a
 * MessageListAdapter over the fragment's view model. Any other kind builds the view model with
 * ModelCompanion.create from the fragment's context and parent fragment.
 */
package app.messages.sent;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.messages3.MessageListAdapter;

public final class ProviderLambda extends Lambda implements Function0 {
   public final SentMessagesFragment owner;
   public final int kind;

   public ProviderLambda(SentMessagesFragment owner, int kind) {
      super(0);
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final Object invoke() {
      Object provider;
      switch(this.kind) {
         case 0:
            // Calling viewModel() here forces the view-model lazy first, so the adapter is built
            // against that same instance.
            provider = new MessageListAdapter(this.owner.viewModel());
            break;
         default:
            // requireContext and requireParentFragment throw when the fragment is unattached or
            // has no parent fragment, so this branch must not run before that.
            Context context = this.owner.requireContext();
            Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
            Fragment fragment = this.owner.requireParentFragment();
            Intrinsics.checkNotNullExpressionValue(fragment, "requireParentFragment(...)");
            provider = ModelCompanion.create(context, fragment);
      }

      return provider;
   }
}
