/*
 * Loads the new-chat favorites tab page by page and turns a tapped row into a new-chat recipient
 * for the host activity. loadPage fetches a page from the REST list resource on a background
 * executor and parses it on the UI thread. In search mode the parsed rows go straight to the list;
 * otherwise the raw response is saved through FavoriteEntityDbHelper and the list is refilled from
 * the database through one of two page callbacks. A response whose page number differs from the
 * request is treated as the end of the data or as a stop, and an empty first page clears the
 * stored favorites. A broadcast receiver is registered with the view and unregistered when the
 * view is destroyed.
 */
package obbefen.com.textmagicmessenger.fragments.newchat;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.obbefen.sdk.Parser;
import com.obbefen.sdk.exceptions.RestException;
import com.obbefen.sdk.resource.EntityType;
import com.obbefen.sdk.resource.instance.TMFavoritesList;
import com.obbefen.sdk.resource.instance.TMNewChatRecipient;

import java.util.List;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.adapters.base.PaginationSelectionArrayAdapter;
import obbefen.com.textmagicmessenger.adapters.cursors.FavoriteEntitiesArrayAdapter;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.db.helper.pager.FavoriteEntityDbHelper;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.holders.TypicalListItemHolder;
import obbefen.com.textmagicmessenger.interfaces.DbPageStateCallback;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.interfaces.NewChatRecipientsReceiver;
import obbefen.com.textmagicmessenger.models.FavoriteEntity;
import obbefen.com.textmagicmessenger.models.FavoriteResponse;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.Broadcaster;

public class FavoritesFragment extends RecipientsFragment<TMFavoritesList, FavoriteEntity, TypicalListItemHolder> {
    /**
     * Tab index of this page, returned by getTabId.
     */
    public static final int TAB_ID = 0;

    @Override
    public int getTabId() {
        return TAB_ID;
    }

    @Override
    public TMFavoritesList createOrGetBaseListResource() {
        // The list resource is created once, using the session's credential client, and reused for
        // later pages.
        TMFavoritesList tmFavoritesList = getBaseListResource();
        if (tmFavoritesList == null) {
            tmFavoritesList = new TMFavoritesList(SessionModule
                    .getSession().getRestClientByCredentials(), 30);
            applyTMListGeneric(tmFavoritesList);
        }
        return tmFavoritesList;
    }

    @Override
    public PaginationSelectionArrayAdapter<FavoriteEntity, TypicalListItemHolder> initAdapter() {
        return new FavoriteEntitiesArrayAdapter(getContext(), adapterList);
    }

    @Override
    public void loadPage(final int pPage, final boolean pIsEraseAsyncBeforeLoading) {
        // A new request starts only when no loader task is running; otherwise this call does
        // nothing, including for its page.
        if (!AppUtil.isAsyncWorks(asyncLoader)) {
            asyncLoader = new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... params) {
                    try {
                        TMFavoritesList favoritesList = createOrGetBaseListResource();
                        if (mode == DisplayMode.SEARCH) {
                            favoritesList.setSearchQuery(searchText);
                        }
                        // The raw response text is returned and parsed as JSON in onPostExecute.
                        String html = favoritesList.getPage(pPage);
                        return html;
                    } catch (RestException restException) {
                        // Every failure leads to a null result, which ends in
                        // notifyToOnStopLoadState on the UI thread.
                        restException.printStackTrace();
                    } catch (InvalidUserSessionException ivse) {
                        SessionModule.clearSessionDataAndNavigateToLogin(getActivity());
                    } catch (Throwable e) {
                        Log.e("FavoritesFragment", "caught:", e);
                    }
                    return null;
                }

                @Override
                protected void onPreExecute() {
                    // Runs on the UI thread before the request starts.
                    onPreExecuteBehavior(pPage, pIsEraseAsyncBeforeLoading);
                }

                @Override
                protected void onPostExecute(String jsonMessageResponse) {
                    if (!isCancelled()) {
                        if (jsonMessageResponse != null) {
                            try {
                                FavoriteResponse favoriteResponse = Parser.getParser()
                                        .fromJson(jsonMessageResponse, FavoriteResponse.class);
                                // Only a response for the requested page is applied. In search
                                // mode the rows are shown directly, with the first-page flag true
                                // only for page 1.
                                if (favoriteResponse.page == pPage) {
                                    if (mode == DisplayMode.SEARCH) {
                                        onDataLoadedBehavior(favoriteResponse.resources,
                                                pPage == 1, false, favoriteResponse.page);
                                    } else {
                                        RecipientsFragment.DbSavePageCallback dbSavePageCallback =
                                                new RecipientsFragment.DbSavePageCallback(pPage) {
                                                    @Override
                                                    public void onResult(Boolean result) {
                                                        if (result) {
                                                            // The mode is checked again because the user may
                                                            // have started a search while the page was being
                                                            // saved. Page 1 refills from the database through
                                                            // loadPagesFromDb; later pages add one page through
                                                            // loadPageFromDb.
                                                            if (mode != DisplayMode.SEARCH) {
                                                                if (pPage == 1) {
                                                                    loadPagesFromDb(pPage);
                                                                } else {
                                                                    loadPageFromDb(pPage);
                                                                }
                                                            }
                                                        } else {
                                                            // When the save fails, loading is marked finished
                                                            // with no new rows.
                                                            applyPageLoaded();
                                                            setDataLoadedForPaginator();
                                                            notifyOptionsMenu();
                                                        }
                                                    }
                                                };
                                        FavoriteEntityDbHelper
                                                .savePage(pPage, jsonMessageResponse,
                                                        dbSavePageCallback);
                                        // A request for page 0 also moves the pager to tab 1 once
                                        // the save has started.
                                        if (pPage == 0) {
                                            switchToTabPosition(1);
                                        }
                                    }
                                    return;
                                } else if (favoriteResponse.page == 0) {
                                    // A response page of 0 for another request ends paging. If
                                    // page 1 came back empty, the stored favorites are deleted
                                    // outside search and the empty state is shown. For example,
                                    // requesting page 1 and getting page 0 with 0 resources
                                    // deletes all, shows the empty state, hides progress, marks
                                    // the paginator loaded and switches to tab 1.
                                    if (favoriteResponse.resources.size() == 0 && pPage == 1) {
                                        if (mode != DisplayMode.SEARCH) {
                                            FavoriteEntityDbHelper.deleteAllFavoriteEntities(null);
                                        }
                                        behaviorOnEmptyState();
                                    }
                                    hideProgressBarView();
                                    setDataLoadedForPaginator();
                                    applyPageLoaded();
                                    if (mode != DisplayMode.SEARCH) {
                                        switchToTabPosition(1);
                                    }
                                    notifyOptionsMenu();
                                    return;
                                } else {
                                    // Any other mismatch, such as asking for page 3 and getting
                                    // page 2, stops loading without applying rows.
                                    notifyToOnStopLoadState();
                                    return;
                                }
                            } catch (Exception e) {
                                Log.e("FavoritesFragment", "loadPage " + pPage, e);
                            }
                        }
                    } else if (AppUtil.isAsyncWorks(asyncLoader)) {
                        // When cancelled while another loader is running, that loader reports the
                        // stop state instead of this one.
                        return; //will be called from crnt async
                    }
                    // Reached for a null response, a parse failure, or a cancelled task with no
                    // other loader running.
                    notifyToOnStopLoadState();
                }
            }.executeOnExecutor(AppUtil.getApiPagesCallExecutorService());
        }
    }

    @Override
    public void loadPagesFromDb(int pPage) {
        // Skipped while search text is present, so stored rows do not overwrite search results.
        if (TextUtils.isEmpty(searchText)) {
            applyPageLoading();
            dbCallback.setCurrentPage(pPage);
            FavoriteEntityDbHelper.loadPages(pPage, dbCallback);
        }
    }

    /**
     * Both callbacks store the page before the load through setCurrentPage and read it back in
     * onDataLoaded. They differ only in the second argument: true here for the full reload, false
     * for the single-page load.
     */
    private DbPageStateCallback<List<FavoriteEntity>> dbCallback = new DbPageStateCallback<List<FavoriteEntity>>() {
        @Override
        public void onDataLoaded(List<FavoriteEntity> result) {
            onDataLoadedBehavior(result, true, true, getCurrentPage());
        }
    };

    private DbPageStateCallback<List<FavoriteEntity>> paginationDbCallback = new DbPageStateCallback<List<FavoriteEntity>>() {
        @Override
        public void onDataLoaded(List<FavoriteEntity> result) {
            onDataLoadedBehavior(result, false, true, getCurrentPage());
        }
    };

    @Override
    public void loadPageFromDb(int pPage) {
        paginationDbCallback.setCurrentPage(pPage);
        // The single-page load uses a helper instance, while the full reload uses the static
        // loadPages.
        new FavoriteEntityDbHelper().loadPage(pPage, paginationDbCallback);
    }

    @Override
    public void manageClickedPosition(int pPosition, boolean pIsChecked) {
        if (getActivity() instanceof NewChatRecipientsReceiver) {
            // For a list entity the secondary label holds the member count, so label and value are
            // swapped and the count is parsed from it. For example, primary "Team" and secondary
            // "12" give label "12", value "Team" and count 12.
            FavoriteEntity favoriteEntity = adapterList.get(pPosition);
            NewChatRecipientsReceiver receiver = (NewChatRecipientsReceiver) getActivity();
            TMNewChatRecipient TMNewChatRecipient = new TMNewChatRecipient();
            TMNewChatRecipient.setAvatar(favoriteEntity.avatar);
            if (favoriteEntity.getEntityType() == EntityType.List) {
                TMNewChatRecipient.setLabel(favoriteEntity.secondaryLabel);
                TMNewChatRecipient.setValue(favoriteEntity.primaryLabel);
                TMNewChatRecipient.setRecipientsCount(Integer.valueOf(favoriteEntity.secondaryLabel));
            } else {
                TMNewChatRecipient.setLabel(favoriteEntity.primaryLabel);
                TMNewChatRecipient.setValue(favoriteEntity.secondaryLabel);
            }
            TMNewChatRecipient.setEntityType(favoriteEntity.entityType);
            TMNewChatRecipient.setEntityId(favoriteEntity.entityId);
            // Every recipient from this tab is marked as favorited.
            TMNewChatRecipient.setFavorited(true);
            if (pIsChecked) {
                // hashCode identifies this fragment as the source of the selection.
                receiver.onRecipientSelected(TMNewChatRecipient, hashCode());
            } else {
                receiver.onRecipientUnselected(TMNewChatRecipient, hashCode());
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistered before the parent tears down the view, matching the registration in
        // onViewCreated.
        Broadcaster.unregisterReceiver(receiver);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyTextViewWidget.setEmptyText(R.string.new_chat_favourites_empty_header);
        // Listens for the two actions for as long as the view exists.
        Broadcaster.registerReceiver(receiver, new String[]{"net_restored", "fav_clr"});
    }
}
