/*
 * Runs as a coroutine body that starts two child jobs, SelectionsCollectJob and
 * SendResultCollectJob, in the scope it is launched with, each given the fragment. create stores
 * the receiving CoroutineScope in scope so that invokeSuspend can launch into it. The body returns
 * right after launching both and does not wait for either. The children share the scope's lifetime
 * and cancellation.
 */
package app.newchat;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

import kotlin.jvm.functions.Function2;


import com.obbefen.app.newchat.NewChatFragment;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;
import kotlinx.coroutines.BuildersKt;
import kotlin.collections.CollectionsKt;
import kotlin.math.MathKt;

public final class NewChatLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NewChatFragment fragment;
    public Object scope;

    public NewChatLoadCoroutine(NewChatFragment newChatFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = newChatFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        NewChatLoadCoroutine newChatLoadCoroutine = new NewChatLoadCoroutine(this.fragment, continuation);
        // invokeSuspend reads scope back, so only the instance returned by create, not the one
        // that built it, has a scope to launch into.
        newChatLoadCoroutine.scope = obj;
        return newChatLoadCoroutine;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        NewChatLoadCoroutine newChatLoadCoroutine = (NewChatLoadCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        newChatLoadCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        NewChatFragment newChatFragment = this.fragment;
        // With EmptyCoroutineContext, both children inherit the enclosing scope's dispatcher and
        // Job. They start in launch order but run independently of each other.
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SelectionsCollectJob(newChatFragment, null));
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SendResultCollectJob(newChatFragment, null));
        return Unit.INSTANCE;
    }
}
