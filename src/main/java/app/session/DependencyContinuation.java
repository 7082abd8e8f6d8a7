/*
 * Resumption frame for DependencyResolver.resolve. Each resume stores the result, sets the sign
 * bit of label and calls resolve with this same object. Its public fields let resolve keep maps,
 * an iterator, a mutex and other values across suspensions.
 */
package app.session;

import java.util.Iterator;
import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class DependencyContinuation extends ContinuationImpl {

    public Object value;
    public int label;

    public Map mutations;
    public Iterator iterator;
    public Mutex mutation;
    public DependencyKey slot;
    public Map updates;
    public Object snapshot;
    public final DependencyResolver resolver;

    public DependencyContinuation(DependencyResolver engine, Continuation completion) {
        super(completion);
        this.resolver = engine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.value = result;
        this.label |= -2147483648;
        return resolver.resolve(this);
    }
}
