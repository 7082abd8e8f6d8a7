/*
 * Shows a paging load-state row with a progress bar and a retry button. Paging calls
 * onCreateViewHolder, which inflates the row and wires the retry listener, then onBindViewHolder,
 * which sets both views' visibility from the current LoadState. The one retry listener passed to
 * the constructor is shared by every row this adapter creates.
 */
package obbefen.com.textmagicmessenger.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import androidx.paging.LoadState;
import androidx.paging.LoadStateAdapter;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.databinding.ItemLoadStateBinding;

public class BaseLoadStateAdapter extends LoadStateAdapter<BaseLoadStateAdapter.LoadStateViewHolder> {

    private static final String TAG = "BaseLoadStateAdapter";

    private final View.OnClickListener retryCallback;

    public BaseLoadStateAdapter(View.OnClickListener retryCallback) {
        this.retryCallback = retryCallback;
    }

    @Override
    public void onBindViewHolder(@NonNull LoadStateViewHolder holder, @NonNull LoadState loadState) {
        holder.bind(loadState);
    }

    @NonNull
    @Override
    public LoadStateViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, @NonNull LoadState loadState) {
        // The loadState argument is not used here, because bind sets the visibility afterwards, so
        // one layout serves every state.
        return LoadStateViewHolder.create(viewGroup, retryCallback);
    }

    public static class LoadStateViewHolder extends RecyclerView.ViewHolder {

        private final ItemLoadStateBinding binding;

        public LoadStateViewHolder(@NonNull ItemLoadStateBinding binding, View.OnClickListener retryCallback) {
            super(binding.getRoot());
            this.binding = binding;
            this.binding.retry.setOnClickListener(retryCallback);
        }

        public static LoadStateViewHolder create(@NonNull ViewGroup parent, View.OnClickListener retryCallback) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // attachToRoot is false because RecyclerView adds the item view to the parent itself;
            // the parent is still passed so the root's layout params are resolved.
            View view = inflater.inflate(R.layout.item_load_state, parent, false);
            ItemLoadStateBinding binding = ItemLoadStateBinding.bind(view);
            return new LoadStateViewHolder(binding, retryCallback);
        }

        public void bind(@NonNull LoadState loadState) {
            binding.progressBar.setVisibility(loadState instanceof LoadState.Loading ? View.VISIBLE : View.GONE);
            // Loading shows the progress bar with retry invisible, Error shows retry with the
            // progress bar gone, and NotLoading hides both. INVISIBLE keeps retry's space in the
            // layout, while GONE frees the progress bar's.
            binding.retry.setVisibility(loadState instanceof LoadState.Error ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
