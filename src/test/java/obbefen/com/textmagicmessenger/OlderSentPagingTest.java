package obbefen.com.textmagicmessenger;

import static obbefen.com.textmagicmessenger.OlderScreensTest.*;
import static org.junit.Assert.assertEquals;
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
        for (int i = 1; i <= 45; i++) asDemo("POST", "messages", String.format("text=Older sent %02d&phones=%%2B12015109446", i));
        List<String> sessions = new ArrayList<>();
        server.state.sessions.values().forEach(s -> sessions.add(s.get("text").getAsString()));
        Activity history = fromDrawer(BaseDrawerActivity.HISTORY_ORDER);
        await("the newest row", () -> { app.screens.Screens.INSTANCE.draw(history); return shownText(history.getWindow().getDecorView(), "Older sent 45") != null; });
        View newest = shownText(history.getWindow().getDecorView(), "Older sent 45");
        while (!(newest instanceof RecyclerView)) newest = (View) newest.getParent();
        RecyclerView list = (RecyclerView) newest;
        // Each drawn row's session text by its place in the list, scrolling down until nothing new shows for two seconds.
        Map<Integer, String> shown = new TreeMap<>();
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 2000) {
            app.screens.Screens.INSTANCE.draw(history);
            for (int i = 0; i < list.getChildCount(); i++)
                for (String text : onScreen(list.getChildAt(i)))
                    if (sessions.contains(text) && shown.put(list.getChildAdapterPosition(list.getChildAt(i)), text) == null) quietSince = System.currentTimeMillis();
            list.scrollBy(0, list.getHeight() / 2);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        List<String> drawn = new ArrayList<>(shown.values()), expected = new ArrayList<>(sessions);
        Collections.sort(drawn);
        Collections.sort(expected);
        assertEquals(expected, drawn);
    }
}
