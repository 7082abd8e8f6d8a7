/*
 * View model for the sent-messages list. A Pager with pages of 30, with SentMessageMediator as its
 * second argument and SentPagingFactory kind 0 as the source factory, feeds a RetryFlowCollector,
 * whose output is cached in the view-model scope as pagingFlow. The search text is the base
 * class's searchState, exposed under two names. combinedFlow re-runs a ResumableLambda on it
 * through transformLatest, which cancels the previous run whenever the query changes.
 */
package app.messages.sent;

import androidx.lifecycle.ViewModelKt;
import androidx.paging.CachedPagingDataKt;
import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import app.usecase.messages.DeleteMessagesUseCase;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.FlowKt;

import kotlin.jvm.internal.Intrinsics;

import app.auth2.SingleLiveEvent;
import app.coroutine.ResumableLambda;
import app.data.RetryFlowCollector;
import app.swipe.MultiCallback;
import app.ui.common.BaseStateViewModel;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class SentViewModel extends BaseStateViewModel {
   public final Flow combinedFlow;
   public final DeleteMessagesUseCase deleteMessagesUseCase;
   public final Flow pagingFlow;
   public final SingleLiveEvent pendingState;
   public final SentMessageMediator sentMediator;
   public final MultiCallback sentSearchSource;
   public final MutableStateFlow searchQuery;
   public final MutableStateFlow searchQueryState;

   public SentViewModel(SentMessageMediator sentMediator, DeleteMessagesUseCase deleteMessagesUseCase, MultiCallback sentSearchSource) {
      Intrinsics.checkNotNullParameter(sentMediator, "sentMediator");
      Intrinsics.checkNotNullParameter(deleteMessagesUseCase, "deleteMessagesUseCase");
      Intrinsics.checkNotNullParameter(sentSearchSource, "sentSearchSourceUseCase");
      this.sentMediator = sentMediator;
      this.deleteMessagesUseCase = deleteMessagesUseCase;
      this.sentSearchSource = sentSearchSource;
      this.pendingState = new SingleLiveEvent();
      // searchQuery and searchQueryState are the same MutableStateFlow taken from the base class,
      // so a write through either one is seen through both.
      MutableStateFlow query = this.searchState;
      this.searchQuery = query;
      this.searchQueryState = query;
      Flow pagerFlow = new Pager(new PagingConfig(30), null, sentMediator, new SentPagingFactory(this, 0)).getFlow();
      RetryFlowCollector retryFlow = new RetryFlowCollector(pagerFlow, 21);
      CoroutineScope scope = ViewModelKt.getViewModelScope(this);
      // cachedIn keeps the latest paging data for as long as the view-model scope lives, so
      // collectors that come later share it instead of starting a new load.
      this.pagingFlow = CachedPagingDataKt.cachedIn(retryFlow, scope);
      this.combinedFlow = FlowKt.transformLatest(this.searchQueryState, new ResumableLambda(null, this, 14));
   }

   @Override
   public final Flow optionalFlow() {
      return this.searchQueryState;
   }

   @Override
   public final Flow primaryFlow() {
      return this.combinedFlow;
   }
}
