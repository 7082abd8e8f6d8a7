/*
 * A coroutine body for the template editor fragment. Run in a scope, it launches two sibling
 * coroutines, one collecting the template state and one collecting the content. It returns as soon
 * as both are started, and their lifetime follows the scope.
 */
package app.templates.edit;

import com.obbefen.app.templates.edit.EditTemplateFragment;

import app.builders.CoroutineBuildersKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class EditTemplateLaunchBlock extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The CoroutineScope receiver set by create, and the scope the two collectors are launched
     * into.
     */
    public Object scope;
    public final EditTemplateFragment fragment;

    public EditTemplateLaunchBlock(EditTemplateFragment editTemplateFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = editTemplateFragment;
    }

    @Override // app.functions.Function2
    public final Object invoke(Object scope, Object completion) {
        // Builds a fresh instance for the given scope, runs it with Unit, and returns Unit.
        EditTemplateLaunchBlock editTemplateLaunchBlock = (EditTemplateLaunchBlock) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        editTemplateLaunchBlock.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        EditTemplateLaunchBlock editTemplateLaunchBlock = new EditTemplateLaunchBlock(this.fragment, continuation);
        editTemplateLaunchBlock.scope = scope;
        return editTemplateLaunchBlock;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        CoroutineBuildersKt.throwOnFailure(result);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        // The two collectors run concurrently, so neither can rely on the other having received an
        // update first.
        CoroutineBuildersKt.launch(coroutineScope, null, 0, new TemplateStateCollector(this.fragment, null), 3);
        CoroutineBuildersKt.launch(coroutineScope, null, 0, new TemplateContentCollector(this.fragment, null), 3);
        return Unit.INSTANCE;
    }
}
