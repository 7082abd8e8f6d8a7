package app.chat.ui;

/**
 * Coroutine body run per emitted query. It starts MarkChatLoadedJob with that query on the view
 * model and returns right after starting it.
 */
public final class ChatSearchCollector extends ud.i_2 implements ae.p_2 {
    public Object query;
    public final ChatViewModel viewModel;

    public ChatSearchCollector(ChatViewModel chatViewModel, sd.e_2 continuation) {
        super(2, continuation);
        this.viewModel = chatViewModel;
    }

    @Override
    public final Object k(Object obj, Object obj2) {
        return ((ChatSearchCollector) n((String) obj, (sd.e_2) obj2)).r(od.x_2.a);
    }

    @Override
    public final sd.e_2 n(Object obj, sd.e_2 continuation) {
        ChatSearchCollector chatSearchCollector = new ChatSearchCollector(this.viewModel, continuation);
        // Keeps the emitted value so r reads it as the query.
        chatSearchCollector.query = obj;
        return chatSearchCollector;
    }

    @Override
    public final Object r(Object obj) {
        td.a_2 coroutineSingletons = td.a_2.COROUTINE_SUSPENDED;
        w6.c_2.W(obj);
        String str = (String) this.query;
        ChatViewModel chatViewModel = this.viewModel;
        chatViewModel.getClass();
        w6.c_2.G(q6.b_2.E(chatViewModel), null, 0, new MarkChatLoadedJob(str, chatViewModel, null), 3);
        return od.x_2.a;
    }
}
