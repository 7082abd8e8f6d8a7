package app.list;

import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.v_2;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import app.startup.n_2;

import w1.c_2;
import w1.d_2;
import w1.f_2;
import w1.h_2;
import w1.o0_2;
import w1.p0_2;
import w1.y1_2;
import w1.z0_2;

/**
 * Base adapter that shows a submitted list through data binding layouts.
 *
 * Subclasses map positions to layout ids in [getItemType] and fill the
 * inflated binding in [bindItem].
 *
 * @param <T> Type of the items in the list
 * @param <VH> The type of the ViewHolder.
 */
public abstract class BaseListAdapter<T, VH extends y1_2> extends z0_2 {
  public final h_2 differ;

  /**
   * The listener is added to differ.d only once the differ is built.
   */
  public BaseListAdapter(n_2 diffCallback) {
    o0_2 listener = new o0_2(this);
    differ = new h_2(new c_2(this),
        new d_2(diffCallback).a());
    differ.d.add(listener);
  }

  // region List

  /**
   * Submits a new list to be displayed.
   *
   * If a list is already shown, the update is handed to the differ's executor.
   *
   * @param newList The new list to be displayed.
   */
  public final void submitList(List<T> newList) {
    h_2 differ = this.differ;
    // The generation grows on every call, even when the list is unchanged, and is handed to each
    // background diff.
    int generation = ++differ.g;
    List oldList = differ.e;
    if (newList != oldList) {
      p0_2 updateCallback = differ.a;
      // oldList is non-null here, since null over null failed the check above. Example: an old
      // size of 5 reports (0, 5).
      if (newList == null) {
        int size = oldList.size();
        differ.e = null;
        differ.f = Collections.emptyList();
        updateCallback.a(0, size);
      } else {
        // With a list already shown, the diff runs on the executor and returns early, skipping
        // differ.a(null) below.
        if (oldList != null) {
          ((Executor) differ.b.k).execute(new f_2(differ, oldList, newList, generation));
          return;
        }
        differ.e = newList;
        // The read view wraps newList without copying, so later changes to newList show through
        // it.
        differ.f = Collections.unmodifiableList(newList);
        updateCallback.b(0, newList.size());
      }
      differ.a(null);
    }
  }

  public abstract void bindItem(y1_2 holder, T item, ViewDataBinding binding);

  public abstract int getItemType(int i);

  // endregion

  @SuppressWarnings("unchecked")
  @Override
  public final y1_2 l(RecyclerView parent, int viewType) {
    ViewDataBinding binding =
        DataBindingUtil.inflate(
            LayoutInflater.from(parent.getContext()),
            viewType,
            parent,
            false);
    return new BoundViewHolder(this, binding);
  }

  @SuppressWarnings("unchecked")
  @Override
  public final void p(y1_2 holder) {
    BoundViewHolder viewHolder = (BoundViewHolder) holder;
    // Entries of binding.d may be null and are skipped.
    for (v_2 br : viewHolder.binding.d) {
      if (br != null) {
        br.a();
      }
    }
  }

  @SuppressWarnings("unchecked")
  @Override
  public final void k(y1_2 holder, int position) {
    BoundViewHolder boundHolder = (BoundViewHolder) holder;
    // Reads differ.f, not differ.e: a null submission leaves f as an empty list, never null.
    T item = (T) differ.f.get(position);
    boundHolder.adapter.bindItem(boundHolder, item, boundHolder.binding);
    // Applies bindings now, so the view shows the new item at once.
    boundHolder.binding.executePendingBindings();
  }

  /**
   * Returns the number of items currently displayed by this Adapter.
   *
   * @return Count of items.
   */
  @Override
  public final int c() {
    return differ.f.size();
  }

  @Override
  public final int e(int position) {
    return getItemType(position);
  }
}
