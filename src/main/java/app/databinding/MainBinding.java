/*
 * Abstract binding for the main pager screen: a button, a floating action button, a ViewPager2 and
 * a TabLayout, plus the PagerViewModel whose live data drives them. The 3 passed to the superclass
 * reserves three observed-field slots, which the subclass fills with the view model's LiveData.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import app.pager.PagerViewModel;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public abstract class MainBinding extends ViewDataBinding {
    public static final int defaultFlags;

    public final MaterialButton button;

    public final FloatingActionButton fab;

    public final ViewPager2 pager;

    public final TabLayout tabLayout;
    /**
     * Read again on every binding pass and replaced through setViewModel.
     */
    public PagerViewModel mViewModel;

    public MainBinding(Object _bindingComponent, View _root, MaterialButton button, FloatingActionButton fab, ViewPager2 pager, TabLayout tabLayout) {
        super(_bindingComponent, _root, 3);
        this.button = button;
        this.fab = fab;
        this.pager = pager;
        this.tabLayout = tabLayout;
    }

    public abstract void setViewModel(PagerViewModel viewModel);

    static {
        defaultFlags = 0;
    }

}
