/*
 * Maps this module's data-binding layouts to their binding classes for the Android data binding
 * library. A static table turns each layout resource id into a small local id. getDataBinder
 * switches on that local id, checks the root view's tag against the expected "layout/<name>_0"
 * string and builds the matching binding. getLayoutId goes the other way, from such a tag string
 * to the resource id, and convertBrIdToString names the bindable-variable ids. collectDependencies
 * lists two further mappers for layouts this one answers with null or 0.
 */
package obbefen.com.textmagicmessenger;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import obbefen.com.textmagicmessenger.databinding.ActivityTemplatesBindingImpl;
import obbefen.com.textmagicmessenger.databinding.ItemChatMessageInBindingImpl;
import obbefen.com.textmagicmessenger.databinding.ItemChatMessageInDocBindingImpl;
import obbefen.com.textmagicmessenger.databinding.ItemChatMessageInMediaBindingImpl;
import obbefen.com.textmagicmessenger.databinding.ItemChatMessageOutBindingImpl;
import obbefen.com.textmagicmessenger.databinding.ItemChatMessageOutDocBindingImpl;
import obbefen.com.textmagicmessenger.databinding.ItemChatMessageOutMediaBindingImpl;
import obbefen.com.textmagicmessenger.databinding.ItemChatMessageSeparatorBindingImpl;
import obbefen.com.textmagicmessenger.databinding.ItemContactListBindingImpl;
import obbefen.com.textmagicmessenger.databinding.ItemLoadStateBindingImpl;
import obbefen.com.textmagicmessenger.databinding.ItemRecipientBindingImpl;
import obbefen.com.textmagicmessenger.databinding.ItemTemplateBindingImpl;
import obbefen.com.textmagicmessenger.databinding.LayoutScreenPlaceholderBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids run from 1 to 13 and none is 0. That matters because SparseIntArray.get returns 0
   * for an unknown key, and getDataBinder treats 0 as "not mapped here".
   */
  private static final int LAYOUT_ACTIVITYTEMPLATES = 1;

  private static final int LAYOUT_ITEMCHATMESSAGEIN = 2;

  private static final int LAYOUT_ITEMCHATMESSAGEINDOC = 3;

  private static final int LAYOUT_ITEMCHATMESSAGEINMEDIA = 4;

  private static final int LAYOUT_ITEMCHATMESSAGEOUT = 5;

  private static final int LAYOUT_ITEMCHATMESSAGEOUTDOC = 6;

  private static final int LAYOUT_ITEMCHATMESSAGEOUTMEDIA = 7;

  private static final int LAYOUT_ITEMCHATMESSAGESEPARATOR = 8;

  private static final int LAYOUT_ITEMCONTACTLIST = 9;

  private static final int LAYOUT_ITEMLOADSTATE = 10;

  private static final int LAYOUT_ITEMRECIPIENT = 11;

  private static final int LAYOUT_ITEMTEMPLATE = 12;

  private static final int LAYOUT_LAYOUTSCREENPLACEHOLDER = 13;

  /**
   * Keyed by R.layout resource id, with the local ids above as values, sized for its 13 entries. A
   * layout added here also needs a case in getDataBinder and a tag entry in InnerLayoutIdLookup.
   * Without the case, getDataBinder falls through to null; without the tag, getLayoutId returns 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(13);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(obbefen.com.textmagicmessenger.R.layout.activity_templates, LAYOUT_ACTIVITYTEMPLATES);
    // The three older_ resources are registered under the local ids of the plain
    // item_chat_message_in, out and separator bindings, so those binding classes are the ones
    // built for the older_ layouts.
    INTERNAL_LAYOUT_ID_LOOKUP.put(obbefen.com.textmagicmessenger.R.layout.older_item_chat_message_in, LAYOUT_ITEMCHATMESSAGEIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(obbefen.com.textmagicmessenger.R.layout.item_chat_message_in_doc, LAYOUT_ITEMCHATMESSAGEINDOC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(obbefen.com.textmagicmessenger.R.layout.item_chat_message_in_media, LAYOUT_ITEMCHATMESSAGEINMEDIA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(obbefen.com.textmagicmessenger.R.layout.older_item_chat_message_out, LAYOUT_ITEMCHATMESSAGEOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(obbefen.com.textmagicmessenger.R.layout.item_chat_message_out_doc, LAYOUT_ITEMCHATMESSAGEOUTDOC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(obbefen.com.textmagicmessenger.R.layout.item_chat_message_out_media, LAYOUT_ITEMCHATMESSAGEOUTMEDIA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(obbefen.com.textmagicmessenger.R.layout.older_item_chat_message_separator, LAYOUT_ITEMCHATMESSAGESEPARATOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(obbefen.com.textmagicmessenger.R.layout.item_contact_list, LAYOUT_ITEMCONTACTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(obbefen.com.textmagicmessenger.R.layout.item_load_state, LAYOUT_ITEMLOADSTATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(obbefen.com.textmagicmessenger.R.layout.item_recipient, LAYOUT_ITEMRECIPIENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(obbefen.com.textmagicmessenger.R.layout.item_template, LAYOUT_ITEMTEMPLATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(obbefen.com.textmagicmessenger.R.layout.layout_screen_placeholder, LAYOUT_LAYOUTSCREENPLACEHOLDER);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two mappers added, one from the library's base adapters and one from
    // the core package. The framework can consult these for layout ids this mapper does not know.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new obbefen.com.textmagicmessenger.core.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown resource id gives 0 here, which skips the whole switch and reaches the null
    // return at the end.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the root view's tag is read. A null tag throws before any case runs, so a view
      // without a binding tag fails at once rather than yielding null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag string, the layout name followed by _0, and any other
      // tag throws IllegalArgumentException. For example, R.layout.item_template maps to local id
      // 12, and a root tag of "layout/item_template_0" yields a new ItemTemplateBindingImpl.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYTEMPLATES: {
          if("layout/activity_templates_0".equals(tag)) {
            return new ActivityTemplatesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_templates is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHATMESSAGEIN: {
          if("layout/older_item_chat_message_in_0".equals(tag)) {
            return new ItemChatMessageInBindingImpl(component, view);
          }
          // The messages for the older_ layouts name the binding without that prefix, while the
          // tag compared above keeps it.
          throw new IllegalArgumentException("The tag for item_chat_message_in is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHATMESSAGEINDOC: {
          if("layout/item_chat_message_in_doc_0".equals(tag)) {
            return new ItemChatMessageInDocBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_message_in_doc is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHATMESSAGEINMEDIA: {
          if("layout/item_chat_message_in_media_0".equals(tag)) {
            return new ItemChatMessageInMediaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_message_in_media is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHATMESSAGEOUT: {
          if("layout/older_item_chat_message_out_0".equals(tag)) {
            return new ItemChatMessageOutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_message_out is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHATMESSAGEOUTDOC: {
          if("layout/item_chat_message_out_doc_0".equals(tag)) {
            return new ItemChatMessageOutDocBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_message_out_doc is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHATMESSAGEOUTMEDIA: {
          if("layout/item_chat_message_out_media_0".equals(tag)) {
            return new ItemChatMessageOutMediaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_message_out_media is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHATMESSAGESEPARATOR: {
          if("layout/older_item_chat_message_separator_0".equals(tag)) {
            return new ItemChatMessageSeparatorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_message_separator is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCONTACTLIST: {
          if("layout/item_contact_list_0".equals(tag)) {
            return new ItemContactListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_contact_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLOADSTATE: {
          if("layout/item_load_state_0".equals(tag)) {
            return new ItemLoadStateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_load_state is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRECIPIENT: {
          if("layout/item_recipient_0".equals(tag)) {
            return new ItemRecipientBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_recipient is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTEMPLATE: {
          if("layout/item_template_0".equals(tag)) {
            return new ItemTemplateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_template is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSCREENPLACEHOLDER: {
          if("layout/layout_screen_placeholder_0".equals(tag)) {
            return new LayoutScreenPlaceholderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_screen_placeholder is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids absent from INTERNAL_LAYOUT_ID_LOOKUP, since every mapped id
    // either returns a binding or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is never read out of
    // range.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a mapped layout, the first view must carry a tag or a RuntimeException is thrown. When
    // it does carry one, no binding is built and the method returns null, as it does for unmapped
    // ids.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0 without touching the map. An unknown tag also gives 0: HashMap.get
    // returns null, and the ternary turns that into 0 before auto-unboxing, which would otherwise
    // throw NullPointerException.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for ids outside 0 to 7, as SparseArray.get does for missing keys; for example,
    // 7 gives "viewModel".
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Names for the bindable-variable ids used by this module's layouts, indexed 0 to 7. The private
   * constructor leaves it a static-only table.
   */
  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(8);

    static {
      // Id 0 is "_all", the data binding library's id for a change to every property at once.
      sKeys.put(0, "_all");
      sKeys.put(1, "icon");
      sKeys.put(2, "message");
      sKeys.put(3, "obj");
      sKeys.put(4, "recipient");
      sKeys.put(5, "subtitle");
      sKeys.put(6, "title");
      sKeys.put(7, "viewModel");
    }

    private InnerBrLookup() {}
  }

  public static class InnerLayoutIdLookup {
    /**
     * Reverse of the tag checks in getDataBinder. Each key is the exact tag string one case
     * accepts, and each value is a resource id that INTERNAL_LAYOUT_ID_LOOKUP maps to that case's
     * local id.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(13);

    static {
      sKeys.put("layout/activity_templates_0", obbefen.com.textmagicmessenger.R.layout.activity_templates);
      sKeys.put("layout/older_item_chat_message_in_0", obbefen.com.textmagicmessenger.R.layout.older_item_chat_message_in);
      sKeys.put("layout/item_chat_message_in_doc_0", obbefen.com.textmagicmessenger.R.layout.item_chat_message_in_doc);
      sKeys.put("layout/item_chat_message_in_media_0", obbefen.com.textmagicmessenger.R.layout.item_chat_message_in_media);
      sKeys.put("layout/older_item_chat_message_out_0", obbefen.com.textmagicmessenger.R.layout.older_item_chat_message_out);
      sKeys.put("layout/item_chat_message_out_doc_0", obbefen.com.textmagicmessenger.R.layout.item_chat_message_out_doc);
      sKeys.put("layout/item_chat_message_out_media_0", obbefen.com.textmagicmessenger.R.layout.item_chat_message_out_media);
      sKeys.put("layout/older_item_chat_message_separator_0", obbefen.com.textmagicmessenger.R.layout.older_item_chat_message_separator);
      sKeys.put("layout/item_contact_list_0", obbefen.com.textmagicmessenger.R.layout.item_contact_list);
      sKeys.put("layout/item_load_state_0", obbefen.com.textmagicmessenger.R.layout.item_load_state);
      sKeys.put("layout/item_recipient_0", obbefen.com.textmagicmessenger.R.layout.item_recipient);
      sKeys.put("layout/item_template_0", obbefen.com.textmagicmessenger.R.layout.item_template);
      sKeys.put("layout/layout_screen_placeholder_0", obbefen.com.textmagicmessenger.R.layout.layout_screen_placeholder);
    }

    private InnerLayoutIdLookup() {}
  }
}
