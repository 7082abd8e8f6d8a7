/*
 * Turns a layout id or a root tag into a binding for that view. NAMES and LAYOUTS are parallel
 * tables, and the static block derives INDEX (id to position plus one) and TAGS (tag to id) from
 * them. getDataBinder checks the root's tag against the expected name, then builds the class for
 * that name; two layouts first collect their child views through mapBindings, reached via the
 * nested Holder. Ids outside the tables give null.
 */
package com.obbefen.app.core;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ActionBindingImpl;
import app.databinding.CountryInfoBindingImpl;
import app.databinding.CountryItemBindingImpl;
import app.databinding.FlagItemBinding;
import app.databinding.FrameBindingImpl;
import app.databinding.IconTextBinding;
import app.databinding.ItemRowBinding;
import app.databinding.LoadingItemBindingImpl;
import app.databinding.MainBindingImpl;
import app.databinding.MainNavBindingImpl;
import app.databinding.NoConnectionBindingImpl;
import app.databinding.ProgressRetryBinding;
import app.databinding.RecyclerBindingImpl;
import app.databinding.ScreenPlaceholderBinding;
import app.databinding.SearchHeaderBinding;
import app.databinding.ToolbarBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import databinding.UnsubscribeDialogBinding;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import obbefen.com.textmagicmessenger.R;

/**
 * Maps the core module's layouts (shared rows, fields, placeholders, pager, toolbar, dialogs) to
 * their binding classes. Each layout's root carries the tag "layout/<name>_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * NAMES[i] must name LAYOUTS[i]: both are read by the same position, and the tag check
     * compares against the name found through INDEX.
     */
    private static final String[] NAMES = {
        "avatar", "bottom_nav", "dialog_item_country", "dialog_searchable_body", "item_base", "item_pair",
        "item_load_state", "layout_info", "pager", "pair_fragment", "progress_button", "progressbar", "screen_placeholder",
        "search_list_fragment", "simple_field", "toolbar", "unsubscribe_dialog"
    };
    /**
     * A new layout must go into both tables at the same position.
     */
    private static final int[] LAYOUTS = {
        R.layout.avatar, R.layout.bottom_nav, R.layout.dialog_item_country, R.layout.dialog_searchable_body,
        R.layout.item_base, R.layout.item_pair, R.layout.item_load_state, R.layout.layout_info, R.layout.pager, R.layout.pair_fragment,
        R.layout.progress_button, R.layout.progressbar, R.layout.screen_placeholder, R.layout.search_list_fragment,
        R.layout.simple_field,
        R.layout.toolbar, R.layout.unsubscribe_dialog
    };
    /** Layout id to its index in NAMES plus one; 0 means not a layout of this module. */
    private static final SparseIntArray INDEX = new SparseIntArray(LAYOUTS.length);
    /**
     * Maps a full root tag to its layout id, for getLayoutId.
     */
    private static final HashMap<String, Integer> TAGS = new HashMap<>();
    /**
     * Puts messageFields in slot 1 of the two-slot array that mapBindings fills for pair_fragment.
     */
    private static final SparseIntArray PAIR_IDS = new SparseIntArray(1);
    /**
     * Puts noConnectionIcon and noConnectionTitle in slots 6 and 7 of the eight-slot array for
     * screen_placeholder.
     */
    private static final SparseIntArray PLACEHOLDER_IDS = new SparseIntArray(2);

    static {
        for (int i = 0; i < LAYOUTS.length; i++) {
            // Storing i plus one keeps 0 free, since SparseIntArray.get returns 0 for a missing
            // key; avatar, at i 0, is stored as 1.
            INDEX.put(LAYOUTS[i], i + 1);
            // For example, toolbar gives the tag "layout/toolbar_0".
            TAGS.put("layout/" + NAMES[i] + "_0", LAYOUTS[i]);
        }
        PAIR_IDS.put(R.id.messageFields, 1);
        PLACEHOLDER_IDS.put(R.id.noConnectionIcon, 6);
        PLACEHOLDER_IDS.put(R.id.noConnectionTitle, 7);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        return Collections.<DataBinderMapper>singletonList(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int index = INDEX.get(layoutId);
        // Zero means the id is not one of LAYOUTS, so this mapper returns no binding.
        if (index == 0) {
            return null;
        }
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        String name = NAMES[index - 1];
        // A tag for another layout or suffix, such as "layout/toolbar_1" for toolbar, is rejected
        // instead of being bound with the wrong class.
        if (!("layout/" + name + "_0").equals(tag)) {
            throw new IllegalArgumentException("The tag for " + name + " is invalid. Received: " + tag);
        }
        // Each name builds a fixed class; unsubscribe_dialog, the one name without a case of its
        // own, falls to default.
        switch (name) {
            case "avatar":
                return new LoadingItemBindingImpl(view);
            case "bottom_nav": {
                // The root itself is the BottomNavigationView; its tag is swapped for the binding
                // under dataBinding, and invalidateAll schedules the first bind.
                MainNavBindingImpl binding = new MainNavBindingImpl(component, view, (BottomNavigationView) view);
                view.setTag(null);
                view.setTag(R.id.dataBinding, binding);
                binding.invalidateAll();
                return binding;
            }
            case "dialog_item_country":
                return new CountryInfoBindingImpl(view);
            case "dialog_searchable_body":
                return new SearchHeaderBinding(view);
            case "item_base":
                return new ItemRowBinding(view);
            case "item_pair":
                return new FlagItemBinding(view);
            case "item_load_state":
                return new ProgressRetryBinding(view);
            case "layout_info":
                return new IconTextBinding(view);
            case "pager":
                return new MainBindingImpl(view);
            case "pair_fragment": {
                // Slot 1, set by PAIR_IDS, holds the messageFields RecyclerView that the binding
                // takes.
                Object[] bindings = mapBindings(component, view, 2, PAIR_IDS);
                RecyclerBindingImpl binding = new RecyclerBindingImpl(component, view, (RecyclerView) bindings[1]);
                view.setTag(null);
                view.setTag(R.id.dataBinding, binding);
                binding.invalidateAll();
                return binding;
            }
            case "progress_button":
                return new ActionBindingImpl(view);
            case "progressbar":
                return new FrameBindingImpl(view);
            case "screen_placeholder": {
                Object[] b = mapBindings(component, view, 8, PLACEHOLDER_IDS);
                // The constructor takes slots in the order 1, 2, 0, 3, 4, 5, with slot 0 cast to
                // FrameLayout.
                NoConnectionBindingImpl binding = new NoConnectionBindingImpl(component, view, (LinearLayout) b[1],
                        (LinearLayout) b[2], (FrameLayout) b[0], (ImageView) b[3], (TextView) b[4], (TextView) b[5]);
                // Clears the tags of those six views before the binding is stored on the root.
                for (int i = 0; i < 6; i++) {
                    ((View) b[i]).setTag(null);
                }
                view.setTag(R.id.dataBinding, binding);
                binding.invalidateAll();
                return binding;
            }
            case "search_list_fragment":
                return new ScreenPlaceholderBinding(view);
            case "simple_field":
                return new CountryItemBindingImpl(view);
            case "toolbar":
                return new ToolbarBinding(view);
            default:
                return new UnsubscribeDialogBinding(component, view);
        }
    }

    /** Mirrors ViewDataBinding.mapBindings, which only subclasses may call. */
    private static Object[] mapBindings(DataBindingComponent component, View view, int count, SparseIntArray ids) {
        return Holder.map(component, view, count, ids);
    }

    /** A binding type whose only use is to reach the protected mapBindings. */
    private abstract static class Holder extends ViewDataBinding {
        /**
         * Never instantiated, since the class is abstract and its constructor private; the
         * constructor exists only to satisfy ViewDataBinding's.
         */
        private Holder() {
            super((DataBindingComponent) null, null, 0);
        }

        static Object[] map(DataBindingComponent component, View view, int count, SparseIntArray ids) {
            // The null argument means no included layouts are mapped.
            return mapBindings(component, view, count, null, ids);
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // For several roots, an empty array or an unknown id gives null; a known id is checked for
        // a tag on the first root and still returns null.
        if (views.length == 0 || INDEX.get(layoutId) == 0) {
            return null;
        }
        if (views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null or unknown tag gives 0, the same not-found value that INDEX uses.
        Integer id = tag == null ? null : TAGS.get(tag);
        return id == null ? 0 : id;
    }

    @Override
    public String convertBrIdToString(int id) {
        // Every binding variable id converts to null here.
        return null;
    }
}
