/*
 * Serves several unrelated roles through four untyped fields, and each method casts them to what
 * it needs. It forwards action-mode create, prepare, click and destroy events to a wrapped
 * ActionMode.Callback, reusing one ActionModeWrapper per mode handle and one MenuWrapper per menu.
 * It maps adapter-local view types to pool-wide global types in both directions. It also validates
 * and builds a TemplateDao, builds a WorkerRunner from four providers, orders a dependency graph
 * depth first, and reads and inserts SystemIdInfo rows through Room. The constructor used decides
 * which role works, and calling a method for another role fails on a cast or a null field.
 */
package app.work.store;

import action.ActionModeCallback;
import action.ActionModeHandle;
import action.ActionModeWrapper;

import adapters.ItemBinder;
import adapters.ViewTypeWrapper;

import android.content.Context;
import android.database.Cursor;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import cache.SizedCache;
import app.callbacks.Json;
import collect.SimpleMap;
import compat.CompatMenuItem;
import config.ConfigProvider;
import app.coroutine.RoomQueryFactory;
import inject.DependencyProvider;
import app.logging.AppLogger;
import notifications.ParamChecks;
import report.TemplateDao;
import runner.TaskScheduler;
import runner.WorkerRunner;
import session.SessionConfig;
import support.MenuItemWrapper;
import support.MenuSource;
import support.MenuWrapper;
import sync.SyncGuard;
import text.StringHelper;
import work.CursorColumns;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.TreeMap;
import java.util.concurrent.Executor;

public final class ActionModeCallbackAdapter implements ActionModeCallback, ItemBinder, ConfigProvider {
   /**
    * Depending on role, this holds the wrapped callback, the local-to-global type map, a provider,
    * a RoomDatabase or a required builder value; the other three fields vary the same way.
    */
   public Object callback;
   public Object context;
   public Object menus;
   public Object menuCache;

   public ActionModeCallbackAdapter() {
   }

   /**
    * Any variant except 5 fills the fields with an empty SizedCache, SimpleMap, ArrayList and
    * HashSet, while variant 5 leaves all four null.
    */
   public ActionModeCallbackAdapter(int variant) {
      if (variant != 5) {
         this.callback = new SizedCache(10, 1);
         this.context = new SimpleMap();
         this.menus = new ArrayList();
         this.menuCache = new HashSet();
      }

   }

   public ActionModeCallbackAdapter(Object callback, Object context, Object menus, DependencyProvider menuCache) {
      this.callback = callback;
      this.context = context;
      this.menus = menus;
      this.menuCache = menuCache;
   }

   @Override
   public final boolean onCreate(ActionModeHandle mode, MenuSource menu) {
      // The mode and the menu both pass through the caches, so repeated calls for the same handle
      // reach the callback with the same wrapper objects.
      ActionMode.Callback wrapped = (ActionMode.Callback) this.callback;
      ActionModeWrapper wrapper = this.getActionModeWrapper(mode);
      Menu wrappedMenu = this.getMenu(menu);
      return wrapped.onCreateActionMode(wrapper, wrappedMenu);
   }

   @Override
   public final boolean onItemClicked(ActionModeHandle mode, MenuItem item) {
      ActionMode.Callback wrapped = (ActionMode.Callback) this.callback;
      ActionModeWrapper wrapper = this.getActionModeWrapper(mode);
      // Unlike menus, a new MenuItemWrapper is built for every click, and item must also be a
      // CompatMenuItem or the cast fails.
      MenuItem wrappedItem = new MenuItemWrapper((Context) this.context, (CompatMenuItem) item);
      return wrapped.onActionItemClicked(wrapper, wrappedItem);
   }

   @Override
   public final boolean onPrepare(ActionModeHandle mode, MenuSource menu) {
      ActionMode.Callback wrapped = (ActionMode.Callback) this.callback;
      ActionModeWrapper wrapper = this.getActionModeWrapper(mode);
      Menu wrappedMenu = this.getMenu(menu);
      return wrapped.onPrepareActionMode(wrapper, wrappedMenu);
   }

   @Override
   public final int getLocalType(int globalType) {
      // Reads the reverse map that getGlobalType fills. A global type this adapter never handed
      // out has no entry, so the method throws instead of returning a default.
      int index = ((SparseIntArray) this.context).indexOfKey(globalType);
      if (index < 0) {
         throw new IllegalStateException(Json.newBuilder("requested global type ", globalType, " does not belong to the adapter:").append(((ViewTypeWrapper) this.menus).adapter).toString());
      } else {
         return ((SparseIntArray) this.context).valueAt(index);
      }
   }

   @Override
   public final int getGlobalType(int localType) {
      // The first request for a local type takes the next number from the shared counter in the
      // pool, registers this adapter's wrapper under it and records the pair in both maps. For
      // example, with pool.kind at 7, local type 2 becomes global 7 and the counter moves to 8; a
      // later call for 2 returns 7 from the map.
      int index = ((SparseIntArray) this.callback).indexOfKey(localType);
      if (index > -1) {
         return ((SparseIntArray) this.callback).valueAt(index);
      } else {
         ViewTypeWrapper wrapper = (ViewTypeWrapper) this.menus;
         AppLogger pool = (AppLogger) this.menuCache;
         int globalType = pool.kind;
         pool.kind = globalType + 1;
         ((SparseArray) pool.state).put(globalType, wrapper);
         ((SparseIntArray) this.callback).put(localType, globalType);
         ((SparseIntArray) this.context).put(globalType, localType);
         return globalType;
      }
   }

   @Override
   public final void onDestroy(ActionModeHandle mode) {
      ((ActionMode.Callback) this.callback).onDestroyActionMode(this.getActionModeWrapper(mode));
   }

   /**
    * Gathers the name of every missing required value so one exception reports them all. For
    * example, if callback and context are null, the message is "Missing required properties:
    * baseAddress size". menuCache may be null.
    */
   public final TemplateDao build() {
      String missing = "";
      if ((Long) this.callback == null) {
         missing = " baseAddress";
      }

      if ((Long) this.context == null) {
         missing = missing.concat(" size");
      }

      if ((String) this.menus == null) {
         missing = StringHelper.append(missing, " name");
      }

      if (missing.isEmpty()) {
         return new TemplateDao((Long) this.callback, (Long) this.context, (String) this.menus, (String) this.menuCache);
      } else {
         throw new IllegalStateException("Missing required properties:" + missing);
      }
   }

   @Override
   public final Object get() {
      // Each call asks all four providers again, so the runner gets whatever instances they return
      // at that moment.
      Executor executor = (Executor) ((DependencyProvider) this.callback).get();
      SessionConfig session = (SessionConfig) ((DependencyProvider) this.context).get();
      TaskScheduler scheduler = (TaskScheduler) ((DependencyProvider) this.menus).get();
      SyncGuard guard = (SyncGuard) ((DependencyProvider) this.menuCache).get();
      return new WorkerRunner(executor, session, scheduler, guard);
   }

   // Depth-first ordering of the dependency graph; a node seen again while still open is a cycle.
   public final void visit(Object node, ArrayList ordered, HashSet visiting) {
      // An already ordered node returns at once, so a shared dependency is emitted only once. Each
      // node is appended after all its dependencies. For a->b and b->a, visiting a opens a, then
      // b, then finds a still open and throws.
      if (!ordered.contains(node)) {
         if (visiting.contains(node)) {
            throw new RuntimeException("This graph contains cyclic dependencies");
         }

         // visiting holds only the nodes on the current recursion path. Removing the node
         // afterwards lets another branch reach it later without a false cycle.
         visiting.add(node);
         // A node with no entry in the map is treated as a leaf.
         ArrayList dependencies = (ArrayList) ((SimpleMap) this.context).get(node);
         if (dependencies != null) {
            int size = dependencies.size();

            for (int index = 0; index < size; ++index) {
               this.visit(dependencies.get(index), ordered, visiting);
            }
         }

         visiting.remove(node);
         ordered.add(node);
      }

   }

   /**
    * Searches the list for a wrapper holding this exact handle. A miss creates a wrapper and
    * appends it, so the list grows by one per distinct mode, and nothing in this class removes
    * entries.
    */
   public final ActionModeWrapper getActionModeWrapper(ActionModeHandle mode) {
      int size = ((ArrayList) this.menus).size();

      for (int index = 0; index < size; ++index) {
         ActionModeWrapper wrapper = (ActionModeWrapper) ((ArrayList) this.menus).get(index);
         if (wrapper != null && wrapper.mode == mode) {
            return wrapper;
         }
      }

      ActionModeWrapper created = new ActionModeWrapper((Context) this.context, mode);
      ((ArrayList) this.menus).add(created);
      return created;
   }

   /**
    * Wraps each source menu once and caches the wrapper keyed by that menu.
    */
   public final Menu getMenu(MenuSource menu) {
      Menu wrapped = (Menu) ((SimpleMap) this.menuCache).get(menu);
      if (wrapped == null) {
         wrapped = new MenuWrapper((Context) this.context, menu);
         ((SimpleMap) this.menuCache).put(menu, wrapped);
      }

      return wrapped;
   }

   /**
    * Returns the row for one work spec id and generation, or null when no row matches.
    */
   public final SystemIdInfo getSystemIdInfo(WorkGenerationalId id) {
      ParamChecks.requireParam("id", id);
      TreeMap queryPool = RoomSQLiteQuery.queryPool;
      // The 2 is the number of bind arguments, which are bound 1-based in placeholder order.
      RoomSQLiteQuery query = RoomQueryFactory.acquire(2, "SELECT * FROM SystemIdInfo WHERE work_spec_id=? AND generation=?");
      String workSpecId = id.workSpecId;
      if (workSpecId == null) {
         query.bindNull(1);
      } else {
         query.bindString(1, workSpecId);
      }

      query.bindLong(2, id.generation);
      ((RoomDatabase) this.callback).assertNotSuspendingTransaction();
      Cursor cursor = DbQueries.query((RoomDatabase) this.callback, query);

      SystemIdInfo info;
      try {
         // Columns are resolved by name, so the read does not depend on column order; a missing
         // column throws.
         int workSpecIdColumn = CursorColumns.indexOrThrow(cursor, "work_spec_id");
         int generationColumn = CursorColumns.indexOrThrow(cursor, "generation");
         int systemIdColumn = CursorColumns.indexOrThrow(cursor, "system_id");
         boolean found = cursor.moveToFirst();
         info = null;
         if (found) {
            // A null stored id is passed on, and the SystemIdInfo constructor's check on
            // workSpecId then applies.
            String storedWorkSpecId = !cursor.isNull(workSpecIdColumn) ? cursor.getString(workSpecIdColumn) : null;
            int generation = cursor.getInt(generationColumn);
            int systemId = cursor.getInt(systemIdColumn);
            info = new SystemIdInfo(generation, systemId, storedWorkSpecId);
         }
      } finally {
         // Closing the cursor and releasing the query in finally returns the pooled query even
         // when reading throws.
         cursor.close();
         query.release();
      }

      return info;
   }

   /**
    * The insert runs in its own transaction. If insert throws, setTransactionSuccessful is skipped
    * and endTransaction rolls the write back.
    */
   public final void insertSystemIdInfo(SystemIdInfo info) {
      ((RoomDatabase) this.callback).assertNotSuspendingTransaction();
      ((RoomDatabase) this.callback).beginTransaction();

      try {
         ((EntityInsertionAdapter) this.context).insert(info);
         ((RoomDatabase) this.callback).setTransactionSuccessful();
      } finally {
         ((RoomDatabase) this.callback).endTransaction();
      }

   }
}
