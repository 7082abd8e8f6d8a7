package app.list;

import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import obbefen.com.textmagicmessenger.R;

/**
 * Marks the adapter's search query in a bound row: in each of the row's text views named by
 * getTextViewIds, every case-insensitive match gets a yellow background. '+' is dropped and
 * parentheses are escaped, so "+1 (555)" matches "1 (555)"; a query that is still no valid
 * pattern leaves the text as it is.
 */
public final class SearchHighlighter implements Runnable {
    public final PagingAdapter adapter;
    public final RecyclerView.ViewHolder holder;

    public SearchHighlighter(PagingAdapter adapter, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void run() {
        String query = this.adapter.searchQuery == null ? "" : this.adapter.searchQuery.trim();
        View row = this.holder.itemView;
        for (Object id : this.adapter.getTextViewIds()) {
            TextView textView = row.findViewById(((Number) id).intValue());
            if (textView == null) {
                continue;
            }
            SpannableStringBuilder text = new SpannableStringBuilder(textView.getText());
            for (BackgroundColorSpan old : text.getSpans(0, text.length(), BackgroundColorSpan.class)) {
                text.removeSpan(old);
            }
            if (query.length() > 0) {
                Matcher matcher;
                try {
                    matcher = Pattern.compile(query.replace("+", "").replace("(", "\\(").replace(")", "\\)"), Pattern.CASE_INSENSITIVE).matcher(text);
                } catch (Exception e) {
                    Log.w("SpanUtil", "highlightText()", e);
                    continue;
                }
                int color = ContextCompat.getColor(textView.getContext(), R.color.yellow1);
                while (matcher.find()) {
                    text.setSpan(new BackgroundColorSpan(color), matcher.start(), matcher.end(), 18);
                }
            }
            textView.setText(text);
        }
    }
}
