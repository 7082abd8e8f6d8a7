/*
 * Puts a custom title, subtitle and search view into an activity's toolbar and switches it between
 * two modes. Normal mode shows the title and subtitle; search mode shows the search field and
 * divider. Typed text flows through originTextWatcher into the SearchHandler, which hands each
 * query to the observers added with setTextWatcher. setSearchText changes the field without
 * starting that flow by removing the watcher around the update. Public methods that read existing
 * views first check toolBarActivity or the view for null, so after onDestroy clears every
 * reference they do nothing.
 */
package obbefen.com.textmagicmessenger.common;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.base.BaseDrawerActivity;
import obbefen.com.textmagicmessenger.activities.base.BaseToolBarActivity;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.EditTextSearchTouchListener;

public class SearchToolbarConfigurator {

    /**
     * Set even when the toolbar is missing; most public methods treat it being non-null as the
     * sign that the toolbar is usable, and onDestroy clears it.
     */
    private Activity toolBarActivity;

    private EditText searchEditText;
    private TextView toolBarTitle;
    private TextView toolBarSubTitle;

    private View divider;

    private EditTextSearchTouchListener editTextSearchTouchListener;

    /**
     * True while the title and subtitle are shown; setToolBarTitle and setToolBarSubTitle read it
     * to keep them hidden during search mode.
     */
    private boolean isNormalMode = true;
    private final SearchHandler searchHandler = new SearchHandler();

    /**
     * Only checked for null in onTextChanged: while it is unset, typing posts no query at all. The
     * observer itself is called through searchHandler.
     */
    private SearchHandler.SearchTextObserver textWatcher;


    /**
     * Posts every change as a SEARCH_KEY_EVENT carrying the full current text, or "" for null, and
     * refreshes the clear icon.
     */
    private TextWatcher originTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            if (textWatcher != null) {
                Message msg = searchHandler.obtainMessage(SearchHandler.SEARCH_KEY_EVENT);
                msg.obj = charSequence != null ? charSequence.toString() : "";
                searchHandler.setSearchMessageToQuery(msg);
            }
            if (editTextSearchTouchListener != null) {
                editTextSearchTouchListener.updateCompoundDrawableByInput(searchEditText);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    public SearchToolbarConfigurator(BaseDrawerActivity activity) {
        if (activity != null) {
            initToolBar(activity.getToolbar(), activity);
        }
    }

    public SearchToolbarConfigurator(BaseToolBarActivity activity) {
        if (activity != null) {
            initToolBar(activity.getToolbar(), activity);
            // The title shows in this toolbar's own view, so the action bar's label stays hidden.
            activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    private void addTextWatcher() {
        searchEditText.addTextChangedListener(originTextWatcher);
    }

    private void initToolBar(Toolbar toolbar, Activity activity) {
        this.toolBarActivity = activity;
        if (toolbar != null) {
            initToolbarComponents(activity, toolbar);
        } else {
            Log.e("SearchToolbarConfigurator", "initToolbarComponents toolbar is missing");
        }
    }

    private void removeTextWatcher() {
        searchEditText.removeTextChangedListener(originTextWatcher);
    }

    private void setSearchEditTextVisibility(int visibility) {
        // The search field and the divider always get the same visibility.
        if (searchEditText.getVisibility() != visibility) {
            searchEditText.setVisibility(visibility);
        }
        if (divider.getVisibility() != visibility) {
            divider.setVisibility(visibility);
        }
    }

    private void setToolBarSubTitle(CharSequence subTitle) {
        if (toolBarSubTitle != null) {
            toolBarSubTitle.setText(subTitle);
            // In search mode the text is stored but stays hidden, so configureBarInNormalMode can
            // reveal it later if it is non-empty.
            if (isNormalMode) {
                toolBarSubTitle.setVisibility(!TextUtils.isEmpty(subTitle) ? View.VISIBLE : View.GONE);
            } else {
                toolBarSubTitle.setVisibility(View.GONE);
            }
        }
    }

    private void setToolBarTitle(CharSequence text) {
        if (toolBarTitle != null) {
            toolBarTitle.setText(text);
            if (isNormalMode) {
                toolBarTitle.setVisibility(!TextUtils.isEmpty(text) ? View.VISIBLE : View.GONE);
            } else {
                toolBarTitle.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Goes through the watcher, so observers receive an empty query.
     */
    public void clearTextInSearchText() {
        if (toolBarActivity != null) {
            searchEditText.setText("");
        }
    }

    /**
     * Uses setSearchText, so the field is emptied without notifying observers.
     */
    public void clearTextInSearchTextIgnoreWatcher() {
        setSearchText("");
    }

    @SuppressWarnings("SameParameterValue")
    public void configureBarInNormalMode() {
        if (toolBarActivity != null) {
            isNormalMode = true;

            setSearchEditTextVisibility(View.GONE);

            // Only a title with text is revealed; an empty one stays hidden.
            if (toolBarTitle.getVisibility() != View.VISIBLE) {
                if (!TextUtils.isEmpty(toolBarTitle.getText())) {
                    toolBarTitle.setVisibility(View.VISIBLE);
                }
            }
            if (toolBarSubTitle.getVisibility() != View.VISIBLE) {
                if (!TextUtils.isEmpty(toolBarSubTitle.getText())) {
                    toolBarSubTitle.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @SuppressWarnings({"unused", "WeakerAccess"})
    public void configureBarInNormalMode(CharSequence title, CharSequence subTitle) {
        if (toolBarActivity != null) {
            isNormalMode = true;
            configureBarInNormalMode();
            // Clears the search text without notifying observers. The new title and subtitle are
            // then applied while isNormalMode is true, so each becomes visible if it is non-empty.
            clearTextInSearchTextIgnoreWatcher();

            setToolBarTitle(title);
            setToolBarSubTitle(subTitle);
        }
    }

    @SuppressWarnings("WeakerAccess")
    public void configureBarInNormalMode(CharSequence title, CharSequence subTitle, boolean clearTextSearch) {
        if (toolBarActivity != null) {
            isNormalMode = true;
            configureBarInNormalMode();
            // Unlike the two-argument overload, this one can keep the current search text.
            if (clearTextSearch) {
                clearTextInSearchTextIgnoreWatcher();
            }

            setToolBarTitle(title);
            setToolBarSubTitle(subTitle);
        }
    }

    public void configureBarInSearchMode() {
        if (toolBarActivity != null) {
            setSearchEditTextVisibility(View.VISIBLE);
            if (toolBarTitle.getVisibility() != View.GONE) {
                toolBarTitle.setVisibility(View.GONE);
            }
            if (toolBarSubTitle.getVisibility() != View.GONE) {
                toolBarSubTitle.setVisibility(View.GONE);
            }
            // Cleared after the title views are hidden; while it is false, later title updates
            // keep them hidden.
            isNormalMode = false;

            // Posted so focus and the keyboard are requested from a later UI-thread message, after
            // the field was made visible; the null check covers onDestroy running first.
            searchEditText.post(new Runnable() {
                @Override
                public void run() {
                    if (searchEditText == null) return;
                    searchEditText.requestFocus();
                    AppUtil.showKeyboardWithDelay(toolBarActivity);
                }
            });

        }
    }

    public CharSequence getSearchText() {
        if (searchEditText != null) {
            // Returns the field's live Editable, which keeps changing as the user types.
            return searchEditText.getText();
        }
        return "";
    }

    public View inflateToolBarView(Context context, Toolbar toolbar) {
        return LayoutInflater.from(context).inflate(R.layout.custom_toolbar, toolbar, false);
    }

    public void initToolbarComponents(Context context, Toolbar toolbar) {
        final View customToolBarView = inflateToolBarView(context, toolbar);

        toolBarTitle = customToolBarView.findViewById(R.id.toolBarTitle);
        toolBarSubTitle = customToolBarView.findViewById(R.id.toolBarSubTitle);
        divider = customToolBarView.findViewById(R.id.divider);
        searchEditText = customToolBarView.findViewById(R.id.searchEditText);

        // Removes any view already holding the toolbarContainer id before the new custom view is
        // added.
        View customToolBarExist = toolbar.findViewById(R.id.toolbarContainer);
        if (customToolBarExist != null) {
            toolbar.removeView(customToolBarExist);
        }

        toolbar.addView(customToolBarView);

        // This same watcher instance is later removed and re-added by setSearchText.
        searchEditText.addTextChangedListener(originTextWatcher);

        editTextSearchTouchListener = new EditTextSearchTouchListener(searchEditText, R.drawable.ic_clear_search, true,
                new EditTextSearchTouchListener.OnClearIconClickListener() {
                    @Override
                    public void onClearIconClicked() {
                        // Clearing through setText passes through the watcher, so observers
                        // receive an empty query.
                        searchEditText.setText("");
                    }
                });

        editTextSearchTouchListener.attachAsListener();
    }

    public boolean isNormalMode() {
        return isNormalMode;
    }

    public void onDestroy() {
        // Drops pending queries and removes the observers, so no query is delivered after
        // teardown.
        searchHandler.releaseAll();
        toolBarActivity = null;
        searchEditText = null;
        toolBarTitle = null;
        toolBarSubTitle = null;
        textWatcher = null;
        divider = null;
        editTextSearchTouchListener = null;
    }

    public void setSearchEditTextRightMargin() {
        if (searchEditText != null) {
            // The cast requires the search field's parent in custom_toolbar to be a
            // RelativeLayout.
            final RelativeLayout.LayoutParams inputLayoutParams =
                    (RelativeLayout.LayoutParams) searchEditText.getLayoutParams();
            inputLayoutParams.rightMargin = AppUtil.dpToPx(14);
            searchEditText.setLayoutParams(inputLayoutParams);
        }
    }

    public void setSearchHint(@StringRes int resId) {
        if (searchEditText != null) {
            searchEditText.setHint(resId);
        }
    }

    public void setSearchHint(String text) {
        if (searchEditText != null) {
            searchEditText.setHint(text);
        }
    }

    public void setSearchText(String text) {
        if (toolBarActivity != null) {
            // The watcher is detached during setText, so a change made in code posts no query; it
            // is re-attached at the end.
            removeTextWatcher();
            searchEditText.setText(text);
            // Moves the cursor to the end only if the field is still shown and focused when the
            // post runs; the null check covers onDestroy in between.
            searchEditText.post(new Runnable() {
                @Override
                public void run() {
                    if (searchEditText != null && searchEditText.getVisibility() == View.VISIBLE && searchEditText.isFocused()) {
                        searchEditText.setSelection(searchEditText.getText().length());
                    }
                }
            });

            addTextWatcher();
        }
    }

    public void setTextWatcher(SearchHandler.SearchTextObserver textWatcher) {
        // Each call adds another observer to the handler; earlier ones stay registered until
        // onDestroy.
        this.textWatcher = textWatcher;
        searchHandler.addObserver(textWatcher);
    }

    public void setTitleClickListener(View.OnClickListener listener) {
        if (toolBarTitle != null) {
            toolBarTitle.setOnClickListener(listener);
        }
        if (toolBarSubTitle != null) {
            toolBarSubTitle.setOnClickListener(listener);
        }
    }

    @SuppressWarnings("SameParameterValue")
    public void setToolBarText(CharSequence title, @Nullable CharSequence subTitle) {
        if (toolBarActivity != null) {
            setToolBarTitle(title);
            setToolBarSubTitle(subTitle);
        }
    }
}
