/*
 * Continuation frame for TemplatesRemoteMediator.load. Its fields carry values and the state label
 * across suspensions, and invokeSuspend stores the result, sets the label's sign bit and passes
 * control back into load with null arguments and this frame.
 */
package templates;

import sd.Continuation;
import ud.ContinuationImpl;

public final class StoreUpdateContinuation extends ContinuationImpl {
  public TemplatesRemoteMediator L$0;

  public Object L$1;

  public int I$0;

  public Object result;

  public int label;

  public final TemplatesRemoteMediator owner;

  public StoreUpdateContinuation(TemplatesRemoteMediator templatesRemoteMediator, Continuation continuation) {
    super(continuation);
    this.owner = templatesRemoteMediator;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    this.label |= Integer.MIN_VALUE;
    return this.owner.load(null, null, this);
  }
}
