package obbefen.com.textmagicmessenger;

import static app.auth2.ApiServerRuleKt.closedAfterTest;
import static obbefen.com.textmagicmessenger.OlderScreensTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import obbefen.com.textmagicmessenger.activities.MainActivity;
import obbefen.com.textmagicmessenger.activities.base.BaseDrawerActivity;
import obbefen.com.textmagicmessenger.activities.sign.LoginActivity;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.net.socket.SocketManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The older version's live socket, against the replacement server: its events reach the open screens. */
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class OlderSocketTest extends LegacyDataTestSupport {

    /** Templates added on the server (another device), one and then two back to back, show in the open Templates screen. */
    @Test
    public void aTemplateAddedOnTheServerShowsInTheOpenTemplates() throws Exception {
        Activity templates = fromDrawer(BaseDrawerActivity.TEMPLATES_ORDER);
        android.view.View root = templates.getWindow().getDecorView();
        String seeded = server.state.templates.values().iterator().next().get("name").getAsString();
        await("the templates and the socket", () -> onScreen(root).contains(seeded) && SocketManager.getSocketManager().isConnected());

        asDemo("POST", "templates", "name=Running+late&content=Ten+minutes+late%2C+sorry.");
        await("the added template on screen", () -> {
            app.screens.Screens.INSTANCE.draw(templates);
            return onScreen(root).containsAll(java.util.Arrays.asList("Running late", "Ten minutes late, sorry."));
        });

        // Two more back to back: the second comes while the list loads the first.
        asDemo("POST", "templates", "name=Parking+note&content=Park+behind+the+shop.");
        asDemo("POST", "templates", "name=Holiday+hours&content=Closed+on+Monday.");
        await("both added templates on screen", () -> {
            app.screens.Screens.INSTANCE.draw(templates);
            return onScreen(root).containsAll(java.util.Arrays.asList("Parking note", "Holiday hours"));
        });
    }

    /** Turning the phone on the main screen keeps the live socket open. */
    @Test
    public void turningThePhoneKeepsTheSocket() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, signIn("demo", "demo1234")).setup();
        app.auth2.ApiServerRuleKt.closeScreens();
        closedAfterTest(main);
        await("the socket", () -> SocketManager.getSocketManager().isConnected());

        android.content.res.Configuration turned = new android.content.res.Configuration(main.get().getResources().getConfiguration());
        turned.orientation = android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        main.configurationChange(turned);
        await("the socket after turning", () -> SocketManager.getSocketManager().isConnected());
    }

    /** The server dropped the session's token: back from the background, the socket is refused and the app signs out. */
    @Test
    public void aSessionTheServerDroppedIsRefusedAndSignedOut() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, signIn("demo", "demo1234")).setup();
        // The sign-in screens finished on handing over: they go, as the system ends them, leaving the main screen.
        app.auth2.ApiServerRuleKt.closeScreens();
        closedAfterTest(main);
        await("the socket", () -> SocketManager.getSocketManager().isConnected());
        synchronized (server.state) {
            server.state.tokens.remove(SessionModule.getCredentialsIgnoreValidation().getKey());
        }

        // Home, then back to the app: it reconnects with the token the server no longer knows.
        main.pause().stop();
        main.start().resume();
        Intent next = nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        Activity login = closedAfterTest(Robolectric.buildActivity(LoginActivity.class, next).setup()).get();
        assertTrue(onScreen(login.getWindow().getDecorView()).contains("Log in"));
        assertNull(SessionModule.getCredentialsIgnoreValidation().getKey());
    }
}
