/*
 * Picks the generated binding class for each layout of this messages module, based on a view's
 * layout tag. Two steps connect the data-binding framework to this module: `layoutIds` turns a
 * framework layout id into a small local code, and then `getDataBinder` checks the root view's tag
 * before it builds that layout's binding. `getLayoutId` runs the mapping the other way, from tag
 * to layout id. `collectDependencies` names the other mappers the framework also consults.
 */
package com.obbefen.app.messages;

import androidx.databinding.DataBindingComponent;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.ViewDataBinding;

import app.databinding3.MediaMessageBindingImpl;
import app.databinding3.BulkMessageDetailsFragmentBindingImpl;
import app.databinding3.MessageDetailsFragmentBindingImpl;
import app.databinding3.ScheduleDetailsBinding;
import app.databinding3.ShimmerLayoutBinding;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.divider.MaterialDivider;

import java.util.ArrayList;
import java.util.List;

import obbefen.com.textmagicmessenger.R;

/**
 * Registered with the data-binding framework as this module's mapper; each layout it knows appears
 * in four places (constant, `layoutIds` entry, switch case, tag string), and all four must agree
 * when a layout is added.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local codes start at 1 because `SparseIntArray.get` returns 0 for an absent key, and 0
     * therefore means "not a layout of this module".
     */
    private static final int LAYOUT_BULKMESSAGEDETAILSFRAGMENT = 1;
    private static final int LAYOUT_LAYOUTTEXTMEDIA = 2;
    private static final int LAYOUT_MESSAGEDETAILSFRAGMENT = 3;
    private static final int LAYOUT_MESSAGEDETAILSPLACEHOLDER = 4;
    private static final int LAYOUT_SCHEDULEDETAILSFRAGMENT = 5;

    /**
     * Filled once in the static block below; the capacity of 5 matches its five entries.
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(5);

    static {
        layoutIds.put(R.layout.bulk_message_details_fragment, LAYOUT_BULKMESSAGEDETAILSFRAGMENT);
        layoutIds.put(R.layout.layout_text_media, LAYOUT_LAYOUTTEXTMEDIA);
        layoutIds.put(R.layout.message_details_fragment, LAYOUT_MESSAGEDETAILSFRAGMENT);
        layoutIds.put(R.layout.message_details_placeholder, LAYOUT_MESSAGEDETAILSPLACEHOLDER);
        layoutIds.put(R.layout.schedule_details_fragment, LAYOUT_SCHEDULEDETAILSFRAGMENT);
    }

    @Override
    public final List collectDependencies() {
        // The framework also asks these two mappers about layouts, so bindings from the base
        // adapters and the core module resolve even though this class does not handle them.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.obbefen.app.core.DataBinderMapperImpl());
        return result;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // For a layout id not in the table this yields 0, the `if` is skipped and the method
        // returns null so another mapper can try.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            Object tag = view.getTag();
            // Data binding marks each bindable root with a tag, so an untagged root cannot be
            // matched to a layout version.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case LAYOUT_BULKMESSAGEDETAILSFRAGMENT: {
                    // The tag must name the same layout with suffix `_0`; a view from a
                    // differently tagged layout variant gets an `IllegalArgumentException` instead
                    // of a mismatched binding.
                    if ("layout/bulk_message_details_fragment_0".equals(tag)) {
                        return new BulkMessageDetailsFragmentBindingImpl(view);
                    }
                    throw new IllegalArgumentException(("The tag for bulk_message_details_fragment is invalid. Received: " + tag));
                }
                case LAYOUT_LAYOUTTEXTMEDIA: {
                    if ("layout/layout_text_media_0".equals(tag)) {
                        return new MediaMessageBindingImpl(view);
                    }
                    throw new IllegalArgumentException(("The tag for layout_text_media is invalid. Received: " + tag));
                }
                case LAYOUT_MESSAGEDETAILSFRAGMENT: {
                    if ("layout/message_details_fragment_0".equals(tag)) {
                        return new MessageDetailsFragmentBindingImpl(view);
                    }
                    throw new IllegalArgumentException(("The tag for message_details_fragment is invalid. Received: " + tag));
                }
                case LAYOUT_MESSAGEDETAILSPLACEHOLDER: {
                    if ("layout/message_details_placeholder_0".equals(tag)) {
                        // Collects the 23 tagged child views of the placeholder layout into an
                        // array indexed 0 to 22, by way of the id table in `ShimmerLayoutBinding`.
                        Object[] bindings = ShimmerLayoutBinding.mapBindings(view, 23, null, ShimmerLayoutBinding.myViewIntegers);
                        ShimmerFrameLayout _shimmerLayout = (ShimmerFrameLayout) bindings[0];
                        View _divider = (View) bindings[1];
                        MaterialDivider _downDivider = (MaterialDivider) bindings[10];
                        View _iconDown = (View) bindings[11];
                        View _iconDownDetail = (View) bindings[12];
                        MaterialDivider _messageDivider = (MaterialDivider) bindings[13];
                        View _messageIcon = (View) bindings[14];
                        View _messageIconDetail = (View) bindings[15];
                        MaterialDivider _numberDivider = (MaterialDivider) bindings[16];
                        View _numbersIcon = (View) bindings[17];
                        View _numbersIconDetail = (View) bindings[18];
                        MaterialDivider _statusDivider = (MaterialDivider) bindings[19];
                        View _statusIcon = (View) bindings[2];
                        View _statusIconDown = (View) bindings[20];
                        View _statusIconDownDetail = (View) bindings[21];
                        MaterialDivider _upDivider = (MaterialDivider) bindings[22];
                        View _upIcon = (View) bindings[3];
                        MaterialDivider _viewDivider = (MaterialDivider) bindings[4];
                        View _viewIcon = (View) bindings[5];
                        View _viewIconDetail = (View) bindings[6];
                        MaterialDivider _walletDivider = (MaterialDivider) bindings[7];
                        View _walletIcon = (View) bindings[8];
                        View _walletIconDetail = (View) bindings[9];
                        // Only the shimmer layout at index 0 is handed to the constructor, with no
                        // binding component.
                        ShimmerLayoutBinding binding = new ShimmerLayoutBinding(null, view, _shimmerLayout);
                        // -1 sets every dirty bit, so the first rebind treats all bound values as
                        // changed.
                        binding.dirtyFlags = -1;
                        // Clears the child's layout tag once it has been mapped, so a later lookup
                        // does not mistake it for a root.
                        binding.shimmerLayout.setTag(null);
                        // Stores the binding on the root view so the framework can find the
                        // existing binding for this view again.
                        view.setTag(R.id.dataBinding, binding);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException(("The tag for message_details_placeholder is invalid. Received: " + tag));
                }
                case LAYOUT_SCHEDULEDETAILSFRAGMENT: {
                    if ("layout/schedule_details_fragment_0".equals(tag)) {
                        return new ScheduleDetailsBinding(view);
                    }
                    throw new IllegalArgumentException(("The tag for schedule_details_fragment is invalid. Received: " + tag));
                }
            }
        }
        return null;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // An empty array has no root whose tag could be read.
        if(views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        // None of this module's layouts is bound from several root views, so after the tag check
        // this path also ends in null.
        if(localizedLayoutId > 0) {
            Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public final int getLayoutId(String tag) {
        // A switch on a null String throws `NullPointerException`, so null is mapped to the empty
        // string, which falls to the default and yields 0.
        switch (tag == null ? "" : tag) {
            case "layout/bulk_message_details_fragment_0": return R.layout.bulk_message_details_fragment;
            case "layout/layout_text_media_0": return R.layout.layout_text_media;
            case "layout/message_details_fragment_0": return R.layout.message_details_fragment;
            case "layout/message_details_placeholder_0": return R.layout.message_details_placeholder;
            case "layout/schedule_details_fragment_0": return R.layout.schedule_details_fragment;
            default: return 0;
        }
    }

    @Override
    public final String convertBrIdToString(int id) {
        // No binding-variable ids are translated here; every id yields null.
        return null;
    }
}
