/*
 * Runs once per emitted avatar string for the contact details screen. A non-empty string is loaded
 * into the avatar view, while a null or empty one falls back to a coloured letter drawable built
 * from the contact's initials. Colours and initials come from the contact in the view model's
 * state, read again at each emission. Each emission gets its own instance from create, which
 * stores the string in value before invokeSuspend reads it.
 */
package app.contacts.details;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import app.contacts.ContactTexts;
import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.widget.ImageView;
import app.binding.ContactDetailsBinding;
import com.obbefen.app.contacts_lists.contacts.details.ContactDetailsFragment;
import com.obbefen.app.core.util.AppUtils;
import obbefen.com.textmagicmessenger.R;

public final class AvatarLoadContinuation extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Set by create to the emitted string; null is allowed and takes the letter-drawable path.
     */
    public Object value;
    public final ContactDetailsFragment fragment;

    public AvatarLoadContinuation(ContactDetailsFragment fragment, Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // A fresh instance per call keeps one emission's string from being seen by another. The
        // body has no suspension point, so invokeSuspend finishes before Unit is returned.
        AvatarLoadContinuation continuation = (AvatarLoadContinuation) create(p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        AvatarLoadContinuation continuation = new AvatarLoadContinuation(fragment, completion);
        continuation.value = value;
        return continuation;
    }

    @Override
    public final Object invokeSuspend(Object value) {

        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;

        // Rethrows only when resumed with a failure; the Unit passed from invoke goes straight
        // through.
        ResultKt.throwOnFailure(value);

        String str = (String) this.value;
        ContactDetailsFragment fragment = this.fragment;
        // Both colours are computed before the branch, but only the letter-drawable branch uses
        // them.
        int textColor = ContactTexts.avatarTextColor(((ContactDetailsState) fragment.createViewModel().state.getValue()).contact);

        int avatarColor = ContactTexts.avatarColor(((ContactDetailsState) fragment.createViewModel().state.getValue()).contact);

        if (str != null && str.length() != 0) {

            ContactDetailsBinding contactDetailsBinding = fragment.binding;

            ImageView imageView = contactDetailsBinding.avatarView;
            ContactTexts.loadImage(imageView, str);
        } else {

            String letters = ContactTexts.initials(((ContactDetailsState) fragment.createViewModel().state.getValue()).contact);
            // Without initials the generic person icon is drawn instead
            Integer placeholder = letters.length() == 0 ? Integer.valueOf(R.drawable.ic_person_28) : null;
            ContactDetailsBinding contactDetailsBinding2 = fragment.binding;

            ImageView imageView2 = contactDetailsBinding2.avatarView;
            // The image load is given an empty string before the background is replaced with the
            // letter drawable.
            ContactTexts.loadImage(imageView2, "");

            ContactDetailsBinding contactDetailsBinding3 = fragment.binding;

            Context context = fragment.requireContext();

            // The text size is 25 scaled pixels converted to pixels, so with a scaledDensity of
            // 2.0 the letters are drawn at 50 px. Whenever initials exist, placeholder is null.
            ShapeDrawable shapeDrawable = AppUtils.createLetterDrawable$default(context, avatarColor, textColor, placeholder, 28.0F, letters,
                    25.0F * fragment.requireContext().getResources().getDisplayMetrics().scaledDensity, 2);
            contactDetailsBinding3.avatarView.setBackground(shapeDrawable);
        }
        return Unit.INSTANCE;
    }
}
