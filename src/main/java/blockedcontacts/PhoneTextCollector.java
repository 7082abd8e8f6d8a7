/*
 * Coroutine body that shows each emitted string in the fragment's flagTextView. create copies the
 * incoming value onto a fresh instance's phoneNumber field, and invokeSuspend reads it back. Each
 * emission is therefore handled by its own instance.
 */
package blockedcontacts;

import com.obbefen.app.contacts_lists.contacts.blocked.add.AddBlockedFragment;

import app.binding.PhoneNumberBinding;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class PhoneTextCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AddBlockedFragment fragment;
    public Object phoneNumber;

    public PhoneTextCollector(AddBlockedFragment addBlockedFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = addBlockedFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The value must be a String; anything else fails here with ClassCastException.
        return ((PhoneTextCollector) create((String) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        PhoneTextCollector phoneTextCollector = new PhoneTextCollector(this.fragment, continuation);
        phoneTextCollector.phoneNumber = obj;
        return phoneTextCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        String str = (String) this.phoneNumber;
        PhoneNumberBinding phoneNumberBinding = this.fragment.binding;
        // Throws NullPointerException when binding is null, so this must only run while the
        // fragment's view binding is set.
        Intrinsics.checkNotNull(phoneNumberBinding);
        phoneNumberBinding.flagTextView.setText(str);
        return Unit.INSTANCE;
    }
}
