package app.contacts.details;

import app.callbacks.SwitchCollector;

public final class FlowBitmaskContinuation extends ud.c_2 {

    public Object result;
    public int bitmask;
    public final SwitchCollector owner;

    public FlowBitmaskContinuation(SwitchCollector owner, sd.e_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    /**
     * Stores the resumed value in result before re-entering emit. Emit receives null, so result is
     * the only place to read it.
     */
    @Override
    public final Object r(Object obj) {
        this.result = obj;
        // Sign bit marks this call as a resumption
        this.bitmask |= Integer.MIN_VALUE;

        return owner.emit(null, this);
    }
}
