package com.obbefen.app;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

import app.analytics.ReportHolder;

import channels.ChannelBuilder;

import com.google.firebase.messaging.FirebaseMessaging;

import compat.ChannelCompatBuilder;
import compat.NotificationManagerCompat;
import compat.TaskListener;

import coroutines.CoroutineBuildersKt;

import crashlytics.CrashlyticsSettings;

import app.data.FieldsRepository;

import app.dispatch.DispatchRunnable;

import firebase.FirebaseApp;

import scope.CoroutineScopeImpl;

import app.auth2.AppServices;
import app.auth2.NotificationHelper;

import app.startup.BooleanConstants;
import app.startup.LoadCountriesCoroutine;

import app.work.store.SendMessageUseCase;

import tasks.TaskCompletionSource;

import obbefen.com.textmagicmessenger.R;

import threads.Dispatchers;

import timezone.TzdbAssetLoader;
import timezone.TzdbState;

import app.notifications.Intrinsics;

import zone.AppInitializer;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Application entry point. onCreate wires the time zone initializer, a background country load,
 * notification channels, Crashlytics collection and a messaging task, in that order.
 */
public final class App extends Application {

    /**
     * Coroutines launched from onCreate run in this scope on the Default dispatcher under a single
     * parent job.
     */
    public final CoroutineScopeImpl scope = CoroutineBuildersKt.CoroutineScope(
            Intrinsics.plus(CoroutineBuildersKt.createJob(),
                    Dispatchers.Default
            ));

    @Override
    public final void onCreate() {
        super.onCreate();
        // Registers the asset-backed time zone rules initializer only once.
        timeZoneSetup: {
            // getAndSet(true) lets only the first call register the loader; any later onCreate
            // skips the whole block.
            if (!TzdbState.loaded.getAndSet(true)) {
                TzdbAssetLoader tzdbAssetLoader = new TzdbAssetLoader(this);
                // Registration has to happen before AppInitializer is initialized, otherwise this
                // throws.
                if (AppInitializer.initialized.get()) {
                    throw new IllegalStateException("Already initialized");
                }
                AtomicReference atomicReference = AppInitializer.initializer;
                // The loop retries only while the reference still reads null. A non-null value
                // means another initializer was set first, which falls through to the throw below.
                do {
                    if (atomicReference.compareAndSet(null, tzdbAssetLoader)) {
                        break timeZoneSetup;
                    }
                } while (atomicReference.get() == null);
                throw new IllegalStateException("Initializer was already set, possibly with a default during initialization");
            }
        }
        FieldsRepository fieldsRepository = AppServices.getContactRepository(this);
        SendMessageUseCase clientInfo = AppServices.clientInfo;
        // The shared instance is created once from the assets and cached in
        // AppServices.clientInfo, so later callers reuse it.
        if (clientInfo == null) {
            AssetManager assets = getApplicationContext().getAssets();
            clientInfo = new SendMessageUseCase(assets);
            AppServices.clientInfo = clientInfo;
        }
        LoadCountriesCoroutine loadCountriesCoroutine = new LoadCountriesCoroutine(
                fieldsRepository, clientInfo, null);
        CoroutineBuildersKt.launch(scope, null, 0, loadCountriesCoroutine, 3);
        AudioAttributes audioAttributes = NotificationHelper.notificationAudio;

        // Notification channels exist only from API 26, so older devices skip channel creation
        // entirely.
        if (Build.VERSION.SDK_INT >= 26) {
            // Both channels share this resource sound URI and the shared notification audio
            // attributes.
            Uri parse = Uri.parse("android.resource://" + getPackageName() + "/2131951616");
            Intrinsics.checkNotNull(parse);

            ChannelBuilder channel = new ChannelBuilder("alert_channel_id");
            String alertName = getString(R.string.fcm_channel_alert_name);
            ChannelCompatBuilder builder = (ChannelCompatBuilder) channel.builder;
            builder.name = alertName;
            builder.sound = parse;
            builder.audioAttributes = audioAttributes;
            ChannelBuilder pushChannel = new ChannelBuilder("notification_channel_id");
            String pushName = getString(R.string.fcm_channel_push_name);
            ChannelCompatBuilder pushBuilder = (ChannelCompatBuilder) pushChannel.builder;
            pushBuilder.name = pushName;
            pushBuilder.sound = parse;
            pushBuilder.audioAttributes = audioAttributes;
            NotificationManagerCompat from = new NotificationManagerCompat(this);
            from.createChannel(builder);
            from.createChannel(pushBuilder);
        }
        // This must run before getInstance below, which reads the Crashlytics component from this
        // app.
        FirebaseApp.initializeApp(this);

        ReportHolder reportHolder =
                (ReportHolder) FirebaseApp.getInstance().get(ReportHolder.class);
        // Startup fails fast if the Crashlytics component is missing.
        if (reportHolder == null) {
            throw new NullPointerException("FirebaseCrashlytics component is not present.");
        }
        Boolean crashlyticsEnabled = BooleanConstants.CRASHLYTICS_COLLECTION_ENABLED;
        // Unboxing throws NullPointerException if the constant is null.
        boolean collectionEnabled = crashlyticsEnabled;
        Boolean enabled = collectionEnabled;
        CrashlyticsSettings crashlyticsSettings = reportHolder.settings.settingsManager;
        synchronized (crashlyticsSettings) {
            if (enabled != null) {
                crashlyticsSettings.dataCollectionEnabled = false;
            }
            Boolean dataCollection;
            if (enabled != null) {
                dataCollection = enabled;
            } else {
                FirebaseApp firebaseApp = (FirebaseApp) crashlyticsSettings.firebaseApp;
                firebaseApp.checkNotDeleted();
                dataCollection = crashlyticsSettings.readCollectionFlag(firebaseApp.options);
            }
            crashlyticsSettings.collectionFlag = dataCollection;
            // The chosen flag is persisted with apply(), so the write is asynchronous.
            SharedPreferences.Editor edit = crashlyticsSettings.prefs.edit();
            if (enabled != null) {
                edit.putBoolean("firebase_crashlytics_collection_enabled", enabled);
            } else {
                edit.remove("firebase_crashlytics_collection_enabled");
            }
            edit.apply();
            // While collection is enabled, initTask is resolved once. If collection is disabled
            // after that, a fresh, unresolved source replaces it, so the old result no longer
            // satisfies waiters.
            synchronized (crashlyticsSettings.lock) {
                if (crashlyticsSettings.isAutomaticEnabled()) {
                    if (!crashlyticsSettings.initialized) {
                        crashlyticsSettings.initTask.trySetResult(null);
                        crashlyticsSettings.initialized = true;
                    }
                } else if (crashlyticsSettings.initialized) {
                    crashlyticsSettings.initTask = new TaskCompletionSource();
                    crashlyticsSettings.initialized = false;
                }
            }
        }

        FirebaseMessaging messaging = FirebaseMessaging.c();
        TaskCompletionSource completionSource = new TaskCompletionSource();
        DispatchRunnable runnable = new DispatchRunnable(messaging, 23, completionSource);
        // The work runs on the messaging executor and completes completionSource, whose task the
        // listener below observes.
        messaging.f.execute(runnable);
        TaskListener listener = new TaskListener(3, this);
        completionSource.task.addListener(listener);
    }

    public static final int defaultIndex;

    static {
        defaultIndex = 0;
    }

}
