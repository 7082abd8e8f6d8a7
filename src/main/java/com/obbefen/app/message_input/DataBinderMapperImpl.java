/*
 * Maps layout resource ids to generated binding classes for this module's data-bound layouts.
 * getDataBinder turns an R.layout id into a small local constant through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then checks that the root view carries the expected
 * "layout/<name>_0" tag and builds the matching binding from that view. Layout ids missing from
 * the table yield null, and collectDependencies returns the other mappers listed alongside this
 * one.
 */
package com.obbefen.app.message_input;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.ViewDataBinding;

import app.databinding2.AttachmentItemBinding;
import app.databinding2.ChatInputBindingImpl;
import app.databinding2.DateTimeBinding;
import app.databinding2.InfoItemBinding;
import app.databinding2.LabelItemBinding;
import app.databinding2.MessageFieldsBinding;
import app.databinding2.PagerDividerBinding;


import java.util.ArrayList;
import java.util.List;

import obbefen.com.textmagicmessenger.R;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0
   * has to mean that the layout does not belong to this mapper.
   */
  private static final int LAYOUT_ITEMATTACHMENT = 1;

  private static final int LAYOUT_ITEMMESSAGEFIELD = 2;

  private static final int LAYOUT_ITEMMESSAGEFIELDMESSAGE = 3;

  private static final int LAYOUT_MESSAGEINPUTFRAGMENT = 4;

  private static final int LAYOUT_MESSAGEPREVIEWFRAGMENT = 5;

  private static final int LAYOUT_MESSAGEPREVIEWITEMFRAGMENT = 6;

  private static final int LAYOUT_SCHEDULEDIALOG = 7;

  /**
   * Filled once in the static block with seven entries, so the initial capacity of 7 needs no
   * resize; for example, R.layout.schedule_dialog maps to 7.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(7);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_attachment, LAYOUT_ITEMATTACHMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_message_field, LAYOUT_ITEMMESSAGEFIELD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_message_field_message, LAYOUT_ITEMMESSAGEFIELDMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.message_input_fragment, LAYOUT_MESSAGEINPUTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.message_preview_fragment, LAYOUT_MESSAGEPREVIEWFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.message_preview_item_fragment, LAYOUT_MESSAGEPREVIEWITEMFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.schedule_dialog, LAYOUT_SCHEDULEDIALOG);
  }

  @Override
  public final ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent component, View view, int layoutId) {
    // A layout id from another module is absent from the table, so this reads 0, the if is skipped
    // and the method falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // For a layout this mapper knows, an untagged root throws here instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the _0 tag and otherwise throws IllegalArgumentException naming the
      // layout and the tag it received; the binding classes here do not follow the layout names,
      // e.g. item_message_field builds InfoItemBinding.
      switch(localizedLayoutId) {
        case  LAYOUT_ITEMATTACHMENT: {
          if("layout/item_attachment_0".equals(tag)) {
            return new AttachmentItemBinding(view);
          }
          throw new IllegalArgumentException("The tag for item_attachment is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMESSAGEFIELD: {
          if("layout/item_message_field_0".equals(tag)) {
            return new InfoItemBinding(view);
          }
          throw new IllegalArgumentException("The tag for item_message_field is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMESSAGEFIELDMESSAGE: {
          if("layout/item_message_field_message_0".equals(tag)) {
            // Binding built in place: map the single TextView, then mark everything dirty.
            LabelItemBinding binding = new LabelItemBinding(null, view,
                (TextView) view);
            // -1L sets all 64 dirty bits, so every binding expression counts as changed on the
            // first pass.
            binding.dirtyFlags = -1L;
            // textView is the root view itself, so this clears the layout tag just checked, and a
            // second lookup on the same view would hit the missing-tag exception.
            binding.textView.setTag(null);
            // Stores the binding under the dataBinding id so that DataBindingUtil.getBinding on
            // this view can find it.
            view.setTag(R.id.dataBinding, binding);
            // Schedules a rebind so the TextView is filled from the binding's current variables.
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for item_message_field_message is invalid. Received: " + tag);
        }
        case  LAYOUT_MESSAGEINPUTFRAGMENT: {
          if("layout/message_input_fragment_0".equals(tag)) {
            return new ChatInputBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for message_input_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_MESSAGEPREVIEWFRAGMENT: {
          if("layout/message_preview_fragment_0".equals(tag)) {
            return new PagerDividerBinding(view);
          }
          throw new IllegalArgumentException("The tag for message_preview_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_MESSAGEPREVIEWITEMFRAGMENT: {
          if("layout/message_preview_item_fragment_0".equals(tag)) {
            return new MessageFieldsBinding(view);
          }
          throw new IllegalArgumentException("The tag for message_preview_item_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SCHEDULEDIALOG: {
          if("layout/schedule_dialog_0".equals(tag)) {
            return new DateTimeBinding(view);
          }
          throw new IllegalArgumentException("The tag for schedule_dialog is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public final ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent component, View[] views, int layoutId) {
    // An empty array has no root view to inspect, so this returns null before the table lookup.
    if(views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a known layout only the first root view's tag is checked, and a missing tag throws;
    // every other path ends in null, so no binding is built from several roots here.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // Capacity 3 matches the three mappers added below: the androidx base adapters mapper and the
    // core and image module mappers.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.obbefen.app.core.DataBinderMapperImpl());
    result.add(new com.obbefen.app.image.DataBinderMapperImpl());
    return result;
  }

  @Override
  public final int getLayoutId(String tag) {
    return 0;
  }

  @Override
  public final String convertBrIdToString(int localId) {
    return null;
  }
}
