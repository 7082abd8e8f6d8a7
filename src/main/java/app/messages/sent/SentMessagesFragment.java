/*
 * Search-capable list screen for sent messages, built on BaseSearchFragment. The view model and
 * the adapter are created lazily on first use through ProviderLambda kinds 1 and 0. Because the
 * adapter reads the view model, both resolve to the same SentViewModel. onCreate subscribes to the
 * view model's pendingState event, and the empty-state title, subtitle and icon come from
 * resources.
 */
package app.messages.sent;

import kotlin.LazyKt;
import kotlin.Lazy;
import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.os.Bundle;


import com.obbefen.app.messages.MessageUiState;

import app.auth2.SingleLiveEvent;
import app.callbacks.SwitchCallback;
import app.list.PagingAdapter;
import app.messages3.MessageListAdapter;
import app.ui.common.BaseSearchFragment;
import app.ui.common.BaseStateViewModel;

import obbefen.com.textmagicmessenger.R;

public final class SentMessagesFragment extends BaseSearchFragment<MessageUiState> {
   public static final int UNSET_INDEX = 0;
   public final Lazy adapterLazy;
   public final boolean refreshEnabled;
   public final Lazy viewModelLazy;
   public final int emptyIconRes;

   public SentMessagesFragment() {
      // The lazies are only declared here; no view model or adapter exists until the first
      // getValue, which happens after attachment.
      ProviderLambda viewModelProvider = new ProviderLambda(this, 1);
      this.viewModelLazy = LazyKt.lazy(viewModelProvider);
      ProviderLambda adapterProvider = new ProviderLambda(this, 0);
      this.adapterLazy = LazyKt.lazy(adapterProvider);
      this.refreshEnabled = true;
      this.emptyIconRes = R.drawable.ic_sent_empty;

      // A LifecycleCollector is launched on the lifecycle scope already in the constructor, with
      // an empty context and the default start.
      kotlinx.coroutines.BuildersKt.launch(
              LifecycleOwnerKt.getLifecycleScope(this),
              kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
              kotlinx.coroutines.CoroutineStart.DEFAULT,
              new LifecycleCollector(this, null)
      );
   }

   @Override
   public final PagingAdapter getAdapter() {
      return (MessageListAdapter) this.adapterLazy.getValue();
   }

   @Override
   public final Integer getEmptyIconRes() {
      return this.emptyIconRes;
   }

   @Override
   public final String getEmptySubtitle() {
      // requireContext throws while the fragment is unattached, so the empty-state texts can only
      // be read while it is attached.
      Context context = this.requireContext();
      String result = context.getString(R.string.messages_sent_placeholder_subtitle);
      Intrinsics.checkNotNullExpressionValue(result, "getString(...)");
      return result;
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      SingleLiveEvent pendingState = this.viewModel().pendingState;
      // SwitchCallback kind 29 receives this fragment. Each pendingState value is forwarded to its
      // invoke, with this fragment as the lifecycle owner of the observation.
      SwitchCallback callback = new SwitchCallback(29, this);

      pendingState.observe(this, callback::invoke);
   }

   @Override
   public final String getEmptyTitle() {
      Context context = this.requireContext();
      String result = context.getString(R.string.messages_sent_placeholder_title);
      Intrinsics.checkNotNullExpressionValue(result, "getString(...)");
      return result;
   }

   @Override
   public final BaseStateViewModel getSearchState() {
      // getSearchState, createViewModel and viewModel() all return the single instance held by
      // viewModelLazy.
      return this.viewModel();
   }

   @Override
   public final boolean isRefreshEnabled() {
      return this.refreshEnabled;
   }

   @Override
   public final SentViewModel createViewModel() {
      return this.viewModel();
   }

   public final SentViewModel viewModel() {
      return (SentViewModel)this.viewModelLazy.getValue();
   }
}
