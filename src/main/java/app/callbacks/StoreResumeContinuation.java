/*
 * Continuation for a suspended SwitchCollector.emit call: when resumed it saves the incoming value
 * in result and calls emit again, passing itself so that call can pick up from label.
 */
package app.callbacks;

public final class StoreResumeContinuation extends ud.c_2 {
    public int label;
    public final SwitchCollector owner;
    public Object result;

    public StoreResumeContinuation(SwitchCollector owner, sd.e_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object r(Object result) {
        this.result = result;
        // marks the continuation as resumed before re-entering emit
        this.label |= 0x80000000;
        return this.owner.emit(null, this);
    }
}
