/*
 * Abstract binding that exposes a circular progress indicator and a retry button as final view
 * references; it holds no bindable variables.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;

import com.google.android.material.progressindicator.CircularProgressIndicator;

public abstract class ProgressRetryBaseBinding extends androidx.databinding.ViewDataBinding {
    public static final int marker;

    public final CircularProgressIndicator progressIndicator;

    public final Button retryButton;

    static {
        marker = 0;
    }

    public ProgressRetryBaseBinding(Object component, View view, CircularProgressIndicator progressIndicator, Button retryButton) {
        // No observed local fields are declared.
        super(component, view, 0);

        this.progressIndicator = progressIndicator;

        this.retryButton = retryButton;
    }
}
