/*
 * Supplies lazily built objects for the session messages screen, with an integer chosen at
 * construction picking what invoke returns. One branch wraps the fragment's search view model in a
 * message item binder. The other assembles repositories and use cases from app services and
 * obtains the search view model for the session id and status in the screen's arguments.
 */
package app.fragments;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import app.auth2.AppServices;
import app.usecase.messages.DeleteMessagesUseCase;
import androidx.lifecycle.ViewModelProvider;
import app.data.MessageCleanupRepository;
import app.data.MessageRepository;
import app.notifications.NotificationParams;

import android.content.Context;

import com.obbefen.app.messages.session_messages.SessionMessagesFragment;

/** Lazy initializer: mode 0 creates the item binder, any other mode creates the view model. */
public final class SearchMessagesInitializer extends Lambda implements Function0 {
    public final int mode;
    public final SessionMessagesFragment fragment;

    public SearchMessagesInitializer(SessionMessagesFragment sessionMessagesFragment, int i) {
        super(0);
        this.mode = i;
        this.fragment = sessionMessagesFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                SessionMessagesFragment sessionMessagesFragment = this.fragment;
                // The binder holds the view model, so the fragment must be able to supply it at
                // this point.
                SearchMessagesViewModel searchMessagesViewModel = sessionMessagesFragment.getSearchViewModel();
                Intrinsics.checkNotNullParameter(searchMessagesViewModel, "selectable");
                return new SessionMessageItemBinder(searchMessagesViewModel);
            default:
                SessionMessagesFragment sessionMessagesFragment2 = this.fragment;
                SessionMessagesFragmentArgs sessionMessagesFragmentArgs = (SessionMessagesFragmentArgs) sessionMessagesFragment2.stateViewModel.getValue();
                SessionMessagesFragmentArgs sessionMessagesFragmentArgs2 = (SessionMessagesFragmentArgs) sessionMessagesFragment2.stateViewModel.getValue();
                Context requireContext = sessionMessagesFragment2.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
                                MessageCleanupRepository messageCleanupRepository = AppServices.getMessageCleanupRepository(requireContext);
                MessageRepository templateRepository = AppServices.getMessageRepository(requireContext);
                // Both repositories come from the same context, and the message repository is
                // shared by the delete use case and by NotificationParams.
                DeleteMessagesUseCase includedLayouts = new DeleteMessagesUseCase(messageCleanupRepository, templateRepository);
                NotificationParams notificationParams = new NotificationParams(templateRepository);
                int i = sessionMessagesFragmentArgs.sessionId;
                String str = sessionMessagesFragmentArgs2.status;
                // Only the session id and status reach the factory. With the fragment as store
                // owner, an existing view model is returned without calling the factory.
                return new ViewModelProvider(sessionMessagesFragment2, new SearchMessagesViewModelFactory(i, str, includedLayouts, notificationParams)).get(SearchMessagesViewModel.class);
        }
    }
}
