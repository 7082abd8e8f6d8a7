/*
 * Applies a US locale to the app before the splash screen shows, then loads a drawable as the
 * splash container's background with Coil and starts a coroutine that receives the user repository
 * and this activity. The locale is set in two places: attachBaseContext changes the application
 * resources' configuration, and onCreate requests US as the application locale through
 * AppCompatDelegate. The layout id goes through the constructor, so the content view exists once
 * super.onCreate returns.
 */
package com.obbefen.app.splash;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import app.auth2.AppServices;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import java.util.Locale;

import androidx.lifecycle.LifecycleOwnerKt;

import androidx.core.os.LocaleListCompat;

import coil.Coil;
import coil.request.ImageRequest;

import ui.view.ViewBackgroundTarget;

import obbefen.com.textmagicmessenger.R;

import kotlinx.coroutines.BuildersKt;

import app.data.UserRepository;
import app.splash.nav.SplashStartCoroutine;

@SuppressLint("CustomSplashScreen")
public final class SplashActivity extends AppCompatActivity {

    @Override
    public final void attachBaseContext(final Context context) {
        super.attachBaseContext(context);
        // Changes the Configuration object of the application-level Resources, not the context
        // passed in.
        final Locale locale = Locale.US;
        final Resources resources = getApplicationContext().getResources();
        final Configuration config = resources.getConfiguration();
        config.setLocale(locale);

        // createConfigurationContext is used from API 24 on, and updateConfiguration is used below
        // that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            getApplicationContext().createConfigurationContext(config);
        } else {
            resources.updateConfiguration(config, null);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Request US as the application locale, through the platform locale manager where available
        final LocaleListCompat locales = LocaleListCompat.create(Locale.US);
        AppCompatDelegate.setApplicationLocales(locales);
        // Works only after super.onCreate, which inflates the layout given to the constructor.
        final View rootView = findViewById(R.id.splashContainer);
        final ImageRequest.Builder requestBuilder = new ImageRequest.Builder(this);
        requestBuilder.data(R.drawable.bg_base);
        // The drawable becomes the root view's background through this target instead of being
        // drawn into an ImageView.
        requestBuilder.target(new ViewBackgroundTarget(rootView, 1));
        final ImageRequest request = requestBuilder.build();
        // The request is queued, so the background is set later, after onCreate has returned.
        Coil.imageLoader(this).enqueue(request);
        final UserRepository repository = AppServices.getUserRepository(this);
        // The coroutine runs on the activity's lifecycleScope, so it is cancelled when the
        // activity is destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SplashStartCoroutine(repository, this, null));
    }

    public SplashActivity() {
        super(R.layout.activity_splash);
    }

    public static final int INITIAL_STATE = 0;
}
