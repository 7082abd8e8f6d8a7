/*
 * Applies list events from the socket to the local list store. Added and StateChanged parse the
 * payload into one list and keep it only if the current user owns it or it is shared; Deleted
 * removes lists by id; CacheClear refetches the named lists from the server and reconciles the
 * local copies, or wipes all lists when it cannot. After any action type, favorites and list pages
 * are deleted and local broadcasts tell listeners to refresh.
 */
package obbefen.com.textmagicmessenger.net.socket;

import android.content.Intent;
import android.util.Log;

import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.exceptions.ResponseParsingException;
import com.obbefen.sdk.exceptions.RestException;
import com.obbefen.sdk.resource.ListResource;
import com.obbefen.sdk.resource.instance.TMList;
import com.obbefen.sdk.resource.instance.TMListList;
import com.obbefen.sdk.resource.instance.TMUser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.db.DataBaseHelper;
import obbefen.com.textmagicmessenger.db.helper.ListsHelper;
import obbefen.com.textmagicmessenger.db.helper.pager.FavoriteEntityDbHelper;
import obbefen.com.textmagicmessenger.db.helper.pager.ListPageDbHelper;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.util.Broadcaster;

public class ListEventProcessor extends EventProcessor{
    /**
     * These strings are matched against actionType in processActionType.
     */
    public static final String StateChanged = "StateChanged";
    public static final String Added = "Added";
    public static final String Deleted = "Deleted";
    public static final String CacheClear = "CacheClear";
    public ListEventProcessor(String actionType, JSONObject eventObject) {
        super(actionType, eventObject);
    }

    @Override
    public void processActionType() {
        switch (actionType) {
            case Added:
            case StateChanged:
                // A missing payload skips storage, but the clearing after the switch still runs.
                JSONObject  payloadJSONObject = getEventObject();
                if (payloadJSONObject != null) {
                    try {
                        // Parsing failure throws ResponseParsingException, caught below, so
                        // nothing is stored.
                        TMList list = new TMList(payloadJSONObject.toString());
                        TMUser user = null;
                        try {
                            // If the session is invalid the user stays null and the list is
                            // neither stored nor deleted.
                            user = SessionModule.getSession().getUser();
                        } catch (InvalidUserSessionException e) {
                            e.printStackTrace();
                        }
                        if (list.getId()>0 && user != null) {
                            // Lists owned by someone else and not shared have any local copy
                            // deleted together with their dependencies.
                            if(list.getUser().getId().equals(user.getId()) || list.getShared()){
                                ListsHelper.createOrUpdate(DataBaseHelper.getInstance().getWritableDbIgnoreLocker(), list);
                                Broadcaster.sendLocalBroadCast("l_lists");
                                Broadcaster.sendLocalBroadCast("l_contacts");

                                Broadcaster.sendLocalBroadCast("list");
                            } else {
                                ListsHelper.deleteListsWithDependenciesByIds(new Integer[] {list.getId()});
                            }
                        }
                    } catch (final ResponseParsingException ex) {
                        Log.e("ListEventProcessor", "StateChanged cannot parse:" + ex.getServerResponse());
                    }
                }
                break;
            case Deleted:
                // Null when the payload or its "ids" array is missing; then no delete or broadcast
                // happens.
                Integer[] ids = getEventIds();
                if (ids!=null) {
                    ListsHelper.deleteListsWithDependenciesByIds(ids);
                    Broadcaster.sendLocalBroadCast("l_lists");
                    Broadcaster.sendLocalBroadCast("l_contacts");
                }
                break;
            case CacheClear:
                ids = getEventIds();
                // Missing, empty or 100-plus ids trigger a full wipe instead of a fetch; for
                // example 150 ids wipe everything, while 3 ids are fetched.
                if (ids == null || ids.length <= 0 || ids.length>=100) {
                    deleteAllListsAndInvokeClearCacheBehavior();
                } else {
                    try {
                        RestClient restClient = SessionModule.getSession().getRestClientByCredentials();
                        // A page size of 100 means the single page read below can hold every
                        // requested list, since fewer than 100 ids reach this point.
                        ListResource<TMList, RestClient> listResourceByIds = new TMListList(restClient, 100);
                        listResourceByIds.setSearchIds(ids);
                        try {
                            Iterator<TMList> iterator = listResourceByIds.getCurrentPageIterator();;
                            List<TMList> data = new ArrayList<TMList>();
                            while ( iterator.hasNext() ) {
                                data.add(iterator.next());
                            }
                            List<TMList> toChange = new ArrayList<>();
                            List<Integer> toRemoveIds = new ArrayList<>();
                            int dataSize = data.size();
                            boolean filed;
                            // Each requested id is searched for among the fetched lists; found
                            // lists go to toChange, the rest to toRemoveIds. Example: ids [4, 7]
                            // with only list 7 returned updates 7 and deletes 4 locally.
                            for (int i=0; i<ids.length; i++) {
                                Integer itemId = ids[i];
                                filed = false;
                                for (int idx = 0; idx < dataSize; idx++) {
                                    if (data.get(idx).getId().equals(itemId)){
                                        filed = true;
                                        toChange.add(data.get(idx));
                                        break;
                                    }
                                }
                                if (!filed){
                                    toRemoveIds.add(itemId);
                                }
                            }
                            if (toRemoveIds.size() > 0) {
                                ListsHelper.deleteLists(toRemoveIds);
                            }
                            if (toChange.size() > 0) {
                                ListsHelper.createOrUpdate(DataBaseHelper.getInstance().getWritableDbIgnoreLocker(), toChange);
                            }
                            // The broadcast carries the requested ids so listeners can limit their
                            // refresh to them.
                            invokeClearCacheBehavior(ids);
                        }   catch (RestException e) {
                            Log.e("ListEventProcessor", "processActionType", e);
                            // A failed request falls back to wiping all lists rather than keeping
                            // possibly stale ones.
                            deleteAllListsAndInvokeClearCacheBehavior();
                        }
                    } catch (InvalidUserSessionException e) {
                        Log.e("ListEventProcessor", "processActionType", e);
                        // An invalid session leaves lists untouched and sends the user back to
                        // login.
                        SessionModule.clearSessionDataAndNavigateToLogin();
                    } catch (Throwable ex) {
                        Log.e("ListEventProcessor", "processActionType", ex);
                        deleteAllListsAndInvokeClearCacheBehavior();
                    }
                }
                break;
            default:
                break;
        }
        // Runs after every branch, including unknown action types and the session-failure path.
        FavoriteEntityDbHelper.deleteAllFavoriteEntities();
        ListPageDbHelper.deleteAllPages();

        Broadcaster.sendLocalBroadCast("fav_clr");
        Broadcaster.sendLocalBroadCast("lists_clr");
    }

    /**
     * Deletes every stored list, then broadcasts without ids, which listeners receive as a clear
     * of all lists.
     */
    private synchronized void deleteAllListsAndInvokeClearCacheBehavior(){
        ListsHelper.deleteAllLists(DataBaseHelper.getInstance().getWritableDbIgnoreLocker());
        invokeClearCacheBehavior(null);
    }

    private void invokeClearCacheBehavior(Integer[] ids ){
        Intent intent = new Intent("lists_cleared");
        if (ids!=null) {
            // Ids are attached only for a partial clear; a null array sends the intent without
            // them.
            Broadcaster.packRecordsIds(intent, ids);
        }
        Broadcaster.sendLocalBroadCast(intent);
    }
}
