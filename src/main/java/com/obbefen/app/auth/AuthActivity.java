package com.obbefen.app.auth;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import background.BackgroundBuilder;
import background.BackgroundRequest;

import app.dispatch.ComponentActivity2;

import images.BackgroundDispatcher;

import java.util.WeakHashMap;

import review.ReviewErrorHandler;

import ui.view.ViewBackgroundTarget;

import obbefen.com.textmagicmessenger.R;

import viewcompat.LegacyWindowCompat;
import viewcompat.ViewCompat;
import viewcompat.ViewTagStore;
import viewcompat.WindowCompatApi30;

/**
 * Hosts the auth navigation graph, drawing edge to edge with the base background.
 */
public final class AuthActivity extends ComponentActivity2 {

    public AuthActivity() {
        super(R.layout.activity_auth);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Passing false lets content draw behind the system bars, so insets have to be applied by
        // the listener below. API 30 and above use the newer window API.
        if (Build.VERSION.SDK_INT >= 30) {
            WindowCompatApi30.setDecorFitsSystemWindows(window, false);
        } else {
            LegacyWindowCompat.setDecorFitsSystemWindows(window, false);
        }
        View requireViewById = findViewById(R.id.auth_nav_host_fragment);
        // findViewById may return null, and the insets listener is attached only when the view
        // exists.
        if (requireViewById != null) {
            ReviewErrorHandler insetsListener = new ReviewErrorHandler(11);
            WeakHashMap weakHashMap = ViewTagStore.tagsMap;
            ViewCompat.setOnApplyWindowInsetsListener(requireViewById, insetsListener);
        }
        View target = findViewById(R.id.auth_nav_host_fragment);
        // The bg_base drawable is targeted at the nav host view, and the built request is handed
        // to the shared dispatcher.
        BackgroundBuilder builder = new BackgroundBuilder(this);
        builder.backgroundRes = R.drawable.bg_base;
        builder.target = new ViewBackgroundTarget(target, 0);
        builder.apply();
        BackgroundRequest build = builder.build();
        BackgroundDispatcher companion = BackgroundDispatcher.getInstance(this);
        companion.dispatch(build);
    }

    public static final int initialFlag;

    static {
        initialFlag = 0;
    }
}
