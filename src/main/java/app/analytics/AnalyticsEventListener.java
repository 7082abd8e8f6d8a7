/*
 * Bridges a DeferredAnalytics connector to the event-source, logger and callback interfaces by
 * forwarding to the connector's current fields. register works under the connector's lock, log
 * hands bundles to the connector's listener, and onComplete runs when the deferred value arrives.
 */
package app.analytics;

import android.os.Bundle;
import android.util.Log;

import app.callbacks.Json;
import app.database.EventHandler;
import app.eventlog.EventLogger;
import app.events.EventSource;
import app.events.PlaceholderEventSource;

import listeners.Callback;
import listeners.Provider;

public final class AnalyticsEventListener implements EventSource, EventLogger, Callback {
   public final DeferredAnalytics connector;

   public AnalyticsEventListener(DeferredAnalytics connector) {
      this.connector = connector;
   }

   @Override
   public final void register(EventHandler handler) {
      DeferredAnalytics analytics = this.connector;
      // Locking on the connector keeps the placeholder check and the registration together, so
      // code holding the same lock cannot swap the delegate between them.
      synchronized (analytics) {
         // while only the placeholder source is set, the handler is also kept for later
         if (analytics.delegate instanceof PlaceholderEventSource) {
            analytics.pendingListeners.add(handler);
         }

         analytics.delegate.register(handler);
      }
   }

   @Override
   public final void log(Bundle bundle) {
      this.connector.listener.log(bundle);
   }

   @Override
   public final void onComplete(Provider provider) {
      this.connector.getClass();
      // Level 3 is Log.DEBUG, so the message is written only when debug logging is enabled for
      // that tag.
      if (Log.isLoggable("FirebaseCrashlytics", 3)) {
         Log.d("FirebaseCrashlytics", "AnalyticsConnector now available.", (Throwable)null);
      }

      Json.consume(provider.get());
      throw null;
   }
}
