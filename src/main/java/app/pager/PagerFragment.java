/*
 * Base fragment for a ViewPager2 with a tab bar; subclasses supply the adapter, the start page and
 * the tab titles. onCreateView inflates the pager layout, connects the view model and the add
 * button, sets the adapter and start page, then links tabs to pages. The tab listener is
 * registered in onStart and removed in onStop. Binding is null outside the span from onCreateView
 * to onDestroyView, and methods that check binding throw if called outside that span.
 */
package app.pager;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.auth2.SelectionMode;
import app.databinding.MainBinding;
import app.location.observers.BaseFragment;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import obbefen.com.textmagicmessenger.R;

public abstract class PagerFragment extends BaseFragment {
    public static final int DEFAULT_FLAG = 0;
    public MainBinding binding;
    /**
     * Created on first access through the factory from ViewModelInitializer, and scoped to this
     * fragment, so every call returns the same instance.
     */
    public final Lazy viewModel;
    public final TabLayout.OnTabSelectedListener pageChangeCallback;
    /**
     * Null until updateSelection first runs, and each call replaces the stored runnable.
     */
    private Runnable pendingSelection;

    public PagerFragment() {
        this.viewModel = LazyKt.lazy(() -> new ViewModelProvider(this, (ViewModelProvider.Factory) ViewModelInitializer.INSTANCE.invoke()).get(PagerViewModel.class));
        this.pageChangeCallback = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Delegates to the static selectTab, which checks binding for null itself.
                selectTab(PagerFragment.this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        };
    }

    /**
     * Returns a string resource id, because tab.setText is given an int.
     */
    public abstract int getPageTitle(int i);

    public abstract int getStartPosition();

    public abstract FragmentStateAdapter createAdapter();

    /** A pager with one page hides its tab bar. */
    public boolean isTabsVisible() {
        // By default the tabs are shown; setSelectMode also checks this value before showing them.
        return true;
    }

    @Override // app.location.observers.BaseFragment
    public final PagerViewModel createViewModel() {
        return (PagerViewModel) viewModel.getValue();
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        MainBinding bind = (MainBinding) DataBindingUtil.inflate(inflater, R.layout.pager, container, false);
        this.binding = bind;
        Intrinsics.checkNotNull(bind);
        // Bound to the view lifecycle, so LiveData updates stop when the view is destroyed even if
        // the fragment lives on.
        bind.setLifecycleOwner(getViewLifecycleOwner());
        MainBinding mainBinding = this.binding;
        Intrinsics.checkNotNull(mainBinding);
        mainBinding.setViewModel(createViewModel());
        // Sets the tab bar's starting visibility before any selection mode is applied.
        createViewModel().setVisible(isTabsVisible());
        // The add button runs what the page set as the view model's add action.
        mainBinding.fab.setOnClickListener(v -> {
            if (createViewModel().retryAction != null) {
                createViewModel().retryAction.invoke();
            }
        });
        MainBinding mainBinding3 = this.binding;
        Intrinsics.checkNotNull(mainBinding3);
        View root = mainBinding3.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        MainBinding mainBinding4 = this.binding;
        Intrinsics.checkNotNull(mainBinding4);
        mainBinding4.pager.setAdapter(createAdapter());
        MainBinding mainBinding5 = this.binding;
        Intrinsics.checkNotNull(mainBinding5);
        // Jumps to the start page without animation, before the mediator is attached.
        mainBinding5.pager.setCurrentItem(getStartPosition(), false);
        MainBinding mainBinding6 = this.binding;
        Intrinsics.checkNotNull(mainBinding6);
        MainBinding mainBinding7 = this.binding;
        Intrinsics.checkNotNull(mainBinding7);
        TabLayout tabLayout = mainBinding6.tabLayout;
        ViewPager2 viewPager = mainBinding7.pager;
        // Each tab takes its page's title.
        TabLayoutMediator mediator = new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> tab.setText(getPageTitle(position)));
        // Link the tab layout to the pager: page callback, tab listener and adapter observer
        mediator.attach();
        // Moves the indicator to the current page and also marks that tab as selected.
        tabLayout.setScrollPosition(viewPager.getCurrentItem(), 0.0f, true, true);
        return root;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onDestroyView() {
        super.onDestroyView();
        MainBinding mainBinding = this.binding;
        if (mainBinding != null) {
            View view = mainBinding.getRoot();
            if (view != null) {
                Handler handler = view.getHandler();
                if (handler != null) {
                    // Removes the selection update last posted by updateSelection.
                    // That update therefore cannot run after binding is cleared.
                    handler.removeCallbacks(pendingSelection);
                }
            }
        }
        MainBinding mainBinding2 = this.binding;
        ViewPager2 viewPager = mainBinding2 != null ? mainBinding2.pager : null;
        if (viewPager != null) {
            // The adapter is detached from the pager before the binding is dropped, and a new one
            // is made in the next onCreateView.
            viewPager.setAdapter(null);
        }
        // After this point, getPager, onStop and updateSelection fail their null checks until the
        // view is created again.
        this.binding = null;
    }

    @Override // androidx.fragment.app.Fragment
    public void onStart() {
        // Together with onStop, this keeps the tab listener active only while the fragment is
        // started.
        super.onStart();
        MainBinding mainBinding = this.binding;
        Intrinsics.checkNotNull(mainBinding);
        // addOnTabSelectedListener skips a listener that is already there.
        mainBinding.tabLayout.addOnTabSelectedListener(this.pageChangeCallback);
    }

    @Override // androidx.fragment.app.Fragment
    public void onStop() {
        super.onStop();
        MainBinding mainBinding = this.binding;
        Intrinsics.checkNotNull(mainBinding);
        mainBinding.tabLayout.removeOnTabSelectedListener(pageChangeCallback);
    }

    public final ViewPager2 getPager() {
        MainBinding mainBinding = this.binding;
        Intrinsics.checkNotNull(mainBinding);
        ViewPager2 pager = mainBinding.pager;
        Intrinsics.checkNotNullExpressionValue(pager, "pager");
        return pager;
    }

    public void setSelectMode(SelectionMode selectMode) {
        Intrinsics.checkNotNullParameter(selectMode, "selectMode");
        // z is true only when selection is off. Tabs are shown only if z is true and isTabsVisible
        // also allows them, and enabled follows z.
        boolean z = selectMode == SelectionMode.OFF;
        PagerViewModel pagerViewModel = createViewModel();
        pagerViewModel.setVisible(z && isTabsVisible());
        createViewModel().enabled.setValue(Boolean.valueOf(z));
    }

    /**
     * Despite its name, tab is the text put on the bottom button.
     */
    public final void updateSelection(String tab, boolean z) {
        MainBinding mainBinding = this.binding;
        Intrinsics.checkNotNull(mainBinding);
        // Queued on the bottom button rather than run inline: it shows the selection text and is
        // enabled only when z is true.
        pendingSelection = () -> {
            MainBinding current = this.binding;
            if (current != null) {
                current.button.setVisibility(View.VISIBLE);
                current.button.setText(tab);
                current.button.setEnabled(z);
            }
        };
        mainBinding.button.post(pendingSelection);
    }

    /**
     * A null tab selects page 0. Once binding is cleared this does nothing, because both steps
     * check binding for null.
     */
    public static final void selectTab(PagerFragment fragment, TabLayout.Tab tab) {
        MainBinding mainBinding = fragment.binding;
        ViewPager2 pager = mainBinding != null ? mainBinding.pager : null;
        if (pager != null) {
            // Without the smooth-scroll flag, this overload animates the change of page.
            pager.setCurrentItem(tab != null ? tab.getPosition() : 0);
        }
        if (tab != null) {
            MainBinding mainBinding2 = fragment.binding;
            if (mainBinding2 != null) {
                TabLayout tabLayout = mainBinding2.tabLayout;
                if (tabLayout != null) {
                    tabLayout.setScrollPosition(tab.getPosition(), 0.0f, true, true);
                }
            }
        }
    }
}
