/*
 * Continuation frame for TemplatePagingSource.load. It holds one value kept across suspensions,
 * the result and the label, and invokeSuspend passes control back into load with null as its first
 * argument and this frame.
 */
package templates;

import sd.Continuation;
import ud.ContinuationImpl;

public final class TemplateListContinuation extends ContinuationImpl {
  public TemplatePagingSource L$0;

  public Object result;

  public int label;

  public final TemplatePagingSource repository;

  public TemplateListContinuation(TemplatePagingSource templatePagingSource, Continuation continuation) {
    super(continuation);
    this.repository = templatePagingSource;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    this.label |= Integer.MIN_VALUE;
    return this.repository.load(null, this);
  }
}
