/*
 * Coroutine body run for each List value it receives. It refreshes the fragment's toolbar subtitle
 * and then asks the activity to rebuild its options menu. The list itself is passed to create,
 * which drops it. invoke makes a fresh instance through create and runs invokeSuspend on it at
 * once with Unit, so the work happens synchronously and returns Unit.
 */
package templates;

import com.obbefen.app.templates.TemplatesFragment;

import java.util.List;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;

public final class TemplatesRefreshJob extends SuspendLambda implements Function2<Object, Object, Object> {
  public final TemplatesFragment fragment;

  public TemplatesRefreshJob(TemplatesFragment templatesFragment, Continuation continuation) {
    super(2, continuation);
    this.fragment = templatesFragment;
  }

  @Override // kotlin.jvm.functions.Function2
  public final Object invoke(Object obj, Object obj2) {
    TemplatesRefreshJob templatesRefreshJob = (TemplatesRefreshJob) create((List) obj, (Continuation) obj2);
    Unit unit = Unit.INSTANCE;
    templatesRefreshJob.invokeSuspend(unit);
    return unit;
  }

  @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
  public final Continuation create(Object obj, Continuation continuation) {
    return new TemplatesRefreshJob(this.fragment, continuation);
  }

  @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
  public final Object invokeSuspend(Object obj) {
    // Rethrows a failure result before touching the fragment.
    ResultKt.throwOnFailure(obj);
    TemplatesFragment templatesFragment = this.fragment;
    templatesFragment.updateToolbarSubtitle();
    // The subtitle is updated first so the rebuilt menu sees the same state. requireActivity
    // throws if the fragment is detached, where SearchMenuRefreshJob instead checks getActivity
    // for null.
    templatesFragment.requireActivity().invalidateOptionsMenu();
    return Unit.INSTANCE;
  }
}
