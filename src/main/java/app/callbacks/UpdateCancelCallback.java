/*
 * Two-argument callback that takes a store message and an optional cause. For an UpdateMessage it
 * passes the cause, wrapped in ke.r_2, to the message's ack through V. Any other message is
 * ignored, and the callback returns od.x_2.a.
 */
package app.callbacks;

import java.util.concurrent.CancellationException;

import ke.h1_2;

/**
 * Fails a pending update message when the store can no longer complete it.
 */
public final class UpdateCancelCallback extends be.j_2 implements ae.p_2 {
    public static final UpdateCancelCallback INSTANCE = new UpdateCancelCallback(2);

    @Override
    public final Object k(Object message, Object cause){
        StoreMessage storeMessage = (StoreMessage)message;
        Throwable throwable0 = (Throwable)cause;
        u6.i_2.o("msg", storeMessage);
        if(storeMessage instanceof UpdateMessage){
            if(throwable0 == null){
                // With no cause given, a CancellationException is substituted, so the ack always
                // receives a Throwable.
                throwable0 = new CancellationException("DataStore scope was cancelled before updateData could complete");
            }
            h1_2 deferred = (ke.o_2)((UpdateMessage)storeMessage).ack;
            deferred.V(new ke.r_2(throwable0, false));
        }
        return od.x_2.a;
    }

    public UpdateCancelCallback(int arity){
        super(arity);
    }
}
