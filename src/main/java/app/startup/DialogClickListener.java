/*
 * Handles a dialog button click by picking one of three actions from the kind fixed at
 * construction, each using the MainActivity given with it. Kind 0 and any value other than 0 or 1
 * start coroutines in the activity view model's scope, so that work is tied to the view model
 * rather than to the dialog. Kind 1 leaves the app for its store listing.
 */
package app.startup;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

import android.content.DialogInterface;

import com.obbefen.app.MainActivity;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    /**
     * 0 means the timed wait, 1 the store page, and any other value the conditional refresh; the
     * dialog's own which argument is ignored.
     */
    public final int kind;
    public final MainActivity activity;

    public DialogClickListener(MainActivity mainActivity, int i) {
        this.kind = i;
        this.activity = mainActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.kind;
        MainActivity mainActivity = this.activity;
        switch (i2) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                AppSettings viewModel$default = mainActivity.getViewModel2();
                // The click time is taken here, before the launch, and handed to TimedWait.
                // EmptyCoroutineContext leaves the scope's own context in charge of where it runs.
                long currentTimeMillis = System.currentTimeMillis();
                kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel$default), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TimedWait(viewModel$default, currentTimeMillis, null));
                return;
            case 1:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                android.content.Intent storeIntent = new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("https://play.google.com/store/apps/details?id=" + mainActivity.getPackageName()));
                // Restricting the intent to the store package makes the first attempt open the
                // store app. The link is built from this app's package name, so it names the
                // running app's own listing.
                storeIntent.setPackage("com.android.vending");
                try {
                    mainActivity.startActivity(storeIntent);
                } catch (android.content.ActivityNotFoundException e) {
                    // Without the store app the page opens in a browser.
                    storeIntent.setPackage(null);
                    mainActivity.startActivity(storeIntent);
                }
                return;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                AppSettings viewModel2 = mainActivity.getViewModel2();
                // Same ConditionalRefresh(true) launch on kotlinx.coroutines.Dispatchers.getIO() as the socket "systemExit"
                // event in MainEventHandler.
                kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel2), kotlinx.coroutines.Dispatchers.getIO(), CoroutineStart.DEFAULT, new ConditionalRefresh(viewModel2, true, null));
                return;
        }
    }
}
