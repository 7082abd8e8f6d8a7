/*
 * Builds the sender-settings list as plain views inside a LinearLayout rather than through a
 * recycling list. notifyDataSetChanged cancels any earlier worker, clears createdViews and starts
 * a CancelableRunnable on a PriorityThread. That worker walks senderSettingsList and appends a
 * header view whenever the section id changes, then one row per entry. When it finishes,
 * throwCallback(null) reaches resultCallback, which swaps the finished views into the container
 * and tells the activity whether to show the card. createdViews is shared between the worker and
 * the callback, and access to it is guarded by the adapter's own monitor.
 */
package obbefen.com.textmagicmessenger.adapters.arrays;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbefen.sdk.Util;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.settings.SenderSettingsActivity;
import obbefen.com.textmagicmessenger.async.CancelableRunnable;
import obbefen.com.textmagicmessenger.interfaces.PositionClickListener;
import obbefen.com.textmagicmessenger.interfaces.ResultCallback;
import obbefen.com.textmagicmessenger.models.SenderSettings;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.DrawUtil;
import obbefen.com.textmagicmessenger.util.TextFormatter;
import obbefen.com.textmagicmessenger.util.data.PriorityThread;

public class SenderSettingsAdapter {
    private List<SenderSettings> senderSettingsList = new ArrayList<>();
    private LayoutInflater inflater;
    private SenderSettingsActivity activity;
    private PositionClickListener onItemClickListener;
    private CancelableRunnable<Object> workerRunnable;
    /**
     * Filled by the worker and read by addAllCreatedViews; every access takes the adapter lock, so
     * the container never sees a half-cleared list.
     */
    private List<View> createdViews = new ArrayList<>();
    /**
     * Either null or a trimmed, lower-cased string, as set by setSearchText.
     */
    private String searchText;
    private LinearLayout container;
    /**
     * Skips the work once the activity is gone or finishing, so views are never attached to a dead
     * screen; the card shows only when the list has at least one entry.
     */
    private ResultCallback<Object> resultCallback = new ResultCallback<Object>() {
        @Override
        public void onResult(Object result) {
            if (activity != null && !activity.isFinishing()) {
                addAllCreatedViews();
                activity.updateCardVisibility(senderSettingsList.size() > 0);
            }
        }
    };

    public SenderSettingsAdapter(List<SenderSettings> senderSettingsList, LinearLayout container, SenderSettingsActivity activity) {
        this.senderSettingsList = senderSettingsList;
        this.container = container;
        this.activity = activity;
    }

    /**
     * Removes the old children first, so a repeated refresh replaces the rows instead of appending
     * a second copy of them.
     */
    private void addAllCreatedViews() {
        container.removeAllViews();
        synchronized (this) {
            for (View view : createdViews) {
                container.addView(view);
            }
        }

        if (activity != null && !activity.isFinishing()) {
            activity.hideProgressView();
        }
    }

    /**
     * The bold divider separates sections, so it is hidden only when this entry's first index is
     * 0. For example, the top header of the list gets no bold line above it.
     */
    private void addHeaderView(SenderSettings senderSettings) {
        if (inflater == null) {
            inflater = AppUtil.prepareInflater(container);
        }
        View headerView = inflater.inflate(R.layout.header_item_layout, container, false);
        TextView textViewHeader = headerView.findViewById(R.id.textViewHeader);
        textViewHeader.setText(SenderSettings.getSectionNameById(senderSettings.getIdSection()));
        // indexOf matches by equals and returns the first match, so duplicate entries share one
        // index.
        int currentPosition = senderSettingsList.indexOf(senderSettings);
        View boldLine = headerView.findViewById(R.id.boldDivider);
        if (currentPosition == 0) {
            boldLine.setVisibility(View.GONE);
        } else {
            boldLine.setVisibility(View.VISIBLE);
        }
        createdViews.add(headerView);
    }

    private void addNewSenderSection(SenderSettings senderSettings) {
        addSenderSettingsItem(senderSettings);
    }

    /**
     * Only appends the row to createdViews; it appears on screen only when addAllCreatedViews
     * runs. The worker calls it while holding the adapter lock.
     */
    public void addSenderSettingsItem(final SenderSettings senderSettings) {
        if (inflater == null) {
            inflater = AppUtil.prepareInflater(container);
        }

        View itemRow = inflater.inflate(R.layout.sender_settings_item, container, false);
        TextView textViewCountryName = itemRow.findViewById(R.id.countryTextView);
        TextView textViewNumber = itemRow.findViewById(R.id.numberTextView);
        ImageView imageViewArrow = itemRow.findViewById(R.id.imageViewArrow);
        View divider = itemRow.findViewById(R.id.divider);
        String countryName = senderSettings.getCountryName();
        // A non-empty search highlights the matching part of the country name; otherwise the name
        // is shown plainly.
        if (!TextUtils.isEmpty(searchText)) {
            TextFormatter.drawYellowPaintedSearchText(textViewCountryName, countryName, searchText);
        } else {
            textViewCountryName.setText(countryName);
        }

        // An empty or null number shows the "disabled" text in a separate colour instead of a
        // formatted phone number.
        if (TextUtils.isEmpty(senderSettings.getNumber())) {
            textViewNumber.setText(App.getContext().getString(R.string.disabled_phone));
            textViewNumber.setTextColor(ContextCompat.getColor(App.getContext(), R.color.country_phone));
        } else {
            textViewNumber.setText(Util.formatPhoneNumber(senderSettings.getNumber()));
            textViewNumber.setTextColor(ContextCompat.getColor(App.getContext(), R.color.country_phone_not_empty));
        }
        imageViewArrow.setImageResource(R.drawable.grey_arrow);
        DrawUtil.paintSelectableView(itemRow);
        // The index is fixed when the row is built, so a click reports the position the entry had
        // in the list at that time.
        final int position = senderSettingsList.indexOf(senderSettings);
        itemRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(position);
                }
            }
        });

        // Hide the divider before the next section's header
        int pos = position + 1;
        // For sections [1,1,2]: item 0's neighbour shares section 1, so its divider is visible;
        // item 1's neighbour is in section 2, so its divider is invisible; item 2 is last, so its
        // divider is visible.
        if ((pos >= senderSettingsList.size()) ||
                senderSettings.getIdSection() == senderSettingsList.get(pos).getIdSection()) {
            divider.setVisibility(View.VISIBLE);
        } else
            divider.setVisibility(View.INVISIBLE);
        createdViews.add(itemRow);
    }

    /**
     * Indexes straight into the list, so an out-of-range position throws.
     */
    public SenderSettings getItemByPosition(int position) {
        return senderSettingsList.get(position);
    }

    public String getSearchText() {
        return searchText;
    }

    /**
     * Without a container there is nowhere to attach views, so nothing is rebuilt.
     */
    public void notifyDataSetChanged() {
        if (container == null) return;

        // The old worker checks isCanceled inside this same lock, so after cancel and clear it
        // cannot push stale views into the fresh list.
        synchronized (this) {
            if (workerRunnable != null) {
                workerRunnable.cancel();
            }

            createdViews.clear();
        }
        workerRunnable = new CancelableRunnable<Object>(resultCallback) {
            @Override
            public void run() {
                // Starting at -1 makes the first entry open a header, unless its section id is
                // itself -1.
                int oldId = -1;
                for (SenderSettings senderSettings : senderSettingsList) {
                    // The lock is taken per entry, so cancellation is noticed between items and
                    // the callback can read createdViews between them.
                    synchronized (SenderSettingsAdapter.this) {
                        if (isCanceled()) return;
                        int idSection = senderSettings.getIdSection();
                        if (idSection != oldId) {
                            addHeaderView(senderSettings);
                            oldId = idSection;
                        }

                        addNewSenderSection(senderSettings);
                    }
                }
                // Reached only if no cancel was seen; it hands control to resultCallback.
                throwCallback(null);
            }
        };

        new PriorityThread(workerRunnable).start();
    }

    public void setOnItemClickListener(PositionClickListener listener) {
        onItemClickListener = listener;
    }

    public void setSearchText(String searchText) {
        // For example, "  Uk " becomes "uk" and null or "" becomes null. An all-space string
        // becomes "", which later checks also treat as empty.
        this.searchText = TextUtils.isEmpty(searchText) ? null : searchText.trim().toLowerCase();
    }


    /**
     * Only swaps the reference; call notifyDataSetChanged afterwards to rebuild the views.
     */
    public void setSenderSettingsList(List<SenderSettings> senderSettingsList) {
        this.senderSettingsList = senderSettingsList;
    }
}
