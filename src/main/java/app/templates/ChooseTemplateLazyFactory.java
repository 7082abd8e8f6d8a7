package app.templates;

import android.content.Context;

import be.j_2;

import com.obbefen.app.templates.choosetemplate.ChooseTemplateFragment;

import app.messages.sent.ModelCompanion;

import templates.TemplateListAdapter;
import app.notifications.i_2;

/**
 * Index selects what d builds from the fragment: 0 a TemplateListAdapter, anything else a
 * ModelCompanion instance.
 */
public final class ChooseTemplateLazyFactory extends j_2 implements ae.a_2 {

    public final int index;
    public final ChooseTemplateFragment fragment;

    public ChooseTemplateLazyFactory(ChooseTemplateFragment chooseTemplateFragment, int index) {
        super(0);
        this.index = index;
        this.fragment = chooseTemplateFragment;
    }

    @Override
    public final Object d() {
        int index = this.index;
        ChooseTemplateFragment chooseTemplateFragment = this.fragment;
        switch (index) {
            case 0:
                return new TemplateListAdapter(chooseTemplateFragment.getViewModel());
            default:
                // requireContext throws IllegalStateException if the fragment is not attached, so
                // this branch must run while it is attached.
                Context requireContext = chooseTemplateFragment.requireContext();
                i_2.n("requireContext(...)", requireContext);
                return ModelCompanion.create(requireContext, chooseTemplateFragment);
        }
    }
}
