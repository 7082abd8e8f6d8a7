/*
 * Resolves data binding for template_details_fragment. A DetailsBindingImpl is built only when
 * both the layout id and the root view's tag match. collectDependencies adds the base adapters'
 * mapper and the core module's mapper, whose layouts they resolve. View arrays and BR ids are not
 * handled here and return null.
 */
package com.obbefen.app.templates;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.templates.binding.DetailsBindingImpl;

import java.util.ArrayList;
import java.util.List;

import obbefen.com.textmagicmessenger.R;

/**
 * Maps the templates module's one bound layout, template_details_fragment, to its binding.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Tag the layout's root view must carry; getLayoutId maps it back to the layout id.
     */
    private static final String TAG = "layout/template_details_fragment_0";

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.obbefen.app.core.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId != R.layout.template_details_fragment) {
            // Null for any other layout lets another mapper in the chain answer.
            return null;
        }
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // A root view with some other tag is refused with an exception instead of being bound.
        if (!TAG.equals(tag)) {
            throw new IllegalArgumentException("The tag for template_details_fragment is invalid. Received: " + tag);
        }
        return new DetailsBindingImpl(view);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Zero means an unknown tag.
        return TAG.equals(tag) ? R.layout.template_details_fragment : 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
