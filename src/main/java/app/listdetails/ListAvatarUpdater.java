/*
 * Shows a list's avatar in the fragment's avatar view each time a URL string arrives. invoke goes
 * through create, which stores the string in avatarUrl, and then runs invokeSuspend once without
 * suspending. A non-empty string is loaded as an image; null or empty clears the image and paints
 * a generated list icon as the view's background.
 */
package app.listdetails;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.widget.ImageView;

import app.auth2.AvatarColors;

import app.databinding.ImageBindings;

import app.binding.ListDetailsBinding;

import com.obbefen.app.contacts_lists.lists.details.ListDetailsFragment;
import com.obbefen.app.core.util.AppUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import obbefen.com.textmagicmessenger.R;

public final class ListAvatarUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object avatarUrl;
    public final ListDetailsFragment fragment;

    public ListAvatarUpdater(ListDetailsFragment listDetailsFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = listDetailsFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ListAvatarUpdater listAvatarUpdater = (ListAvatarUpdater) create((String) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        listAvatarUpdater.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ListAvatarUpdater listAvatarUpdater = new ListAvatarUpdater(this.fragment, continuation);
        listAvatarUpdater.avatarUrl = obj;
        return listAvatarUpdater;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ShapeDrawable shapeDrawable;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        String str = (String) this.avatarUrl;
        ListDetailsFragment listDetailsFragment = this.fragment;
        long listId;
        // Negative ids are treated as 0 when picking colours, so ids -1 and -5 both get the
        // colours derived from "0".
        if (listDetailsFragment.getArgs().listId < 0) {
            listId = 0L;
        } else {
            listId = listDetailsFragment.getArgs().listId;
        }
        // Null and the empty string both count as no avatar.
        if (str == null || str.length() == 0) {
            ListDetailsBinding listDetailsBinding = listDetailsFragment.binding;
            // checkNotNull throws if the view binding is null, so this must run only while the
            // fragment's view exists.
            Intrinsics.checkNotNull(listDetailsBinding);
            ImageView imageView = listDetailsBinding.avatarView;
            Intrinsics.checkNotNullExpressionValue(imageView, "icon");
            ImageBindings.loadImage(imageView, "");
            ListDetailsBinding listDetailsBinding2 = listDetailsFragment.binding;
            Intrinsics.checkNotNull(listDetailsBinding2);
            Context requireContext = listDetailsFragment.requireContext();
            Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
            // Without an avatar image, show the list icon on colours derived from the list id
            shapeDrawable = AppUtils.createLetterDrawable$default(requireContext, AvatarColors.tintColorFor(String.valueOf(listId)), AvatarColors.accentColorFor(String.valueOf(listId)), R.drawable.ic_lists_28, 28.0f, null, 0.0f, 194);
            listDetailsBinding2.avatarView.setBackground(shapeDrawable);
        } else {
            ListDetailsBinding listDetailsBinding3 = listDetailsFragment.binding;
            Intrinsics.checkNotNull(listDetailsBinding3);
            ImageView imageView2 = listDetailsBinding3.avatarView;
            Intrinsics.checkNotNullExpressionValue(imageView2, "icon");
            // Only the image is loaded in this branch; the background drawable is left as it is.
            ImageBindings.loadImage(imageView2, str);
        }
        return Unit.INSTANCE;
    }
}
