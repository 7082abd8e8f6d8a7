/*
 * Maps layout ids to data-binding classes for this module, where new_chat_fragment is the only
 * registered layout, stored under local index 1. getDataBinder looks up the layout, checks that
 * the root view's tag names that layout, and only then builds NewChatFragmentBindingImpl. Layouts
 * that are not registered return null so that other mappers, such as those listed by
 * collectDependencies, can handle them.
 */
package com.obbefen.app.newchat;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.ViewDataBinding;

import databinding.NewChatFragmentBindingImpl;

import java.util.ArrayList;
import java.util.List;

import obbefen.com.textmagicmessenger.R;

public class DataBinderMapperImpl extends DataBinderMapper {
   /**
    * SparseIntArray.get returns 0 for a missing key, and getDataBinder treats any value of 0 or
    * less as a layout this mapper does not own.
    */
   public static final SparseIntArray LAYOUT_IDS = new SparseIntArray(1);

   static {
      LAYOUT_IDS.put(R.layout.new_chat_fragment, 1);
   }

   @Override
   public final List<DataBinderMapper> collectDependencies() {
      ArrayList dependencies = new ArrayList(4);
      dependencies.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
      dependencies.add(new com.obbefen.app.contacts_lists.DataBinderMapperImpl());
      dependencies.add(new com.obbefen.app.core.DataBinderMapperImpl());
      dependencies.add(new com.obbefen.app.message_input.DataBinderMapperImpl());
      return dependencies;
   }

   @Override
   public final ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent component, View view, int layoutId) {
      int localizedLayoutId = LAYOUT_IDS.get(layoutId);
      if (localizedLayoutId > 0) {
         Object tag = view.getTag();
         if (tag == null) {
            throw new RuntimeException("view must have a tag");
         }

         if (localizedLayoutId == 1) {
            // The root tag must name this layout; a view with some other tag was not inflated from
            // new_chat_fragment, so binding it would fail.
            if (!"layout/new_chat_fragment_0".equals(tag)) {
               throw new IllegalArgumentException("The tag for new_chat_fragment is invalid. Received: " + tag);
            }
            return new NewChatFragmentBindingImpl(view);
         }
      }
      return null;
   }

   @Override
   public final ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent component, View[] views, int layoutId) {
      if (views.length == 0) {
         return null;
      }
      // Multi-root inflation only gets the missing-tag check here, and null is returned even for
      // the registered layout.
      if (LAYOUT_IDS.get(layoutId) > 0 && views[0].getTag() == null) {
         throw new RuntimeException("view must have a tag");
      }
      return null;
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
