package obbefen.com.textmagicmessenger.views;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import obbefen.com.textmagicmessenger.R;

/**
 * The app's snackbar: remembers which kind it is, so a missing-network bar is not stacked on
 * another one.
 */
public class AppSnackBar {
    private final Snackbar snackbar;
    private final boolean missingNetwork;

    private AppSnackBar(Snackbar snackbar, boolean missingNetwork) {
        this.snackbar = snackbar;
        this.missingNetwork = missingNetwork;
    }

    /**
     * Stays until dismissed; tapping its action runs the listener (a connection check).
     */
    public static AppSnackBar createMissingNetworkSnackbar(View parent, View.OnClickListener retryListener) {
        Snackbar bar = Snackbar.make(parent, R.string.no_internet_connection_message, Snackbar.LENGTH_INDEFINITE);
        bar.setAction(R.string.retry, retryListener);
        return new AppSnackBar(bar, true);
    }

    public boolean isMissingNetworkSnackBarType() {
        return missingNetwork;
    }

    public boolean isShow() {
        return snackbar.isShownOrQueued();
    }

    public void show() {
        snackbar.show();
    }

    public void dismiss() {
        snackbar.dismiss();
    }
}
