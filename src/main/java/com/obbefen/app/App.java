/*
 * Runs once per process to set up app-wide services before any screen starts. It registers time
 * zone rules from assets, reuses or creates the shared SendMessageUseCase, and starts a background
 * country load on the class's scope without waiting for it. It then creates two notification
 * channels, starts Firebase with crash reporting switched on, and asks for the messaging token,
 * which is stored when the request succeeds. The time zone registration must come before zone
 * rules are first used, and FirebaseApp.initializeApp must come before the Crashlytics and
 * Messaging instances are fetched.
 */
package com.obbefen.app;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import androidx.core.app.NotificationChannelCompat;

import com.google.firebase.messaging.FirebaseMessaging;

import androidx.core.app.NotificationManagerCompat;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.JobKt;

import app.data.FieldsRepository;

import helper.AppHelper;

import com.google.firebase.FirebaseApp;

import kotlinx.coroutines.CoroutineScope;

import app.auth2.AppServices;
import app.auth2.NotificationHelper;

import app.startup.BooleanConstants;
import app.startup.LoadCountriesCoroutine;

import app.work.store.SendMessageUseCase;

import obbefen.com.textmagicmessenger.R;

import kotlinx.coroutines.Dispatchers;

import timezone.TzdbAssetLoader;
import timezone.TzdbState;

import kotlin.jvm.internal.Intrinsics;

import org.threeten.bp.zone.ZoneRulesInitializer;

public final class App extends Application {

    /**
     * Coroutines launched here run on background threads under one parent Job, which nothing in
     * this class cancels, so they can outlive any screen.
     */
    public final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(
            JobKt.Job((kotlinx.coroutines.Job) null).plus(
                    Dispatchers.getDefault()
            ));

    @Override
    public final void onCreate() {
        super.onCreate();
        obbefen.com.textmagicmessenger.App.init(this);
        // Registers the asset-backed time zone rules initializer only once.
        timeZoneSetup: {
            // getAndSet is atomic and returns the previous value, so only the first caller sees
            // false and registers; any later or concurrent caller skips it.
            if (!TzdbState.loaded.getAndSet(true)) {
                TzdbAssetLoader tzdbAssetLoader = new TzdbAssetLoader(this);
                // Registration has to happen before the zone rules are first used, otherwise this
                // throws.
                ZoneRulesInitializer.setInitializer(tzdbAssetLoader);
            }
        }
        FieldsRepository fieldsRepository = AppServices.getFieldsRepository(this);
        SendMessageUseCase clientInfo = AppServices.sendMessageUseCase;
        // The shared instance is created once from the assets and cached in
        // AppServices.sendMessageUseCase, so later callers reuse it.
        if (clientInfo == null) {
            AssetManager assets = getApplicationContext().getAssets();
            clientInfo = new SendMessageUseCase(assets);
            AppServices.sendMessageUseCase = clientInfo;
        }
        LoadCountriesCoroutine loadCountriesCoroutine = new LoadCountriesCoroutine(
                fieldsRepository, clientInfo, null);
        // CoroutineStart.DEFAULT schedules the load at once, and onCreate goes on without waiting,
        // so code that runs later must not assume the countries are loaded yet.
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, loadCountriesCoroutine);
        AudioAttributes audioAttributes = NotificationHelper.audioAttributes;

        // Notification channels exist only from API 26 on; on older devices this block is skipped
        // and no channels are created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Uri parse = Uri.parse("android.resource://" + getPackageName() + "/2131951616");
            Intrinsics.checkNotNull(parse);

            // Both channels use high importance and the same sound. Once a channel exists,
            // creating it again with the same id does not change its importance or sound, so such
            // edits only reach fresh installs.
            NotificationChannelCompat.Builder builder = new NotificationChannelCompat.Builder("alert_channel_id", NotificationManagerCompat.IMPORTANCE_HIGH);
            String alertName = getString(R.string.fcm_channel_alert_name);
            builder.setName(alertName);
            builder.setSound(parse, audioAttributes);
            NotificationChannelCompat.Builder pushBuilder = new NotificationChannelCompat.Builder("notification_channel_id", NotificationManagerCompat.IMPORTANCE_HIGH);
            String pushName = getString(R.string.fcm_channel_push_name);
            pushBuilder.setName(pushName);
            pushBuilder.setSound(parse, audioAttributes);
            NotificationManagerCompat from = NotificationManagerCompat.from(this);
            from.createNotificationChannel(builder.build());
            from.createNotificationChannel(pushBuilder.build());
        }
        // Must run before the getInstance calls below, which expect a started default FirebaseApp.
        FirebaseApp.initializeApp(this);

        FirebaseCrashlytics reportHolder = FirebaseCrashlytics.getInstance();
        Boolean crashlyticsEnabled = BooleanConstants.TRUE_VALUE;
        // Unboxing the Boolean constant would throw a NullPointerException if it were null.
        boolean collectionEnabled = crashlyticsEnabled;
        reportHolder.setCrashlyticsCollectionEnabled(collectionEnabled);

        FirebaseMessaging messaging = FirebaseMessaging.getInstance();
        // The token is fetched on the messaging executor; the listener below stores it and
        // schedules its upload.
        messaging.getToken().addOnCompleteListener(task -> {
            // A failed token request is ignored and nothing is saved.
            if (task.isSuccessful()) {
                AppHelper.saveToken(this, task.getResult(), false);
            }
        });
    }

    /**
     * Always 0, set once in the static initializer below.
     */
    public static final int defaultIndex;

    static {
        defaultIndex = 0;
    }

}
