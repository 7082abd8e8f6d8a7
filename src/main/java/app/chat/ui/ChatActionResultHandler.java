/*
 * Turns the outcome of chat actions into feedback on one chat fragment, with a kind number fixed
 * at construction choosing the reaction each time the function runs. invoke is the single entry
 * point: it casts its argument and, except for list-item taps, hands it to handleResult, which
 * switches on the same kind again. Result outcomes show a message, rebuild the options menu or
 * leave the screen through popBackStack. Tapped list items open a media preview or a file options
 * dialog, or they hide the keyboard. Both fields are final, so one handler keeps one behaviour for
 * its whole life.
 */
package app.chat.ui;

import android.app.Activity;
import android.content.Context;

import com.obbefen.app.chats.chat.ChatFragment;
import com.obbefen.app.core.entity.Media;
import com.obbefen.app.core.entity.Result;

import app.auth2.AppServices;
import app.auth2.DialogClickListener;
import app.chat.messages.ChatListItem;
import app.chat.messages.ItemState;
import app.entity.serializers.ErrorResult;
import app.entity.serializers.SuccessResult;

import obbefen.com.textmagicmessenger.R;

/**
 * One handler covers several chat outcomes, and kind picks the branch in both invoke and handleResult.
 * Kind 5 expects a ChatListItem or a deleted message's Result; every other kind expects a Result. Kind 6, or any unknown kind,
 * ends in the resubscribed branch.
 */
public final class ChatActionResultHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    /**
     * Read by both switches; kind 5 has no handleResult case, so a direct handleResult call with
     * kind 5 also reaches the default branch there.
     */
    public final int kind;
    /**
     * Every branch reaches navigation, resources, activity and messages through this fragment.
     */
    public final ChatFragment fragment;

    public ChatActionResultHandler(ChatFragment fragment, int kind) {
        // The 1 is the arity, matching the single argument of Function1.invoke.
        super(1);
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object arg) {
        switch(kind) {
        case 0: handleResult((Result) arg); break;
        case 1: handleResult((Result) arg); break;
        case 2: handleResult((Result) arg); break;
        case 3: handleResult((Result) arg); break;
        case 4: handleResult((Result) arg); break;
        case 5: {
                // A deleted message's result (ChatMessagesFragment.deleteSelected) comes here too:
                // the list reloads itself; a failure is shown.
                if (arg instanceof Result) { if (arg instanceof ErrorResult) util.UiHelpers.showError(this.fragment, this.fragment.getString(R.string.something_went_wrong)); break; }
                // Reached only when arg is not a Result. A null arg passes both instanceof tests
                // and this cast, so checkNotNullParameter on the next line is what rejects it.
                ChatListItem item = (ChatListItem) arg;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(item, "it");
                ChatFragment fragment = this.fragment;
                // Image items open a preview and file items open an options dialog. An image or
                // file item with null media does nothing at all. Any other item falls through to
                // hiding the keyboard of the current focus.
                if (item instanceof ItemState) {
                    ItemState itemState = (ItemState) item;
                    if (itemState.isImage) {
                        Media media = itemState.media;
                        if (media != null) {

                            // Encoding
                            kotlinx.serialization.json.Json settings = AppServices.getSettings();
                            // The media crosses to the preview screen as a JSON string made with
                            // the shared Json settings and the Media serializer, so the receiving
                            // side must decode it with that same serializer.
                            String str = settings.encodeToString(Media.Companion.serializer(), media);

                            androidx.navigation.fragment.NavHostFragment.findNavController(fragment).navigate(new ToMediaPreviewAction(str));
                        }
                        // This break leaves the whole switch, so an image tap never reaches
                        // hideKeyboard, even when media is null.
                        break;
                    } else if (itemState.isFile) {
                        Media media = itemState.media;
                        if (media != null) {
                            // requireContext throws if the fragment is detached, before any dialog
                            // is built.
                            Context context = fragment.requireContext();
                            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
                            // The listener is built around the fragment, the number 1 and the
                            // media; the dialog's item clicks reach it through a
                            // DialogClickListener created with 0.
                            MediaOptionsListener dialogListener = new MediaOptionsListener(fragment, 1, media);
                            // The dialog shows the rows of this array in its order, so the click
                            // position matches an index into it.
                            String[] options = context.getResources().getStringArray(R.array.core_doc_options_items);
                            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(options, "getStringArray(...)");
                            com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(context, R.style.Theme_Core_AlertDialog2);
                            builder.setTitle(R.string.core_please_choose);
                            builder.setItems((CharSequence[]) options, new DialogClickListener(dialogListener, 0));
                            builder.create().show();
                        }
                        // Same early exit as the image branch: a file tap, with or without media,
                        // skips hideKeyboard.
                        break;
                    }
                }
                // Reached by items that are not ItemState, or ItemState with neither isImage nor
                // isFile set. requireActivity throws if the fragment is detached.
                util.UiHelpers.hideKeyboard(fragment, fragment.requireActivity().getCurrentFocus());
            }
            break;
        case 7: handleResult((Result) arg); break;
        case 8: handleResult((Result) arg); break;
        case 9: handleResult((Result) arg); break;
        default: handleResult((Result) arg); break;
        }
        // Unit comes back for every kind, so callers learn nothing about which branch ran or
        // whether it did anything.
        return kotlin.Unit.INSTANCE;
    }

    public final void handleResult(Result result) {
        String msg;
        Object data;
        switch (kind) {
        // Kinds 0 and 1 behave the same: on success they show the closed-and-blocked text and call
        // popBackStack() on the navigation controller. A failure is silent.
        case 0:
            // A null result throws here, before anything is shown.
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(result, "it");
            ChatFragment chatFragment = this.fragment;
            // getClass() only dereferences the fragment, so a null fragment fails at this point,
            // not later inside showMessage.
            chatFragment.getClass();
            // These kinds test isSuccess(), while kinds 4, 7, 8, 9 and default test the result's
            // class instead.
            if (result.isSuccess()) {
                util.UiHelpers.showMessage(chatFragment, R.string.chats_closed_and_blocked);
                androidx.navigation.fragment.NavHostFragment.findNavController(chatFragment).popBackStack();
            }
            break;
        case 1:
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(result, "it");
            ChatFragment chatFragment2 = this.fragment;
            chatFragment2.getClass();
            if (result.isSuccess()) {
                util.UiHelpers.showMessage(chatFragment2, R.string.chats_closed_and_blocked);
                androidx.navigation.fragment.NavHostFragment.findNavController(chatFragment2).popBackStack();
            }
            break;
        case 2:
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(result, "it");
            // The result's content is ignored: success and failure alike only ask the activity to
            // rebuild its options menu, and a null activity (fragment not attached) skips even
            // that.
            Activity activity = this.fragment.getActivity();
            if (activity != null) {
                activity.invalidateOptionsMenu();
            }
            break;
        case 3:
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(result, "it");
            Activity activity2 = this.fragment.getActivity();
            if (activity2 != null) {
                activity2.invalidateOptionsMenu();
            }
            break;
        case 4:
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(result, "it");
            ChatFragment chatFragment5 = this.fragment;
            chatFragment5.getClass();
            if (result instanceof SuccessResult) {
                // Quantity for the plural. Null data counts as 1, so the singular form is used;
                // data 3 picks the form for 3. Non-null data must be an Integer, or the cast
                // throws.
                int count = (data = result.getData()) != null ? (Integer) data : 1;
                // The success text goes out through showError, and then popBackStack leaves the
                // screen.
                util.UiHelpers.showError(chatFragment5, chatFragment5.getResources().getQuantityString(R.plurals.chats_chatclosed, count));
                androidx.navigation.fragment.NavHostFragment.findNavController(chatFragment5).popBackStack();
            } else if (result instanceof ErrorResult) {
                String errorMessage = result.getErrorMessage();
                // A null error message becomes "", so showError is still called, with empty text.
                msg = errorMessage != null ? errorMessage : "";
                util.UiHelpers.showError(chatFragment5, msg);
            }
            break;
        case 7:
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(result, "it");
            ChatFragment chatFragment4 = this.fragment;
            chatFragment4.getClass();
            if (result instanceof SuccessResult) {
                // Same count rule as kind 4, using the deleted wording; for example, data 2 picks
                // the plural form for 2.
                int count = (data = result.getData()) != null ? (Integer) data : 1;
                util.UiHelpers.showError(chatFragment4, chatFragment4.getResources().getQuantityString(R.plurals.chats_chatdeleted, count));
                androidx.navigation.fragment.NavHostFragment.findNavController(chatFragment4).popBackStack();
            } else if (result instanceof ErrorResult) {
                String errorMessage2 = result.getErrorMessage();
                msg = errorMessage2 != null ? errorMessage2 : "";
                util.UiHelpers.showError(chatFragment4, msg);
            }
            break;
        case 8:
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(result, "it");
            ChatFragment chatFragment3 = this.fragment;
            chatFragment3.getClass();
            // Unlike kinds 4 and 7, a success here stays on the screen, with no popBackStack.
            if (result instanceof SuccessResult) {
                int count = (data = result.getData()) != null ? (Integer) data : 1;
                util.UiHelpers.showError(chatFragment3, chatFragment3.getResources().getQuantityString(R.plurals.chats_chatnotifysaved, count));
            } else if (result instanceof ErrorResult) {
                String errorMessage3 = result.getErrorMessage();
                msg = errorMessage3 != null ? errorMessage3 : "";
                util.UiHelpers.showError(chatFragment3, msg);
            }
            break;
        case 9:
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(result, "it");
            ChatFragment chatFragment6 = this.fragment;
            chatFragment6.getClass();
            if (result instanceof SuccessResult) {
                util.UiHelpers.showMessage(chatFragment6, R.string.chats_unsubscribed);
            } else if (result instanceof ErrorResult) {
                String errorMessage4 = result.getErrorMessage();
                msg = errorMessage4;
                // Unlike kinds 4, 7 and 8, a null message falls back to the localized
                // something_went_wrong text, so a null message still shows readable text; an empty
                // message is shown as it is.
                if (msg == null) {
                    msg = chatFragment6.getString(R.string.something_went_wrong);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(msg, "getString(...)");
                }
                util.UiHelpers.showError(chatFragment6, msg);
            }
            break;
        default:
            // Handles every kind that has no case above, including 6 from invoke's default and any
            // value over 9.
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(result, "it");
            ChatFragment chatFragment7 = this.fragment;
            chatFragment7.getClass();
            if (result instanceof SuccessResult) {
                util.UiHelpers.showMessage(chatFragment7, R.string.chats_resubscribed);
            } else if (result instanceof ErrorResult) {
                String errorMessage5 = result.getErrorMessage();
                msg = errorMessage5;
                if (msg == null) {
                    msg = chatFragment7.getString(R.string.something_went_wrong);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(msg, "getString(...)");
                }
                util.UiHelpers.showError(chatFragment7, msg);
            }
        }
    }
}
