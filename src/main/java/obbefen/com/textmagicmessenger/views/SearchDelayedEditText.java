/*
 * An EditText that debounces edits: every text change posts a delayed message to a Handler and
 * cancels the previous one, so listeners hear the text only after 300 ms with no further typing.
 * Text moves from the TextWatcher's afterTextChanged into SearchHandler.setSearchMessageToQuery.
 * When the message fires, handleMessage calls this view's onChanged, which passes the text to the
 * observer set through setSearchTextObserver. If showCrossIcon has run, onChanged also refreshes
 * the clear icon. The no-argument Handler constructor binds to the Looper of the thread that
 * builds the view.
 */
package obbefen.com.textmagicmessenger.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.interfaces.OnTextChanged;
import obbefen.com.textmagicmessenger.util.EditTextSearchTouchListener;

public class SearchDelayedEditText extends EditText implements OnTextChanged
{
    /**
     * Public and built in every constructor before initData, because initData dereferences it to
     * wire the watcher and observer.
     */
    public SearchHandler searchHandler;
    public EditTextSearchTouchListener editTextSearchTouchListener = null;
    /**
     * Outside receiver of debounced text; null until setSearchTextObserver is called, and changes
     * delivered before then are dropped.
     */
    private OnTextChanged searchTextObserver;

    public SearchDelayedEditText(Context context)
    {
        super(context);
        searchHandler = new SearchHandler();
        initData();
    }

    public SearchDelayedEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        searchHandler = new SearchHandler();
        initData();
    }

    public SearchDelayedEditText(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        searchHandler = new SearchHandler();
        initData();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SearchDelayedEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        searchHandler = new SearchHandler();
        initData();
    }

    private void initData()
    {
        super.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // A null Editable becomes "", so the handler always gets a String and the observer
                // can tell cleared text from missing text.
                String message = (s == null) ? "" : s.toString();
                searchHandler.setSearchMessageToQuery(message);
            }
        });
        // The handler reports to this view rather than to the outside observer, which makes
        // onChanged the single fan-out point for the observer and the clear icon.
        searchHandler.searchTextObserver = this;
    }

    @Override
    public void onChanged(String message)
    {
        if (searchTextObserver != null)
        {
            searchTextObserver.onChanged(message);
        }

        if (editTextSearchTouchListener!= null)
        {
            // Set only by showCrossIcon, so plain instances skip the icon update.
            editTextSearchTouchListener.updateCompoundDrawableByInput(this);
        }
    }

    public void setSearchTextObserver(OnTextChanged observer)
    {
        this.searchTextObserver = observer;
    }

    public void showCrossIcon()
    {
        editTextSearchTouchListener = new EditTextSearchTouchListener(this, R.drawable.ic_clear_editext_grey, true, new EditTextSearchTouchListener.OnClearIconClickListener() {
            @Override
            public void onClearIconClicked() {
                // Clearing goes through the normal watcher path, so the observer also receives ""
                // after the delay.
                setText("");
            }
        });
        editTextSearchTouchListener.attachAsListener();
    }

    public static class SearchHandler extends Handler
    {
        /**
         * Milliseconds, used as the delay for sendMessageDelayed.
         */
        public static final int DEFAULT_DELAY_MESSAGE = 300;
        public static final int SEARCH_KEY_EVENT = 1010;

        /**
         * Private, yet written by the enclosing class in initData; Java allows an outer class to
         * reach a nested class's private members.
         */
        private OnTextChanged searchTextObserver;

        public SearchHandler()
        {
            super();
        }

        public void setSearchMessageToQuery(String message)
        {
            Message msg = this.obtainMessage(SearchHandler.SEARCH_KEY_EVENT);
            msg.obj = message == null ? "" : message;

            // Dropping the queued message first is what debounces: typing "a", "ab", "abc" within
            // 300 ms delivers only "abc", 300 ms after the last key.
            this.removeMessages(SearchHandler.SEARCH_KEY_EVENT);
            this.sendMessageDelayed(msg, DEFAULT_DELAY_MESSAGE);
        }

        @Override
        public void handleMessage(Message msg)
        {
            String message = null;

            // Any obj that is not a String is passed on as null rather than rejected.
            if (msg.obj != null && msg.obj instanceof String)
            {
                message = (String) msg.obj;
            }

            if (searchTextObserver != null)
            {
                searchTextObserver.onChanged(message);
            }
        }
    }
}
