/*
 * Suspending body that runs once for each search query string. It launches a MarkChatLoadedJob for
 * that query in the view model's scope and returns without waiting. Because earlier jobs are not
 * cancelled, jobs for successive queries can run at the same time.
 */
package app.chat.ui;

public final class ChatSearchCollector extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object query;
    public final ChatViewModel viewModel;

    public ChatSearchCollector(ChatViewModel chatViewModel, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.viewModel = chatViewModel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument is cast to String, so a non-String value throws ClassCastException.
        // Each call gets a new instance through create, which stores the query.
        return ((ChatSearchCollector) create((String) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        ChatSearchCollector chatSearchCollector = new ChatSearchCollector(this.viewModel, continuation);
        chatSearchCollector.query = obj;
        return chatSearchCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        String str = (String) this.query;
        ChatViewModel chatViewModel = this.viewModel;
        // getClass() throws NullPointerException if the view model is null, before anything is
        // launched.
        chatViewModel.getClass();
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(chatViewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new MarkChatLoadedJob(str, chatViewModel, null));
        return kotlin.Unit.INSTANCE;
    }
}
