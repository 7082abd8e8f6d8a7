/*
 * Continuation record for a suspending call to ScheduleRepository.isNumberBlocked, holding the
 * resumed result and the state label between suspensions.
 */
package app.messages2;

import sd.Continuation;

import ud.ContinuationImpl;

public final class ObserveScheduleDetailsContinuation extends ContinuationImpl {
    public final ScheduleRepository useCase;
    public Object result;
    public int label;

    public ObserveScheduleDetailsContinuation(ScheduleRepository scheduleRepository, Continuation continuation) {
        super(continuation);
        this.useCase = scheduleRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks this record as resumed, so the re-entered call reuses it
        // rather than making a new one.
        this.label |= Integer.MIN_VALUE;
        return ScheduleRepository.isNumberBlocked(this.useCase, null, this);
    }
}
