package app.startup;

import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.util.Log;
import android.util.SparseArray;

import app.auth2.NotificationHelper;
import app.callbacks.Json;
import app.links.ChatLinks;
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
public final class MainEventHandler implements ne.i_2 {
    public final int kind;
    public final MainActivity activity;

    public MainEventHandler(MainActivity mainActivity, int i) {
        this.kind = i;
        this.activity = mainActivity;
    }

    @Override // ne.i_2
    public final Object a(Object obj, sd.e_2 continuation) {
        od.x_2 unit = od.x_2.a;
        int i = this.kind;
        MainActivity mainActivity = this.activity;
        switch (i) {
            case 0:
                return handleSystemEvent((SocketResp) obj, continuation);
            case 1:
                AuthToken authToken = (AuthToken) obj;
                int i2 = MainActivity.DEFAULT_FLAGS;
                // Token updates that arrive while the activity is finishing are ignored, so no
                // socket work or new activity starts.
                if (mainActivity.isFinishing()) {
                    return unit;
                }
                // A null or expired token logs out. Incoming events are cleared and the socket is
                // disconnected and its client dropped before the auth screen opens.
                if (authToken == null || authToken.isExpired()) {
                    boolean z = SocketService.isRunning;
                    SocketService service = AppContainer.getSocketService();
                    Log.d("SocketService", "logout");
                    service.incomingEvents.b();
                    service.disconnect();
                    service.socketClient = null;
                    mainActivity.startActivity(new Intent(mainActivity, AuthActivity.class));
                    mainActivity.finish();
                    return unit;
                }
                boolean z2 = SocketService.isRunning;
                String username = authToken.getUsername();
                String token = authToken.getToken();
                u6.i_2.o("login", username);
                u6.i_2.o("password", token);
                SocketService service2 = AppContainer.getSocketService();
                androidx.lifecycle.b1 lifecycleOwner = androidx.lifecycle.b1.q;
                lifecycleOwner.n.c(service2);
                // The old connection is closed before socketClient is replaced with one carrying
                // the new credentials.
                service2.disconnect();
                // Reconnect the socket with the token passed as an authentication cookie
                String cookie = Json.concat(new StringBuilder("Seamless-Authentication={\"token\":\"").append(token).append("\",\"username\":\""), username, "\"};");
                // Example: username ann and token t1 give the header
                // Seamless-Authentication={"token":"t1","username":"ann"};
                kd.f_2 connectionConfig = new kd.f_2();
                connectionConfig.b = 5000;
                connectionConfig.a = w6.c_2.K(new od.i_2("Cookie", cookie));
                service2.socketClient = new kd.d_2(connectionConfig, service2.handler);
                lifecycleOwner.n.a(service2);
                AppSettings viewModel$default = mainActivity.getViewModel2();
                w6.c_2.G(q6.b_2.E(viewModel$default), null, 0, new FcmTokenRefresher(viewModel$default, null), 3);
                return unit;
            case 2:
                return handleSystemEvent((SocketResp) obj, continuation);
            case 3:
                RemoteChatMessage remoteChatMessage = (RemoteChatMessage) obj;
                Integer chatId = remoteChatMessage.getChatId();
                // A missing chat id is compared as -1.
                int intValue = chatId != null ? chatId.intValue() : -1;
                p1.z_2 navigationController = mainActivity.navController;
                if (navigationController == null) {
                    u6.i_2.J0("navController");
                    throw null;
                }
                p1.o_2 navBackStackEntry = (p1.o_2) navigationController.g.p();
                p1.j0_2 navDestination = navBackStackEntry != null ? navBackStackEntry.j : null;
                BaseBundle arguments = navBackStackEntry != null ? navBackStackEntry.a() : null;
                Object obj2 = arguments != null ? arguments.get("chat_id") : null;
                // The open chat counts only when its chat_id argument is an Integer equal to this
                // message's id.
                boolean z3 = (obj2 instanceof Integer) && ((Number) obj2).intValue() == intValue;
                // Only notify when the chat of this message is not already open
                if (!(navDestination != null && navDestination.p == R.id.chat_fragment && z3)) {
                    Integer chatId2 = remoteChatMessage.getChatId();
                    u6.i_2.l(chatId2);
                    NotificationHelper.showNotification(mainActivity, remoteChatMessage, ChatLinks.create(mainActivity, chatId2));
                    AppSettings viewModel2 = mainActivity.getViewModel2();
                    Integer chatId3 = remoteChatMessage.getChatId();
                    // A null chat id is passed to MarkAsReadRunner as -1.
                    w6.c_2.G(q6.b_2.E(viewModel2), null, 0, new MarkAsReadRunner(viewModel2, chatId3 != null ? chatId3.intValue() : -1, null), 3);
                }
                return unit;
            default:
                MainUiState mainUiState = (MainUiState) obj;
                y5.m_2 bottomNavView = mainActivity.bottomNav;
                if (bottomNavView == null) {
                    u6.i_2.J0("bottomNav");
                    throw null;
                }
                j5.b_2 navMenuView = bottomNavView.j;
                navMenuView.getClass();
                int[] iArr = y5.g_2.N;
                SparseArray sparseArray = navMenuView.A;
                // The chats badge is created once and stored in the menu's SparseArray under
                // R.id.chats_fragment, so later states reuse it.
                h5.a_2 badgeDrawable = (h5.a_2) sparseArray.get(R.id.chats_fragment);
                if (badgeDrawable == null) {
                    Context context = navMenuView.getContext();
                    badgeDrawable = new h5.a_2(context, null);
                    sparseArray.put(R.id.chats_fragment, badgeDrawable);
                }
                y5.e_2 navItemView = null;
                y5.e_2[] navItemViewArr = navMenuView.n;
                if (navItemViewArr != null) {
                    for (y5.e_2 itemView : navItemViewArr) {
                        if (itemView.getId() == R.id.chats_fragment) {
                            navItemView = itemView;
                            break;
                        }
                    }
                }
                if (navItemView != null) {
                    navItemView.setBadge(badgeDrawable);
                }
                // Every badge value below is written to both badgeState.a and badgeState.b, so the
                // two stay identical.
                int threeDp = u6.i_2.B(mainActivity, 3.0f);
                h5.c_2 badgeState = badgeDrawable.m;
                badgeState.a.F = Integer.valueOf(threeDp);
                h5.b_2 badgeParams2 = badgeState.b;
                badgeParams2.F = Integer.valueOf(threeDp);
                badgeDrawable.j();
                h5.b_2 badgeParams = badgeState.a;
                badgeParams.H = Integer.valueOf(threeDp);
                badgeParams2.H = Integer.valueOf(threeDp);
                badgeDrawable.j();
                int fourDp = u6.i_2.B(mainActivity, 4.0f);
                badgeParams.E = fourDp;
                badgeParams2.E = fourDp;
                badgeDrawable.j();
                badgeParams.G = fourDp;
                badgeParams2.G = fourDp;
                badgeDrawable.j();
                // The badge is shown only when the unread count is above zero.
                boolean z4 = mainUiState.getUnreadCount() > 0;
                badgeParams.B = z4;
                badgeParams2.B = z4;
                badgeDrawable.setVisible(badgeState.b.B, false);
                // A negative count is clamped to 0. The number is rewritten and redrawn only when
                // it differs from the current one.
                int max = Math.max(0, mainUiState.getUnreadCount());
                if (badgeParams2.s != max) {
                    badgeParams.s = max;
                    badgeParams2.s = max;
                    if (!badgeState.a()) {
                        badgeDrawable.k.e = true;
                        badgeDrawable.h();
                        badgeDrawable.j();
                        badgeDrawable.invalidateSelf();
                    }
                }
                return unit;
        }
    }

    /**
     * Only kind 0 looks at the response type. Every other kind, including 2, ignores the response
     * and reloads the unread count.
     */
    public final Object handleSystemEvent(SocketResp socketResp, sd.e_2 continuation) {
        Object unit = od.x_2.a;
        int i = this.kind;
        MainActivity mainActivity = this.activity;
        switch (i) {
            case 0:
                String type = socketResp.getType();
                if (type != null) {
                    switch (type) {
                        case "systemAlert":
                            int i2 = MainActivity.DEFAULT_FLAGS;
                            mainActivity.getClass();
                            xe.l_2 payload = socketResp.getPayload();
                            // An alert needs an object payload holding both "title" and "message".
                            // Otherwise nothing is shown.
                            if (payload != null && (payload instanceof xe.z_2)) {
                                xe.z_2 payloadMap = (xe.z_2) payload;
                                xe.l_2 title = (xe.l_2) payloadMap.get("title");
                                xe.l_2 message = (xe.l_2) payloadMap.get("message");
                                if (title != null && message != null) {
                                    p5.b_2 dialogBuilder = new p5.b_2(mainActivity, 0);
                                    dialogBuilder.y(title.toString());
                                    dialogBuilder.u(message.toString());
                                    dialogBuilder.v(R.string.cancel, null);
                                    dialogBuilder.w(R.string.ok, null);
                                    dialogBuilder.h().show();
                                }
                            }
                            break;
                        case "systemAccountStateChanged":
                            boolean z = SocketService.isRunning;
                            String username = AppContainer.getStringField("username", socketResp.getPayload());
                            int i3 = MainActivity.DEFAULT_FLAGS;
                            AppSettings viewModel$default = mainActivity.getViewModel2();
                            w6.c_2.G(q6.b_2.E(viewModel$default), null, 0, new FcmTokenSync(username, viewModel$default, null), 3);
                            break;
                        case "systemExit":
                            int i4 = MainActivity.DEFAULT_FLAGS;
                            AppSettings viewModel2 = mainActivity.getViewModel2();
                            w6.c_2.G(q6.b_2.E(viewModel2), ke.h0_2.b, 0, new ConditionalRefresh(viewModel2, true, null), 2);
                            break;
                        case "systemCacheClear":
                            // Only this type suspends the caller. RefreshJob runs on ke.h0_2.b,
                            // and COROUTINE_SUSPENDED is passed through so the collector resumes
                            // after it.
                            Object result = w6.c_2.j0(continuation, ke.h0_2.b, new RefreshJob(mainActivity, null));
                            if (result != td.a_2.COROUTINE_SUSPENDED) {
                                return unit;
                            }
                            return result;
                        default:
                            break;
                    }
                }
                return unit;
            default:
                int i5 = MainActivity.DEFAULT_FLAGS;
                AppSettings viewModel3 = mainActivity.getViewModel2();
                w6.c_2.G(q6.b_2.E(viewModel3), null, 0, new UnreadCountLoader(viewModel3, null), 3);
                return unit;
        }
    }
}
