package app.fragments;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import app.auth2.AppServices;
import app.contacts3.IncludedLayouts;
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
                // The binder gets the fragment's own view model, so the list and the fragment
                // share one instance.
                SearchMessagesViewModel searchMessagesViewModel = sessionMessagesFragment.getViewModel();
                Intrinsics.checkNotNullParameter(searchMessagesViewModel, "selectable");
                return new SessionMessageItemBinder(searchMessagesViewModel);
            default:
                SessionMessagesFragment sessionMessagesFragment2 = this.fragment;
                int defaultFlags = SessionMessagesFragment.DEFAULT_FLAGS;
                // The args are read twice; sessionId is taken from the first read and status from
                // the second.
                SessionMessagesFragmentArgs sessionMessagesFragmentArgs = (SessionMessagesFragmentArgs) sessionMessagesFragment2.stateViewModel.getValue();
                SessionMessagesFragmentArgs sessionMessagesFragmentArgs2 = (SessionMessagesFragmentArgs) sessionMessagesFragment2.stateViewModel.getValue();
                Context requireContext = sessionMessagesFragment2.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
                AppServices.instance.getClass();
                MessageCleanupRepository messageCleanupRepository = AppServices.getSessionRepository(requireContext);
                // One template repository instance backs both IncludedLayouts and
                // NotificationParams.
                MessageRepository templateRepository = AppServices.getTemplateRepository(requireContext);
                // IncludedLayouts is built from the session and template repositories.
                IncludedLayouts includedLayouts = new IncludedLayouts(messageCleanupRepository, templateRepository);
                NotificationParams notificationParams = new NotificationParams(templateRepository);
                int i = sessionMessagesFragmentArgs.sessionId;
                String str = sessionMessagesFragmentArgs2.status;
                // Both values come straight from the fragment arguments, so a status that
                // fromBundle rejected never reaches here.
                return (SearchMessagesViewModel) new b3.v_2(sessionMessagesFragment2, new SearchMessagesViewModelFactory(i, str, includedLayouts, notificationParams)).o(SearchMessagesViewModel.class, "SearchMessagesViewModel");
        }
    }
}
