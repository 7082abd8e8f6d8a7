/*
 * Data-binding mapper for a module with no binding layouts of its own. It maps no layout id or
 * tag, so both getDataBinder methods return null and getLayoutId returns 0. collectDependencies
 * returns the base-adapter mapper and the core-module mapper, which the data-binding framework
 * also consults.
 */
package com.obbefen.app.image;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * The array is empty, so get yields its default 0 for every id and the tag checks below never
     * throw.
     */
    public static final SparseIntArray tagRequirements = new SparseIntArray(0);

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // The capacity of 2 matches the two mappers added.
        final ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.obbefen.app.core.DataBinderMapperImpl());
        return result;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (tagRequirements.get(layoutId) > 0) {
            if (view.getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int firstLayoutId) {
        // An empty array returns null before views[0] would be read.
        if (views.length == 0) {
            return null;
        }
        if (tagRequirements.get(firstLayoutId) > 0) {
            if (views[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public final int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public final String convertBrIdToString(int id) {
        return null;
    }
}
