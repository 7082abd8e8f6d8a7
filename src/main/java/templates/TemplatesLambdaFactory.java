/*
 * Function0 that gathers three no-argument actions for TemplatesFragment and picks one by the id
 * given at construction. Id 0 builds a TemplateListAdapter on the fragment's view model. Id 1
 * navigates to template creation. Any other id builds a ModelCompanion from the fragment's
 * context. Each invoke makes a new object or starts a new navigation, and nothing is cached
 * between calls.
 */
package templates;

import android.content.Context;


import app.templates2.ToCreateTemplateDirections;

import com.obbefen.app.templates.TemplatesFragment;

import androidx.navigation.NavController;
import androidx.navigation.NavDirections;

import androidx.navigation.fragment.NavHostFragment;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

public final class TemplatesLambdaFactory extends Lambda implements Function0 {
  public final /* synthetic */ int $r8$classId;

  public final TemplatesFragment fragment;

  public TemplatesLambdaFactory(TemplatesFragment templatesFragment, int i) {
    super(0);
    this.$r8$classId = i;
    this.fragment = templatesFragment;
  }

  @Override
  public final Object invoke() {
    int i2 = this.$r8$classId;
    TemplatesFragment templatesFragment = this.fragment;
    switch (i2) {
      case 0:
        return new TemplateListAdapter(templatesFragment.createViewModel());
      case 1: {
        NavController navController = NavHostFragment.findNavController(templatesFragment);
        NavDirections directions;
        // When NAV_CONFIG's classId is 13 the local ToCreateTemplateAction is used, and any other
        // value uses ToCreateTemplateDirections. Both get id 0, null message and schedule ids and
        // isReply false, so a blank create screen opens.
        switch (NavConfig.NAV_CONFIG.$r8$classId) {
          case 13:
            directions = new ToCreateTemplateAction(0, null, null, false);
            break;
          default:
            directions = new ToCreateTemplateDirections(0, null, null, false);
            break;
        }
        navController.navigate(directions);
        return Unit.INSTANCE;
      }
      default: {
        // requireContext throws if the fragment is not attached, so this branch may only be
        // invoked while it is attached.
        Context requireContext = templatesFragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
        return ModelCompanion.create(requireContext, templatesFragment);
      }
    }
  }
}
