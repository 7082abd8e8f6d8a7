/*
 * A coroutine body that, when run inside a scope, starts five sibling coroutines that share the
 * template view model. They load the template, combine its fields, load tags, collect content and
 * load message content. They run at the same time with no set order between them, and the body
 * returns as soon as all five are launched.
 */
package app.templates.edit;

import app.builders.CoroutineBuildersKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class EditTemplateInitializer extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The CoroutineScope receiver that create attaches to each new instance. The launches run in
     * this scope.
     */
    public Object scope;
    public final TemplateEditViewModel viewModel;

    public EditTemplateInitializer(TemplateEditViewModel templateEditViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = templateEditViewModel;
    }

    @Override // app.functions.Function2
    public final Object invoke(Object scope, Object completion) {
        // Each invocation builds a fresh instance bound to the given scope, runs its body with
        // Unit as the result, and returns Unit.
        EditTemplateInitializer editTemplateInitializer = (EditTemplateInitializer) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        editTemplateInitializer.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        // A new instance per call means the scope field is never shared between two runs.
        EditTemplateInitializer editTemplateInitializer = new EditTemplateInitializer(this.viewModel, continuation);
        editTemplateInitializer.scope = scope;
        return editTemplateInitializer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        CoroutineBuildersKt.throwOnFailure(result);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        // None of the launched jobs is awaited or kept. Cancelling the scope is the only way to
        // stop them from this code.
        CoroutineBuildersKt.launch(coroutineScope, null, 0, new app.templates.edit.TemplateLoader(this.viewModel, null), 3);
        CoroutineBuildersKt.launch(coroutineScope, null, 0, new app.templates.edit.TemplateFieldsCombiner(this.viewModel, null), 3);
        CoroutineBuildersKt.launch(coroutineScope, null, 0, new app.templates.edit.TagsLoader(this.viewModel, null), 3);
        CoroutineBuildersKt.launch(coroutineScope, null, 0, new app.templates.edit.ContentCollector(this.viewModel, null), 3);
        CoroutineBuildersKt.launch(coroutineScope, null, 0, new app.templates.edit.LoadMessageContent(this.viewModel, null), 3);
        return Unit.INSTANCE;
    }
}
