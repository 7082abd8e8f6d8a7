/*
 * Like the adapter class, this one class plays many roles chosen by constructor and by the kind
 * field, and casts primary and secondary per method. The roles include a locked registry of
 * WorkSpecEntry objects keyed by WorkGenerationalId, a Room preference reader and writer, and a
 * marker-file creator. Others are a reflective no-argument instance factory, a result poster onto
 * a Handler, and a bundle rpc continuation. Another caches availability status codes per client
 * version. Calling a method on an instance built for another role fails on a cast or a null field.
 */
package app.work.store;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseIntArray;
import android.webkit.WebMessagePort;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import availability.AvailabilityChecker;
import availability.DefaultCache;
import binding.TextBindingAdapters;
import collections.ListUtils;
import app.coroutine.RoomQueryFactory;
import app.data.FieldsRepository;
import app.data.MessageRepository;
import app.data.TemplateRepository;
import dialog.DialogController;
import dispatch.DispatcherPool;
import dispatch.TaskDispatcher;
import encoding.PropertyDescriptor;
import events.EventDelivery;
import events.ResultEvent;
import factory.TaskRunner;
import files.FileDirectory;
import listeners.DialogListener;
import notifications.ParamChecks;
import protobuf.StateTag;
import app.protobuf.ViewState;
import review.ReviewManagerFactory;
import rpc.BundleContinuation;
import rpc.BundleDispatcher;
import rpc.RpcExecutors;
import app.service.NotifyTask;
import support.EventListener;
import tasks.Task;
import tasks.TaskCompletionHandler;
import work.WorkSpecEntry;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Callable;

public final class WorkSpecStore implements TaskCompletionHandler, TaskRunner {
   // Selects the role this instance plays; the meaning of primary and secondary depends on it.
   public int kind;
   /**
    * In the registry role, primary is the lock and secondary the map it guards, and every registry
    * method here synchronizes on primary.
    */
   public Object primary;
   public Object secondary;

   /**
    * Availability role: starts with an empty version-to-status map and uses the shared
    * DefaultCache as the fallback checker.
    */
   public WorkSpecStore() {
      DefaultCache availability = DefaultCache.INSTANCE;
      this.kind = 9;
      this.primary = new SparseIntArray();
      this.secondary = availability;
   }

   /**
    * Kind 6 leaves both fields null. Any other kind creates a new lock object and an
    * insertion-ordered map for the registry methods.
    */
   public WorkSpecStore(int kind, Object argument) {
      this.kind = kind;
      if (kind != 6) {
         this.primary = new Object();
         this.secondary = new LinkedHashMap();
      }

   }

   public WorkSpecStore(FieldsRepository repository) {
      this(repository, DispatcherPool.DEFAULT);
   }

   /**
    * Only the dispatcher is null-checked here; the repository is stored as given.
    */
   public WorkSpecStore(FieldsRepository repository, TaskDispatcher dispatcher) {
      this.kind = 17;
      ParamChecks.requireParam("defaultDispatcher", dispatcher);
      this.primary = repository;
      this.secondary = dispatcher;
   }

   public WorkSpecStore(MessageRepository repository) {
      this(repository, DispatcherPool.DEFAULT);
   }

   public WorkSpecStore(MessageRepository repository, TaskDispatcher dispatcher) {
      this.kind = 18;
      ParamChecks.requireParam("defaultDispatcher", dispatcher);
      this.primary = repository;
      this.secondary = dispatcher;
   }

   public WorkSpecStore(TemplateRepository repository) {
      this(repository, DispatcherPool.DEFAULT);
   }

   public WorkSpecStore(TemplateRepository repository, TaskDispatcher dispatcher) {
      this.kind = 19;
      ParamChecks.requireParam("defaultDispatcher", dispatcher);
      this.primary = repository;
      this.secondary = dispatcher;
   }

   public WorkSpecStore(WebMessagePort port) {
      this.kind = 4;
      this.primary = port;
   }

   public WorkSpecStore(Object primary, int kind, Object secondary) {
      this.kind = kind;
      this.primary = primary;
      this.secondary = secondary;
   }

   public WorkSpecStore(Object secondary, Object primary, int kind) {
      this.kind = kind;
      this.secondary = secondary;
      this.primary = primary;
   }

   public WorkSpecStore(String name) {
      this.kind = 14;
      this.secondary = null;
      this.primary = name;
   }

   public WorkSpecStore(DialogController controller, AlertDialog dialog) {
      this.kind = 8;
      this.secondary = controller;
      this.primary = dialog;
   }

   public WorkSpecStore(ReviewManagerFactory factory) {
      this.kind = 11;
      this.secondary = new Handler(Looper.getMainLooper());
      this.primary = factory;
   }

   /**
    * Kind 3 pairs the database with an identity-based set, so members compare by reference rather
    * than by equals. Any other kind pairs it with a ContactLookupCallable built from this store.
    */
   public WorkSpecStore(RoomDatabase database, int kind) {
      this.kind = kind;
      if (kind != 3) {
         this.primary = database;
         this.secondary = new ContactLookupCallable(this, database, 1);
      } else {
         ParamChecks.requireParam("database", database);
         this.primary = database;
         Set tokens = Collections.newSetFromMap(new IdentityHashMap<>());
         ParamChecks.requireValue("newSetFromMap(IdentityHashMap())", tokens);
         this.secondary = tokens;
      }

   }

   /**
    * Copies the map into an unmodifiable snapshot, so later registerListener calls do not change a
    * descriptor already built. A null map becomes an empty one.
    */
   public final PropertyDescriptor build() {
      return new PropertyDescriptor((String) this.primary,
            (Map) this.secondary == null ? Collections.emptyMap() : Collections.unmodifiableMap(new HashMap<>((Map) this.secondary)));
   }

   public final boolean containsId(WorkGenerationalId id) {
      boolean contains;
      synchronized (this.primary) {
         contains = ((Map) this.secondary).containsKey(id);
      }

      return contains;
   }

   /**
    * Creates an empty file named by primary under the directory root. An IOException is logged
    * rather than thrown, and an existing file is left as it is because createNewFile then just
    * returns false.
    */
   public final void createMarkerFile() {
      try {
         FileDirectory directory = (FileDirectory) this.secondary;
         String name = (String) this.primary;
         directory.getClass();
         (new File((File) directory.root, name)).createNewFile();
      } catch (IOException e) {
         Log.e("FirebaseCrashlytics", "Error creating marker: " + (String) this.primary, e);
      }
   }

   /**
    * Returns null both when no row has the key and when its long_value is null, so callers cannot
    * tell the two apart.
    */
   public final Long readLongPreference(String key) {
      TreeMap queryPool = RoomSQLiteQuery.queryPool;
      RoomSQLiteQuery query = RoomQueryFactory.acquire(1, "SELECT long_value FROM Preference where `key`=?");
      query.bindString(1, key);
      ((RoomDatabase) this.primary).assertNotSuspendingTransaction();
      Cursor cursor = DbQueries.query((RoomDatabase) this.primary, query);

      try {
         return cursor.moveToFirst() && !cursor.isNull(0) ? Long.valueOf(cursor.getLong(0)) : null;
      } finally {
         // Releasing in finally returns the pooled query even if reading throws.
         cursor.close();
         query.release();
      }
   }

   @Override
   public final Object createInstance() {
      Object instance;
      try {
         // Passing null as the varargs array invokes the no-argument constructor. An exception
         // thrown inside the constructor is unwrapped to its real cause, and an access failure
         // becomes an AssertionError.
         instance = ((Constructor) this.primary).newInstance(null);
      } catch (InstantiationException e) {
         throw new RuntimeException("Failed to invoke " + (Constructor) this.primary + " with no args", e);
      } catch (InvocationTargetException e) {
         throw new RuntimeException("Failed to invoke " + (Constructor) this.primary + " with no args", e.getTargetException());
      } catch (IllegalAccessException e) {
         throw new AssertionError(e);
      }

      return instance;
   }

   /**
    * The write commits only if insert returns normally; otherwise endTransaction rolls it back.
    */
   public final void insertInTransaction(Preference preference) {
      ((RoomDatabase) this.primary).assertNotSuspendingTransaction();
      ((RoomDatabase) this.primary).beginTransaction();

      try {
         ((EntityInsertionAdapter) this.secondary).insert(preference);
         ((RoomDatabase) this.primary).setTransactionSuccessful();
      } finally {
         ((RoomDatabase) this.primary).endTransaction();
      }

   }

   /**
    * Status 0 posts the value to the listener through EventDelivery, and any other status posts a
    * NotifyTask carrying that status instead. Both run later on the Handler's looper, not on the
    * calling thread.
    */
   public final void dispatchResult(ResultEvent event) {
      int status = event.status;
      if (status == 0) {
         EventListener listener = (EventListener) this.primary;
         ((Handler) this.secondary).post(new EventDelivery(0, this, listener, event.value));
      } else {
         EventListener listener = (EventListener) this.primary;
         ((Handler) this.secondary).post(new NotifyTask(this, listener, status, 5));
      }
   }

   @Override
   public final Object handleTaskResult(Task task) throws Exception {
      // Kind 7 checks for a successful task whose result bundle contains the "google.messenger"
      // key. In that case it sends the extras again and returns that new task mapped by
      // BundleContinuation; otherwise it returns the original task. Every other kind ignores the
      // task and calls primary as a Callable.
      switch (this.kind) {
         case 7:
            BundleDispatcher dispatcher = (BundleDispatcher) this.primary;
            Bundle extras = (Bundle) this.secondary;
            dispatcher.getClass();
            if (task.isSuccessful()) {
               BaseBundle bundle = (Bundle) task.getResult();
               if (bundle != null && bundle.containsKey("google.messenger")) {
                  task = dispatcher.send(extras).continueWith(RpcExecutors.executor, BundleContinuation.INSTANCE);
               }
            }

            return task;
         default:
            return ((Callable) this.primary).call();
      }
   }

   /**
    * Removes and returns every entry for the work spec across all generations. For example, with
    * keys (a,0), (b,0) and (a,1), asking for a removes the two a entries and leaves (b,0).
    */
   public final List findByWorkSpecId(String workSpecId) {
      ParamChecks.requireParam("workSpecId", workSpecId);
      List removed;
      synchronized (this.primary) {
         Map tokens = (Map) this.secondary;
         LinkedHashMap matching = new LinkedHashMap<>();
         for (Map.Entry entry : (Set<Map.Entry>) tokens.entrySet()) {
            if (ParamChecks.areEqual(((WorkGenerationalId) entry.getKey()).workSpecId, workSpecId)) {
               matching.put(entry.getKey(), entry.getValue());
            }
         }

         // Removal happens in a second loop because removing from the map while iterating its
         // entry set would throw ConcurrentModificationException.
         for (WorkGenerationalId id : (Set<WorkGenerationalId>) matching.keySet()) {
            ((Map) this.secondary).remove(id);
         }

         removed = ListUtils.toList(matching.values());
      }

      return removed;
   }

   /**
    * Returns null when no entry exists for that exact id and generation.
    */
   public final WorkSpecEntry removeById(WorkGenerationalId id) {
      ParamChecks.requireParam("id", id);
      WorkSpecEntry entry;
      synchronized (this.primary) {
         entry = (WorkSpecEntry) ((Map) this.secondary).remove(id);
      }

      return entry;
   }

   public final WorkSpecEntry getOrCreate(WorkGenerationalId id) {
      WorkSpecEntry entry;
      // The lookup and the insert happen under one lock, so concurrent callers with equal ids
      // receive the same entry.
      synchronized (this.primary) {
         Map tokens = (Map) this.secondary;
         Object existing = tokens.get(id);
         if (existing == null) {
            existing = new WorkSpecEntry(id);
            tokens.put(id, existing);
         }

         entry = (WorkSpecEntry) existing;
      }

      return entry;
   }

   /**
    * Creates the map on first use. Because the key is StateTag.class, a second call replaces the
    * earlier state.
    */
   public final void registerListener(ViewState state) {
      if ((Map) this.secondary == null) {
         this.secondary = new HashMap();
      }

      ((Map) this.secondary).put(StateTag.class, state);
   }

   public final void fail() {
      ((DialogListener) ((DialogController) this.secondary).listener).getClass();
      throw null;
   }

   /**
    * Resolves the status for the client's version in three steps. It first tries the cache, then
    * any higher cached version with status 0, and only then the checker. The answer found is
    * cached under this version.
    */
   public final int getConnectionStatusCode(Context context, com.google.android.gms.common.internal.a_2 client) {
      TextBindingAdapters.checkNotNull(context);
      TextBindingAdapters.checkNotNull(client);
      int clientVersion = client.h();
      // -1 marks a version that is not cached yet.
      int status = ((SparseIntArray) this.primary).get(clientVersion, -1);
      if (status != -1) {
         return status;
      } else {
         // A higher cached version already known to be available (0) also answers this one.
         int index = 0;

         while (true) {
            if (index >= ((SparseIntArray) this.primary).size()) {
               status = -1;
               break;
            }

            int cachedVersion = ((SparseIntArray) this.primary).keyAt(index);
            // For example, with the cache holding {200:0} and client version 150, version 200
            // exceeds 150 with status 0, so 150 gets 0 without calling the checker. A cached 200
            // with a nonzero status would not count.
            if (cachedVersion > clientVersion && ((SparseIntArray) this.primary).get(cachedVersion) == 0) {
               status = 0;
               break;
            }

            ++index;
         }

         if (status == -1) {
            // Reached only when neither the exact version nor any higher available version is
            // cached.
            status = ((AvailabilityChecker) this.secondary).checkAvailability(context, clientVersion);
         }

         ((SparseIntArray) this.primary).put(clientVersion, status);
         return status;
      }
   }
}
