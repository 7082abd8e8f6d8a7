/*
 * A Callable that, when enabled, queues a DatabaseTask built from the ReportManager and callback
 * onto the manager's own executor. It returns null in every case, and does nothing when disabled.
 */
package app.analytics;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import app.contacts3.ChatMessageDao;

import app.database.AppExecutors;
import app.database.DatabaseTask;
import app.database.ReportManager;
import app.tasks.TaskCompletionSource;

public final class ReportSubmitTask implements Callable {
   public final ChatMessageDao callback;
   public final boolean enabled;
   public final ReportManager settings;

   public ReportSubmitTask(boolean enabled, ReportManager settings, ChatMessageDao callback) {
      this.enabled = enabled;
      this.settings = settings;
      this.callback = callback;
   }

   @Override
   public final Object call() {
      boolean enabled = this.enabled;
      if (enabled) {
         ReportManager manager = this.settings;
         // getClass throws NullPointerException when settings is null, so nothing is queued in
         // that case.
         manager.getClass();
         DatabaseTask task = new DatabaseTask(manager, 2, this.callback);
         ExecutorService executorService = AppExecutors.executorService;
         TaskCompletionSource completionSource = new TaskCompletionSource();
         Executor executor = manager.executor;
         // The work is handed to manager.executor rather than run here, so call may return before
         // the task has run.
         executor.execute(new androidx.emoji2.text.m_2(6, task, executor, completionSource));
      }

      return null;
   }
}
