/*
 * Maps the help module's four data-binding layouts to their binding classes. A static table turns
 * each layout resource id into a code from 1 to 4, and getDataBinder uses that code together with
 * the root view's tag to build the matching binding. Layouts not in the table give null, so other
 * mappers must handle them. Lookup by tag and BR id names are not supported here and return 0 and
 * null.
 */
package com.obbefen.app.help;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import app.binding3.AboutBindingImpl;
import app.binding3.ItemBindingImpl;
import app.binding3.RecyclerViewBindingImpl;
import app.binding3.WebViewBindingImpl;

import obbefen.com.textmagicmessenger.R;

public class DataBinderMapperImpl extends DataBinderMapper {
	/**
	 * Any layout id absent from this table reads back as 0 from get, which is why callers test id
	 * > 0.
	 */
	public static final SparseIntArray layoutIds = new SparseIntArray(4);

	static {
		layoutIds.put(R.layout.about_fragment, 1);
		layoutIds.put(R.layout.data_usage_fragment, 2);
		layoutIds.put(R.layout.help_fragment, 3);
		layoutIds.put(R.layout.item_help, 4);
	}

	@Override
	public final List collectDependencies() {
		// The base adapters mapper and the core and image module mappers are listed so that
		// layouts from those modules can also be bound.
		ArrayList dependencies = new ArrayList(3);
		dependencies.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
		dependencies.add(new com.obbefen.app.core.DataBinderMapperImpl());
		dependencies.add(new com.obbefen.app.image.DataBinderMapperImpl());
		return dependencies;
	}

	@Override
	public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
		int id = layoutIds.get(layoutId);
		if(id > 0) {
			// A null tag throws rather than returning null, because the layout id has already
			// matched a known layout.
			final Object tag = view.getTag();
			if(tag == null) {
				throw new RuntimeException("view must have a tag");
			}
			switch(id) {
				case  1: {
					// The tag, including its _0 suffix, must match exactly; a tag from any other
					// layout fails with IllegalArgumentException.
					if ("layout/about_fragment_0".equals(tag)) {
						return new AboutBindingImpl(view);
					}
					throw new IllegalArgumentException("The tag for about_fragment is invalid. Received: " + tag);
				}
				case  2: {
					if ("layout/data_usage_fragment_0".equals(tag)) {
						WebViewBindingImpl binding = new WebViewBindingImpl(view);
						// Setting dirtyFlags to -1 marks every bound expression dirty. The child's
						// tag is then cleared, and the binding is stored on the root under
						// R.id.dataBinding so it can be found from the view; invalidateAll then
						// schedules the first full rebind.
						binding.dirtyFlags = -1L;
						binding.webView.setTag(null);
						view.setTag(R.id.dataBinding, binding);
						binding.invalidateAll();
						return binding;
					}
					throw new IllegalArgumentException("The tag for data_usage_fragment is invalid. Received: " + tag);
				}
				case  3: {
					if ("layout/help_fragment_0".equals(tag)) {
						RecyclerViewBindingImpl binding = new RecyclerViewBindingImpl(view);
						binding.dirtyFlags = -1L;
						binding.recyclerView.setTag(null);
						view.setTag(R.id.dataBinding, binding);
						binding.invalidateAll();
						return binding;
					}
					throw new IllegalArgumentException("The tag for help_fragment is invalid. Received: " + tag);
				}
				case  4: {
					if ("layout/item_help_0".equals(tag)) {
						ItemBindingImpl binding = new ItemBindingImpl(view);
						binding.dirtyFlags = -1L;
						binding.textView.setTag(null);
						view.setTag(R.id.dataBinding, binding);
						binding.invalidateAll();
						return binding;
					}
					throw new IllegalArgumentException("The tag for item_help is invalid. Received: " + tag);
				}
			}
		}
		return null;
	}

	@Override
	public final ViewDataBinding getDataBinder(DataBindingComponent component, final View[] views, int layoutId) {
		// An empty array returns null before any lookup. For a known layout the first view must
		// carry a tag, and every path then returns null.
		if(views.length == 0) {
			return null;
		}
		int id = layoutIds.get(layoutId);
		if(id > 0) {
			final Object tag_view0_0 = views[0].getTag();
			if(tag_view0_0 == null) {
				throw new RuntimeException("view must have a tag");
			}
		}
		return null;
	}

	@Override
	public final int getLayoutId(String tag) {
		// Any tag maps to 0, so no layout is resolved from a tag by this mapper.
		return 0;
	}

	@Override
	public final String convertBrIdToString(int id) {
		// Returns null for every id, so this mapper supplies no BR field names.
		return null;
	}
}
