/*
 * Maps this chat module's data-binding layouts to their generated binding classes for the data
 * binding library. INTERNAL_LAYOUT_ID_LOOKUP first turns a layout resource id into a small index.
 * Ids not in the table give 0 and yield null, which leaves them to the mappers from
 * collectDependencies. For a known layout, the root view's tag must equal "layout/<name>_0" for
 * that layout, or an exception is thrown. getLayoutId goes the other way, from such a tag back to
 * the resource id, using the NAMES table, which holds the same nine layouts as the index table.
 */
package com.obbefen.app.chats;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.chat.ChatFragmentBinding;
import app.databinding.chat.ChatItemOutgoingBinding;
import app.databinding.chat.ItemTitleBinding;
import app.databinding.chat.CallItemBinding;
import app.databinding.chat.MediaMessageBinding;
import app.databinding.chat.LinkedTextBinding;
import app.databinding.chat.AvatarBinding;

import java.util.ArrayList;
import java.util.List;

import obbefen.com.textmagicmessenger.R;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Keys are layout resource ids and values are 1 to 9, matched by the switch in getDataBinder.
     * SparseIntArray.get returns 0 for a missing key, so 0 is never used as a value.
     */
    public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray(9);
        INTERNAL_LAYOUT_ID_LOOKUP = sparseIntArray;
        sparseIntArray.put(R.layout.chat_fragment, 1);
        sparseIntArray.put(R.layout.item_chat_message_in, 2);
        sparseIntArray.put(R.layout.item_chat_message_out, 3);
        sparseIntArray.put(R.layout.item_chat_message_separator, 4);
        sparseIntArray.put(R.layout.layout_item_chat_file, 5);
        sparseIntArray.put(R.layout.layout_item_chat_image, 6);
        sparseIntArray.put(R.layout.layout_item_chat_text, 7);
        sparseIntArray.put(R.layout.layout_period, 8);
        sparseIntArray.put(R.layout.media_preview_fragment, 9);
    }

    @Override // androidx.databinding.DataBinderMapper
    public final List<DataBinderMapper> collectDependencies() {
        // Capacity 3 matches the three mappers added. They are consulted for layouts of the base
        // adapters, core and message_input modules, which this mapper does not know.
        ArrayList arrayList = new ArrayList(3);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        arrayList.add(new com.obbefen.app.core.DataBinderMapperImpl());
        arrayList.add(new com.obbefen.app.message_input.DataBinderMapperImpl());
        return arrayList;
    }

    @Override // androidx.databinding.DataBinderMapper
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int i) {
        // For example, R.layout.chat_fragment gives 1 and goes to case 1. A layout of another
        // module gives 0 and falls through to return null.
        int layoutIndex = INTERNAL_LAYOUT_ID_LOOKUP.get(i);
        if (layoutIndex > 0) {
            Object tag = view.getTag();
            // A known layout whose root carries no tag cannot be checked against its expected
            // name, so this throws instead of returning null.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (layoutIndex) {
                case 1:
                    // Each case compares the tag with its own layout's expected tag. A mismatch
                    // means the view came from a different layout than the id claims.
                    if ("layout/chat_fragment_0".equals(tag)) {
                        return new ChatFragmentBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for chat_fragment is invalid. Received: " + tag);
                case 2:
                    if ("layout/item_chat_message_in_0".equals(tag)) {
                        return new app.databinding.chat.ChatItemIncomingBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for item_chat_message_in is invalid. Received: " + tag);
                case 3:
                    if ("layout/item_chat_message_out_0".equals(tag)) {
                        return new ChatItemOutgoingBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for item_chat_message_out is invalid. Received: " + tag);
                case 4:
                    if (!"layout/item_chat_message_separator_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for item_chat_message_separator is invalid. Received: " + tag);
                    }
                    // This case builds the binding inline, passing the root view itself as the
                    // TextView.
                    ItemTitleBinding itemTitleBinding = new ItemTitleBinding(null, view, (TextView) view);
                    // -1L has every bit set, so all dirty flags are on and the first rebind
                    // evaluates every expression.
                    itemTitleBinding.mDirtyFlags = -1L;
                    // Clears titleView's tag, then stores the binding on the root under
                    // R.id.dataBinding so that lookups of this view's binding find this instance.
                    itemTitleBinding.titleView.setTag(null);
                    view.setTag(R.id.dataBinding, itemTitleBinding);
                    // Requests a rebind of all expressions, using the dirty flags set above.
                    itemTitleBinding.invalidateAll();
                    return itemTitleBinding;
                case 5:
                    if ("layout/layout_item_chat_file_0".equals(tag)) {
                        return new CallItemBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for layout_item_chat_file is invalid. Received: " + tag);
                case 6:
                    if ("layout/layout_item_chat_image_0".equals(tag)) {
                        return new MediaMessageBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for layout_item_chat_image is invalid. Received: " + tag);
                case 7:
                    if ("layout/layout_item_chat_text_0".equals(tag)) {
                        return new LinkedTextBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for layout_item_chat_text is invalid. Received: " + tag);
                case 8:
                    if ("layout/layout_period_0".equals(tag)) {
                        return new app.databinding.chat.TwoLineTextBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for layout_period is invalid. Received: " + tag);
                case 9:
                    if ("layout/media_preview_fragment_0".equals(tag)) {
                        return new AvatarBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for media_preview_fragment is invalid. Received: " + tag);
                // Reached only for an index outside 1 to 9, which the table never holds.
                default:
                    break;
            }
        }
        return null;
    }

    @Override // androidx.databinding.DataBinderMapper
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] viewArr, int i) {
        // This is the path for several root views. An empty array gives null.
        if (viewArr.length == 0) {
            return null;
        }
        // An unknown layout, or a known one whose first view has a tag, returns null, so this
        // module never builds a binding from several roots. Only a known layout with an untagged
        // first view throws.
        if (INTERNAL_LAYOUT_ID_LOOKUP.get(i) <= 0 || viewArr[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    /** The layout of a bound root's tag ("layout/<name>_0"); 0 for a layout of another module. */
    @Override
    public final int getLayoutId(String tag) {
        // A null tag gives 0, the same result as an unmatched tag.
        if (tag == null) {
            return 0;
        }
        // Linear scan over the nine keys. For "layout/chat_fragment_0" the key whose NAMES entry
        // is "chat_fragment" matches and R.layout.chat_fragment is returned. The match is exact,
        // including the "_0" suffix.
        for (int i = 0; i < INTERNAL_LAYOUT_ID_LOOKUP.size(); i++) {
            int layoutId = INTERNAL_LAYOUT_ID_LOOKUP.keyAt(i);
            if (tag.equals("layout/" + NAMES.get(layoutId) + "_0")) {
                return layoutId;
            }
        }
        return 0;
    }

    /**
     * Declared after the first static block but filled by the next one during class
     * initialization, before any method can run, so getLayoutId always sees all nine names.
     */
    private static final SparseArray<String> NAMES = new SparseArray<>();

    static {
        NAMES.put(R.layout.chat_fragment, "chat_fragment");
        NAMES.put(R.layout.item_chat_message_in, "item_chat_message_in");
        NAMES.put(R.layout.item_chat_message_out, "item_chat_message_out");
        NAMES.put(R.layout.item_chat_message_separator, "item_chat_message_separator");
        NAMES.put(R.layout.layout_item_chat_file, "layout_item_chat_file");
        NAMES.put(R.layout.layout_item_chat_image, "layout_item_chat_image");
        NAMES.put(R.layout.layout_item_chat_text, "layout_item_chat_text");
        NAMES.put(R.layout.layout_period, "layout_period");
        NAMES.put(R.layout.media_preview_fragment, "media_preview_fragment");
    }

    /** This module's layouts bind no variables by name. */
    @Override
    public final String convertBrIdToString(int id) {
        return null;
    }
}
