package app.contacts3;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.lifecycle.s1_2;

import coil.target.GenericViewTarget;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Type;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

import javax.net.ssl.HttpsURLConnection;

import app.state.c2_2;
import app.state.i1_2;
import app.state.k1_2;
import app.state.p1_2;

import app.coroutine.a1_2;
import app.coroutine.v0_2;
import app.coroutine.w0_2;
import app.coroutine.x0_2;
import app.coroutine.y0_2;

/**
 * Holder with three untyped slots whose meaning depends on the constructor used. Each method casts
 * the slots to the types it needs, so calling it on an instance built for another purpose throws
 * ClassCastException.
 */
public final class SharedHelper implements g8.n_2, ag.j_2 {
    public Object state;
    public Object handler;
    public Object extra;

    /**
     * Variant 5 sets up a listener list, a c2_2 starting at null and a k1_2 over it. Variants 8,
     * 10 and 12 leave all slots null.
     */
    public SharedHelper(int variant) throws NoSuchMethodException {
        switch (variant) {
            case 5: {
                this.state = new CopyOnWriteArrayList();
                c2_2 flow = p1_2.i(null);
                this.handler = flow;
                this.extra = new k1_2(flow);
                break;
            }
            case 8:
                break;
            case 10:
                break;
            case 12: {
                break;
            }
            default: {
                this.state = null;
                this.handler = null;
                this.extra = null;
                // Runs before any reflection. On API 29 and above the constructor throws, and no
                // lookup is tried.
                assertPreApi29();

                // Hidden AutoCompleteTextView methods, made accessible through reflection
                try {
                    // getDeclaredMethod finds non-public methods declared on AutoCompleteTextView
                    // itself. getMethod below finds only public ones. A slot stays null when its
                    // method is absent.
                    AccessibleObject method = AutoCompleteTextView.class.getDeclaredMethod("doBeforeTextChanged");
                    this.state = method;
                    method.setAccessible(true);
                } catch (NoSuchMethodException ignored) {
                }

                try {
                    AccessibleObject method = AutoCompleteTextView.class.getDeclaredMethod("doAfterTextChanged");
                    this.handler = method;
                    method.setAccessible(true);
                } catch (NoSuchMethodException ignored) {
                }

                try {
                    AccessibleObject method = AutoCompleteTextView.class.getMethod("ensureImeVisible", Boolean.TYPE);
                    this.extra = method;
                    method.setAccessible(true);
                } catch (NoSuchMethodException ignored) {
                }
            }
        }
    }

    public static final t1.y_2 mergeSpans(
        SharedHelper sharedHelper, t1.y_2 previous, a1_2 source, a1_2 mediator
    ) {
        // Throws NullPointerException when sharedHelper is null; the instance is not otherwise
        // used.
        sharedHelper.getClass();
        y0_2 updateHtml = x0_2.c;
        y0_2 refresh = updateHtml;
        if (previous != null) {
            refresh = previous.a;
            if (refresh == null) {
                refresh = updateHtml;
            }
        }

        // For the first state, source.a serves as both the refresh and the fallback argument.
        y0_2 loadState = mediator != null ? mediator.a : null;
        refresh = pickPreferred(refresh, source.a, source.a, loadState);
        // The variable is reused for the second slot (b). A missing previous value defaults to
        // x0_2.c.
        loadState = updateHtml;
        if (previous != null) {
            loadState = previous.b;
            if (loadState == null) {
                loadState = updateHtml;
            }
        }

        loadState = pickPreferred(loadState, source.a, source.b, mediator != null ? mediator.b : null);
        if (previous != null) {
            updateHtml = previous.c;
            if (updateHtml == null) {
                updateHtml = x0_2.c;
            }
        }

        y0_2 mediatorState = mediator != null ? mediator.c : null;
        return new t1.y_2(
            refresh, loadState, pickPreferred(updateHtml, source.a, source.c, mediatorState), source, mediator
        );
    }

    // Chooses between the previous state and the mediator state; falls back to the source state
    public static y0_2 pickPreferred(y0_2 previous, y0_2 sourceRefresh, y0_2 sourceState, y0_2 mediatorState) {
        // The previous state is kept only when it is a w0_2, the mediator state is not a v0_2, and
        // the source refresh and mediator state are not both x0_2.
        if (mediatorState == null) {
            return sourceState;
        }
        if (!(previous instanceof w0_2)
            || sourceRefresh instanceof x0_2 && mediatorState instanceof x0_2
            || mediatorState instanceof v0_2) {
            return mediatorState;
        }
        return previous;
    }

    /**
     * params must hold at least one entry, otherwise the first next() throws
     * NoSuchElementException. Keys go in unencoded; values are URL-encoded as UTF-8, and a null
     * value gives "key=". Order follows the map's iteration. Example: "/p" with {q:"a b", k:null}
     * gives "/p?q=a+b&k=".
     */
    public static String buildUrlWithQuery(String url, Map<String, String> params)
        throws UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder();
        Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
        Map.Entry<String, String> entry = it.next();
        builder.append(entry.getKey()).append("=");
        if (entry.getValue() == null) {
            builder.append("");
        } else {
            builder.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }

        while (it.hasNext()) {
            entry = it.next();
            builder.append("&").append(entry.getKey()).append("=");
            if (entry.getValue() == null) {
                builder.append("");
            } else {
                builder.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        }

        String query = builder.toString();
        if ("".equals(query)) {
            return url;
        }
        if (url.contains("?")) {
            // The URL already has a query, so "&" separates the new pairs unless the URL ends with
            // one. Example: "/p?x=1" with q=a passes "&q=a".
            if (!url.endsWith("&")) {
                query = "&".concat(query);
            }
            return m8.b_2.m(url, query);
        }
        return url + "?" + query;
    }

    /**
     * For a q3.m_2 the K/J drawable with fallback M.l is tried first. Every other case, and a null
     * from that first try, uses I/H with M.k.
     */
    public static q3.e_2 buildErrorResult(q3.j_2 request, Throwable throwable) {
        q3.b_2 defaults2;
        Drawable defaultDrawable;
        if (throwable instanceof q3.m_2) {
            Drawable fallbackDrawable = request.M.l;
            defaultDrawable = v3.c_2.b(request, request.K, request.J, fallbackDrawable);
            if (defaultDrawable == null) {
                defaults2 = request.M;
                defaultDrawable = v3.c_2.b(request, request.I, request.H, defaults2.k);
            }
        } else {
            defaults2 = request.M;
            defaultDrawable = v3.c_2.b(request, request.I, request.H, defaults2.k);
        }

        return new q3.e_2(defaultDrawable, request, throwable);
    }

    /**
     * Configs for which q6.b_2.H is false are always allowed. Others need request.q and are
     * refused for a view target that is attached and not hardware accelerated. Detached views and
     * non-view targets pass.
     */
    public static boolean isConfigAllowed(q3.j_2 request, Bitmap.Config config) {
        if (!q6.b_2.H(config)) {
            return true;
        }
        if (!request.q) {
            return false;
        }

        s3.a_2 iconTarget = request.c;
        if (iconTarget instanceof GenericViewTarget) {
            View view = ((GenericViewTarget) iconTarget).n();
            if (view.isAttachedToWindow() && !view.isHardwareAccelerated()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Throws an Error, so a catch of Exception does not stop it.
     */
    public static void assertPreApi29() {
        if (Build.VERSION.SDK_INT >= 29) {
            throw new UnsupportedClassVersionError("This function can only be used for API Level < 29.");
        }
    }

    /**
     * Valid only on an instance built by the (callable, type, executor) constructor.
     */
    @Override
    public final Type a() {
        return (Type) this.state;
    }

    /**
     * Without an executor the callback is returned unchanged.
     */
    @Override
    public final Object b(ag.d0_2 callback) {
        Executor executor = (Executor) this.handler;
        Object result = callback;
        if (executor != null) {
            result = new ag.r_2(executor, callback);
        }

        return result;
    }

    /**
     * All three slots must hold Strings. The message lists every missing one; with state and
     * handler null it reads "Missing required properties: arch libraryName".
     */
    public final b7.e0_2 buildMetadata() {
        String missing = "";
        if (this.state == null) {
            missing = " arch";
        }

        if (this.handler == null) {
            missing = missing + " libraryName";
        }

        if (this.extra == null) {
            missing = m8.b_2.m(missing, " buildId");
        }

        if (missing.isEmpty()) {
            return new b7.e0_2((String) this.state, (String) this.handler, (String) this.extra);
        } else {
            throw new IllegalStateException("Missing required properties:" + missing);
        }
    }

    @Override
    public final Object e() {
        // Never returns normally: if a1.w_2.u returns, throw null raises NullPointerException.
        a1.w_2.u(this.state);
        throw null;
    }

    /**
     * Slots must hold Long, Long and Set. With only handler null the message is "Missing required
     * properties: maxAllowedDelay".
     */
    public final f4.c_2 buildSyncConfig() {
        String missing = "";
        if (this.state == null) {
            missing = " delta";
        }

        if (this.handler == null) {
            missing = missing + " maxAllowedDelay";
        }

        if (this.extra == null) {
            missing = m8.b_2.m(missing, " flags");
        }

        if (missing.isEmpty()) {
            return new f4.c_2((Long) this.state, (Long) this.handler, (Set) this.extra);
        } else {
            throw new IllegalStateException("Missing required properties:" + missing);
        }
    }

    public final void updateAndNotify(ae.l_2 transform) {
        i1_2 stateHolder = (i1_2) this.handler;

        Object oldSnapshot;
        t1.y_2 newSnapshot;
        // Each time k returns false the value is re-read and transform is applied again, so
        // transform may run several times in one call. When u6.i_2.d holds, nothing is stored and
        // no listener is called.
        do {
            oldSnapshot = ((c2_2) stateHolder).getValue();
            newSnapshot = (t1.y_2) transform.l((t1.y_2) oldSnapshot);
            if (u6.i_2.d(oldSnapshot, newSnapshot)) {
                return;
            }
        } while (!((c2_2) stateHolder).k(oldSnapshot, newSnapshot));

        // Listeners run only after the loop exits through k. Iterating a CopyOnWriteArrayList sees
        // a fixed snapshot, so listeners added or removed meanwhile do not affect this pass.
        if (newSnapshot != null) {
            CopyOnWriteArrayList listeners = (CopyOnWriteArrayList) this.state;
            Iterator iterator = listeners.iterator();

            while (iterator.hasNext()) {
                ae.l_2 listener = (ae.l_2) iterator.next();
                listener.l(newSnapshot);
            }
        }
    }

    /**
     * state holds the URL, handler the query parameters (must not be empty) and extra the request
     * headers.
     */
    public final d7.a_2 fetchUrl() throws IOException {
        InputStream inputStream = null;
        HttpsURLConnection connection = null;
        try {
            String urlWithParams = buildUrlWithQuery((String) this.state, (Map<String, String>) this.handler);
            String message = "GET Request URL: " + urlWithParams;
            // Level 2 is Log.VERBOSE; the full URL, parameters included, is logged only when that
            // level is enabled.
            if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics", message, null);
            }

            // A non-https URL makes this cast throw ClassCastException.
            connection = (HttpsURLConnection) (new URL(urlWithParams)).openConnection();
            // Read and connect timeouts are 10000 ms, 10 s each.
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);
            connection.setRequestMethod("GET");

            for (Map.Entry<String, String> entry : ((Map<String, String>) this.extra).entrySet()) {
                connection.addRequestProperty(entry.getKey(), entry.getValue());
            }

            connection.connect();

            String body = null;
            int responseCode = connection.getResponseCode();
            // HttpURLConnection throws here for error statuses such as 404, so those surface as
            // IOException rather than a returned code.
            inputStream = connection.getInputStream();
            if (inputStream != null) {
                Reader reader =
                    new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                char[] buf = new char[8192];
                StringBuilder sb = new StringBuilder();

                while (true) {
                    int read = reader.read(buf);
                    if (read == -1) {
                        break;
                    }

                    sb.append(buf, 0, read);
                }
                body = sb.toString();
            }

            return new d7.a_2(responseCode, body);
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }

            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * The z.b_2 record in handler is shared across calls. Every input is overwritten before
     * measurer.b, and j is reset to 0 afterwards.
     */
    public final boolean measureWidget(int depth, y.d_2 widget, z.n_2 measurer) {
        z.b_2 measure = (z.b_2) this.handler;
        measure.a = widget.p0[0];
        measure.b = widget.p0[1];
        measure.c = widget.r();
        measure = (z.b_2) this.handler;
        measure.d = widget.l();
        z.b_2 current = (z.b_2) this.handler;
        current.i = false;
        current.j = depth;
        // A dimension with behaviour 3 is switched to 1 only when W is positive and the matching t
        // entry is 4.
        boolean horizontalMatch = measure.a == 3;
        boolean verticalMatch;
        if (current.b == 3) {
            verticalMatch = true;
        } else {
            verticalMatch = false;
        }

        if (horizontalMatch && widget.W > 0.0F) {
            horizontalMatch = true;
        } else {
            horizontalMatch = false;
        }

        boolean verticalRatio;
        if (verticalMatch && widget.W > 0.0F) {
            verticalRatio = true;
        } else {
            verticalRatio = false;
        }

        int[] matchDefaults = widget.t;
        if (horizontalMatch && matchDefaults[0] == 4) {
            ((z.b_2) this.handler).a = 1;
        }

        if (verticalRatio && matchDefaults[1] == 4) {
            ((z.b_2) this.handler).b = 1;
        }

        // Results are copied back only after the measurer fills them.
        measurer.b(widget, (z.b_2) this.handler);
        widget.P(((z.b_2) this.handler).e);
        widget.M(((z.b_2) this.handler).f);
        z.b_2 result = (z.b_2) this.handler;
        widget.E = result.h;
        widget.J(result.g);
        ((z.b_2) this.handler).j = 0;
        return ((z.b_2) this.handler).i;
    }

    /**
     * ARGB_8888 replaces request.g when l is non-empty and V0 rejects g. It also replaces g when
     * H(g) holds and either isConfigAllowed or the size check fails.
     */
    public final q3.o_2 createOptions(q3.j_2 request, r3.h_2 size) {
        Bitmap.Config config =
            !request.l.isEmpty() && !he.k_2.V0(v3.e_2.a, request.g)
                    ? Bitmap.Config.ARGB_8888
                    : (!q6.b_2.H(request.g)
                            ? request.g
                            : (!isConfigAllowed(request, request.g) || !((v3.h_2) this.extra).a(size) ? Bitmap.Config.ARGB_8888 : request.g));
        q3.a_2 memoryCachePolicy =
            ((v3.l_2) this.handler).l ? request.v : q3.a_2.DISABLED;
        // Precision falls back to FIT when either size dimension matches r3.b_2.c.
        r3.g_2 precision =
            !u6.i_2.d(size.a, r3.b_2.c)
                    && !u6.i_2.d(size.b, r3.b_2.c)
                ? request.C
                : r3.g_2.FIT;
        return new q3.o_2(
            request.a,
            config,
            request.h,
            size,
            precision,
            v3.c_2.a(request),
            request.r && request.l.isEmpty() && config != Bitmap.Config.ALPHA_8,
            request.s,
            request.f,
            request.n,
            request.o,
            request.D,
            request.t,
            request.u,
            memoryCachePolicy
        );
    }

    /**
     * Any pending runnable is run first so it is never dropped. The new one is posted ahead of
     * already queued messages.
     */
    public final void observeLifecycle(androidx.lifecycle.u_2 lifecycleOwner) {
        s1_2 r = (s1_2) this.extra;
        if (r != null) {
            r.run();
        }

        s1_2 runnable = new s1_2((androidx.lifecycle.h0_2) this.state, lifecycleOwner);
        this.extra = runnable;
        ((Handler) this.handler).postAtFrontOfQueue(runnable);
    }

    public final void layoutContainer(y.e_2 container, int dimension, int rootWidth, int rootHeight) {
        final int prevMinWidth = container.b0;
        final int prevMinHeight = container.c0;
        // Minimums are zeroed so they cannot limit the new size. They are restored afterwards,
        // with negatives clamped to 0, so a prior -5 becomes 0.
        container.b0 = 0;
        container.c0 = 0;
        container.P(rootWidth);
        container.M(rootHeight);
        if (prevMinWidth < 0) {
            container.b0 = 0;
        } else {
            container.b0 = prevMinWidth;
        }

        if (prevMinHeight < 0) {
            container.c0 = 0;
        } else {
            container.c0 = prevMinHeight;
        }

        y.e_2 layout = (y.e_2) this.extra;
        layout.t0 = dimension;
        layout.S();
    }

    public final void collectWrapContent(y.e_2 container) {
        ((ArrayList) this.state).clear();
        // The list is cleared first, so widgets from an earlier pass never linger. Widgets with
        // behaviour 3 on either axis are collected.
        int count = container.q0.size();

        for (int index = 0; index < count; ++index) {
            y.d_2 widget = (y.d_2) container.q0.get(index);
            if (widget.p0[0] == 3 || widget.p0[1] == 3) {
                ((ArrayList) this.state).add(widget);
            }
        }

        container.s0.b = true;
    }

    /**
     * Used by a() and b(): extra holds the callable, state the type and handler the executor,
     * which may be null.
     */
    public SharedHelper(ag.i_2 callable, Type type, Executor executor) {
        this.extra = callable;
        this.state = type;
        this.handler = executor;
    }

    /**
     * All slots stay null.
     */
    public SharedHelper() {}
}
