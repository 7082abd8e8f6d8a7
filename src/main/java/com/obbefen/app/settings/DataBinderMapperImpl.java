/*
 * Maps this module's data-binding layouts to their binding classes. layoutIds turns a layout
 * resource id into a local index 1 to 11, and getDataBinder switches on that index, checks the
 * root view's "layout/<name>_0" tag and builds the matching binding, throwing when the tag
 * differs. getLayoutId goes the other way, from tag to resource id, through InnerLayoutIdLookup.
 * collectDependencies names the mappers of the other modules, which the data binding library also
 * consults.
 */
package com.obbefen.app.settings;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import app.mydata.ui.DataSummaryBinding;
import app.mydata.ui.IconTextBinding;
import app.mydata.ui.ListBinding;
import app.mydata.ui.PasswordBinding;
import app.mydata.ui.ProfileBinding;
import app.mydata.ui.RadioItemBinding;
import app.mydata.ui.RecipientItemBindingImpl;
import app.mydata.ui.TextBinding;
import app.mydata.ui.TextOnlyBinding;
import app.mydata.ui.TextPairBindingImpl;
import app.mydata.ui.ThreeTextInfoBinding;

import obbefen.com.textmagicmessenger.R;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * SparseIntArray.get returns 0 for a missing key, so every stored index is positive and 0
     * means the layout is not one of this module's eleven; for example R.layout.item_settings maps
     * to 9.
     */
    public static final SparseIntArray layoutIds;
    
    static {
        (layoutIds = new SparseIntArray(11)).put(R.layout.account_details_fragment, 1);
        layoutIds.put(R.layout.change_password_fragment, 2);
        layoutIds.put(R.layout.edit_account_fragment, 3);
        layoutIds.put(R.layout.item_sender, 4);
        layoutIds.put(R.layout.item_sender_group, 5);
        layoutIds.put(R.layout.item_sender_source, 6);
        layoutIds.put(R.layout.item_sender_source_group, 7);
        layoutIds.put(R.layout.item_sender_source_header, 8);
        layoutIds.put(R.layout.item_settings, 9);
        layoutIds.put(R.layout.my_data_fragment, 10);
        layoutIds.put(R.layout.settings_fragment, 11);
    }
    
    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // Capacity 3 matches the three mappers added below.
        final ArrayList<DataBinderMapper> list = new ArrayList<DataBinderMapper>(3);
        list.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        list.add(new com.obbefen.app.core.DataBinderMapperImpl());
        list.add(new com.obbefen.app.image.DataBinderMapperImpl());
        return list;
    }
    
    @Override
    public final ViewDataBinding getDataBinder(final DataBindingComponent component, final View view, final int n) {
        // A layout id that is not in the table yields 0 and falls to the else branch, which
        // returns null.
        final int value = DataBinderMapperImpl.layoutIds.get(n);
        if (value > 0) {
            final Object tag = view.getTag();
            // Unlike an unknown layout id, a known layout whose root has no tag is treated as an
            // error rather than answered with null.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Every index from 1 to 11 has its own case, so the default branch is reached by no
            // value that layoutIds stores.
            switch (value) {
                default: {
                    return null;
                }
                case 11: {
                    // Each case accepts only the exact tag string of its own layout; any other
                    // tag, including another layout's, throws an IllegalArgumentException naming
                    // the expected layout.
                    if ("layout/settings_fragment_0".equals(tag)) {
                        return new ListBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for settings_fragment is invalid. Received: " + tag);
                }
                case 10: {
                    if ("layout/my_data_fragment_0".equals(tag)) {
                        return new DataSummaryBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for my_data_fragment is invalid. Received: " + tag);
                }
                case 9: {
                    if (!"layout/item_settings_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for item_settings is invalid. Received: " + tag);
                    }
                    // Most cases pass the view to a binding constructor, but this one assembles
                    // the binding inline from the single view that bindingViews collects, with
                    // m[0] cast to the TextView.
                    final Object[] m = IconTextBinding.bindingViews(view, 1);
                    final IconTextBinding settingsBinding = new IconTextBinding(null, view, (TextView)m[0]);
                    // Setting dirtyFlags to -1L turns on every bit, so all binding expressions
                    // count as dirty on the first evaluation.
                    settingsBinding.dirtyFlags = -1L;
                    // The child TextView's tag is set to null once the view is held in the
                    // binding.
                    settingsBinding.textView.setTag((Object)null);
                    // Storing the binding under R.id.dataBinding on the root lets later lookups on
                    // this view find the same binding object.
                    view.setTag(R.id.dataBinding, (Object)settingsBinding);
                    // invalidateAll runs last, after the fields, tags and root registration are in
                    // place, so the first rebind sees a fully wired binding.
                    settingsBinding.invalidateAll();
                    return settingsBinding;
                }
                case 8: {
                    if ("layout/item_sender_source_header_0".equals(tag)) {
                        return new ThreeTextInfoBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for item_sender_source_header is invalid. Received: " + tag);
                }
                case 7: {
                    if ("layout/item_sender_source_group_0".equals(tag)) {
                        return new TextBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for item_sender_source_group is invalid. Received: " + tag);
                }
                case 6: {
                    if ("layout/item_sender_source_0".equals(tag)) {
                        return new RadioItemBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for item_sender_source is invalid. Received: " + tag);
                }
                case 5: {
                    if ("layout/item_sender_group_0".equals(tag)) {
                        return new TextOnlyBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for item_sender_group is invalid. Received: " + tag);
                }
                case 4: {
                    if (!"layout/item_sender_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for item_sender is invalid. Received: " + tag);
                    }
                    // Three views are collected here, in a fixed order: m2[0] is the
                    // ConstraintLayout, and m2[1] and m2[2] are the first and second TextViews.
                    final Object[] m2 = TextPairBindingImpl.bindingViews(view, 3);
                    final TextPairBindingImpl textPairBindingImpl = new TextPairBindingImpl(null, view, (ConstraintLayout)m2[0], (TextView)m2[1], (TextView)m2[2]);
                    textPairBindingImpl.dirtyFlags = -1L;
                    // All three child views have their tags cleared, following the same sequence
                    // as the item_settings case.
                    textPairBindingImpl.rootLayout.setTag((Object)null);
                    textPairBindingImpl.firstView.setTag((Object)null);
                    textPairBindingImpl.secondView.setTag((Object)null);
                    // The binding is registered on the root before invalidateAll, as in the
                    // item_settings case.
                    view.setTag(R.id.dataBinding, (Object)textPairBindingImpl);
                    textPairBindingImpl.invalidateAll();
                    return textPairBindingImpl;
                }
                case 3: {
                    if ("layout/edit_account_fragment_0".equals(tag)) {
                        return new ProfileBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for edit_account_fragment is invalid. Received: " + tag);
                }
                case 2: {
                    if ("layout/change_password_fragment_0".equals(tag)) {
                        return new PasswordBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for change_password_fragment is invalid. Received: " + tag);
                }
                case 1: {
                    if ("layout/account_details_fragment_0".equals(tag)) {
                        return new RecipientItemBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for account_details_fragment is invalid. Received: " + tag);
                }
            }
        }
        else {
            // Reached when the layout id has no entry in layoutIds.
            return null;
        }
    }
    
    @Override
    public final ViewDataBinding getDataBinder(final DataBindingComponent component, final View[] array, final int n) {
        // An empty array returns null before any element is read.
        if (array.length == 0) {
            return null;
        }
        // Only the first view's tag is checked, and only for layouts this module knows.
        if (DataBinderMapperImpl.layoutIds.get(n) > 0 && array[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        // No case builds a binding from several root views, so every path that doesn't throw
        // returns null.
        return null;
    }

    @Override
    public final int getLayoutId(final String tag) {
        if (tag == null) {
            return 0;
        }
        // A tag missing from the map also gives 0, because HashMap.get returns null for it; for
        // example "layout/item_sender_0" yields R.layout.item_sender.
        final Integer id = InnerLayoutIdLookup.sKeys.get(tag);
        return id == null ? 0 : id;
    }

    @Override
    public final String convertBrIdToString(final int localId) {
        // Always null, since this mapper translates no BR ids.
        return null;
    }

    /** The "layout/<name>_0" tags of this module's layouts. */
    private static final class InnerLayoutIdLookup {
        /**
         * Java initialises this nested class on first use, so the map is filled on the first
         * getLayoutId call with a non-null tag; its capacity of 11 matches the eleven entries.
         */
        static final java.util.HashMap<String, Integer> sKeys = new java.util.HashMap<>(11);

        static {
            sKeys.put("layout/account_details_fragment_0", R.layout.account_details_fragment);
            sKeys.put("layout/change_password_fragment_0", R.layout.change_password_fragment);
            sKeys.put("layout/edit_account_fragment_0", R.layout.edit_account_fragment);
            sKeys.put("layout/item_sender_0", R.layout.item_sender);
            sKeys.put("layout/item_sender_group_0", R.layout.item_sender_group);
            sKeys.put("layout/item_sender_source_0", R.layout.item_sender_source);
            sKeys.put("layout/item_sender_source_group_0", R.layout.item_sender_source_group);
            sKeys.put("layout/item_sender_source_header_0", R.layout.item_sender_source_header);
            sKeys.put("layout/item_settings_0", R.layout.item_settings);
            sKeys.put("layout/my_data_fragment_0", R.layout.my_data_fragment);
            sKeys.put("layout/settings_fragment_0", R.layout.settings_fragment);
        }
    }
}
