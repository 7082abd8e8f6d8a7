/*
 * Shows the sign-in navigation host drawn edge to edge. The host is padded by the system bar
 * insets so its content stays clear of the bars. Its background image is loaded with Coil and set
 * when the load finishes.
 */
package com.obbefen.app.auth;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;

import ui.view.ViewBackgroundTarget;

import obbefen.com.textmagicmessenger.R;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;

public final class AuthActivity extends AppCompatActivity {

    /**
     * Passing the layout to super makes the activity inflate activity_auth during super.onCreate,
     * so the findViewById calls below can find the host.
     */
    public AuthActivity() {
        super(R.layout.activity_auth);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowCompat.setDecorFitsSystemWindows(window, false);
        } else {
            WindowCompat.setDecorFitsSystemWindows(window, false);
        }
        View requireViewById = findViewById(R.id.auth_nav_host_fragment);
        // The insets listener is attached only when the host view is present.
        if (requireViewById != null) {
            // Keeps the screens clear of the status and navigation bars.
            OnApplyWindowInsetsListener insetsListener = (view, insets) -> {
                Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
                // The insets are returned unconsumed, so child views still receive them.
                return insets;
            };
            ViewCompat.setOnApplyWindowInsetsListener(requireViewById, insetsListener);
        }
        View target = findViewById(R.id.auth_nav_host_fragment);
        ImageRequest.Builder builder = new ImageRequest.Builder(this);
        builder.data(R.drawable.bg_base);
        builder.target(new ViewBackgroundTarget(target, 0));
        ImageRequest build = builder.build();
        ImageLoader companion = Coil.imageLoader(this);
        // enqueue does not block; the request runs on Coil's loader and the background is set when
        // it finishes.
        companion.enqueue(build);
    }
}
