/*
 * Continuation frame for a suspending StateMapper.emit call. It keeps the resumed result and a
 * state label, and invokeSuspend passes control back into emit with this same frame.
 */
package templates;

import app.mydata.StateMapper;

import sd.Continuation;
import ud.ContinuationImpl;

public final class RepoCallContinuation extends ContinuationImpl {
  public Object result;

  public int label;

  public final StateMapper source;

  public RepoCallContinuation(StateMapper stateMapper, Continuation continuation) {
    super(continuation);
    this.source = stateMapper;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    // Setting the sign bit marks the label, so emit can tell that it was given a frame that is
    // being resumed.
    this.label |= Integer.MIN_VALUE;
    return this.source.emit(null, this);
  }
}
