/*
 * Suspend-lambda predicate that compares a StoreState it receives with the StoreState captured at
 * construction. k builds a fresh instance through n, which stores the argument in state, and then
 * runs r, whose Boolean return value is the answer.
 */
package app.callbacks;

/**
 * Tells whether a state is still the one this check was created with and neither uninitialized nor final.
 */
public final class StoreStateCheck extends ud.i_2 implements ae.p_2 {
    public Object state;
    public final StoreState store;

    public StoreStateCheck(StoreState store, sd.e_2 continuation) {
        super(2, continuation);
        this.store = store;
    }

    @Override
    public final Object k(Object value, Object continuation) {
        return ((StoreStateCheck)this.n(((StoreState)value), ((sd.e_2)continuation))).r(od.x_2.a);
    }

    @Override
    public final sd.e_2 n(Object value, sd.e_2 continuation) {
        StoreStateCheck check = new StoreStateCheck(this.store, continuation);
        check.state = value;
        return check;
    }

    @Override
    public final Object r(Object result) {
        td.a_2 suspended = td.a_2.COROUTINE_SUSPENDED;
        w6.c_2.W(result);
        StoreState current = (StoreState)this.state;
        StoreState previous = this.store;
        // The comparison uses reference identity, so an equal but distinct state object gives
        // false. An uninitialized or final captured store gives false whatever the argument is.
        return !(previous instanceof UninitializedState) ? !(previous instanceof FinalState) && current == previous : false;
    }
}
