/*
 * Saves the state of a suspended UserRepository.updateProfile call; on resume it records the
 * delivered value and calls updateProfile again with null and this object as the continuation.
 */
package app.data;

import com.obbefen.app.core.entity.AuthUser;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UserLoadContinuation extends ContinuationImpl {
    public final UserRepository authRepo;
    public Object result;
    public int idx;
    /**
     * authRepo2 and user are not written in this class.
     */
    public UserRepository authRepo2;
    public AuthUser user;

    public UserLoadContinuation(UserRepository authRepo, Continuation continuation) {
        super(continuation);
        this.authRepo = authRepo;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets only the sign bit of idx, so 1 becomes 0x80000001.
        this.idx |= Integer.MIN_VALUE;
        return this.authRepo.updateProfile(null, this);
    }
}
