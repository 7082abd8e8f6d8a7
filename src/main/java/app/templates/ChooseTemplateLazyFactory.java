/*
 * Supplies one of two objects for a ChooseTemplateFragment, chosen by the index given at
 * construction. Index 0 gives a TemplateListAdapter, and any other index gives whatever
 * ModelCompanion.create returns. Each invoke builds a new object.
 */
package app.templates;

import kotlin.jvm.functions.Function0;

import android.content.Context;

import kotlin.jvm.internal.Lambda;

import com.obbefen.app.templates.choosetemplate.ChooseTemplateFragment;

import templates.ModelCompanion;

import templates.TemplateListAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class ChooseTemplateLazyFactory extends Lambda implements Function0 {

    public final int index;
    public final ChooseTemplateFragment fragment;

    public ChooseTemplateLazyFactory(ChooseTemplateFragment chooseTemplateFragment, int index) {
        // Arity 0, matching Function0, whose invoke takes no arguments.
        super(0);
        this.index = index;
        this.fragment = chooseTemplateFragment;
    }

    @Override
    public final Object invoke() {
        int index = this.index;
        ChooseTemplateFragment chooseTemplateFragment = this.fragment;
        switch (index) {
            case 0:
                return new TemplateListAdapter(chooseTemplateFragment.createViewModel());
            default:
                // requireContext throws IllegalStateException when the fragment is not attached,
                // so a non-zero index must be invoked while it is.
                Context requireContext = chooseTemplateFragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
                return ModelCompanion.create(requireContext, chooseTemplateFragment);
        }
    }
}
