/*
 * Updates the contact form's avatar each time it receives an image URL string. With a URL it loads
 * that image into the icon view; with none it clears the icon and paints a person-icon letter
 * drawable whose colors are keyed by the contact id. invoke builds a fresh instance through create
 * and runs invokeSuspend at once, so the update never suspends. It reads the fragment's form state
 * and navigation args, and it needs the fragment's binding to be non-null.
 */
package app.contactform;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.widget.ImageView;

import app.auth2.AvatarColors;
import app.binding.ContactFormBinding;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;


import app.contacts.ContactTexts;


import com.obbefen.app.contacts_lists.contacts.edit.NewContactFragment;
import com.obbefen.app.core.util.AppUtils;





import kotlin.text.StringsKt;

import obbefen.com.textmagicmessenger.R;

public final class ContactAvatarUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Holds the value passed to create. It is cast to String when the body runs and may be null.
     */
    public Object imageUrl;
    public final NewContactFragment fragment;

    public ContactAvatarUpdater(NewContactFragment newContactFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = newContactFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ContactAvatarUpdater contactAvatarUpdater = new ContactAvatarUpdater(this.fragment, continuation);
        contactAvatarUpdater.imageUrl = obj;
        return contactAvatarUpdater;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ContactAvatarUpdater contactAvatarUpdater = (ContactAvatarUpdater) create((String) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        contactAvatarUpdater.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        String str = (String) this.imageUrl;
        int initToken = NewContactFragment.INIT_TOKEN;
        NewContactFragment newContactFragment = this.fragment;
        // When the form state sets ignorePhotoPreview, the icon is left untouched and nothing else
        // runs.
        if (!((EditContactUiState) newContactFragment.createViewModel().formState.getValue()).ignorePhotoPreview) {
            int i = 0;
            // The color key is never negative. A null id becomes -1 and then 0, text that is not
            // an integer stays 0, and "-5" is clamped to 0. An id of "42" gives 42, so the colors
            // are looked up with the key "42".
            String contactId = newContactFragment.getNavArgs().contactId;
            if (contactId != null) {
                Integer parsed = StringsKt.toIntOrNull(contactId);
                if (parsed != null) {
                    i = parsed.intValue();
                }
            } else {
                i = -1;
            }
            if (i < 0) {
                i = 0;
            }
            // A null or empty URL takes the placeholder path. Both paths call loadImage on the
            // icon; the placeholder path passes an empty string and then sets the letter drawable
            // as the icon's background.
            if (str == null || str.length() == 0) {
                ContactFormBinding binding = newContactFragment.binding;
                // checkNotNull throws NullPointerException if the binding has been cleared, so
                // this must run only while the fragment's view exists.
                Intrinsics.checkNotNull(binding);
                ImageView icon = binding.iconView;
                Intrinsics.checkNotNullExpressionValue(icon, "icon");
                ContactTexts.loadImage(icon, "");
                ContactFormBinding binding2 = newContactFragment.binding;
                Intrinsics.checkNotNull(binding2);
                Context context = newContactFragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
                ShapeDrawable drawable = AppUtils.createLetterDrawable$default(context, AvatarColors.tintColorFor(String.valueOf(i)), AvatarColors.accentColorFor(String.valueOf(i)), R.drawable.ic_person_20, 20.0f, null, 0.0f, 194);
                binding2.iconView.setBackground(drawable);
            } else {
                ContactFormBinding binding = newContactFragment.binding;
                Intrinsics.checkNotNull(binding);
                ImageView icon = binding.iconView;
                Intrinsics.checkNotNullExpressionValue(icon, "icon");
                ContactTexts.loadImage(icon, str);
            }
        }
        return Unit.INSTANCE;
    }
}
