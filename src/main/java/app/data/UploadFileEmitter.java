/*
 * Takes a CoroutineScope and hands it to w6.c_2.G twice: first with a PollLoop built from uploader
 * and scope, then with an UploadFileCoroutine built from file, messageRepo, uploader and progress.
 * create copies all five captured values into a new instance and binds the scope argument to
 * flowCollector, and invoke builds that instance and runs its body once. The two calls happen in
 * that order within one invocation, and invoke returns Unit once both have been made.
 */
package app.data;

import com.obbefen.app.core.entity.UploadFile;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class UploadFileEmitter extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Holds the CoroutineScope passed to create, not a flow collector.
     */
    public Object flowCollector;
    public final UploadFile file;
    public final MessageRepository messageRepo;
    /**
     * Despite its name, this is a one-argument function and is given to PollLoop, not used as a
     * coroutine scope.
     */
    public final Function1 scope;
    public final me.s_2 progress;
    /**
     * The same uploader object is given to both PollLoop and UploadFileCoroutine.
     */
    public final be.r_2 uploader;

    public UploadFileEmitter(be.r_2 pagingSink, Function1 oneArgFunction, UploadFile uploadFile, MessageRepository messageRepository, me.s_2 progressCallback, Continuation continuation) {
        super(2, continuation);
        this.uploader = pagingSink;
        this.scope = oneArgFunction;
        this.file = uploadFile;
        this.messageRepo = messageRepository;
        this.progress = progressCallback;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Keeps every captured value and changes only the continuation, so repeated invokes build
        // identical coroutines.
        UploadFileEmitter uploadFileEmitter = new UploadFileEmitter(this.uploader, this.scope, this.file, this.messageRepo, this.progress, continuation);
        uploadFileEmitter.flowCollector = obj;
        return uploadFileEmitter;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // The first argument must be a CoroutineScope; any other type fails with
        // ClassCastException before either coroutine is built.
        UploadFileEmitter uploadFileEmitter = (UploadFileEmitter) create((CoroutineScope) coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        uploadFileEmitter.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        w6.c_2.W(obj);
        obj = (CoroutineScope) this.flowCollector;
        // The PollLoop is handed over first and receives a null continuation, as does the
        // UploadFileCoroutine below.
        w6.c_2.G((CoroutineScope) obj, null, 0, new PollLoop(this.uploader, this.scope, null), 3);
        w6.c_2.G((CoroutineScope) obj, null, 0, new UploadFileCoroutine(this.file, this.messageRepo, this.uploader, this.progress, null), 3);
        return Unit.INSTANCE;
    }
}
