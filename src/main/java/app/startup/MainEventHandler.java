package app.startup;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.util.Log;
import androidx.lifecycle.ProcessLifecycleOwner;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonObject;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.auth2.NotificationHelper;
import intents.ChatIntents;
import app.recipients.AppContainer;
import com.obbefen.app.MainActivity;
import com.obbefen.app.MainUiState;
import com.obbefen.app.auth.AuthActivity;
import com.obbefen.app.core.entity.AuthToken;
import com.obbefen.app.core.entity.RemoteChatMessage;
import com.obbefen.app.core.entity.SocketResp;
import com.obbefen.app.core.socket.SocketService;
import obbefen.com.textmagicmessenger.R;

/**
 * kind picks the handler: 0 and 2 take socket responses, 1 an auth token, 3 an incoming chat
 * message, and any other value MainUiState.
 */
public final class MainEventHandler implements kotlinx.coroutines.flow.FlowCollector {
    public final int kind;
    public final MainActivity activity;

    public MainEventHandler(MainActivity mainActivity, int i) {
        this.kind = i;
        this.activity = mainActivity;
    }

    @Override
    public final Object emit(Object obj, kotlin.coroutines.Continuation continuation) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        int i = this.kind;
        MainActivity mainActivity = this.activity;
        switch (i) {
            case 0:
                return handleSystemEvent((SocketResp) obj, continuation);
            case 1:
                AuthToken authToken = (AuthToken) obj;
                // Token updates that arrive while the activity is finishing are ignored, so no
                // socket work or new activity starts.
                if (mainActivity.isFinishing()) {
                    return unit;
                }
                // A null or expired token logs out. Incoming events are cleared and the socket is
                // disconnected and its client dropped before the auth screen opens.
                if (authToken == null || authToken.isExpired()) {
                    SocketService service = AppContainer.getSocketService();
                    Log.d("SocketService", "logout");
                    service.incomingEvents.resetReplayCache();
                    service.disconnect();
                    service.socketClient = null;
                    mainActivity.startActivity(new Intent(mainActivity, AuthActivity.class));
                    mainActivity.finish();
                    return unit;
                }
                String username = authToken.getUsername();
                String token = authToken.getToken();
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(username, "login");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(token, "password");
                SocketService service2 = AppContainer.getSocketService();
                androidx.lifecycle.LifecycleOwner lifecycleOwner = ProcessLifecycleOwner.get();
                lifecycleOwner.getLifecycle().removeObserver(service2);
                // The old connection is closed before socketClient is replaced with one carrying
                // the new credentials.
                service2.disconnect();
                // Reconnect the socket with the token passed as an authentication cookie
                String cookie = new StringBuilder("Seamless-Authentication={\"token\":\"").append(token).append("\",\"username\":\"").append(username).append("\"};").toString();
                // Example: username ann and token t1 give the header
                // Seamless-Authentication={"token":"t1","username":"ann"};
                io.github.centrifugal.centrifuge.Options connectionConfig = new io.github.centrifugal.centrifuge.Options();
                connectionConfig.setTimeout(5000);
                connectionConfig.setHeaders(kotlin.collections.MapsKt.mapOf(new kotlin.Pair("Cookie", cookie)));
                // The live socket's address; a run points it at its own server with app.socket.url.
                String socketUrl = System.getProperty("app.socket.url", "wss://api.example/connection/websocket");
                service2.socketClient = new io.github.centrifugal.centrifuge.Client(socketUrl, connectionConfig, service2.handler);
                lifecycleOwner.getLifecycle().addObserver(service2);
                AppSettings viewModel$default = mainActivity.getViewModel2();
                kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel$default), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FcmTokenRefresher(viewModel$default, null));
                return unit;
            case 2:
                return handleSystemEvent((SocketResp) obj, continuation);
            case 3:
                RemoteChatMessage remoteChatMessage = (RemoteChatMessage) obj;
                Integer chatId = remoteChatMessage.getChatId();
                // A missing chat id is compared as -1.
                int intValue = chatId != null ? chatId.intValue() : -1;
                NavController navigationController = mainActivity.navController;
                if (navigationController == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("navController");
                    throw null;
                }
                NavBackStackEntry navBackStackEntry = navigationController.getCurrentBackStackEntry();
                NavDestination navDestination = navBackStackEntry != null ? navBackStackEntry.getDestination() : null;
                BaseBundle arguments = navBackStackEntry != null ? navBackStackEntry.getArguments() : null;
                Object obj2 = arguments != null ? arguments.get("chat_id") : null;
                // The open chat counts only when its chat_id argument is an Integer equal to this
                // message's id.
                boolean z3 = (obj2 instanceof Integer) && ((Number) obj2).intValue() == intValue;
                // Only notify when the chat of this message is not already open
                if (!(navDestination != null && navDestination.getId() == R.id.chat_fragment && z3)) {
                    Integer chatId2 = remoteChatMessage.getChatId();
                    kotlin.jvm.internal.Intrinsics.checkNotNull(chatId2);
                    NotificationHelper.showMessageNotification(mainActivity, remoteChatMessage, ChatIntents.pendingIntentFor(mainActivity, chatId2));
                    AppSettings viewModel2 = mainActivity.getViewModel2();
                    Integer chatId3 = remoteChatMessage.getChatId();
                    // A null chat id is passed to MarkAsReadRunner as -1.
                    kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel2), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MarkAsReadRunner(viewModel2, chatId3 != null ? chatId3.intValue() : -1, null));
                }
                return unit;
            default:
                MainUiState mainUiState = (MainUiState) obj;
                BottomNavigationView bottomNavView = mainActivity.bottomNav;
                if (bottomNavView == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("bottomNav");
                    throw null;
                }
                // The chats badge is created once and kept by the bottom bar under
                // R.id.chats_fragment, so later states reuse it.
                BadgeDrawable badgeDrawable = bottomNavView.getOrCreateBadge(R.id.chats_fragment);
                int threeDp = (int) (3.0f * mainActivity.getResources().getDisplayMetrics().density);
                badgeDrawable.setHorizontalOffsetWithoutText(threeDp);
                badgeDrawable.setVerticalOffsetWithoutText(threeDp);
                int fourDp = (int) (4.0f * mainActivity.getResources().getDisplayMetrics().density);
                badgeDrawable.setHorizontalOffsetWithText(fourDp);
                badgeDrawable.setVerticalOffsetWithText(fourDp);
                // The badge is shown only when the unread count is above zero.
                boolean z4 = mainUiState.getUnreadCount() > 0;
                badgeDrawable.setVisible(z4);
                // A negative count is clamped to 0. The number is rewritten only when it differs
                // from the current one.
                int max = Math.max(0, mainUiState.getUnreadCount());
                if (badgeDrawable.getNumber() != max) {
                    badgeDrawable.setNumber(max);
                }
                return unit;
        }
    }

    /**
     * Only kind 0 looks at the response type. Every other kind, including 2, ignores the response
     * and reloads the unread count.
     */
    public final Object handleSystemEvent(SocketResp socketResp, kotlin.coroutines.Continuation continuation) {
        Object unit = kotlin.Unit.INSTANCE;
        int i = this.kind;
        MainActivity mainActivity = this.activity;
        switch (i) {
            case 0:
                String type = socketResp.getType();
                if (type != null) {
                    switch (type) {
                        case "systemAlert":
                            mainActivity.getClass();
                            JsonElement payload = socketResp.getPayload();
                            // An alert needs an object payload holding both "title" and "message".
                            // Otherwise nothing is shown.
                            if (payload != null && (payload instanceof JsonObject)) {
                                JsonObject payloadMap = (JsonObject) payload;
                                JsonElement title = (JsonElement) payloadMap.get("title");
                                JsonElement message = (JsonElement) payloadMap.get("message");
                                if (title != null && message != null) {
                                    MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(mainActivity, 0);
                                    dialogBuilder.setTitle(title.toString());
                                    dialogBuilder.setMessage(message.toString());
                                    dialogBuilder.setNegativeButton(R.string.cancel, null);
                                    dialogBuilder.setPositiveButton(R.string.ok, null);
                                    dialogBuilder.create().show();
                                }
                            }
                            break;
                        case "systemAccountStateChanged":
                            String username = AppContainer.getStringField("username", socketResp.getPayload());
                            AppSettings viewModel$default = mainActivity.getViewModel2();
                            kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel$default), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FcmTokenSync(username, viewModel$default, null));
                            break;
                        case "systemExit":
                            AppSettings viewModel2 = mainActivity.getViewModel2();
                            kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel2), kotlinx.coroutines.Dispatchers.getIO(), CoroutineStart.DEFAULT, new ConditionalRefresh(viewModel2, true, null));
                            break;
                        case "systemCacheClear":
                            // Only this type suspends the caller. RefreshJob runs on kotlinx.coroutines.Dispatchers.getIO(),
                            // and COROUTINE_SUSPENDED is passed through so the collector resumes
                            // after it.
                            Object result = kotlinx.coroutines.BuildersKt.withContext(kotlinx.coroutines.Dispatchers.getIO(), new RefreshJob(mainActivity, null), continuation);
                            if (result != kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED) {
                                return unit;
                            }
                            return result;
                        default:
                            break;
                    }
                }
                return unit;
            default:
                AppSettings viewModel3 = mainActivity.getViewModel2();
                kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel3), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UnreadCountLoader(viewModel3, null));
                return unit;
        }
    }
}
