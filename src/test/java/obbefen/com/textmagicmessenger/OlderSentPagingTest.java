/*
 * Checks the older Sent history screen with more sent sessions than fit on one page. The first
 * test scrolls the list to its end and expects each session's row to be drawn exactly once. The
 * second test expects that a delete made elsewhere removes the last row, and that the reload this
 * triggers stops paging. Both tests seed sessions through asDemo, open the screen with fromDrawer
 * and poll with await while forcing redraws through Screens.draw. The second test also wraps the
 * server's dispatcher so it can count history requests.
 */
package obbefen.com.textmagicmessenger;

import static obbefen.com.textmagicmessenger.OlderScreensTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import obbefen.com.textmagicmessenger.activities.base.BaseDrawerActivity;

import org.junit.Test;

/** The older Sent list, from the drawer's History, with more sent sessions than a page. */
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class OlderSentPagingTest extends LegacyDataTestSupport {

    /** 45 sends besides the seeded ones: scrolling to the end draws every session's row once, the oldest last. */
    @Test
    public void scrollingToTheEndShowsEverySentSessionOnce() {
        // With String.format, %%2B becomes a literal %2B, which is a URL-encoded plus sign in the
        // form body. %02d pads the number, so the texts run from "Older sent 01" to "Older sent
        // 45".
        for (int i = 1; i <= 45; i++) asDemo("POST", "messages", String.format("text=Older sent %02d&phones=%%2B12015109446", i));
        List<String> sessions = new ArrayList<>();
        // Every session's text, seeded ones included, is read before the screen opens; this is the
        // set that must all be seen.
        server.state.sessions.values().forEach(s -> sessions.add(s.get("text").getAsString()));
        Activity history = fromDrawer(BaseDrawerActivity.HISTORY_ORDER);
        // Each poll redraws the screen. "Older sent 45" was posted last, so once it shows, the
        // first page has loaded.
        await("the newest row", () -> { app.screens.Screens.INSTANCE.draw(history); return shownText(history.getWindow().getDecorView(), "Older sent 45") != null; });
        // Climbing from the row's text view through its parents finds the RecyclerView that holds
        // the rows.
        View newest = shownText(history.getWindow().getDecorView(), "Older sent 45");
        while (!(newest instanceof RecyclerView)) newest = (View) newest.getParent();
        RecyclerView list = (RecyclerView) newest;
        // Each drawn row's session text by its place in the list, scrolling down until nothing new shows for two seconds.
        Map<Integer, String> shown = new TreeMap<>();
        // quietSince is reset whenever a new list position is recorded, so the loop ends two
        // seconds after the last new row, once the end has been reached.
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 2000) {
            app.screens.Screens.INSTANCE.draw(history);
            for (int i = 0; i < list.getChildCount(); i++)
                for (String text : onScreen(list.getChildAt(i)))
                    if (sessions.contains(text) && shown.put(list.getChildAdapterPosition(list.getChildAt(i)), text) == null) quietSince = System.currentTimeMillis();
            // Scrolling half a screen at a time makes the rows seen by consecutive polls overlap.
            list.scrollBy(0, list.getHeight() / 2);
            // Moving the main looper's clock on by 100 ms lets posted paging and scroll work run.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        // Both lists are sorted so that content, not order, is compared. A session drawn at two
        // positions would make drawn longer than expected and fail the assertion.
        List<String> drawn = new ArrayList<>(shown.values()), expected = new ArrayList<>(sessions);
        Collections.sort(drawn);
        Collections.sort(expected);
        assertEquals(expected, drawn);
    }

    /** The list's last row deleted elsewhere: its socket event's reload stops after the last page, and the row goes. */
    @Test
    public void theLastRowDeletedElsewhereGoesAndTheReloadsRest() throws Exception {
        while (server.state.sessions.size() < 48) asDemo("POST", "messages", "text=Older kept " + server.state.sessions.size() + "&phones=%2B12015109446");
        // Sent messages ("o" direction) are ordered by id: the highest id is the newest row, at
        // the top, and the lowest is the oldest, at the list's end.
        java.util.Comparator<com.google.gson.JsonObject> byId = java.util.Comparator.comparing(m -> m.get("id").getAsInt());
        List<com.google.gson.JsonObject> sent = server.state.messages.values().stream().filter(m -> "o".equals(m.get("direction").getAsString())).toList();
        com.google.gson.JsonObject newest = Collections.max(sent, byId), oldest = Collections.min(sent, byId);
        String text = oldest.get("text").getAsString();
        Activity history = fromDrawer(BaseDrawerActivity.HISTORY_ORDER);
        // Waits for the socket too, because the screen hears of the delete only through a socket
        // event.
        await("the socket and the newest row", () -> { app.screens.Screens.INSTANCE.draw(history);
            return obbefen.com.textmagicmessenger.net.socket.SocketManager.getSocketManager().isConnected() && shownText(history.getWindow().getDecorView(), newest.get("text").getAsString()) != null; });
        View row = shownText(history.getWindow().getDecorView(), newest.get("text").getAsString());
        while (!(row instanceof RecyclerView)) row = (View) row.getParent();
        RecyclerView list = (RecyclerView) row;
        // Each pass scrolls half a screen and idles the looper so that further pages load, until
        // the oldest text is drawn.
        await("the last row", () -> {
            list.scrollBy(0, list.getHeight() / 2);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            app.screens.Screens.INSTANCE.draw(history);
            return shownText(list, text) != null;
        });
        // The server's history requests from here on, counted as it answers them.
        java.lang.reflect.Field field = stubs.server.ApiServer.class.getDeclaredField("server");
        field.setAccessible(true);
        okhttp3.mockwebserver.MockWebServer web = (okhttp3.mockwebserver.MockWebServer) field.get(server);
        okhttp3.mockwebserver.Dispatcher served = web.getDispatcher();
        java.util.concurrent.atomic.AtomicInteger historyRequests = new java.util.concurrent.atomic.AtomicInteger();
        web.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override
            public okhttp3.mockwebserver.MockResponse dispatch(okhttp3.mockwebserver.RecordedRequest request) throws InterruptedException {
                // Only paths containing /history are counted. Every request still goes to the
                // earlier dispatcher, so the answers are unchanged.
                if (request.getPath().contains("/history")) historyRequests.incrementAndGet();
                return served.dispatch(request);
            }
        });
        // The delete goes through the API as if from another device, and the screen learns of it
        // from the socket.
        asDemo("POST", "messages/delete", "ids=" + oldest.get("id").getAsInt());
        await("the row gone", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            app.screens.Screens.INSTANCE.draw(history);
            // Requiring at least one history request ties the row's removal to a reload.
            return historyRequests.get() > 0 && shownText(list, text) == null;
        });
        // A reload pages to the list's end and stops: its last page may still be on its way, then none come in the next two seconds.
        int requests = historyRequests.get();
        // Waits until a full second passes with no new history request, capped at ten seconds
        // overall, so a page still on its way is counted.
        for (long quiet = System.currentTimeMillis(), end = quiet + 10000; System.currentTimeMillis() - quiet < 1000 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
            if (historyRequests.get() != requests) { requests = historyRequests.get(); quiet = System.currentTimeMillis(); }
        }
        // During these two quiet seconds, any further request would mean the reload kept paging
        // past the end.
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
        app.screens.Screens.INSTANCE.draw(history);
        assertEquals(null, shownText(list, text));
        assertEquals(requests, historyRequests.get());
        // The count must not change across the quiet period and must stay at six or fewer.
        assertTrue(requests + " history requests", requests <= 6);
    }
}
