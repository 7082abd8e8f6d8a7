/*
 * Holds the swappable event source and logger that AnalyticsEventListener forwards to. It starts
 * with a placeholder source and an EntryCache built with 7, then hooks that listener onto the
 * deferred value.
 */
package app.analytics;

import java.util.ArrayList;

import app.cache.EntryCache;
import app.deferred.DeferredProvider;
import app.eventlog.EventLogger;
import app.events.EventSource;
import app.events.PlaceholderEventSource;

import listeners.Deferred;

public final class DeferredAnalytics {
   public volatile EventSource delegate;
   public volatile EventLogger listener;
   public final ArrayList pendingListeners;

   public DeferredAnalytics(Deferred deferred) {
      PlaceholderEventSource placeholder = new PlaceholderEventSource();
      EntryCache logger = new EntryCache(7);
      this.delegate = placeholder;
      this.pendingListeners = new ArrayList();
      this.listener = logger;
      // All fields are assigned before this escapes into the listener, so a callback that runs at
      // once sees them set.
      AnalyticsEventListener eventListener = new AnalyticsEventListener(this);
      ((DeferredProvider)deferred).addCallback(eventListener);
   }
}
