/*
 * Loads the user's contact lists page by page for a recipient picker, sorted ascending by name. A
 * background task fetches each page from the REST API; outside search mode the JSON is stored
 * locally and the shown list is rebuilt from that store, while search results are parsed and shown
 * without storing. asyncLoader keeps fetches from overlapping. Checking or unchecking a row turns
 * the list into a recipient and passes it to the hosting activity, and a broadcast receiver lives
 * only as long as the view.
 */
package obbefen.com.textmagicmessenger.fragments.newchat;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.obbefen.sdk.OrderDirection;
import com.obbefen.sdk.Parser;
import com.obbefen.sdk.exceptions.RestException;
import com.obbefen.sdk.resource.instance.TMList;
import com.obbefen.sdk.resource.instance.TMListList;
import com.obbefen.sdk.resource.instance.TMNewChatRecipient;

import java.util.List;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.adapters.base.PaginationSelectionArrayAdapter;
import obbefen.com.textmagicmessenger.adapters.cursors.SelectListAdapter;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.db.helper.pager.ListPageDbHelper;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.holders.TypicalListItemHolder;
import obbefen.com.textmagicmessenger.interfaces.DbPageStateCallback;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.interfaces.NewChatRecipientsReceiver;
import obbefen.com.textmagicmessenger.models.ResourceResponse;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.Broadcaster;

public class SelectListsFragment extends RecipientsFragment<TMListList, TMList, TypicalListItemHolder> {

    public final static int TAB_ID = 2;

    /**
     * Used by loadPageFromDb for a single later page; its first flag is false, unlike dbCallback,
     * which passes true.
     */
    private DbPageStateCallback<List<TMList>> paginationDbCallback = new DbPageStateCallback<List<TMList>>() {
        @Override
        public void onDataLoaded(List<TMList> list) {
            onDataLoadedBehavior(list, false, true, getCurrentPage());
        }
    };

    /**
     * Used by loadPagesFromDb after page 1 is saved, reloading all stored pages together.
     */
    private DbPageStateCallback<List<TMList>> dbCallback = new DbPageStateCallback<List<TMList>>() {
        @Override
        public void onDataLoaded(List<TMList> list) {
            onDataLoadedBehavior(list, true, true, getCurrentPage());
        }
    };

    @Override
    public TMListList createOrGetBaseListResource() {
        // The resource is created once from the session's REST client and reused by every later
        // load.
        TMListList tmLists = getBaseListResource();

        if (tmLists == null) {
            tmLists = new TMListList(SessionModule.getSession().getRestClientByCredentials(), 30);
            applyTMListGeneric(tmLists);
        }

        return tmLists;
    }

    @Override
    public int getTabId() {
        return TAB_ID;
    }

    @Override
    public PaginationSelectionArrayAdapter<TMList, TypicalListItemHolder> initAdapter() {
        return new SelectListAdapter(adapterList, getContext());
    }

    @Override
    public void loadPage(final int page, final boolean isEraseDataBeforeLoading) {
        // While a fetch is still working, a new request is ignored rather than queued.
        if (!AppUtil.isAsyncWorks(asyncLoader)) {

            asyncLoader = new AsyncTask<Void, Void, String>() {
                @Override
                public String doInBackground(Void... params) {
                    try {

                        TMListList tmLists = createOrGetBaseListResource();
                        // Sort settings are reapplied each time since the shared resource persists
                        // between loads.
                        tmLists.setOrderByName();
                        tmLists.setSortDirection(OrderDirection.ASCENDING);

                        // Search mode sets searchText as the query and calls getPage with true;
                        // other modes ask for the plain page.
                        if (mode == DisplayMode.SEARCH) {
                            tmLists.setSearchQuery(searchText);
                            return tmLists.getPage(page, true);
                        } else {
                            return tmLists.getPage(page);
                        }

                    } catch (RestException e) {
                        // All failure paths return null, which onPostExecute handles as a stopped
                        // load.
                        e.printStackTrace();
                    } catch (InvalidUserSessionException e) {
                        // An invalid session clears session data and opens the login screen.
                        SessionModule.clearSessionDataAndNavigateToLogin(getActivity());
                    } catch (Throwable t) {
                        Log.e(SelectListsFragment.class.getSimpleName(), "caught:", t);
                    }

                    return null;
                }

                @Override
                public void onPostExecute(String result) {
                    if (!isCancelled()) {

                        if (null != result) {
                            try {

                                final ResourceResponse responseModel = Parser.fromJson(result, ResourceResponse.class);

                                // Only a response whose page number equals the requested page is
                                // applied; page 0 marks the end of data, and any other number just
                                // stops loading.
                                if (responseModel.page == page) {

                                    if (mode != DisplayMode.SEARCH) {
                                        // Outside search the JSON is saved first and the display
                                        // is driven from the store: page 1 reloads every stored
                                        // page, any later page loads only itself.
                                        ListPageDbHelper.savePage(page, result, new DbSavePageCallback(page) {
                                            @Override
                                            public void onResult(Boolean isSaved) {
                                                // mode is checked again since the save callback
                                                // arrives later; a failed save or a switch to search
                                                // just ends the loading state.
                                                if (isSaved && mode != DisplayMode.SEARCH) {
                                                    if (page == 1) {
                                                        loadPagesFromDb(page);
                                                    } else {
                                                        loadPageFromDb(page);
                                                    }
                                                    // else should be handled by callback
                                                    // in loadPagesFromDb case
                                                } else {
                                                    applyPageLoaded();
                                                    setDataLoadedForPaginator();
                                                }
                                            }
                                        });
                                    } else {
                                        try {

                                            // Search results bypass the store, parsed through a
                                            // TMListList built with a null client; page == 1
                                            // decides the first flag, so page 1 gives true and
                                            // page 4 gives false.
                                            List<TMList> contacts = new TMListList(null).parseMap(AppUtil.toMap(result));

                                            onDataLoadedBehavior(contacts, page == 1, false, responseModel.page);
                                        } catch (Exception e) {
                                            setDataLoadedForPaginator();
                                            applyPageLoaded();
                                            Log.e(SelectContactsFragment.class.getSimpleName(), "loadPage " + page, e);
                                        }

                                    }
                                } else if (responseModel.page == 0) { //EOF

                                    // The empty handling applies only when page 1 returned no
                                    // resources; stored pages are deleted only outside search, so
                                    // an empty search keeps the cached lists.
                                    if ((responseModel.resources == null || responseModel.resources.size() == 0) && page == 1) {

                                        if (mode != DisplayMode.SEARCH) {
                                            ListPageDbHelper.deleteAllPages(null);
                                        }

                                        behaviorOnEmptyState();
                                    }
                                    hideProgressBarView();
                                    // Unlike the contacts tab, pagination is marked finished here
                                    // after the empty check and the progress bar is hidden.
                                    setDataLoadedForPaginator();
                                    applyPageLoaded();
                                } else {

                                    notifyToOnStopLoadState();
                                }
                            } catch (Exception e) {
                                Log.e(SelectListsFragment.class.getSimpleName(), "loadPage " + page, e);
                                notifyToOnStopLoadState();
                            }

                            return;
                        }
                    } else {
                        // A cancelled task returns silently while asyncLoader still reports work.
                        if (AppUtil.isAsyncWorks(asyncLoader)) {
                            return;
                        }
                    }

                    // Reached on a null result, or on cancellation with no load working.
                    notifyToOnStopLoadState();
                }

                @Override
                public void onPreExecute() {
                    // Runs on the main thread before the fetch begins.
                    onPreExecuteBehavior(page, isEraseDataBeforeLoading);

                }
            }.executeOnExecutor(AppUtil.getApiPagesCallExecutorService());
        }
    }

    @Override
    public void loadPageFromDb(int page) {
        // The page is stored on the callback before the query so the result reports which page it
        // belongs to.
        applyPageLoading();
        paginationDbCallback.setCurrentPage(page);
        new ListPageDbHelper().loadPage(page, paginationDbCallback);
    }

    @Override
    public void loadPagesFromDb(int page) {
        applyPageLoading();
        dbCallback.setCurrentPage(page);
        ListPageDbHelper.loadPages(page, dbCallback);
    }

    @Override
    public void manageClickedPosition(int position, boolean checked) {
        if (getActivity() instanceof NewChatRecipientsReceiver) {
            // position indexes adapterList; if the activity is not a NewChatRecipientsReceiver the
            // click is ignored, and this fragment's hashCode goes with the recipient.
            TMNewChatRecipient c = TMNewChatRecipient.fromTMList(adapterList.get(position));

            if (checked) {
                ((NewChatRecipientsReceiver) getActivity()).onRecipientSelected(c, hashCode());
            } else {
                ((NewChatRecipientsReceiver) getActivity()).onRecipientUnselected(c, hashCode());
            }

        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onViewCreated and runs before the parent destroys the
        // view.
        Broadcaster.unregisterReceiver(receiver);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        emptyTextViewWidget.setEmptyText(R.string.new_chat_lists_empty_header);

        // Listens for the "net_restored" and "lists_clr" broadcasts while the view exists.
        Broadcaster.registerReceiver(receiver, new String[]{"net_restored", "lists_clr"});
    }
}
