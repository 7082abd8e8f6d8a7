package app.startup;

public final class ForwardingContinuation extends ud.c_2 {
    public final MainViewModel owner;
    public Object result;
    public int label;

    public ForwardingContinuation(MainViewModel owner, sd.e_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object r(Object object) {
        this.result = object;
        // The top bit marks a resumed call, so isCacheStale is re-entered with this same frame.
        this.label |= 0x80000000;
        return MainViewModel.isCacheStale(this.owner, this);
    }
}
