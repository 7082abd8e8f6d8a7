/*
 * Tells the data binding library which generated binding class to build for each of this module's
 * six layouts. layoutIds turns a layout resource id into a local index from 1 to 6, and
 * getDataBinder switches on that index and checks the root view's tag before building the binding.
 * getLayoutId does the reverse, from a tag to a layout resource id. collectDependencies returns
 * the mappers of the other modules, which cover layouts not listed here.
 */
package com.obbefen.app;

import app.binding2.ActivityMainBinding;
import app.binding2.CounterBindingImpl;
import app.binding2.ItemBindingImpl;
import app.binding2.ListBindingImpl;
import binding.SplashBindingImpl;
import app.binding2.UserInfoBindingImpl;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import obbefen.com.textmagicmessenger.R;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * SparseIntArray.get returns 0 for a missing key, so the indexes start at 1 and 0 can mean the
     * layout is not one of this module's layouts.
     */
    public static final SparseIntArray layoutIds;

    static {
        layoutIds = new SparseIntArray(6);
        layoutIds.put(R.layout.activity_main, 1);
        layoutIds.put(R.layout.drawer_header, 2);
        layoutIds.put(R.layout.home_fragment, 3);
        layoutIds.put(R.layout.item_drawer, 4);
        layoutIds.put(R.layout.item_home, 5);
        layoutIds.put(R.layout.splash_fragment, 6);
    }

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // The capacity of 12 matches the base adapters mapper plus the eleven module mappers added
        // below.
        ArrayList<DataBinderMapper> list = new ArrayList<>(12);
        list.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        // create new instance: com.obbefen.app.auth.DataBinderMapperImpl()
        list.add(new com.obbefen.app.auth.DataBinderMapperImpl());
        // create new instance: com.obbefen.app.chats.DataBinderMapperImpl()
        list.add(new com.obbefen.app.chats.DataBinderMapperImpl());
        // create new instance: com.obbefen.app.contacts_lists.DataBinderMapperImpl()
        list.add(new com.obbefen.app.contacts_lists.DataBinderMapperImpl());
        // create new instance: com.obbefen.app.core.DataBinderMapperImpl()
        list.add(new com.obbefen.app.core.DataBinderMapperImpl());
        // create new instance: com.obbefen.app.customfields.DataBinderMapperImpl()
        list.add(new com.obbefen.app.customfields.DataBinderMapperImpl());
        // create new instance: com.obbefen.app.help.DataBinderMapperImpl()
        list.add(new com.obbefen.app.help.DataBinderMapperImpl());
        // create new instance: com.obbefen.app.image.DataBinderMapperImpl()
        list.add(new com.obbefen.app.image.DataBinderMapperImpl());
        // create new instance: com.obbefen.app.messages.DataBinderMapperImpl()
        list.add(new com.obbefen.app.messages.DataBinderMapperImpl());
        // create new instance: com.obbefen.app.newchat.DataBinderMapperImpl()
        list.add(new com.obbefen.app.newchat.DataBinderMapperImpl());
        // create new instance: com.obbefen.app.settings.DataBinderMapperImpl()
        list.add(new com.obbefen.app.settings.DataBinderMapperImpl());
        // create new instance: com.obbefen.app.templates.DataBinderMapperImpl()
        list.add(new com.obbefen.app.templates.DataBinderMapperImpl());
        return list;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // For example, R.layout.item_home maps to 5, so a view tagged "layout/item_home_0" gets a
        // CounterBindingImpl. A layout id from another module maps to 0 and falls through to
        // return null.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            // Once the layout id is known here, a missing tag is an error rather than a miss,
            // since there is nothing to check against the expected variant.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  1: {
                    // Only the "_0" tag variant is accepted; any other tag on a known layout
                    // throws an IllegalArgumentException that includes the tag it received.
                    if ("layout/activity_main_0".equals(tag)) {
                        return new ActivityMainBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
                }
                case  2: {
                    if ("layout/drawer_header_0".equals(tag)) {
                        return new UserInfoBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for drawer_header is invalid. Received: " + tag);
                }
                case  3: {
                    if ("layout/home_fragment_0".equals(tag)) {
                        // The layout's root is its only view, the list.
                        ListBindingImpl roomBiding = new ListBindingImpl(component, view, (RecyclerView) view);
                        // -1L sets every bit, so every bound value counts as changed.
                        roomBiding.dirtyFlags = -1L;
                        // The list is the root view, so this clears the layout tag checked above.
                        // The binding is then kept under the keyed tag R.id.dataBinding, which is
                        // separate from the plain tag.
                        roomBiding.recyclerView.setTag(null);
                        view.setTag(R.id.dataBinding, roomBiding);
                        // Requests a rebind of all values before the binding is returned.
                        roomBiding.invalidateAll();
                        return roomBiding;
                    }
                    throw new IllegalArgumentException("The tag for home_fragment is invalid. Received: " + tag);
                }
                case  4: {
                    if ("layout/item_drawer_0".equals(tag)) {
                        return new ItemBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for item_drawer is invalid. Received: " + tag);
                }
                case  5: {
                    if ("layout/item_home_0".equals(tag)) {
                        return new CounterBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for item_home is invalid. Received: " + tag);
                }
                case  6: {
                    if ("layout/splash_fragment_0".equals(tag)) {
                        return new SplashBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for splash_fragment is invalid. Received: " + tag);
                }
            }
        }
        // null means this mapper does not handle the layout id.
        return null;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // An empty array gives null. For one of this module's layouts, only the first view's tag
        // is required to be non-null, and every path then returns null.
        if (views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public final int getLayoutId(String tag) {
        // Switching on a null String would throw a NullPointerException, so a null tag returns 0
        // before the switch.
        if (tag == null) {
            return 0;
        }
        // For example, "layout/home_fragment_0" returns R.layout.home_fragment; any unknown tag
        // returns 0.
        switch (tag) {
            case "layout/activity_main_0": return R.layout.activity_main;
            case "layout/drawer_header_0": return R.layout.drawer_header;
            case "layout/home_fragment_0": return R.layout.home_fragment;
            case "layout/item_drawer_0": return R.layout.item_drawer;
            case "layout/item_home_0": return R.layout.item_home;
            case "layout/splash_fragment_0": return R.layout.splash_fragment;
            default: return 0;
        }
    }

    @Override
    public final String convertBrIdToString(int localId) {
        // Always null; this mapper maps no binding ids to names.
        return null;
    }
}
