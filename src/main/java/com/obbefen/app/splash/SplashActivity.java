package com.obbefen.app.splash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import app.auth2.AppServices;

import app.dispatch.m_2;
import app.dispatch.p_2;
import app.dispatch.q_2;
import app.dispatch.r_2;

import java.util.Locale;

import ke.a0_2;

import m0.b_2;
import m0.k_2;

import q3.h_2;
import q3.j_2;

import ui.view.ViewBackgroundTarget;

import obbefen.com.textmagicmessenger.R;

import w6.c_2;

import app.data.UserRepository;
import app.splash.nav.SplashStartCoroutine;

/**
 * Forces the US locale onto the application resources, whatever the device locale is.
 */
@SuppressLint("CustomSplashScreen")
public final class SplashActivity extends m_2 {

    @Override
    public final void attachBaseContext(final Context context) {
        super.attachBaseContext(context);
        final Locale locale = Locale.US;
        final Resources resources = getApplicationContext().getResources();
        final Configuration config = resources.getConfiguration();
        config.setLocale(locale);

        // Before API 24, updateConfiguration is what changes the shared application resources in
        // place.
        if (Build.VERSION.SDK_INT >= 24) {
            getApplicationContext().createConfigurationContext(config);
        } else {
            resources.updateConfiguration(config, null);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Request US as the application locale, through the platform locale manager where available
        final k_2 locales = k_2.a(Locale.US);
        if (b_2.a()) {
            final Object localeManager = r_2.b();
            if (localeManager != null) {
                q_2.b(localeManager, p_2.a(locales.a.b()));
            }
        } else if (!locales.equals(r_2.k)) {
            synchronized (r_2.p) {
                r_2.k = locales;
                r_2.a();
            }
        }
        // Looked up only after super.onCreate. The layout id is passed to the superclass in the
        // constructor.
        final View rootView = findViewById(R.id.splashContainer);
        final h_2 requestBuilder = new h_2(this);
        requestBuilder.c = R.drawable.bg_base;
        requestBuilder.d = new ViewBackgroundTarget(rootView, 1);
        requestBuilder.b();
        final j_2 request = requestBuilder.a();
        g3.a_2.a(this).b(request);
        // The activity itself is passed along with the repository into SplashStartCoroutine.
        final UserRepository repository = AppServices.getChatRepository(this);
        c_2.G(
                a0_2.i(this),
                null,
                0,
                new SplashStartCoroutine(repository, this, null),
                3
        );
    }

    public SplashActivity() {
        super(R.layout.activity_splash);
    }

    public static final int INITIAL_STATE = 0;
}
