/*
 * Declares the data-binding base for a paged message preview: a MessagePreviewViewModel variable,
 * a title, a ViewPager2 and a page indicator text. setModel is left to the subclass.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import app.preview.MessagePreviewViewModel;

public abstract class ViewPagerBinding extends ViewDataBinding {
    public static final int DEFAULT_FLAGS = 0;
    public MessagePreviewViewModel model;
    public final TextView titleView;
    public final ViewPager2 pager;
    public final TextView pageIndicator;

    public ViewPagerBinding(Object obj, View view, TextView textView, ViewPager2 viewPager2, TextView textView2) {
        // 2 reserves two observable local fields for the subclass to register.
        super(obj, view, 2);
        this.titleView = textView;
        this.pager = viewPager2;
        this.pageIndicator = textView2;
    }

    public abstract void setModel(MessagePreviewViewModel messagePreviewViewModel);
}
