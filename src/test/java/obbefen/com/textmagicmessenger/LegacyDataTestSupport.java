package obbefen.com.textmagicmessenger;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.core.repository.AuthRepository;
import obbefen.com.textmagicmessenger.core.repository.ChatRepository;
import obbefen.com.textmagicmessenger.core.repository.ContactRepository;
import obbefen.com.textmagicmessenger.core.repository.TemplateRepository;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.ApiServer;

/**
 * What the older version's tests share. They run under the program's own Application
 * (com.obbefen.app.App from the manifest), whose onCreate hands its context to the older helper;
 * the helper reads "app.rest.url" then, so the replacement server starts once for the class,
 * before any test's Application. Background tasks report on the main looper, which the tests drive.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LegacyDataTestSupport {

    static ApiServer server;

    @BeforeClass
    public static void startServer() {
        server = ApiServer.start(0);
        System.setProperty("app.rest.url", server.url());
        System.setProperty("app.api.url", server.url());
        System.setProperty("app.socket.url", server.socketUrl());
        System.setProperty("app.rest.socket.url", server.url());
        // The older app's repositories keep the REST service of the first server they met (the tests share one
        // JVM); this class's server is a new process's, so they are made again for it.
        for (Class<?> c : new Class<?>[] {AuthRepository.class, ChatRepository.class, ContactRepository.class, TemplateRepository.class}) {
            try {
                java.lang.reflect.Field instance = c.getDeclaredField("INSTANCE");
                instance.setAccessible(true);
                instance.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
    }

    @AfterClass
    public static void stopServer() {
        server.close();
        System.clearProperty("app.rest.url");
    }

    /**
     * The program's Application handed its context over; each test starts signed out, as a new
     * process does (an earlier test's session stays in the statics).
     */
    @Before
    public void handedOverAndSignedOut() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof com.obbefen.app.App);
        assertSame(RuntimeEnvironment.getApplication(), App.getContext().getBaseContext());
        SessionModule.clearSessionData();
    }

    /** The screens a test opened close at its end, as the newer version's tests' rule closes theirs. */
    @After
    public void closeScreens() {
        app.auth2.ApiServerRuleKt.closeScreens();
    }

    /** A change made elsewhere (as on the web): the server's REST route as the demo user calls it; its answer. */
    static com.google.gson.JsonObject asDemo(String method, String path, String form) {
        okhttp3.Request request = new okhttp3.Request.Builder().url(server.url() + "api/v2/" + path)
                .header("X-TM-Username", "demo").header("X-TM-Key", "demo-token")
                .method(method, okhttp3.RequestBody.create(form, okhttp3.MediaType.get("application/x-www-form-urlencoded"))).build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            assertTrue(method + " " + path + ": " + response.code(), response.isSuccessful());
            return com.google.gson.JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds. */
    static void await(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out: " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** What a task reported: its data, or its error message and code. */
    static final class Outcome<T> extends TypicalServerCallback<T> {
        final AtomicReference<T> data = new AtomicReference<>();
        volatile String error;
        volatile int code;
        volatile boolean done;

        @Override
        public void onStarted(AbstractBgTask task) {
        }

        @Override
        public void onSuccess(AbstractBgTask task, T result) {
            data.set(result);
            done = true;
        }

        @Override
        public void onError(AbstractBgTask task, String message, int statusCode) {
            error = message;
            code = statusCode;
            done = true;
        }

        Outcome<T> await() {
            LegacyDataTestSupport.await("the task's report", () -> done);
            return this;
        }
    }
}
