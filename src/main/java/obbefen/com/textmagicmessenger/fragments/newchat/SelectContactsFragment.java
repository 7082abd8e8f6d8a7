/*
 * Loads the user's contacts page by page for a recipient picker, sorted ascending by first name
 * with shared contacts included. Each page is fetched from the REST API on a background executor.
 * Outside search mode the raw JSON is saved to a local page store and the shown list is rebuilt
 * from that store; in search mode results are parsed and shown directly and never stored. Only one
 * fetch runs at a time, gated on asyncLoader. Checking or unchecking a row turns that contact into
 * a recipient and hands it to the hosting activity, while a broadcast receiver is registered only
 * for the lifetime of the view.
 */
package obbefen.com.textmagicmessenger.fragments.newchat;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.obbefen.sdk.OrderDirection;
import com.obbefen.sdk.Parser;
import com.obbefen.sdk.exceptions.RestException;
import com.obbefen.sdk.resource.instance.TMContact;
import com.obbefen.sdk.resource.instance.TMContactList;
import com.obbefen.sdk.resource.instance.TMNewChatRecipient;

import java.util.List;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.adapters.base.PaginationSelectionArrayAdapter;
import obbefen.com.textmagicmessenger.adapters.cursors.SelectContactAdapter;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.db.helper.pager.ContactPageDbHelper;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.holders.TypicalListItemHolder;
import obbefen.com.textmagicmessenger.interfaces.DbPageStateCallback;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.interfaces.NewChatRecipientsReceiver;
import obbefen.com.textmagicmessenger.models.ResourceResponse;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.Broadcaster;

public class SelectContactsFragment extends RecipientsFragment<TMContactList, TMContact, TypicalListItemHolder> {

    public final static int TAB_ID = 1;

    /**
     * Used by loadPageFromDb for one later page; it passes false as the first flag, where
     * dbCallback passes true and the search path passes page == 1.
     */
    private DbPageStateCallback<List<TMContact>> paginationDbCallback = new DbPageStateCallback<List<TMContact>>() {
        @Override
        public void onDataLoaded(List<TMContact> list) {
            // getCurrentPage returns the page number stored by setCurrentPage just before the
            // store query was issued.
            onDataLoadedBehavior(list, false, true, getCurrentPage());
        }
    };

    /**
     * Used by loadPagesFromDb, which runs after page 1 is saved and reloads every stored page at
     * once.
     */
    private DbPageStateCallback<List<TMContact>> dbCallback = new DbPageStateCallback<List<TMContact>>() {
        @Override
        public void onDataLoaded(List<TMContact> list) {
            onDataLoadedBehavior(list, true, true, getCurrentPage());
        }
    };

    @Override
    public TMContactList createOrGetBaseListResource() {
        // The list resource is built once from the session's REST client and reused on later
        // loads.
        TMContactList tmc = getBaseListResource();

        if (tmc == null) {
            tmc = new TMContactList(SessionModule.getSession().getRestClientByCredentials(), 30);
            applyTMListGeneric(tmc);
        }

        return tmc;
    }

    @Override
    public int getTabId() {
        return TAB_ID;
    }

    @Override
    public PaginationSelectionArrayAdapter<TMContact, TypicalListItemHolder> initAdapter() {
        return new SelectContactAdapter(adapterList, getContext());
    }


    @Override
    public void loadPage(final int page, final boolean isEraseDataBeforeLoading) {
        // A call made while asyncLoader is still working is dropped, not queued, so overlapping
        // scroll or refresh requests collapse into the running one.
        if (!AppUtil.isAsyncWorks(asyncLoader)) {
            asyncLoader = new AsyncTask<Void, Void, String>() {
                @Override
                public String doInBackground(Void... params) {
                    try {

                        TMContactList tmc = createOrGetBaseListResource();
                        // Ordering and the shared flag are set on every load because the same
                        // resource object is reused across loads and modes.
                        tmc.setOrderByFirstName();
                        tmc.setSortDirection(OrderDirection.ASCENDING);
                        tmc.setShowShared(true);

                        // Search mode adds searchText as a query and calls getPage with true; any
                        // other mode fetches the plain page.
                        if (mode != DisplayMode.SEARCH) {
                            return tmc.getPage(page);
                        } else {
                            tmc.addSearchQuery(searchText);
                            return tmc.getPage(page, true);
                        }

                    } catch (RestException e) {
                        // Every failure path falls through to return null, which onPostExecute
                        // treats as a stopped load.
                        e.printStackTrace();
                    } catch (InvalidUserSessionException e) {
                        // An invalid session clears the stored session data and sends the user to
                        // the login screen.
                        SessionModule.clearSessionDataAndNavigateToLogin(getActivity());
                    } catch (Throwable t) {
                        Log.e(SelectContactsFragment.class.getSimpleName(), "caught:", t);
                    }

                    return null;
                }

                @Override
                public void onPostExecute(String result) {
                    if (!isCancelled()) {

                        if (null != result) {
                            try {

                                final ResourceResponse responseModel = Parser.fromJson(result, ResourceResponse.class);

                                // The response's own page number decides the path: a match with
                                // the requested page is applied, 0 means the end of the data, and
                                // any other number only stops the loading state.
                                if (responseModel.page == page) {

                                    if (mode != DisplayMode.SEARCH) {
                                        // The JSON is stored before anything is shown; page 1 then
                                        // reloads all stored pages, while page 3, for example,
                                        // loads only page 3 from the store.
                                        ContactPageDbHelper.savePage(page, result, new DbSavePageCallback(page) {
                                            @Override
                                            public void onResult(Boolean isSaved) {
                                                // mode is read again here because the save completes
                                                // later and the mode may have changed by then; a
                                                // failed save or a switch to search only ends the
                                                // loading state.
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

                                            // Search results skip the store; a TMContactList with
                                            // a null client is built only to parse the JSON. The
                                            // first flag is page == 1, so page 1 passes true and
                                            // page 2 passes false.
                                            List<TMContact> contacts = new TMContactList(null).parseMap(AppUtil.toMap(result));

                                            onDataLoadedBehavior(contacts, page == 1, false, responseModel.page);
                                        } catch (Exception e) {
                                            setDataLoadedForPaginator();
                                            applyPageLoaded();
                                            Log.e(SelectContactsFragment.class.getSimpleName(), "loadPage " + page, e);
                                        }

                                    }


                                } else if (responseModel.page == 0) { //EOF

                                    // End of data stops pagination first; the empty handling below
                                    // applies only when page 1 itself came back with no resources.
                                    setDataLoadedForPaginator();
                                    applyPageLoaded();

                                    if ((responseModel.resources == null || responseModel.resources.size() == 0) && page == 1) {
                                        if (mode != DisplayMode.SEARCH) {
                                            // Stored pages are wiped only outside search, so a
                                            // search with no hits leaves the cached contacts in
                                            // place.
                                            ContactPageDbHelper.deleteAllPages(null);
                                        }
                                        behaviorOnEmptyState();
                                    }
                                    hideProgressBarView();
                                } else {

                                    notifyToOnStopLoadState();
                                }
                            } catch (Exception e) {
                                notifyToOnStopLoadState();
                                Log.e(SelectContactsFragment.class.getSimpleName(), "loadPage " + page, e);
                            }

                            return;
                        }

                    } else {
                        // For a cancelled task, the stop notification is skipped while asyncLoader
                        // still reports work.
                        if (AppUtil.isAsyncWorks(asyncLoader)) {
                            return;
                        }
                    }

                    // Reached when the fetch returned null, or when a cancelled task finds no load
                    // working.
                    notifyToOnStopLoadState();
                }


                @Override
                public void onPreExecute() {
                    // Runs on the main thread before the background fetch starts.
                    onPreExecuteBehavior(page, isEraseDataBeforeLoading);
                }
            }.executeOnExecutor(AppUtil.getApiPagesCallExecutorService());
        }
    }

    @Override
    public void loadPageFromDb(int page) {
        // The page number is stored on the callback before the query so onDataLoaded can report
        // which page arrived.
        applyPageLoading();
        paginationDbCallback.setCurrentPage(page);
        new ContactPageDbHelper().loadPage(page, paginationDbCallback);
    }

    @Override
    public void loadPagesFromDb(int page) {
        applyPageLoading();
        dbCallback.setCurrentPage(page);
        ContactPageDbHelper.loadPages(page, dbCallback);
    }

    @Override
    public void manageClickedPosition(int position, boolean checked) {
        if (getActivity() instanceof NewChatRecipientsReceiver) {
            // position indexes adapterList; nothing happens if the activity does not implement
            // NewChatRecipientsReceiver, and this fragment's hashCode is passed alongside the
            // recipient.
            TMNewChatRecipient c = TMNewChatRecipient.fromTMContact(adapterList.get(position));

            if (checked) {
                ((NewChatRecipientsReceiver) getActivity()).onRecipientSelected(c, hashCode());
            } else {
                ((NewChatRecipientsReceiver) getActivity()).onRecipientUnselected(c, hashCode());
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters the receiver registered in onViewCreated, before the parent tears the view
        // down.
        Broadcaster.unregisterReceiver(receiver);

        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyTextViewWidget.setEmptyText(R.string.new_chat_contacts_empty_header);

        // Registers for the "net_restored" and "contacts_clr" broadcasts for as long as the view
        // exists.
        Broadcaster.registerReceiver(receiver, new String[]{"net_restored", "contacts_clr"});
    }
}
