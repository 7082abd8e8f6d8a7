package app.list;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Lifecycle;
import androidx.paging.PagingData;
import androidx.paging.PagingDataAdapter;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Base adapter for paged items bound through data binding layouts.
 *
 * @param <T> Type of the items in the list
 * @param <VH> The type of the ViewHolder.
*/
public abstract class PagingAdapter<T, VH extends RecyclerView.ViewHolder> extends PagingDataAdapter<T, RecyclerView.ViewHolder> {
  public String searchQuery;
  public boolean pendingRefresh;

  public PagingAdapter(DiffUtil.ItemCallback diffCallback) {
    // The differ takes a new page list before its diff reaches the RecyclerView; a newer list
    // arriving while the diff ran elsewhere cancelled that dispatch and left the RecyclerView rows
    // the adapter no longer had ("Inconsistency detected"). Diffing on the main thread leaves no such gap.
    super(diffCallback, kotlinx.coroutines.Dispatchers.getMain(), kotlinx.coroutines.Dispatchers.getMain());
  }

  public final void removeListener(Function0 listener) {
    removeOnPagesUpdatedListener(listener);
  }

  /**
   * Registers the listener and passes it the current value right away, if there is one.
   */
  public final void addListener(Function1 listener) {
    addLoadStateListener(listener);
  }

  public final void setSearchQuery(String value) {
    String oldValue = searchQuery;
    searchQuery = value;
    // Only a value different from the old one rebinds the list. Setting the same query changes
    // nothing else.
    if (!Intrinsics.areEqual(value, oldValue)) {
      notifyDataSetChanged();
    }
  }

  public final Object peekItem(int index) {
    return peek(index);
  }

  public final void submitPagingData(Lifecycle lifecycle, PagingData pagingData) {
    submitData(lifecycle, pagingData);
  }

  /** Ids of the row's text views in which the search query is highlighted; none by default. */
  public List getTextViewIds() {
    return Collections.emptyList();
  }

  public List<T> getItems() {
    return Collections.emptyList();
  }

  public abstract void bindItem(RecyclerView.ViewHolder holder, T item, ViewDataBinding binding);

  public abstract int getItemType(int i);

  @SuppressWarnings("unchecked")
  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    ViewDataBinding binding =
        DataBindingUtil.inflate(
            LayoutInflater.from(parent.getContext()),
            viewType,
            parent,
            false);
    return new PagingViewHolder(this, binding);
  }

  @SuppressWarnings("unchecked")
  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    T item = getItem(position);
    // A null item leaves the holder with whatever it last showed.
    if (item != null) {
      PagingViewHolder boundHolder = (PagingViewHolder) holder;
      boundHolder.adapter.bindItem(boundHolder, item, boundHolder.binding);
      boundHolder.binding.executePendingBindings();
      // After the row is bound, the search query (if any) is marked in its text views.
      if (searchQuery != null && !getTextViewIds().isEmpty()) {
        holder.itemView.post(new SearchHighlighter(this, holder));
      }
    }
  }

  @Override
  public final int getItemViewType(int position) {
    return getItemType(position);
  }
}
