/*
 * Gives access to the account's contact lists from two sides: API searches and page fetches
 * returned as futures, and a local table read through a paging source. Stored rows are scoped by
 * username, which insertContactLists stamps on each list and deleteContactLists uses to clear
 * them. A caller can wrap such a delete and insert in runInDbTransaction.
 */
package obbefen.com.textmagicmessenger.core.repository;

import androidx.paging.PagingSource;

import java.util.List;

import obbefen.com.textmagicmessenger.core.api.ApiService;
import obbefen.com.textmagicmessenger.core.db.AppDatabase;
import obbefen.com.textmagicmessenger.core.entity.ContactAutoComplete;
import obbefen.com.textmagicmessenger.core.entity.ContactList;
import obbefen.com.textmagicmessenger.core.entity.PagingDataResp;
import obbefen.com.textmagicmessenger.core.util.MyExecutors;

import com.google.common.util.concurrent.ListenableFuture;

public class ContactRepository {
    private static final String TAG = "ContactRepository";
    private static volatile ContactRepository INSTANCE;
    private final ApiService apiService;
    private final AppDatabase db;
    private final MyExecutors executors;

    private ContactRepository(ApiService apiService, AppDatabase db, MyExecutors executors) {
        this.apiService = apiService;
        this.db = db;
        this.executors = executors;
    }

    private ApiService getApiService() {
        return apiService;
    }

    private AppDatabase getDb() {
        return db;
    }

    /**
     * Double-checked singleton; any call after the first ignores its arguments.
     */
    public static ContactRepository getInstance(ApiService apiService, AppDatabase db, MyExecutors executors) {
        if (INSTANCE == null) {
            synchronized (ContactRepository.class) {
                if (INSTANCE == null)
                    INSTANCE = new ContactRepository(apiService, db, executors);
            }
        }
        return INSTANCE;
    }

    public int deleteContactLists(String username) {
        return getDb().contactListDao().deleteAll(username);
    }

    public ListenableFuture<List<ContactAutoComplete>> findContacts(String login, String password, String query) {
        return getApiService().findContacts(login, password, query);
    }

    public PagingSource<Integer, ContactList> getLocalContactLists(String auth) {
        return getDb().contactListDao().pagingSource(auth);
    }

    /**
     * Both list queries pass the constant 1 ahead of page and limit, so they differ only in the
     * search query sent.
     */
    public ListenableFuture<PagingDataResp<ContactList>> getMyContactLists(String login, String password, int page, int limit) {
        return getApiService().getContactLists(login, password, 1, page, limit);
    }

    /**
     * Overwrites the username on each list object in place, then stores them with a single
     * insertAll; an empty list still reaches the DAO.
     */
    public void insertContactLists(String username, List<ContactList> contactLists) {
        for (ContactList t : contactLists)
            t.setUsername(username);

        getDb().contactListDao().insertAll(contactLists);
    }

    /**
     * Runs the runnable in one database transaction, so the DAO calls inside it commit together or
     * not at all.
     */
    public void runInDbTransaction(Runnable runnable) {
        getDb().runInTransaction(runnable);
    }

    public ListenableFuture<PagingDataResp<ContactList>> searchMyContactLists(String login, String password, String query, int page, int limit) {
        return getApiService().searchContactLists(login, password, query, 1, page, limit);
    }
}
