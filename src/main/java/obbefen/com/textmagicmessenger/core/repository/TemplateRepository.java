/*
 * Mirrors the server's message templates in a local table scoped by username. Fetch and search
 * calls pass through as futures, and the paging source reads the local copy. Deletes go to the
 * server first and block; once that succeeds, the matching local rows are removed, and the Result
 * holds the local value, or -1 with the exception.
 */
package obbefen.com.textmagicmessenger.core.repository;

import androidx.paging.PagingSource;

import java.util.List;

import obbefen.com.textmagicmessenger.core.api.ApiService;
import obbefen.com.textmagicmessenger.core.db.AppDatabase;
import obbefen.com.textmagicmessenger.core.entity.PagingDataResp;
import obbefen.com.textmagicmessenger.core.entity.Result;
import obbefen.com.textmagicmessenger.core.entity.Template;
import obbefen.com.textmagicmessenger.core.util.MyExecutors;
import obbefen.com.textmagicmessenger.core.util.Utils;

import com.google.common.util.concurrent.ListenableFuture;

public class TemplateRepository {
    private static final String TAG = "TemplateRepository";
    private static volatile TemplateRepository INSTANCE;
    private final ApiService apiService;
    private final AppDatabase db;
    private final MyExecutors executors;

    private TemplateRepository(ApiService apiService, AppDatabase db, MyExecutors executors) {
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
     * Double-checked singleton: the dependencies from the first call are kept, and later ones are
     * ignored.
     */
    public static TemplateRepository getInstance(ApiService apiService, AppDatabase db, MyExecutors executors) {
        if (INSTANCE == null) {
            synchronized (TemplateRepository.class) {
                if (INSTANCE == null)
                    INSTANCE = new TemplateRepository(apiService, db, executors);
            }
        }
        return INSTANCE;
    }

    /**
     * Sends null ids with the flag 1 to delete everything, then clears local rows keyed by the
     * basicAuth value; if the server call fails, no local row is touched.
     */
    public Result<Integer> deleteAllTemplates(String apiVersion, String basicAuth) {
        try {
            getApiService().deleteTemplates(apiVersion, basicAuth, null, 1).get();

            int id = deleteLocalTemplates(basicAuth);
            return new Result<>(id, Result.Status.SUCCESS);
        } catch (Exception ex) {
            return new Result<>(-1, Result.Status.ERROR, ex);
        }
    }

    public int deleteLocalTemplates(String username) {
        return getDb().templateDao().deleteAll(username);
    }

    public int deleteLocalTemplates(String username, int[] ids) {
        return getDb().templateDao().deleteByIds(username, ids);
    }

    /**
     * Joins the ids into one string and sends them with the flag 0. The same array then selects
     * the local rows, so ids {4, 9} go to the server as one joined string and to deleteByIds
     * unchanged.
     */
    public Result<Integer> deleteTemplates(String apiVersion, String basicAuth, int[] ids) {
        String data = Utils.join(ids);

        try {
            getApiService().deleteTemplates(apiVersion, basicAuth, data, 0).get();

            int id = deleteLocalTemplates(basicAuth, ids);
            return new Result<>(id, Result.Status.SUCCESS);
        } catch (Exception ex) {
            return new Result<>(-1, Result.Status.ERROR, ex);
        }
    }

    public PagingSource<Integer, Template> getLocalTemplates(String username) {
        return getDb().templateDao().pagingSource(username);
    }

    public ListenableFuture<PagingDataResp<Template>> getTemplates(String apiVersion, String basicAuth, int page, int limit) {
        return getApiService().getTemplates(apiVersion, basicAuth, page, limit);
    }

    /**
     * Stamps every template with the username, changing the list's objects in place, so the local
     * table can be filtered and cleared per account.
     */
    public void insertTemplates(String username, List<Template> templates) {
        for (Template t : templates)
            t.setUsername(username);

        getDb().templateDao().insertAll(templates);
    }

    /**
     * Runs the runnable in one database transaction, so the DAO calls inside it commit together or
     * not at all.
     */
    public void runInDbTransaction(Runnable runnable) {
        getDb().runInTransaction(runnable);
    }

    public ListenableFuture<PagingDataResp<Template>> searchTemplates(String apiVersion, String basicAuth, String search, int page, int limit) {
        return getApiService().searchTemplates(apiVersion, basicAuth, search, search, page, limit);
    }
}
