/*
 * Data binding mapper for this module: it creates ProgressInputBinding for the
 * edit_custom_field_fragment layout and lists two other mappers as dependencies for the rest.
 */
package com.obbefen.app.customfields;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import app.ui.binding.ProgressInputBinding;

import obbefen.com.textmagicmessenger.R;

public class DataBinderMapperImpl extends DataBinderMapper {

	@Override
	public final List<DataBinderMapper> collectDependencies() {
		ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
		result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
		result.add(new com.obbefen.app.core.DataBinderMapperImpl());
		return result;
	}

	/**
	 * Maps the layout resource id to a local index. SparseIntArray.get returns 0 for unknown ids,
	 * so the > 0 checks below treat those layouts as not handled.
	 */
	public static final SparseIntArray layoutIds = new SparseIntArray(1);

	static {
		layoutIds.put(R.layout.edit_custom_field_fragment, 1);
	}

	@Override
	public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
		int localizedLayoutId = layoutIds.get(layoutId);
		if (localizedLayoutId > 0) {
			final Object tag = view.getTag();
			if (tag == null) {
				throw new RuntimeException("view must have a tag");
			}
			switch (localizedLayoutId) {
				case 1: {
					// The root's tag must be exactly "layout/edit_custom_field_fragment_0". A
					// missing tag throws RuntimeException and any other tag throws
					// IllegalArgumentException.
					if ("layout/edit_custom_field_fragment_0".equals(tag)) {
						return new ProgressInputBinding(view);
					}
					throw new IllegalArgumentException("The tag for edit_custom_field_fragment is invalid. Received: " + tag);
				}
			}
		}
		return null;
	}

	@Override
	public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
		// For several root views only the first one's tag is checked, and no binding is returned
		// in any case.
		if (views.length == 0) {
			return null;
		}
		int localizedLayoutId = layoutIds.get(layoutId);
		if (localizedLayoutId > 0) {
			final Object tag = views[0].getTag();
			if (tag == null) {
				throw new RuntimeException("view must have a tag");
			}
		}
		return null;
	}

	@Override
	public final int getLayoutId(String tag) {
		// Reverse of the tag check in getDataBinder: the single known tag gives the layout id, and
		// anything else gives 0.
		return "layout/edit_custom_field_fragment_0".equals(tag) ? R.layout.edit_custom_field_fragment : 0;
	}

	@Override
	public final String convertBrIdToString(int id) {
		return null;
	}
}
