/*
 * Stand-in for the Android host: starts the replacement API server (stubs/server), then runs the program in Robolectric
 * as Android would (the Application from the manifest, then the launcher activity and each activity it starts), prints
 * which activity is showing and leaves a PNG of each screen under target/screens/; given -Dstart.user and
 * -Dstart.password it signs in on the login screen as a user would. Run it with the README's start
 * command. It is the host's part only, not a test.
 */
package stubs.host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.obbefen.app.auth.AuthActivity;

import com.obbefen.app.splash.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import obbefen.com.textmagicmessenger.R;
import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    static final ApiServer server = ApiServer.start(Integer.getInteger("server.port", 0));

    static {
        System.setProperty("app.api.url", server.url());
        System.setProperty("app.rest.url", server.url());
        System.setProperty("app.socket.url", server.socketUrl());
        System.setProperty("app.rest.socket.url", server.url());
        System.out.println("API server at " + server.url());
    }

    /** Robolectric runs this before it creates the Application, so the app is pointed at the server from its start. */
    @BeforeClass
    public static void serverFirst() {
    }

    @Test
    public void start() throws Exception {
        // Android creates the manifest's providers with the application; the startup provider sets up WorkManager and
        // the process lifecycle.
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class, "obbefen.com.textmagicmessenger.androidx-startup");
        Activity activity = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        for (int i = 0; i < 5 && activity != null; i++) {
            settle();
            show(activity, i);
            if (activity instanceof AuthActivity && System.getProperty("start.user") != null) {
                signIn(activity, System.getProperty("start.user"), System.getProperty("start.password", ""));
            }
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next == null) break;
            if (next.getComponent() == null) {
                // An intent for the system or another app (the permission request, a browser): the host has none.
                System.out.println("Asked for: " + next);
                break;
            }
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        server.close();
    }

    /** Types the user's name and password into the login screen and presses its button. */
    static void signIn(Activity activity, String user, String password) throws InterruptedException {
        System.out.println("Signing in as " + user);
        ((EditText) activity.findViewById(R.id.login_email_input)).setText(user);
        ((EditText) activity.findViewById(R.id.login_password_input)).setText(password);
        ((ViewGroup) activity.findViewById(R.id.login_button)).getChildAt(0).performClick();
        for (int i = 0; i < 10 && Shadows.shadowOf(activity).peekNextStartedActivity() == null; i++) settle();
    }

    /** Lets the main looper and the app's background work run for a moment. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    static void show(Activity activity, int step) throws Exception {
        System.out.println("Showing: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, step + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png);
    }
}
