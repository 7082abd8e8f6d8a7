/*
 * Receives Firebase Cloud Messaging callbacks and tracks whether the app process is in the
 * foreground. onCreate registers the service as an observer of the process lifecycle and fetches
 * the user repository, and onStateChanged keeps the started flag in step with process visibility
 * until onDestroy removes the observer. Each incoming message is handed, together with this
 * service, to IncomingMessageTask, and each new token is saved through AppHelper.
 */
package com.obbefen.app.service;

import kotlin.coroutines.EmptyCoroutineContext;

import app.auth2.AppServices;

import app.data.UserRepository;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.firebase.messaging.FirebaseMessagingService;

import com.google.firebase.messaging.RemoteMessage;

import messaging.IncomingMessageTask;

import helper.AppHelper;

public final class FirebaseService extends FirebaseMessagingService implements LifecycleEventObserver {
    public UserRepository firebaseHelper;
    /**
     * True between the process lifecycle's ON_START and ON_STOP events and false before the first
     * ON_START arrives.
     */
    public boolean started;

    @Override
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        switch (event) {
            case ON_START -> started = true;

            case ON_STOP -> started = false;

            default -> {
                // no-op
            }
        }
    }

    @Override
    public final void onMessageReceived(RemoteMessage message) {
        app.util.Blocking.runBlocking(EmptyCoroutineContext.INSTANCE, new IncomingMessageTask(this, message, null));
    }

    @Override
    public final void onNewToken(String token) {
        Context applicationContext = getApplicationContext();
        AppHelper.saveToken(applicationContext, token, false);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Adding an observer replays the events up to the lifecycle's current state, so started
        // becomes true at once if the process is already in the foreground.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        firebaseHelper = AppServices.getUserRepository(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The process lifecycle outlives this service, so the observer is removed here to stop it
        // holding the destroyed service.
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);
    }
}
