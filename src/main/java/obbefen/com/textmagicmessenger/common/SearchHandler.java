/*
 * Delivers search query strings to a set of observers on the handler's thread. Callers post a
 * SEARCH_KEY_EVENT message through setSearchMessageToQuery, which first drops any search message
 * still pending. handleMessage passes the message's string, or null when obj is not a String, to
 * every registered observer.
 */
package obbefen.com.textmagicmessenger.common;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.Nullable;

import java.util.HashSet;
import java.util.Set;

public class SearchHandler extends Handler {
    public static final int SEARCH_KEY_EVENT = 1010;
    public static final int DEFAULT_DELAY_MESSAGE = 0;

    /**
     * A set, so adding the same observer twice still notifies it only once.
     */
    private Set<SearchTextObserver> observersList = new HashSet<>();

    public SearchHandler() {
    }

    public void addObserver(SearchTextObserver observer) {
        observersList.add(observer);
    }

    public void clearObservers() {
        observersList.clear();
    }

    public void deleteMessageQuery() {
        this.removeCallbacksAndMessages(null);
    }

    @Override
    public void handleMessage(Message msg) {
        String query = null;
        if (msg.obj != null && msg.obj instanceof String) {
            query = (String) msg.obj;
        }

        for (SearchTextObserver observer : observersList) {
            observer.onTextQuery(query);
        }
    }

    public void releaseAll() {
        clearObservers();
        deleteMessageQuery();
    }

    public void setSearchMessageToQuery(Message msg) {
        // Queued search messages are removed first, so when several queries arrive before the
        // handler runs, only the latest one is delivered.
        this.removeMessages(SEARCH_KEY_EVENT);
        sendMessageDelayed(msg, DEFAULT_DELAY_MESSAGE);
    }

    public interface SearchTextObserver {
        void onTextQuery(@Nullable String query);
    }
}
