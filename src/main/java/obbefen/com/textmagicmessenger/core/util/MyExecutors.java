/*
 * Holds the app's three shared executors: a single thread for disk work, so disk tasks run one at
 * a time in the order they are submitted; a pool of three threads for network work; and one that
 * posts tasks to the Android main thread. getInstance creates them lazily, once.
 */
package obbefen.com.textmagicmessenger.core.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;

public class MyExecutors {

	/**
	 * Makes a new single-thread executor on each call. It is returned as it is when it already is a
	 * ListeningExecutorService; otherwise it is wrapped in ScheduledListeningDecorator if scheduled,
	 * or in ListeningDecorator.
	 */
	public static ListeningExecutorService listeningExecutorService() {
		ExecutorService executor = Executors.newSingleThreadExecutor();
		return MoreExecutors.listeningDecorator(executor);
	}

	private static volatile MyExecutors INSTANCE;

	private final Executor diskIO;
	private final Executor networkIO;
	private final Executor mainThread;

	private MyExecutors(Executor diskIO, Executor networkIO, Executor mainThread) {
		this.diskIO = diskIO;
		this.networkIO = networkIO;
		this.mainThread = mainThread;
	}

	public static MyExecutors getInstance() {
		// With INSTANCE volatile and a second null check under the class lock, only one set of
		// executors is created, even when threads race on first use.
		if (INSTANCE == null) {
			synchronized (MyExecutors.class) {
				if (INSTANCE == null) {
					INSTANCE = new MyExecutors(Executors.newSingleThreadExecutor(),
					                           Executors.newFixedThreadPool(3),
					                           MainThreadExecutor.INSTANCE);
				}
			}
		}
		return INSTANCE;
	}

	public Executor getDiskIO() { return diskIO; }

	public Executor getMainThread() { return mainThread; }

	public Executor getNetworkIO() { return networkIO; }

	public static final class MainThreadExecutor implements Executor {
		public static final Executor INSTANCE = new MainThreadExecutor();

		private final Handler handler = new Handler(Looper.getMainLooper());

		private MainThreadExecutor() {}

		@Override
		public void execute(Runnable command) { handler.post(command); }
	}
}
