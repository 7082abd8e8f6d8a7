/*
 * Reads the phone from the chat view model's current contact state and, when there is one,
 * navigates by deep link to the new-contact edit screen with that phone as a query parameter. The
 * coroutine never suspends: create copies only the fragment, and invoke runs the body once with
 * Unit.
 */
package app.chat.ui;

import android.net.Uri;

import com.obbefen.app.chats.chat.ChatFragment;

import app.chat.contact.ContactState;
import kotlin.Unit;
import app.phonenumbers.PhoneText;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;
import kotlinx.coroutines.BuildersKt;

public final class AddContactCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public AddContactCoroutine(ChatFragment fragment, Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    public final ChatFragment fragment;

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((AddContactCoroutine)create((CoroutineScope)value, (Continuation)completion))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new AddContactCoroutine(fragment, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // The state is read when the body runs, not when the coroutine is created, and a null
        // phone skips navigation entirely.
        String phone = ((ContactState)fragment.createViewModel().getState().getValue()).getPhone();
        if (phone != null) {
            // Uri.encode escapes reserved characters such as a plus sign (to %2B), so the number
            // survives as a literal query value instead of a plus being read as a space.
            String encodedPhone = Uri.encode(PhoneText.withPlus(phone));
            androidx.navigation.fragment.NavHostFragment.findNavController(fragment).navigate(androidx.navigation.NavDeepLinkRequest.Builder.fromUri(Uri.parse(("com.obbefen.app://contacts_lists/contacts/edit/new_contact_fragment?phone=" + encodedPhone))).build());
        }
        return Unit.INSTANCE;
    }
}
