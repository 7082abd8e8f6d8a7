/*
 * Coroutine body run with an Int value that asks the host activity to rebuild its options menu,
 * but only while the fragment's search view is missing or collapsed to its icon. invoke builds a
 * fresh instance through create and calls invokeSuspend on it directly with Unit, so the work runs
 * synchronously on each call and the body never suspends. The Int argument is handed to create,
 * which drops it, so the value itself has no effect.
 */
package templates;

import android.app.Activity;

import androidx.appcompat.widget.SearchView;

import com.obbefen.app.templates.TemplatesFragment;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;

public final class SearchMenuRefreshJob extends SuspendLambda implements Function2<Object, Object, Object> {
  public final TemplatesFragment fragment;

  public SearchMenuRefreshJob(TemplatesFragment templatesFragment, Continuation continuation) {
    super(2, continuation);
    this.fragment = templatesFragment;
  }

  @Override // kotlin.jvm.functions.Function2
  public final Object invoke(Object obj, Object obj2) {
    int intValue = ((Number) obj).intValue();
    Continuation continuation = (Continuation) obj2;
    SearchMenuRefreshJob searchMenuRefreshJob = (SearchMenuRefreshJob) create(intValue, continuation);
    Unit unit = Unit.INSTANCE;
    searchMenuRefreshJob.invokeSuspend(unit);
    return unit;
  }

  @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
  public final Continuation create(Object obj, Continuation continuation) {
    return new SearchMenuRefreshJob(this.fragment, continuation);
  }

  @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
  public final Object invokeSuspend(Object obj) {
    // Rethrows if the coroutine was resumed with a failure result, before any UI work runs.
    ResultKt.throwOnFailure(obj);
    TemplatesFragment templatesFragment = this.fragment;
    SearchView searchView = templatesFragment.searchView;
    // While the search view is expanded the menu is left as it is.
    if (searchView == null || searchView.isIconified()) {
      Activity activity = templatesFragment.getActivity();
      // getActivity returns null when the fragment is not attached, and in that case nothing
      // happens.
      if (activity != null) {
        activity.invalidateOptionsMenu();
      }
    }
    return Unit.INSTANCE;
  }
}
