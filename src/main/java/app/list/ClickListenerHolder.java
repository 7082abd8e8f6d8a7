/*
 * Load-state footer adapter for paged lists: it inflates a progress-and-retry row, gives each row
 * the one shared click listener for its retry button, and toggles the spinner and button from the
 * current LoadState.
 */
package app.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.paging.LoadState;
import androidx.paging.LoadStateAdapter;

import app.databinding.ProgressRetryBaseBinding;

import obbefen.com.textmagicmessenger.R;

public final class ClickListenerHolder extends LoadStateAdapter<ClickViewHolder> {
    public final View.OnClickListener clickListener;

    public ClickListenerHolder(View.OnClickListener clickListener) {
        // LoadStateAdapter shows no row for NotLoading, so the footer starts with no item.
        setLoadState(new LoadState.NotLoading(false));
        this.clickListener = clickListener;
    }

    @Override
    public ClickViewHolder onCreateViewHolder(ViewGroup parent, LoadState loadState) {
        ProgressRetryBaseBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_load_state, parent, false);
        return new ClickViewHolder(binding, this.clickListener);
    }

    /** The spinner shows while loading, the retry button after an error. */
    @Override
    public void onBindViewHolder(ClickViewHolder holder, LoadState loadState) {
        // A row is bound only for Loading or Error, so exactly one of the two views is visible.
        holder.item.progressIndicator.setVisibility(loadState instanceof LoadState.Loading ? View.VISIBLE : View.GONE);
        holder.item.retryButton.setVisibility(loadState instanceof LoadState.Error ? View.VISIBLE : View.GONE);
    }
}
