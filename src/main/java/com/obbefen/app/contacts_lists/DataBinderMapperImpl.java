/*
 * Maps this module's nine layouts to their data-binding classes for androidx data binding.
 * layoutIds turns a layout resource id into a local index from 1 to 9. getDataBinder checks the
 * root view's tag against that layout's expected tag before building the binding, and getLayoutId
 * maps a tag back to its layout id. Layouts of other modules are reached through the mappers
 * returned by collectDependencies.
 */
package com.obbefen.app.contacts_lists;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import app.binding.PhoneNumberBindingImpl;
import app.binding.ContactDetailsBindingImpl;
import app.binding.AttachmentInputBindingImpl;
import app.binding.NoteInputBindingImpl;
import app.binding.CustomFieldBindingImpl;
import app.binding.ListItemBinding;
import app.binding.ListDetailsBindingImpl;
import app.binding.ContactFormBindingImpl;
import app.binding.TemplateItemBinding;

import java.util.ArrayList;
import java.util.List;

import obbefen.com.textmagicmessenger.R;

public class DataBinderMapperImpl extends DataBinderMapper {
   /**
    * An unknown layout id reads as 0 from the SparseIntArray, and every lookup here treats 0 as
    * not belonging to this module.
    */
   public static final SparseIntArray layoutIds = new SparseIntArray(9);

   static {
      // Each index here must match its case in getDataBinder; changing one without the other binds
      // the wrong class or throws on a valid tag.
      layoutIds.put(R.layout.add_blocked_fragment, 1);
      layoutIds.put(R.layout.contact_details_fragment, 2);
      layoutIds.put(R.layout.edit_list_fragment, 3);
      layoutIds.put(R.layout.edit_note_fragment, 4);
      layoutIds.put(R.layout.item_edit_field, 5);
      layoutIds.put(R.layout.item_note, 6);
      layoutIds.put(R.layout.list_details_fragment, 7);
      layoutIds.put(R.layout.new_contact_fragment, 8);
      layoutIds.put(R.layout.note_details_fragment, 9);
   }

   @Override
   public final List<DataBinderMapper> collectDependencies() {
      // Returns the base-adapters mapper plus the core and image module mappers, so data binding
      // can also resolve their layouts.
      ArrayList<DataBinderMapper> list = new ArrayList<>(3);
      list.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
      list.add(new com.obbefen.app.core.DataBinderMapperImpl());
      list.add(new com.obbefen.app.image.DataBinderMapperImpl());
      return list;
   }

   @Override
   public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
      // A layout outside the table gives 0 and falls through to return null.
      int localizedLayoutId = layoutIds.get(layoutId);
      if (localizedLayoutId > 0) {
         Object tag = view.getTag();
         // A bound root view must carry its layout tag; a view with no tag fails here instead of
         // being bound.
         if (tag == null) {
            throw new RuntimeException("view must have a tag");
         }

         // Each index accepts exactly one tag. For item_note the index is 6, the tag must equal
         // layout/item_note_0, and a ListItemBinding is built; any other tag throws
         // IllegalArgumentException naming the layout and the tag received.
         switch (localizedLayoutId) {
            case 1:
               if ("layout/add_blocked_fragment_0".equals(tag)) {
                  return new PhoneNumberBindingImpl(view);
               }

               throw new IllegalArgumentException(("The tag for add_blocked_fragment is invalid. Received: " + tag));
            case 2:
               if ("layout/contact_details_fragment_0".equals(tag)) {
                  return new ContactDetailsBindingImpl(view);
               }

               throw new IllegalArgumentException(("The tag for contact_details_fragment is invalid. Received: " + tag));
            case 3:
               if ("layout/edit_list_fragment_0".equals(tag)) {
                  return new AttachmentInputBindingImpl(view);
               }

               throw new IllegalArgumentException(("The tag for edit_list_fragment is invalid. Received: " + tag));
            case 4:
               if ("layout/edit_note_fragment_0".equals(tag)) {
                  return new NoteInputBindingImpl(view);
               }

               throw new IllegalArgumentException(("The tag for edit_note_fragment is invalid. Received: " + tag));
            case 5:
               if ("layout/item_edit_field_0".equals(tag)) {
                  return new CustomFieldBindingImpl(view);
               }

               throw new IllegalArgumentException(("The tag for item_edit_field is invalid. Received: " + tag));
            case 6:
               if ("layout/item_note_0".equals(tag)) {
                  return new ListItemBinding(view);
               }

               throw new IllegalArgumentException(("The tag for item_note is invalid. Received: " + tag));
            case 7:
               if ("layout/list_details_fragment_0".equals(tag)) {
                  return new ListDetailsBindingImpl(view);
               }

               throw new IllegalArgumentException(("The tag for list_details_fragment is invalid. Received: " + tag));
            case 8:
               if ("layout/new_contact_fragment_0".equals(tag)) {
                  return new ContactFormBindingImpl(view);
               }

               throw new IllegalArgumentException(("The tag for new_contact_fragment is invalid. Received: " + tag));
            case 9:
               if ("layout/note_details_fragment_0".equals(tag)) {
                  return new TemplateItemBinding(view);
               }

               throw new IllegalArgumentException(("The tag for note_details_fragment is invalid. Received: " + tag));
            default:
               break;
         }
      }

      return null;
   }

   @Override
   public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
      // An empty array gives null. For a known layout the first view must still carry a tag, and
      // the method returns null in every case.
      if (views.length == 0) {
         return null;
      } else {
         int localizedLayoutId = layoutIds.get(layoutId);
         if (localizedLayoutId > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
         }

         return null;
      }
   }

   @Override
   public final int getLayoutId(String tag) {
      // A null tag is switched as an empty string, since switching on a null String throws
      // NullPointerException; any unmatched tag gives 0.
      switch (tag == null ? "" : tag) {
         case "layout/add_blocked_fragment_0": return R.layout.add_blocked_fragment;
         case "layout/contact_details_fragment_0": return R.layout.contact_details_fragment;
         case "layout/edit_list_fragment_0": return R.layout.edit_list_fragment;
         case "layout/edit_note_fragment_0": return R.layout.edit_note_fragment;
         case "layout/item_edit_field_0": return R.layout.item_edit_field;
         case "layout/item_note_0": return R.layout.item_note;
         case "layout/list_details_fragment_0": return R.layout.list_details_fragment;
         case "layout/new_contact_fragment_0": return R.layout.new_contact_fragment;
         case "layout/note_details_fragment_0": return R.layout.note_details_fragment;
         default: return 0;
      }
   }

   @Override
   public final String convertBrIdToString(int id) {
      // Returns null for every id.
      return null;
   }
}
