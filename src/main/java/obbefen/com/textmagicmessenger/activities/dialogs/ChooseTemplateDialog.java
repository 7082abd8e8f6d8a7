/*
 * Lets the user pick a message template from pages loaded from the server, with no local copy.
 * Page 1 replaces the shown list and later pages are appended. Typing a query restarts at page 1
 * and sends the query as both a name and a content filter. Before each request, every earlier
 * pending callback is flagged as canceled, so only the newest request's successful results reach
 * processServerData. Tapping a row converts that template, stores it as the selection and accepts.
 */
package obbefen.com.textmagicmessenger.activities.dialogs;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.obbefen.sdk.resource.instance.TMTemplate;
import com.obbefen.sdk.resource.instance.TMTemplateList;

import java.util.ArrayList;
import java.util.List;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.adapters.arrays.SimpleTemplatesArrayAdapter;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.interfaces.OnTextChanged;
import obbefen.com.textmagicmessenger.interfaces.PageLoader;
import obbefen.com.textmagicmessenger.interfaces.PositionClickListener;
import obbefen.com.textmagicmessenger.models.Template;
import obbefen.com.textmagicmessenger.net.ResourcesLoader;
import obbefen.com.textmagicmessenger.net.ServerCallback;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.views.SearchDelayedEditText;

public class ChooseTemplateDialog extends BaseChooseDialog<Template> {
    private List<TMTemplate> templatesList = new ArrayList<>();
    private SimpleTemplatesArrayAdapter adapter = new SimpleTemplatesArrayAdapter(templatesList);
    /**
     * Only the latest callback of each kind is kept, which is enough for cancelLoadingCallbacks to
     * flag the request that is still pending.
     */
    private PageServerCallback<List<TMTemplate>> eraseServerCallback;
    private PageServerCallback<List<TMTemplate>> addServerCallback;
    private String searchingText;


    /**
     * This only sets a flag and does not stop the request. onSuccess checks the flag and drops the
     * result, while onError still runs.
     */
    private void cancelLoadingCallbacks() {
        if (eraseServerCallback != null) {
            eraseServerCallback.isCanceled = true;
        }
        if (addServerCallback != null) {
            addServerCallback.isCanceled = true;
        }
    }

    /**
     * Applies to pages below 2 only. An empty first page cancels the dialog and shows a toast,
     * while an empty later page (say page 3) returns false and simply appends nothing.
     */
    private boolean checkForEmptyData(List<TMTemplate> data, int page) {
        if (data.size() == 0 && page < 2) {
            processCanceled();
            App.showToast(R.string.popup_templates_empty_header);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Stores the new callback in the field before returning it, so the next load can flag it as
     * canceled.
     */
    private PageServerCallback<List<TMTemplate>> getAddCallback(final int page, final boolean isSearch) {
        addServerCallback = new PageServerCallback<List<TMTemplate>>(page, isSearch) {

            @Override
            public void onStartLoading() {

            }

            @Override
            public void onError(String message, int errorCode) {
                handleError(message, errorCode);
            }

            @Override
            public void onSuccess(List<TMTemplate> result) {
                if (!isCanceled()) {
                    processServerData(result, false, getPage(), isSearch());
                }
            }
        };

        return addServerCallback;
    }

    private PageServerCallback<List<TMTemplate>> getEraseCallback(final int page, final boolean isSearch) {
        eraseServerCallback = new PageServerCallback<List<TMTemplate>>(page, isSearch) {

            @Override
            public void onStartLoading() {

            }

            @Override
            public void onError(String message, int errorCode) {
                handleError(message, errorCode);
            }

            @Override
            public void onSuccess(List<TMTemplate> result) {
                if (!isCanceled()) {
                    processServerData(result, true, getPage(), isSearch());
                }
            }
        };

        return eraseServerCallback;
    }

    private void handleError(String message, int errorCode) {
        AppUtil.defaultDialogBehaviorOnServerError(message, errorCode, getActivity());
    }

    private void loadPageDataFromServer(int page, String query) {
        // Saved at request time and read in processServerData for the adapter's highlighting, so
        // it always reflects the query of the latest request.
        searchingText = query;

        cancelLoadingCallbacks();

        TMTemplateList resource;
        try {
            resource = new TMTemplateList(SessionModule.getSession().getRestClientByCredentials(),
                    adapter.getPageLimit());

            ResourcesLoader loader = new ResourcesLoader<>(resource);
            // A null or empty query gives a plain load. Only a non-empty query sets the name and
            // content filters.
            boolean search = !TextUtils.isEmpty(query);

            if (search) {
                resource.setSearchedName(query);
                resource.setSearchedContent(query);
            }

            // The first page replaces the list, later pages are appended
            loader.setServerCallback(page == 1 ? getEraseCallback(page, search) : getAddCallback(page, search));
            loader.loadSomePage(page);

        } catch (InvalidUserSessionException e) {
            e.printStackTrace();
            // Without a valid session nothing can be loaded, so the dialog is canceled.
            processCanceled();
        }
    }

    private synchronized void processServerData(List<TMTemplate> data, boolean eraseList, int page, boolean isSearch) {
        // The empty-data cancel is skipped for searches, so a query with no matches shows the
        // empty state instead of closing the dialog.
        if (!isSearch) {
            if (checkForEmptyData(data, page)) return;
        }

        if (eraseList) {
            templatesList.clear();
        }

        templatesList.addAll(data);

        // Uses the size of the accumulated list, not of this page only.
        if (templatesList.size() > 0) {
            hideEmptyState();
        } else {
            showEmptyState();
        }

        adapter.setSearchText(searchingText);
        // Tells the adapter this page has arrived before the view is refreshed.
        adapter.notifyPageLoaded(page);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void configureDialogBuilder(AlertDialog.Builder dialogBuilder, TextView title, Context context) {
        title.setText(R.string.choose_template);
    }

    @Override
    public void configureEmptyStateView() {
        addEmptyStateViewBottomPadding();
    }

    @Override
    public void configureSearchView(SearchDelayedEditText searchView) {
        applyDefaultLinesForDialogToInputView();

        searchView.setHint(R.string.search_templates);
        searchView.setSearchTextObserver(new OnTextChanged() {
            @Override
            public void onChanged(String value) {
                // Clears the adapter's record of loaded pages, so paging starts over from page 1
                // for the new query.
                adapter.clearLoadedPagesStack();
                loadPageDataFromServer(1, value);
            }
        });
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    @Override
    public String getEmptyStateInfoText(Context context) {
        return context.getString(R.string.no_templates_found);
    }

    @Override
    public void processInitData() {
        // The adapter receives the RecyclerView and a PageLoader, so that it can request further
        // pages itself. Those requests reuse the current search text.
        adapter.setRecyclerView(getRecyclerView());
        adapter.setPageLoader(new PageLoader() {
            @Override
            public void onLoadPage(int page) {
                loadPageDataFromServer(page, getSearchText());
            }
        });

        adapter.setClickListener(new PositionClickListener() {
            @Override
            public void onClick(int position) {
                selectedItem = Template.fromTMTemplate(templatesList.get(position));
                processAccept();
            }
        });

        // The first load has a null query, so it is a non-search load, and an empty result cancels
        // the dialog.
        loadPageDataFromServer(1, null);
    }


    /**
     * Holds the page number and search flag from the time of the request, so results are handled
     * with that request's context even if the query has changed since. isCanceled has no setter
     * and is set directly by the outer dialog.
     */
    public static abstract class PageServerCallback<T> implements ServerCallback<T> {
        private boolean isCanceled;
        private final int page;
        private final boolean isSearch;

        public PageServerCallback(int page, boolean isSearch) {
            this.page = page;
            this.isSearch = isSearch;
        }

        public int getPage() {
            return page;
        }

        public boolean isCanceled() {
            return isCanceled;
        }

        public boolean isSearch() {
            return isSearch;
        }
    }

}
