package app.chat.messages;

public final class StateContinuation extends ud.c_2 {

    public ChatFragmentCollector savedCollector;
    public Object obj;
    public int label;
    public final ChatFragmentCollector repository;

    public StateContinuation(ChatFragmentCollector collector, sd.e_2 continuation) {
        super(continuation);
        this.repository = collector;
    }

    @Override
    public final Object r(Object obj) {
        this.obj = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.scrollAfterDelay(this);
    }
}
