/*
 * Shows the user's message templates as a paged, searchable list with a multi-select delete mode.
 * onCreate builds a TemplatesViewModel from the auth repository, the template repository and the
 * network executor. It wraps a TemplatesAdapter with retry header and footer rows, then observes
 * the view model's LiveData streams: paged data goes into the adapter, selection and select-mode
 * changes update the subtitle and menu, and template or edit events open other activities. The
 * menu is rebuilt through invalidateOptionsMenu, and onPrepareOptionsMenu sets item visibility
 * from the view model's selection mode and the hasData flag that onLoadState keeps current. A
 * broadcast with action r_templates_db refreshes the list.
 */
package obbefen.com.textmagicmessenger.templates;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.paging.CombinedLoadStates;
import androidx.paging.LoadState;
import androidx.paging.PagingData;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;
import java.util.concurrent.Executor;

import kotlin.Unit;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.base.BaseDrawerActivity;
import obbefen.com.textmagicmessenger.activities.templates.TemplateDetailsActivity;
import obbefen.com.textmagicmessenger.activities.templates.TemplateEditActivity;
import obbefen.com.textmagicmessenger.common.BaseLoadStateAdapter;
import obbefen.com.textmagicmessenger.core.entity.Result;
import obbefen.com.textmagicmessenger.core.entity.Template;
import obbefen.com.textmagicmessenger.core.repository.AuthRepository;
import obbefen.com.textmagicmessenger.core.repository.TemplateRepository;
import obbefen.com.textmagicmessenger.core.util.InjectorUtils;
import obbefen.com.textmagicmessenger.core.util.OnMenuItemActionCollapseListener;
import obbefen.com.textmagicmessenger.core.util.SelectMode;
import obbefen.com.textmagicmessenger.core.util.Utils;
import obbefen.com.textmagicmessenger.databinding.ActivityTemplatesBinding;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.util.Broadcaster;

public class TemplatesActivity extends BaseDrawerActivity {

    private static final String TAG = "TemplatesActivity";

    /**
     * Intent extra read in onCreate; when it is absent it defaults to true, so the home button
     * opens the drawer.
     */
    private static final String EXTRA_USE_DRAWER = "extra_use_drawer";
    private SearchView searchView;
    /**
     * Set by onLoadState to whether the adapter holds any rows; while it is false,
     * onPrepareOptionsMenu hides the search and edit items.
     */
    private boolean hasData = false;
    /**
     * True keeps the drawer toggle, and home opens the drawer; false turns the toggle into a back
     * arrow, and home acts as back.
     */
    private boolean useDrawer;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TemplatesViewModel viewModel;
    private TemplatesAdapter templatesAdapter;
    private MenuItem searchMenuItem;

    /**
     * Registered at the end of onCreate and unregistered in onDestroy; the r_templates_db action
     * reloads the paged list, and any other action is ignored.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("r_templates_db".equals(intent.getAction())) {
                templatesAdapter.refresh();
            }
        }
    };

    @Override
    public int initActivityOrder() {
        return 4;
    }

    /**
     * Called from onCreate after the toolbar is set as the action bar; attaches the toggle as a
     * drawer listener and syncs its indicator, and when useDrawer is false turns it into a back
     * arrow before tinting.
     */
    private void initDrawer() {
        toggle = new ActionBarDrawerToggle(this, drawer, R.string.navigation_open, R.string.navigation_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        if (!useDrawer) {
            transformToggleToBackMenu();
        }
        // Tint the drawer arrow white, redrawing only when the color changes
        DrawerArrowDrawable slider = toggle.getDrawerArrowDrawable();
        int color = getResources().getColor(R.color.white);
        if (color != slider.getColor()) {
            slider.setColor(color);
            slider.invalidateSelf();
        }
        selectNavigationMenuItem(4);
    }

    @Override
    public CharSequence getDefaultScreenTitle() {
        return getString(R.string.templates_title);
    }

    @Override
    public int getBundleId() {
        return hashCode();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useDrawer = getIntent().getBooleanExtra(EXTRA_USE_DRAWER, true);

        final AuthRepository authRepository = InjectorUtils.getAuthRepository(this);
        final TemplateRepository templateRepository = InjectorUtils.getTemplateRepository(this);
        final Executor networkIOExecutor = InjectorUtils.getExecutors().getNetworkIO();
        final ActivityTemplatesBinding binding = ActivityTemplatesBinding.inflate(getLayoutInflater());

        ViewModelProvider.Factory factory = new TemplatesViewModelFactory(
                authRepository,
                templateRepository,
                networkIOExecutor
        );
        // Reuse the view model kept in the store, or create a new one with the factory
        ViewModelStore viewModelStore = getViewModelStore();
        String canonicalName = TemplatesViewModel.class.getCanonicalName();
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // This is the same key format that ViewModelProvider.get(Class) builds itself, so the
        // store hands back the instance kept across configuration changes instead of creating a
        // second one.
        String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName;
        ViewModel model = new ViewModelProvider(viewModelStore, factory).get(key, TemplatesViewModel.class);
        viewModel = (TemplatesViewModel) model;
        binding.setLifecycleOwner(this);
        binding.setViewModel(viewModel);

        containerViewGroup = findViewById(R.id.containerViewGroup);
        containerViewGroup.addView(binding.getRoot());

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.templates_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setSubtitle(null);

        initDrawer();

        // The view model is registered as the adapter's selected-items listener, so selections
        // made in rows reach it.
        templatesAdapter = new TemplatesAdapter(viewModel, this);

        templatesAdapter.setOnSelectedItemsListener(viewModel);

        templatesAdapter.addLoadStateListener(this::onLoadState);

        BaseLoadStateAdapter headerAdapter =
                new BaseLoadStateAdapter(this::retryHeader);

        BaseLoadStateAdapter footerAdapter =
                new BaseLoadStateAdapter(this::retryFooter);

        // The header and footer rows show the prepend and append load states, and the retry
        // buttons in both call the same adapter retry.
        ConcatAdapter adapter = templatesAdapter.withLoadStateHeaderAndFooter(headerAdapter, footerAdapter);

        RecyclerView recyclerView = findViewById(R.id.templates);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);

        swipeRefreshLayout = findViewById(R.id.swiperefresh);
        // Pull-to-refresh reloads the list; onLoadState clears the spinner once the relevant load
        // stops.
        swipeRefreshLayout.setOnRefreshListener(this::refresh);

        // The observers are tied to this activity's lifecycle, so they stop receiving values once
        // it is destroyed.
        viewModel.onTemplate.observe(this, this::onTemplate);
        viewModel.templates.observe(this, this::onTemplates);
        viewModel.onSelectedItems.observe(this, this::onSelectedItems);
        viewModel.onSelectMode.observe(this, this::onSelectMode);
        viewModel.onSelect.observe(this, this::onSelect);
        viewModel.onDeleteTemplates.observe(this, this::onDeleteTemplates);
        viewModel.onTemplateEdit.observe(this, this::onTemplateEdit);

        Broadcaster.registerReceiver(broadcastReceiver, new String[]{"r_templates_db"});
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.templates_menu, menu);

        searchMenuItem = menu.findItem(R.id.templates_action_search);

        // Only collapse is handled: collapsing rebuilds the menu, so onPrepareOptionsMenu restores
        // the edit item that was hidden on search click.
        searchMenuItem.setOnActionExpandListener(new OnMenuItemActionCollapseListener() {
            @Override
            public boolean onCollapse(MenuItem item) {
                invalidateOptionsMenu();
                return true;
            }
        });

        searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // While in selection mode, queries are ignored and the current list stays as it
                // is; an empty query is passed on as null, so clearing the field sends null rather
                // than an empty string.
                if (viewModel.inSelectionMode()) return false;
                query = TextUtils.isEmpty(query) ? null : query;
                viewModel.searchTemplates(query);
                return false;
            }
        });
        // Hides edit while the search field is open; onLoadState skips invalidateOptionsMenu
        // during that time, so the item stays hidden until the search collapses.
        searchView.setOnSearchClickListener(view -> menu.findItem(R.id.templates_action_edit).setVisible(false));

        return true;
    }

    @Override
    public void onDestroy() {
        Broadcaster.unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home either opens the drawer or, without the drawer, acts as back, which first leaves
        // selection mode (see onBackPressed).
        if (id == android.R.id.home) {
            if (useDrawer) {
                drawer.openDrawer(3);
            } else {
                onBackPressed();
            }
            return true;
        }

        if (id == R.id.templates_action_edit) {
            viewModel.selectMode(SelectMode.SINGLE, null);
            return true;
        }

        if (id == R.id.templates_action_select_all) {
            // Toggles between ALL and SINGLE. Leaving ALL goes to SINGLE and clears the adapter's
            // selection here, because the onSelectMode observer clears only on NONE. From any
            // other mode it goes to ALL, and the observer then selects every row.
            boolean selectAll = viewModel.onSelectMode.getValue() == SelectMode.ALL;
            selectAll = !selectAll;
            viewModel.selectMode(selectAll ? SelectMode.ALL : SelectMode.SINGLE, null);
            if (!selectAll)  {
                templatesAdapter.selectAll(false);
            }
            return true;
        }

        if (id == R.id.templates_action_delete) {
            viewModel.deleteTemplates();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Outside selection mode, search and edit show only when there is data; inside selection
        // mode, select-all and delete show instead.
        boolean inSelectionMode = viewModel.inSelectionMode();
        menu.findItem(R.id.templates_action_search).setVisible(!inSelectionMode && hasData);
        menu.findItem(R.id.templates_action_edit).setVisible(!inSelectionMode && hasData);

        menu.findItem(R.id.templates_action_select_all).setVisible(inSelectionMode);
        MenuItem deleteMenuItem = menu.findItem(R.id.templates_action_delete);
        deleteMenuItem.setVisible(inSelectionMode);

        // Delete is dimmed to alpha 130 and disabled when no items are selected, and otherwise
        // shows at full alpha and enabled; ALL mode always enables it. For example, SINGLE with 0
        // selected gives 130 and disabled, SINGLE with 2 gives 255 and enabled, and ALL with 0
        // gives 255 and enabled.
        boolean enableIcon = viewModel.getSelectedItemsSize() > 0;
        int alpha = enableIcon ? 255 : 130;
        boolean enable = enableIcon;
        if (viewModel.onSelectMode.getValue() == SelectMode.ALL) {
            enable = true;
            alpha = 255;
        }
        deleteMenuItem.getIcon().setAlpha(alpha);
        deleteMenuItem.setEnabled(enable);

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Entry point for other screens; passing false opens the list with a back arrow instead of the
     * drawer.
     */
    public static void start(Context context, boolean useDrawer) {
        Intent starter = new Intent(context, TemplatesActivity.class);
        starter.putExtra(EXTRA_USE_DRAWER, useDrawer);
        context.startActivity(starter);
    }

    @Override
    public void onBackPressed() {
        // The first back press leaves selection mode; only a back press outside selection mode
        // leaves the screen.
        if (viewModel.inSelectionMode()) {
            viewModel.selectMode(SelectMode.NONE, null);
        } else {
            super.onBackPressed();
        }
    }

    private void retryHeader(View view) {
        templatesAdapter.retry();
    }

    private void retryFooter(View view) {
        templatesAdapter.retry();
    }

    private void refresh() {
        templatesAdapter.refresh();
    }

    private void onSelect(Template template) {
        templatesAdapter.select(template);
    }

    /**
     * Both success and error leave selection mode, and an error also shows its localized message;
     * any other status changes nothing.
     */
    private void onDeleteTemplates(Result<Integer> result) {
        switch (result.status) {
            case SUCCESS:
                viewModel.selectMode(SelectMode.NONE, null);
                break;
            case ERROR:
                viewModel.selectMode(SelectMode.NONE, null);
                Toast.makeText(this, result.error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void onTemplates(PagingData<Template> templatePagingData) {
        // Submitting with the activity's lifecycle lets the adapter stop collecting this page
        // stream when the activity is destroyed.
        templatesAdapter.submitData(getLifecycle(), templatePagingData);
    }

    private void onSelectedItems(List<Template> selectedTemplates) {
        // Subtitle precedence: NONE clears it, ALL shows the all-selected text, and any other mode
        // shows the count, so 3 templates selected in SINGLE gives the subtitle formatted with 3.
        SelectMode mode = viewModel.onSelectMode.getValue();
        String count = getString(R.string.templates_subtitle, selectedTemplates.size());
        count = mode == SelectMode.ALL ? getString(R.string.templates_selected_all) : count;
        count = mode == SelectMode.NONE ? null : count;
        getSupportActionBar().setSubtitle(count);
        invalidateOptionsMenu();
    }

    /**
     * Opens the editor in CREATE mode; the Void argument only signals the event.
     */
    public void onTemplateEdit(Void aVoid) {
        Intent intent = new Intent(TemplatesActivity.this, TemplateEditActivity.class);
        intent.putExtra("mode_key", DisplayMode.CREATE);
        startActivity(intent);
    }

    /**
     * Opens the details screen for the given template, passing its id under id_key.
     */
    private void onTemplate(Template template) {
        Intent intent = new Intent(TemplatesActivity.this, TemplateDetailsActivity.class);
        intent.putExtra("id_key", template.id);
        startActivity(intent);
    }

    private Unit onLoadState(CombinedLoadStates loadState) {

        // With rows present only the append state counts; otherwise the refresh state does. For an
        // empty list during a refresh, isLoading is true and the full-screen progress shows. With
        // 40 rows while appending, isLoading is also true, but the progress stays hidden and the
        // pull spinner keeps running.
        boolean isLoading = (templatesAdapter.getItemCount() > 0 ? loadState.getAppend() : loadState.getRefresh())
                instanceof LoadState.Loading;

        showHideProgress(isLoading && templatesAdapter.getItemCount() < 1);
        if (!isLoading) {
            swipeRefreshLayout.setRefreshing(false);
        }

        boolean hasData = templatesAdapter.getItemCount() > 0;
        this.hasData = hasData;
        // The placeholder shows only when loading has stopped and there are no rows.
        viewModel.showEmptyScreenPlaceholder(!isLoading && !hasData);

        // The menu is not rebuilt while search is expanded, which keeps the edit item hidden.
        if (searchView != null && searchView.isIconified()) {
            invalidateOptionsMenu();
        }

        // Any load error shows a generic toast rather than the error text itself.
        String error = Utils.getLoadStateError(loadState);
        if (!TextUtils.isEmpty(error)) {
            Toast.makeText(this, R.string.base_sww, Toast.LENGTH_SHORT).show();
        }

        // The listener is a Kotlin function that returns Unit, so this Java method returns null.
        return null;
    }

    private void onSelectMode(SelectMode selectMode) {
        // Entering SINGLE resets the subtitle to a zero count; ALL selects every row in the
        // adapter and NONE clears them all.
        if (selectMode == SelectMode.SINGLE) {
            String count = getString(R.string.templates_subtitle, 0);
            getSupportActionBar().setSubtitle(count);
        } else if (selectMode == SelectMode.ALL) {
            templatesAdapter.selectAll(true);
        } else if (selectMode == SelectMode.NONE) {
            templatesAdapter.selectAll(false);
        }

        // Any mode change collapses an expanded search, and the collapse listener also rebuilds
        // the menu.
        if (searchView != null && searchMenuItem != null && !searchView.isIconified()) {
            searchMenuItem.collapseActionView();
        }

        invalidateOptionsMenu();
    }

    private void showHideProgress(boolean show) {
        findViewById(R.id.progress_bar).setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
