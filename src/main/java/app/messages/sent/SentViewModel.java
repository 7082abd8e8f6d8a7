package app.messages.sent;

import androidx.lifecycle.ViewModelKt;

import kotlin.jvm.internal.Intrinsics;

import app.auth2.SingleLiveEvent;
import app.coroutine.ResumableLambda;
import app.data.RetryFlowCollector;
import app.swipe.MultiCallback;
import app.ui.common.BaseStateViewModel;

import kotlinx.coroutines.flow.MutableStateFlow;
import app.state.j1_2;
import kotlinx.coroutines.flow.StateFlowKt;

public final class SentViewModel extends BaseStateViewModel {
   public final oe.o_2 combinedFlow;
   public final sa.o_2 deleteMessagesUseCase;
   public final j1_2 pagingFlow;
   public final SingleLiveEvent pendingState;
   public final SentMessageMediator sentMediator;
   public final MultiCallback sentSearchSource;
   public final MutableStateFlow searchQuery;
   public final MutableStateFlow searchQueryState;

   public SentViewModel(SentMessageMediator sentMediator, sa.o_2 deleteMessagesUseCase, MultiCallback sentSearchSource) {
      Intrinsics.checkNotNullParameter(sentMediator, "sentMediator");
      Intrinsics.checkNotNullParameter(deleteMessagesUseCase, "deleteMessagesUseCase");
      Intrinsics.checkNotNullParameter(sentSearchSource, "sentSearchSourceUseCase");
      super();
      this.sentMediator = sentMediator;
      this.deleteMessagesUseCase = deleteMessagesUseCase;
      this.sentSearchSource = sentSearchSource;
      this.pendingState = new SingleLiveEvent();
      // searchQuery and searchQueryState are one flow, and it starts at null.
      MutableStateFlow query = StateFlowKt.MutableStateFlow(null);
      this.searchQuery = query;
      this.searchQueryState = query;
      // Pages come from the mediator with SentPagingFactory kind 0, the outgoing-messages query,
      // not the search source.
      ne.h_2 pagerFlow = (ne.h_2) new l.q_2(new t1.n3_2(30, 0, 0, 62), sentMediator, new SentPagingFactory(this, 0)).j;
      RetryFlowCollector retryFlow = new RetryFlowCollector(pagerFlow, 21);
      ke.z_2 scope = ViewModelKt.getViewModelScope(this);
      this.pagingFlow = q6.b_2.b(retryFlow, scope);
      // The combined flow is derived from each value of the search query.
      this.combinedFlow = p1_2.O0(this.searchQueryState, new ResumableLambda(null, this, 14));
   }

   @Override
   public final ne.h_2 optionalFlow() {
      return this.searchQueryState;
   }

   @Override
   public final ne.h_2 primaryFlow() {
      return this.combinedFlow;
   }
}
