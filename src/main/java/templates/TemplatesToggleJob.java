/*
 * Coroutine body run with each SelectionMode value that brings the templates screen in line with
 * the view model's selecting state. It sets the bottom inset, redraws every row, refreshes the
 * toolbar subtitle and rebuilds the options menu. The SelectionMode itself is not read, since
 * create drops it and isSelecting is asked directly. invoke builds a fresh instance and runs it at
 * once with Unit.
 */
package templates;

import app.auth2.SelectionMode;

import com.obbefen.app.templates.TemplatesFragment;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;

public final class TemplatesToggleJob extends SuspendLambda implements Function2<Object, Object, Object> {
  public final TemplatesFragment fragment;

  public TemplatesToggleJob(TemplatesFragment templatesFragment, Continuation continuation) {
    super(2, continuation);
    this.fragment = templatesFragment;
  }

  @Override // kotlin.jvm.functions.Function2
  public final Object invoke(Object obj, Object obj2) {
    TemplatesToggleJob templatesToggleJob = (TemplatesToggleJob) create((SelectionMode) obj, (Continuation) obj2);
    Unit unit = Unit.INSTANCE;
    templatesToggleJob.invokeSuspend(unit);
    return unit;
  }

  @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
  public final Continuation create(Object obj, Continuation continuation) {
    return new TemplatesToggleJob(this.fragment, continuation);
  }

  @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
  public final Object invokeSuspend(Object obj) {
    ResultKt.throwOnFailure(obj);
    TemplatesFragment templatesFragment = this.fragment;
    // The bottom navigation's inset is kept while not selecting; the rows redraw with the new
    // selection state.
    templatesFragment.applyBottomInset(!templatesFragment.createViewModel().isSelecting());
    // Every row is rebound because any row's selected look may have changed.
    templatesFragment.getAdapter().notifyDataSetChanged();
    templatesFragment.updateToolbarSubtitle();
    // requireActivity throws if the fragment is no longer attached when this runs.
    templatesFragment.requireActivity().invalidateOptionsMenu();
    return Unit.INSTANCE;
  }
}
