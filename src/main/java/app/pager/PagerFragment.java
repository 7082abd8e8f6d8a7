package app.pager;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.o_2;
import androidx.fragment.app.t1_2;
import androidx.lifecycle.w1_2;
import androidx.viewpager2.widget.ViewPager2;

import app.auth2.SelectMode;
import app.chats.pager.ChatsPagerAdapter;
import app.coroutine.AdapterObserver;
import app.databinding.MainBinding;
import app.location.observers.BaseFragment;
import app.login.ViewModelExtrasProvider;
import app.login.ViewModelStoreProvider;
import app.prefs.edit.OwnerFactory;
import app.util.ListItem;

import be.s_2;

import com.google.android.material.datepicker.r_2;
import com.google.android.material.tabs.TabLayout;

import h6.h_2;
import h6.j_2;
import h6.k_2;

import java.util.ArrayList;

import od.g_2;

import obbefen.com.textmagicmessenger.R;

import app.notifications.i_2;

/**
 * Base class for tabbed pager screens. Subclasses supply the adapter, the start page and the tab
 * titles. binding is non-null only from onCreateView until onDestroyView.
 */
public abstract class PagerFragment extends BaseFragment {
    public static final int DEFAULT_FLAG = 0;
    public MainBinding binding;
    public final w1_2 viewModel;
    public final h_2 pageChangeCallback;

    public PagerFragment() {
        ViewModelInitializer viewModelFactory = ViewModelInitializer.INSTANCE;
        t1_2 ownerProducer = new t1_2(this, 25);
        OwnerFactory ownerFactory = new OwnerFactory(ownerProducer, 12);
        od.f_2 owner = b3.f_2.l0(g_2.NONE, ownerFactory);
        // The view model is resolved lazily on the first getValue call and built by
        // PagerViewModelFactory.
        this.viewModel = n.f_2.e(this, s_2.a(PagerViewModel.class), new ViewModelStoreProvider(owner, 10), new ViewModelExtrasProvider(owner, 10), viewModelFactory);
        this.pageChangeCallback = new h_2(this);
    }

    public abstract int getPageTitle(int i);

    public abstract int getStartPosition();

    public abstract ChatsPagerAdapter createAdapter();

    @Override // app.location.observers.BaseFragment
    public final PagerViewModel createViewModel() {
        return (PagerViewModel) viewModel.getValue();
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        i_2.o("inflater", inflater);
        MainBinding bind = (MainBinding) o_2.j(inflater, R.layout.pager, container, false, null);
        this.binding = bind;
        i_2.l(bind);
        bind.s(getViewLifecycleOwner());
        MainBinding mainBinding = this.binding;
        i_2.l(mainBinding);
        mainBinding.setViewModel(createViewModel());
        MainBinding mainBinding2 = this.binding;
        i_2.l(mainBinding2);
        r_2 toggleAction = new r_2(8, this);
        mainBinding2.button.setOnClickListener(toggleAction);
        MainBinding mainBinding3 = this.binding;
        i_2.l(mainBinding3);
        View root = mainBinding3.e;
        i_2.n("getRoot(...)", root);
        MainBinding mainBinding4 = this.binding;
        i_2.l(mainBinding4);
        // The adapter must be set before the mediator below is attached, because attaching without
        // one throws.
        mainBinding4.pager.setAdapter(createAdapter());
        MainBinding mainBinding5 = this.binding;
        i_2.l(mainBinding5);
        mainBinding5.pager.c(getStartPosition(), false);
        MainBinding mainBinding6 = this.binding;
        i_2.l(mainBinding6);
        MainBinding mainBinding7 = this.binding;
        i_2.l(mainBinding7);
        androidx.fragment.app.f_2 tabConfigurator = new androidx.fragment.app.f_2(this, 6, root);
        TabLayout tabLayout = mainBinding6.tabLayout;
        ViewPager2 viewPager = mainBinding7.pager;
        k_2 mediator = new k_2(tabLayout, viewPager, tabConfigurator);
        // Link the tab layout to the pager: page callback, tab listener and adapter observer
        if (mediator.e) {
            // Attaching the same mediator twice throws. The attached flag is set only after the
            // adapter check passes.
            throw new IllegalStateException("TabLayoutMediator is already attached");
        }
        if ((mediator.d = viewPager.getAdapter()) == null) {
            throw new IllegalStateException("TabLayoutMediator attached before ViewPager2 has an adapter");
        }
        mediator.e = true;
        viewPager.a(new h6.i_2(tabLayout));
        j_2 tabSelectedListener = new j_2(viewPager, true);
        // No listener is added if an equal one is already registered.
        ArrayList listeners = tabLayout.T;
        if (!listeners.contains(tabSelectedListener)) {
            listeners.add(tabSelectedListener);
        }
        AdapterObserver adapterObserver = new AdapterObserver(1, mediator);
        mediator.d.r(adapterObserver);
        mediator.a();
        // Moves the tab indicator to the pager's current item, which is the start position set
        // above.
        tabLayout.h(viewPager.getCurrentItem(), 0.0f, true, true, true);
        return root;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onDestroyView() {
        super.onDestroyView();
        MainBinding mainBinding = this.binding;
        if (mainBinding != null) {
            View view = mainBinding.e;
            if (view != null) {
                Handler handler = view.getHandler();
                if (handler != null) {
                    // A null token removes every pending callback and message on this handler.
                    // Tasks posted earlier therefore cannot run after binding is cleared.
                    handler.removeCallbacksAndMessages(null);
                }
            }
        }
        MainBinding mainBinding2 = this.binding;
        ViewPager2 viewPager = mainBinding2 != null ? mainBinding2.pager : null;
        if (viewPager != null) {
            // Detaches the adapter before the binding reference is dropped.
            viewPager.setAdapter(null);
        }
        // From here until the next onCreateView, every read of binding sees null.
        this.binding = null;
    }

    @Override // androidx.fragment.app.Fragment
    public void onStart() {
        // The page-change listener is registered only while the fragment is started and removed
        // again in onStop. The contains check prevents a duplicate when the fragment restarts.
        super.onStart();
        MainBinding mainBinding = this.binding;
        i_2.l(mainBinding);
        ArrayList arrayList = mainBinding.tabLayout.T;
        h_2 listener = this.pageChangeCallback;
        if (!arrayList.contains(listener)) {
            arrayList.add(listener);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onStop() {
        super.onStop();
        MainBinding mainBinding = this.binding;
        i_2.l(mainBinding);
        mainBinding.tabLayout.T.remove(pageChangeCallback);
    }

    public final ViewPager2 getPager() {
        MainBinding mainBinding = this.binding;
        i_2.l(mainBinding);
        ViewPager2 pager = mainBinding.pager;
        i_2.n("pager", pager);
        return pager;
    }

    public void setSelectMode(SelectMode selectMode) {
        i_2.o("selectMode", selectMode);
        // Controls are visible and enabled only when select mode is OFF.
        boolean z = selectMode == SelectMode.OFF;
        PagerViewModel pagerViewModel = createViewModel();
        pagerViewModel.setVisible(z);
        createViewModel().enabled.j(Boolean.valueOf(z));
    }

    public final void updateSelection(String tab, boolean z) {
        MainBinding mainBinding = this.binding;
        i_2.l(mainBinding);
        ListItem listItem = new ListItem(this, z, tab, 2);
        // Queued on the anchor view rather than run inline.
        mainBinding.anchorView.post(listItem);
    }

    /**
     * A null tab selects page 0 but leaves the tab indicator as it is. Every binding access here
     * tolerates a cleared binding.
     */
    public static final void selectTab(PagerFragment fragment, h6.e_2 tab) {
        MainBinding mainBinding = fragment.binding;
        ViewPager2 pager = mainBinding != null ? mainBinding.pager : null;
        if (pager != null) {
            pager.setCurrentItem(tab != null ? tab.d : 0);
        }
        if (tab != null) {
            MainBinding mainBinding2 = fragment.binding;
            if (mainBinding2 != null) {
                TabLayout tabLayout = mainBinding2.tabLayout;
                if (tabLayout != null) {
                    tabLayout.h(tab.d, 0.0f, true, true, true);
                }
            }
        }
    }
}
