/*
 * A two-argument coroutine body that launches a CollectUploadStateJob for the fragment in the
 * given scope, then finishes. create copies the fragment into a new instance and stores the scope
 * in scope. invoke builds such an instance through create and runs invokeSuspend directly with
 * Unit.
 */
package app.upload;

import app.concurrent.CoroutineScope;
import app.continuation.Continuation;
import app.coroutinebuilders.CoroutineBuildersKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.functions.Function2;
import app.lang.Unit;
import app.suspend.SuspendLambda;

public final class UploadCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final UploadFileDialogFragment fragment;

    public UploadCollector(UploadFileDialogFragment uploadFileDialogFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = uploadFileDialogFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        UploadCollector uploadCollector = new UploadCollector(this.fragment, continuation);
        uploadCollector.scope = obj;
        return uploadCollector;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        UploadCollector uploadCollector = (UploadCollector) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The result of invokeSuspend is dropped, and invoke always returns Unit.
        uploadCollector.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        CoroutineBuildersKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        UploadFileDialogFragment uploadFileDialogFragment = this.fragment;
        // The job returned by launch is not kept, so nothing here can cancel or join it.
        CoroutineBuildersKt.launch(coroutineScope, null, 0, new CollectUploadStateJob(uploadFileDialogFragment, null), 3);
        return Unit.INSTANCE;
    }
}
