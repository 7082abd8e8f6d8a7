/*
 * A FrameLayout that inflates the no-results layout into itself and shows one detail line.
 * setSearchedText builds either a prefix plus the quoted query or a generic no-results message.
 * setSearchDetailText replaces that line with arbitrary text.
 */
package obbefen.com.textmagicmessenger.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import obbefen.com.textmagicmessenger.R;

public class SearchResultsView extends FrameLayout {

    private TextView searchDetailTextView;

    public SearchResultsView(Context context) {
        super(context);
        initViews();
    }

    public SearchResultsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SearchResultsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SearchResultsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.no_search_results_include, this);
        searchDetailTextView = (TextView) view.findViewById(R.id.searchDetailTextView);
        // Starts in the generic state, so the view shows a valid message before any query is set.
        setSearchedText(null);
    }

    public void setSearchDetailText(CharSequence text) {
        searchDetailTextView.setText(text);
    }

    public void setSearchedText(CharSequence target) {
        StringBuilder sb = new StringBuilder();
        // Null and "" both take the generic branch; for the query cat the text becomes the prefix
        // string, a space, then "cat" in double quotes.
        if (!TextUtils.isEmpty(target)) {
            sb.append(getContext().getString(R.string.no_search_results_found_prefix));
            sb.append(" \"");
            sb.append(target);
            sb.append("\"");
        } else {
            sb.append(getContext().getString(R.string.no_search_results_found));
        }
        searchDetailTextView.setText(sb.toString());
    }
}
