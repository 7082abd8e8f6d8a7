package app.fragments;

import com.obbefen.app.messages.MessageUiState;

/** Keeps messages whose status equals the session status. */
public final class StatusMatchPredicate extends ud.i_2 implements ae.p_2 {
    public Object state;
    public final SearchMessagesViewModel viewModel;

    public StatusMatchPredicate(SearchMessagesViewModel searchMessagesViewModel, sd.e_2 continuation) {
        super(2, continuation);
        this.viewModel = searchMessagesViewModel;
    }

    @Override
    public final Object k(Object obj, Object obj2) {
        return ((StatusMatchPredicate) n((MessageUiState) obj, (sd.e_2) obj2)).r(od.x_2.a);
    }

    @Override
    public final sd.e_2 n(Object obj, sd.e_2 continuation) {
        // Each message gets its own instance sharing the same view model.
        StatusMatchPredicate statusMatchPredicate = new StatusMatchPredicate(this.viewModel, continuation);
        statusMatchPredicate.state = obj;
        return statusMatchPredicate;
    }

    @Override
    public final Object r(Object obj) {
        td.a_2 coroutineSingletons = td.a_2.COROUTINE_SUSPENDED;
        w6.c_2.W(obj);
        return Boolean.valueOf(u6.i_2.d(((MessageUiState) this.state).getStatus(), this.viewModel.sessionStatus));
    }
}
