/*
 * Resolves a list of list ids into TMList objects. Each one comes from the local database when it
 * is there and is otherwise fetched through the current session's REST client. loadLists walks the
 * ids in their given order, so the result keeps that order but leaves out ids that were neither
 * cached nor fetched. isLoading reports true only while a call is running.
 */
package obbefen.com.textmagicmessenger.common;

import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.exceptions.RestException;
import com.obbefen.sdk.resource.instance.TMList;

import java.util.ArrayList;
import java.util.List;

import obbefen.com.textmagicmessenger.db.helper.ListsHelper;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;

public class ListLoader {

    private List<Integer> listIds = new ArrayList<>();
    private boolean isLoading = false;

    public ListLoader(List<Integer> listIds) {
        this.listIds = listIds;
    }

    private void setUpdateLoading(boolean update) {
        isLoading = update;
    }

    public synchronized boolean isLoading() {
        return isLoading;
    }

    public List<TMList> loadLists() {
        setUpdateLoading(true);
        ArrayList<TMList> result = new ArrayList<>();
        try {
            List<TMList> listsFromDB = ListsHelper.getListsByListIds(listIds);
            int sizeFromDB = listsFromDB.size();
            // Created lazily on the first id missing from the database, so a request that is fully
            // cached never asks the session for a client.
            RestClient restClient = null;
            int sizeParam = listIds.size();
            for (int i = 0; i < sizeParam; ++i) {
                Integer listId = listIds.get(i);

                boolean isFoundInDB = false;
                for (int j = 0; j < sizeFromDB; ++j) {
                    // Linear search for each id: n ids against m cached lists take up to n×m
                    // comparisons, and a duplicate id adds its own entry each time.
                    if (listId.intValue() == listsFromDB.get(j).getId().intValue()) {
                        result.add(listsFromDB.get(j));
                        isFoundInDB = true;
                        break;
                    }
                }

                // Lists missing from the local database are fetched from the API
                if (!isFoundInDB) {
                    if (restClient == null) {
                        try {
                            restClient = SessionModule.getSession().getRestClientByCredentials();
                        } catch (InvalidUserSessionException e) {
                            e.printStackTrace();
                            // Without a valid session nothing more can be fetched, so the lists
                            // gathered so far are returned; the finally block still clears the
                            // loading flag.
                            return result;
                        }
                    }

                    if (restClient != null) {
                        TMList tmList = new TMList(restClient);
                        try {
                            // get fills tmList in place and returns whether it succeeded; a false
                            // result or a RestException skips only this id.
                            if (tmList.get(listId))
                                result.add(tmList);
                        } catch (RestException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        } finally {
            setUpdateLoading(false);
        }
        return result;
    }
}
