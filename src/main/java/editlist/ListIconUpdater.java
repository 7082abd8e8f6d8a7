/*
 * Coroutine body that redraws the edit-list icon for an image URL. invoke builds a copy holding
 * the string through create and runs invokeSuspend on it. When the current state sets
 * ignorePhotoPreview, nothing changes. Otherwise a null or empty URL clears the icon image and
 * puts a list-style background tinted by the list id behind it, while any other URL is loaded into
 * the icon view. The fragment's binding must already be set, because each use of it throws an
 * uninitialized-property exception when it is null.
 */
package editlist;

import app.databinding.ImageBindings;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.widget.ImageView;

import app.auth2.AvatarColors;

import kotlin.jvm.internal.Intrinsics;

import com.obbefen.app.contacts_lists.lists.edit.EditListFragment;
import com.obbefen.app.core.util.AppUtils;

import kotlin.coroutines.Continuation;

import kotlin.ResultKt;

import app.binding.AttachmentInputBinding;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.Unit;

import androidx.navigation.NavArgsLazy;

import obbefen.com.textmagicmessenger.R;

public final class ListIconUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set only by create from the invoke argument; it may be null.
     */
    public Object imageUrl;
    public final EditListFragment fragment;

    public ListIconUpdater(EditListFragment editListFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = editListFragment;
    }

    @Override
    public final Object invoke(Object str, Object continuation) {
        return ((ListIconUpdater) create((String) str, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ListIconUpdater listIconUpdater = new ListIconUpdater(this.fragment, continuation);
        listIconUpdater.imageUrl = obj;
        return listIconUpdater;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        String str = (String) this.imageUrl;
        EditListFragment editListFragment = this.fragment;
        // The current state is read on every run, so setting ignorePhotoPreview stops later
        // updates without cancelling this coroutine.
        if (!((EditListUiState) editListFragment.createViewModel().state.getValue()).ignorePhotoPreview) {
            NavArgsLazy navArgs = editListFragment.navArgsLazy;
            // A new list (negative id) gets the avatar colors of id 0
            long listId;
            // The color key is the decimal text of the id: list 7 uses "7", and -1 becomes 0 and
            // uses "0".
            if (((EditListFragmentArgs) navArgs.getValue()).listId < 0) {
                listId = 0L;
            } else {
                listId = ((EditListFragmentArgs) navArgs.getValue()).listId;
            }
            // A null and an empty string both count as no image.
            if (str == null || str.length() == 0) {
                AttachmentInputBinding attachmentInputBinding = editListFragment.binding;
                if (attachmentInputBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                ImageView icon = attachmentInputBinding.iconView;
                Intrinsics.checkNotNullExpressionValue(icon, "icon");
                // The empty source goes to the icon before the background is set below.
                ImageBindings.loadImage(icon, "");
                AttachmentInputBinding attachmentInputBinding2 = editListFragment.binding;
                if (attachmentInputBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Context requireContext = editListFragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
                // The tint and accent colors both come from the same id string, so a given list id
                // always gets the same pair of colors.
                ShapeDrawable drawable = AppUtils.createLetterDrawable$default(requireContext, AvatarColors.tintColorFor(String.valueOf(listId)),
                        AvatarColors.accentColorFor(String.valueOf(listId)), R.drawable.ic_lists_20, 20.0f, null, 0.0f, 194);
                attachmentInputBinding2.iconView.setBackground(drawable);
            } else {
                AttachmentInputBinding attachmentInputBinding3 = editListFragment.binding;
                if (attachmentInputBinding3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                ImageView icon2 = attachmentInputBinding3.iconView;
                Intrinsics.checkNotNullExpressionValue(icon2, "icon");
                // In this branch only the image is loaded; the icon's background is left as it
                // was.
                ImageBindings.loadImage(icon2, str);
            }
        }
        return Unit.INSTANCE;
    }
}
