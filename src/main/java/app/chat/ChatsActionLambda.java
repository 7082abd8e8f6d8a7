package app.chat;

/**
 * Launches a ChatsFragment job in the given scope; index picks the job.
 */
public final class ChatsActionLambda extends be.j_2 implements ae.a_2 {

    public final int index;

    public final ke.z_2 scope;

    public final app.chat.ChatsFragment fragment;

    public ChatsActionLambda(ke.z_2 scope, app.chat.ChatsFragment fragment, int index) {
        super(0);
        this.index = index;
        this.scope = scope;
        this.fragment = fragment;
    }

    @java.lang.Override
    public final java.lang.Object d() {
        switch (index) {
            case 0 :
                w6.c_2.G(scope, null, 0, new app.chat.SocketConnectJob(fragment, null), 3);
                return od.x_2.a;
            // Any index other than 0 lands here, so an unexpected value starts LifecycleStartedJob
            // rather than failing.
            default :
                w6.c_2.G(scope, null, 0, new app.chat.LifecycleStartedJob(fragment, null), 3);
                return od.x_2.a;
        }
    }
}
