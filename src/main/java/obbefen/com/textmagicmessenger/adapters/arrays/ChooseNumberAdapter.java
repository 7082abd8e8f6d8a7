/*
 * Fills a LinearLayout inside a ScrollView with section headers and number rows, built as a whole
 * on a PriorityThread. notifyDataSetChanged cancels any running build, clears pending scrolls and
 * starts a new one. The finished list reaches resultCallback, which replaces the container's
 * children, posts a scroll toward the checked row and hides the activity's progress view.
 * notifyItems refreshes only the radio buttons and backgrounds of existing rows from their tagged
 * items, without rebuilding. A row's click reports its list index to the listener unless its item
 * is already checked.
 */
package obbefen.com.textmagicmessenger.adapters.arrays;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obbefen.sdk.Util;

import java.util.ArrayList;
import java.util.List;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.settings.ChooseNumberActivity;
import obbefen.com.textmagicmessenger.async.CancelableRunnable;
import obbefen.com.textmagicmessenger.common.CachedValues;
import obbefen.com.textmagicmessenger.interfaces.PositionClickListener;
import obbefen.com.textmagicmessenger.interfaces.ResultCallback;
import obbefen.com.textmagicmessenger.models.ChooseNumberItem;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.DrawUtil;
import obbefen.com.textmagicmessenger.util.TextFormatter;
import obbefen.com.textmagicmessenger.util.data.PriorityThread;

/*
    Choose number adapter.
    Uses own view creation and inflation on a background thread.
 */
public class ChooseNumberAdapter {

    /**
     * Builds iterate over a copy of this list, but each row's click index is looked up in the live
     * list while that row is built.
     */
    private List<ChooseNumberItem> adapterList;
    private PositionClickListener onItemClickListener;
    private LayoutInflater inflater;
    /**
     * Drives yellow highlighting; setTitleText strips plus signs from it in place, so the change
     * persists for later rows.
     */
    private String searchText = "";
    /**
     * Lazily loaded R.string.isle_of_man text, compared with lower-cased country names.
     */
    private String stringForUpdate;
    private ChooseNumberActivity activity;
    private LinearLayout container;
    private ScrollView scrollView;
    /**
     * volatile because createItem writes it on the build thread and scrollRunnable reads it on the
     * UI thread via scrollView.post.
     */
    private volatile View checkedView;
    /**
     * Stays true until the first scroll runs; after that createItem records no checked view, so
     * later rebuilds do not scroll.
     */
    private boolean isFirstInit = true;
    private int greyColor;
    /**
     * The running build task, kept so a new notifyDataSetChanged can cancel it.
     */
    private CancelableRunnable<List<View>> viewWorkerRunnable;
    /**
     * Holds the views of the last finished build until they are added to the container.
     */
    private List<View> createdViews = new ArrayList<>();

    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Receives a finished build and swaps its views into the container.
     */
    private ResultCallback<List<View>> resultCallback = new ResultCallback<List<View>>() {
        @Override
        public void onResult(List<View> views) {
            createdViews.clear();
            createdViews.addAll(views);
            addCreatedViews();
        }
    };
    /**
     * Scrolls so the checked row sits near mid-screen, e.g. screen height 1920, row top 2500,
     * row height 200: 2500 - 960 + 100 = 1640.
     */
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Does nothing when no checked row was recorded, which also leaves isFirstInit true
            // for the next build.
            if (checkedView != null) {
                int heightToMinus = DrawUtil.getScreenHeight(App.getContext()) / 2;
                int scrollTarget = checkedView.getTop() - heightToMinus;
                int height = checkedView.getHeight();
                scrollTarget += (height / 2);
                scrollView.smoothScrollTo(0, scrollTarget);
                isFirstInit = false;
            }
        }
    };

    private void addCreatedViews() {
        container.removeAllViews();
        for (View cachedView : createdViews) {
            container.addView(cachedView);
        }
        // Removing before posting keeps only one scroll pending, even when results arrive twice in
        // quick succession.
        scrollView.removeCallbacks(scrollRunnable);
        scrollView.post(scrollRunnable);
        Activity activity = this.activity;
        // The progress view is hidden only while the activity exists and is not finishing.
        if (activity != null && !activity.isFinishing()) {
            this.activity.hideProgressView();
        }
    }

    public ChooseNumberAdapter(List<ChooseNumberItem> adapterList, LinearLayout container, ScrollView scrollView, ChooseNumberActivity activity) {
        this.adapterList = adapterList;
        greyColor = ContextCompat.getColor(App.getContext(), R.color.default_grey_color);
        this.container = container;
        this.scrollView = scrollView;
        this.activity = activity;
    }

    /**
     * Looks up an item row's title, radio button and divider by id.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleTextView;
        public RadioButton radioButtonView;
        public View divider;

        public ViewHolder(View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.titleTextView);
            radioButtonView = itemView.findViewById(R.id.radioButtonView);
            divider = itemView.findViewById(R.id.divider);
        }
    }

    /**
     * Inflates a section header and shows the section name of the first item in that section.
     */
    private View createHeaderView(ChooseNumberItem item) {
        View headerView = getHeaderView();
        TextView textView = headerView.findViewById(R.id.textViewHeader);
        textView.setText(item.getSectionName());
        return headerView;
    }

    /**
     * Inflates and fills one number row. It tags the row with its item so notifyItems can find it
     * later, formats the title, paints checked rows and, during the first load, records the
     * checked row for scrolling. It also wires a click that reports the item's index.
     */
    private View createItem(ChooseNumberItem chooseNumberItem) {
        View convertView = getItemView();
        TextView textView = convertView.findViewById(R.id.titleTextView);
        RadioButton radioButtonView = convertView.findViewById(R.id.radioButtonView);
        View divider = convertView.findViewById(R.id.divider);
        convertView.setTag(chooseNumberItem);
        // Items with section id 2 show the raw number with search highlighting; all others show
        // the formatted number with its country.
        if (chooseNumberItem.getSectionId() != 2) {
            setTitleText(textView, Util.formatPhoneNumber(chooseNumberItem.getNumber()), chooseNumberItem.getCountry());
        } else {
            TextFormatter.drawYellowPaintedSearchText(textView, chooseNumberItem.getNumber(), searchText);
        }
        if (chooseNumberItem.isChecked()) {
            DrawUtil.paintSelectableBackgroundView(true, convertView);
        }
        if (chooseNumberItem.isChecked() && isFirstInit) {
            checkedView = convertView;
        }
        radioButtonView.setChecked(chooseNumberItem.isChecked());
        // The index is captured when the row is built, so a click reports the position the item
        // had at that moment.
        final int position = adapterList.indexOf(chooseNumberItem);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null && !chooseNumberItem.isChecked()) {
                    onItemClickListener.onClick(position);
                }
            }
        });
        int nextPosition = position + 1;
        // The divider is INVISIBLE when the next item starts a different section, e.g. the last
        // row of section 1 followed by section 2; the final item keeps it VISIBLE.
        boolean isDividerNeeded = nextPosition < adapterList.size() && chooseNumberItem.getSectionId() != adapterList.get(nextPosition).getSectionId();
        divider.setVisibility(isDividerNeeded ? View.INVISIBLE : View.VISIBLE);
        return convertView;
    }

    private View getHeaderView() {
        if (inflater == null) {
            inflater = AppUtil.prepareInflater(container);
        }
        // Inflated with the container for layout params but not attached, because addCreatedViews
        // adds all views later in one pass.
        return inflater.inflate(R.layout.choose_number_head_layout, container, false);
    }

    private View getItemView() {
        return LayoutInflater.from(container.getContext()).inflate(R.layout.choose_number_list_tem, container, false);
    }

    /**
     * Joins number and country into one string and greys the country part, then gives the first
     * case-insensitive search match a yellow background. Example: "12 34" and "Chile" give "12 34
     * (Chile)"; grey runs from index 5 to the end, and the search "34" is highlighted from 3 to 5.
     */
    private void setTitleText(TextView textView, String number, String country) {
        // When the search text starts with a plus sign, every plus sign is removed from the stored
        // field.
        if (!TextUtils.isEmpty(searchText) && searchText.startsWith(CachedValues.getPlusSign())) {
            searchText = searchText.replace(CachedValues.getPlusSign(), "");
        }

        if (!TextUtils.isEmpty(country)) {
            if (stringForUpdate == null) {
                stringForUpdate = App.getContext().getString(R.string.isle_of_man);
            }
            // A country equal to the lower-cased isle_of_man string is shown with the
            // united_kingdom string instead.
            country = country.toLowerCase().equals(stringForUpdate) ? App.getContext().getString(R.string.united_kingdom) : country;
            String text = number + " (" + country + ")";
            int index = text.indexOf(" (");
            SpannableString ss = new SpannableString(text);
            ss.setSpan(new ForegroundColorSpan(greyColor), index, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            if (!TextUtils.isEmpty(searchText)) {

                String lowerSearchText = searchText.toLowerCase();
                text = text.toLowerCase();
                // The match is found in lower-cased copies, and the span covers the search text's
                // length from that index.
                int startIndex = text.indexOf(lowerSearchText);
                if (startIndex > -1) {
                    ss.setSpan(new BackgroundColorSpan(CachedValues.getSelectedYellowColor()), startIndex, startIndex + searchText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            textView.setText(ss);
        } else {
            TextFormatter.drawYellowPaintedSearchText(textView, number, searchText);
        }
    }

    public List<ChooseNumberItem> getAdapterList() {
        return adapterList;
    }

    public void notifyDataSetChanged() {

        // Without a container there is nowhere to place rows, so nothing is built.
        if (container == null) {
            return;
        }
        // Cancels the earlier build so its views are not delivered over the new ones.
        if (viewWorkerRunnable != null) {
            viewWorkerRunnable.cancel();
        }
        //if reload has been started - cancel scroll requests
        scrollView.removeCallbacks(scrollRunnable);
        // Drops every pending callback and message on the main-looper handler.
        handler.removeCallbacksAndMessages(null);
        // Reset so the scroll cannot target a view from the previous build.
        checkedView = null;
        createdViews.clear();
        viewWorkerRunnable = new CancelableRunnable<List<View>>(resultCallback) {
            @Override
            public void run() {
                // Walks a copy of the list and checks for cancellation per item. A header is added
                // whenever the section id differs from the previous item's, so items must be
                // grouped by section to get one header each; e.g. sections 1, 1, 2 give header,
                // row, row, header, row.
                if (!isCanceled()) {
                    List<View> createdViews = new ArrayList<>();
                    int lastSectionId = -1;
                    for (ChooseNumberItem item : new ArrayList<>(adapterList)) {
                        if (!isCanceled()) {
                            int sectionId = item.getSectionId();
                            if (sectionId != lastSectionId) {
                                createdViews.add(createHeaderView(item));
                                lastSectionId = sectionId;
                            }
                            createdViews.add(createItem(item));
                        }
                    }
                    throwCallback(createdViews);
                }
            }
        };
        // Runs the build off the caller's thread.
        new PriorityThread(viewWorkerRunnable).start();
    }

    public void notifyItems() {
        if (container == null) {
            return;
        }
        // Only children with a radio button and an item tag are updated, so header views are
        // skipped.
        for (int i = 0; i < container.getChildCount(); i++) {
            View view = container.getChildAt(i);
            if (view != null) {
                RadioButton radioButtonView = view.findViewById(R.id.radioButtonView);
                if (radioButtonView != null) {
                    ChooseNumberItem numberItem = (ChooseNumberItem) view.getTag();
                    if (numberItem != null) {
                        radioButtonView.setChecked(numberItem.isChecked());
                        DrawUtil.paintSelectableBackgroundView(numberItem.isChecked(), view);
                    }
                }
            }
        }
    }

    public int getItemCount() {
        // A null list counts as zero items.
        return adapterList == null ? 0 : adapterList.size();
    }

    /**
     * Replaces both the list and the search text, then starts a full rebuild.
     */
    public void setAdapterList(List<ChooseNumberItem> adapterList, String searchString) {
        this.adapterList = adapterList;
        this.searchText = searchString;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(PositionClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
