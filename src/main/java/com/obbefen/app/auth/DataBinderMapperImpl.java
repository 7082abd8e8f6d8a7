/*
 * Tells the data binding library which generated binding class to build for each of the five
 * sign-in layouts. Resource ids are first turned into local indexes from 1 to 5, and then the root
 * view's tag is checked before a binding is built. Unlike the app module's mapper, getLayoutId
 * answers no tag. The only dependencies are the base adapters mapper and the core module mapper.
 */
package com.obbefen.app.auth;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.login.databinding.LoginEmailBinding;
import app.login.databinding.LoginLayoutBinding;
import app.login.databinding.LoginPhoneBindingImpl;
import app.login.databinding.LoginQuestionBindingImpl;
import app.login.databinding.ProgressButtonBindingImpl;

import java.util.ArrayList;
import java.util.List;

import obbefen.com.textmagicmessenger.R;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Missing keys read back as 0, which is why the indexes start at 1.
     */
    public static final SparseIntArray layoutIds;

    static {
        layoutIds = new SparseIntArray(5);
        layoutIds.put(R.layout.login_email_fragment, 1);
        layoutIds.put(R.layout.login_fragment, 2);
        layoutIds.put(R.layout.login_phone_fragment, 3);
        layoutIds.put(R.layout.login_question_fragment, 4);
        layoutIds.put(R.layout.social_progress_button, 5);
    }

    @Override
    public final List collectDependencies() {
        // The capacity of 2 matches the two mappers added.
        ArrayList list = new ArrayList(2);
        list.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        // create new instance: com.obbefen.app.core.DataBinderMapperImpl()
        list.add(new com.obbefen.app.core.DataBinderMapperImpl());
        return list;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // For example, R.layout.login_phone_fragment maps to 3, so a view tagged
        // "layout/login_phone_fragment_0" gets a LoginPhoneBindingImpl.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            // A known layout id with no tag throws, because the variant cannot be checked.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  1: {
                    // A tag other than "layout/<name>_0" throws an IllegalArgumentException that
                    // names the layout and the tag it received.
                    if ("layout/login_email_fragment_0".equals(tag)) {
                        return new LoginEmailBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for login_email_fragment is invalid. Received: " + tag);
                }
                case  2: {
                    if ("layout/login_fragment_0".equals(tag)) {
                        return new LoginLayoutBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for login_fragment is invalid. Received: " + tag);
                }
                case  3: {
                    if ("layout/login_phone_fragment_0".equals(tag)) {
                        return new LoginPhoneBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for login_phone_fragment is invalid. Received: " + tag);
                }
                case  4: {
                    if ("layout/login_question_fragment_0".equals(tag)) {
                        return new LoginQuestionBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for login_question_fragment is invalid. Received: " + tag);
                }
                case  5: {
                    if ("layout/social_progress_button_0".equals(tag)) {
                        return new ProgressButtonBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for social_progress_button is invalid. Received: " + tag);
                }
            }
        }
        // null means the layout id is not one of the five handled here.
        return null;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // An empty array gives null. For a known layout, only the first view's tag is checked for
        // null, and every path returns null.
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
        // Layouts are looked up by id only; 0 lets another mapper answer.
        return 0;
    }

    @Override
    public final String convertBrIdToString(int localId) {
        // Always null; no binding ids are mapped to names here.
        return null;
    }
}
