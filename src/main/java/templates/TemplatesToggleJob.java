package templates;

import app.auth2.AuthState;

import com.obbefen.app.templates.TemplatesFragment;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;

/**
 * Flips selection mode on each AuthState emission and ignores the state value.
 */
public final class TemplatesToggleJob extends SuspendLambda implements Function2<Object, Object, Object> {
  public final TemplatesFragment fragment;

  public TemplatesToggleJob(TemplatesFragment templatesFragment, Continuation continuation) {
    super(2, continuation);
    this.fragment = templatesFragment;
  }

  @Override // ae.Function2
  public final Object invoke(Object obj, Object obj2) {
    TemplatesToggleJob templatesToggleJob = (TemplatesToggleJob) create((AuthState) obj, (Continuation) obj2);
    Unit unit = Unit.INSTANCE;
    templatesToggleJob.invokeSuspend(unit);
    return unit;
  }

  @Override // ud.BaseContinuationImpl
  public final Continuation create(Object obj, Continuation continuation) {
    return new TemplatesToggleJob(this.fragment, continuation);
  }

  @Override // ud.BaseContinuationImpl
  public final Object invokeSuspend(Object obj) {
    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
    ResultKt.throwOnFailure(obj);
    int i = TemplatesFragment.INITIAL_STATE;
    TemplatesFragment templatesFragment = this.fragment;
    // Both lines read the old mode, so the inset uses the new one. For example, mode false gives
    // an inset applied with true, and the mode then becomes true.
    templatesFragment.applyBottomInset(!templatesFragment.getViewModel().isSelectionMode());
    templatesFragment.getViewModel().setSelectionMode(!templatesFragment.getViewModel().isSelectionMode());
    // The subtitle and menu refresh only after the new mode is stored.
    templatesFragment.updateToolbarSubtitle();
    templatesFragment.requireActivity().invalidateOptionsMenu();
    return Unit.INSTANCE;
  }
}
