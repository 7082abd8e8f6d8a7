/*
 * Handles each send Result the new-chat screen receives. It mirrors the loading state into the
 * recipient view model and shows a long toast for an error. On success it navigates by deep link:
 * a scheduled message opens the scheduled pager, a positive chat id opens that chat, and anything
 * else opens the history pager. create stores the incoming Result in result, and invokeSuspend
 * reads it from there.
 */
package app.newchat;

import kotlin.jvm.functions.Function2;

import android.net.Uri;


import app.entity.serializers.ErrorResult;
import app.entity.serializers.LoadingResult;
import app.entity.serializers.SuccessResult;

import kotlin.jvm.internal.Intrinsics;

import com.obbefen.app.core.entity.ChatMessage;
import com.obbefen.app.core.entity.Result;
import com.obbefen.app.newchat.NewChatFragment;


import kotlin.Unit;

import androidx.navigation.NavOptions;

import kotlin.coroutines.Continuation;

import androidx.navigation.fragment.NavHostFragment;

import obbefen.com.textmagicmessenger.R;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;
import kotlinx.coroutines.BuildersKt;
import kotlin.collections.CollectionsKt;
import kotlin.math.MathKt;

public final class NewChatResultHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NewChatFragment fragment;
    public Object result;

    public NewChatResultHandler(NewChatFragment newChatFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = newChatFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        NewChatResultHandler newChatResultHandler = new NewChatResultHandler(this.fragment, continuation);
        newChatResultHandler.result = obj;
        return newChatResultHandler;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        NewChatResultHandler newChatResultHandler = (NewChatResultHandler) create((Result) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        newChatResultHandler.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        String string;
        int chatId;
        int i;
        ResultKt.throwOnFailure(obj);
        Result result = (Result) this.result;
        NewChatFragment newChatFragment = this.fragment;
        // Every result sets the flag, so a later error or success clears the loading state left by
        // an earlier LoadingResult.
        newChatFragment.getRecipientViewModel().setLoading(result instanceof LoadingResult);
        // A LoadingResult, or any other Result that is neither an error nor a success, only
        // updates the loading flag above.
        if (result instanceof ErrorResult) {
            String errorMessage = result.getErrorMessage();
            // A null error message falls back to the generic string resource.
            if (errorMessage == null) {
                string = newChatFragment.getString(R.string.something_went_wrong);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            } else {
                string = errorMessage;
            }
            android.widget.Toast.makeText(newChatFragment.requireContext(), string, android.widget.Toast.LENGTH_LONG).show();
        } else if (result instanceof SuccessResult) {
            // Missing data gives chatId 0 and a null type, so a success without data always lands
            // on the history pager.
            ChatMessage chatMessage = (ChatMessage) result.getData();
            if (chatMessage != null) {
                chatId = chatMessage.getChatId();
            } else {
                chatId = 0;
            }
            ChatMessage chatMessage2 = (ChatMessage) result.getData();
            // The type is checked first, so a scheduled message opens the scheduled pager even
            // when it carries a positive chat id.
            if (Intrinsics.areEqual(chatMessage2 != null ? chatMessage2.getType() : null, "schedule")) {
                int startDestination = androidx.navigation.NavGraph.Companion.findStartDestination(NavHostFragment.findNavController(newChatFragment).getGraph()).getId();
                // These NavOptions pop the back stack up to the graph's start destination without
                // removing it, with no state saving and no animations (each -1).
                NavHostFragment.findNavController(newChatFragment).navigate(androidx.navigation.NavDeepLinkRequest.Builder.Companion.fromUri(Uri.parse("com.obbefen.app://messages/scheduled/scheduled_pager_fragment")).build(), new NavOptions(false, false, startDestination, false, false, -1, -1, -1, -1));
            } else if (chatId > 0) {
                int startDestination2 = androidx.navigation.NavGraph.Companion.findStartDestination(NavHostFragment.findNavController(newChatFragment).getGraph()).getId();
                // For example, chat id 42 builds a URI ending in chat_fragment?chat_id=42.
                NavHostFragment.findNavController(newChatFragment).navigate(androidx.navigation.NavDeepLinkRequest.Builder.Companion.fromUri(Uri.parse("com.obbefen.app://chats/chat/chat_fragment?chat_id=" + chatId)).build(), new NavOptions(false, false, startDestination2, false, false, -1, -1, -1, -1));
            } else {
                int startDestination3 = androidx.navigation.NavGraph.Companion.findStartDestination(NavHostFragment.findNavController(newChatFragment).getGraph()).getId();
                NavHostFragment.findNavController(newChatFragment).navigate(androidx.navigation.NavDeepLinkRequest.Builder.Companion.fromUri(Uri.parse("com.obbefen.app://messages/history/history_pager_fragment")).build(), new NavOptions(false, false, startDestination3, false, false, -1, -1, -1, -1));
            }
        }
        return Unit.INSTANCE;
    }
}
