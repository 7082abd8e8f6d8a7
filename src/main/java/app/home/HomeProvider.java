/*
 * Zero-argument function that builds one of two objects for a HomeFragment, chosen by the type
 * fixed at construction. Type 0 yields the home list adapter, wired to a callback on the fragment.
 * Any other type yields a media preview view-model factory backed by the app's chat operations.
 */
package app.home;

import android.content.Context;

import app.auth2.AppServices;
import app.callbacks.SwitchCallback;
import app.data.ChatOperations;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import app.media.preview.MediaPreviewViewModelFactory;

import com.obbefen.app.home.HomeFragment;

public final class HomeProvider extends Lambda implements Function0 {
    public final int providerType;
    public final HomeFragment fragment;

    public HomeProvider(HomeFragment fragment, int providerType) {
        super(0);
        this.providerType = providerType;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        int providerType = this.providerType;
        HomeFragment fragment = this.fragment;
        switch (providerType) {
            case 0:
                return new HomeAdapter(new SwitchCallback(22, fragment));
            default: {
                // requireContext throws when the fragment is not attached, so non-zero types must
                // be invoked while it is attached.
                Context context = fragment.requireContext();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
                ChatOperations repository = AppServices.getChatOperations(context);
                return new MediaPreviewViewModelFactory(repository);
            }
        }
    }
}
