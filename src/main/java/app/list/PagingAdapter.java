package app.list;

import android.util.Log;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.w_2;

import androidx.recyclerview.widget.RecyclerView;

import app.dispatch.m0_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ke.h0_2;

import app.state.c2_2;

import pd.l_2;

import pe.u_2;

import app.startup.n_2;

import app.contacts3.b0_2;

import app.coroutine.b6_2;
import app.coroutine.c6_2;
import app.coroutine.i_2;
import app.coroutine.k3_2;
import app.coroutine.q3_2;
import app.coroutine.r3_2;
import app.coroutine.s3_2;
import app.coroutine.u0_2;
import app.coroutine.y_2;
import app.coroutine.z3_2;

import w1.c_2;
import w1.y1_2;
import w1.z0_2;

/**
 * Base adapter for paged items bound through data binding layouts.
 *
 * @param <T> Type of the items in the list
 * @param <VH> The type of the ViewHolder.
*/
public abstract class PagingAdapter<T, VH extends y1_2> extends z0_2 {
  public final i_2 pager;
  public final uc.g_2 pagingData;
  public String searchQuery;
  public boolean pendingRefresh;

  public PagingAdapter(n_2 diffCallback) {
    pager = new i_2(
        diffCallback,
        new c_2(this),
        u_2.a,
        h0_2.a
    );
    // Policy 3 is set first, and retryIfNotLoading later moves it to 1 only once.
    super.t(3);
    this.r(new r3_2(0, this));
    this.addListener(new s3_2(this));
    pagingData = pager.h;
  }

  // Switches the restoration policy from 3 to 1, only once.
  public static final void retryIfNotLoading(PagingAdapter<?, ?> adapter) {
    if (adapter.c == 3 &&
            !adapter.pendingRefresh) {
      adapter.pendingRefresh = true;
      adapter.setPolicyOnSuper(1);
    }
  }

  public final void removeListener(ae.a_2 listener) {
    pager.f.g.remove(listener);
  }

  /**
   * Registers the listener and passes it the current value right away, if there is one.
   */
  public final void addListener(ae.l_2 listener) {
    b0_2 states = pager.f.f;
    ((CopyOnWriteArrayList) states.i).add(listener);
    y_2 value = (y_2) ((c2_2) states.j).getValue();
    if (value != null) {
      listener.l(value);
    }
  }

  public final void setSearchQuery(String value) {
    String oldValue = searchQuery;
    searchQuery = value;
    // Only a value that u6.i_2.d judges different from the old one calls f(). Setting the same
    // query changes nothing else.
    if (!u6.i_2.d(value, oldValue)) {
      f();
    }
  }

  public final Object peekItem(int index) {
    try {
      // pager.e is true only for this read, and finally resets it even when b throws.
      pager.e = true;
      return pager.f.b(index);
    } finally {
      pager.e = false;
    }
  }

  public final u0_2 snapshot() {
    k3_2 state = pager.f.e;
    int placeholdersBefore = state.c;
    int placeholdersAfter = state.d;
    ArrayList list = state.a;
    ArrayList<T> items = new ArrayList<>();
    // Pages are flattened in page order, and the placeholder counts before and after stay
    // separate.
    for (b6_2 page : (ArrayList<b6_2>) list) {
      l_2.m0(page.b, items);
    }
    return new u0_2(placeholdersBefore, placeholdersAfter, items);
  }

  public final void submitPagingData(w_2 lifecycle, q3_2 pagingData) {
    // Each submission takes a new generation before its job is launched.
    int generation = pager.g.incrementAndGet();
    w6.c_2.G(q6.b_2.y(lifecycle), null, 0, new t1.h_2(pager, generation, pagingData, null), 3);
  }

  public final void refresh() {
    p4.h_2 logger = n.f_2.a;
    z3_2 presenter = pager.f;
    if (logger != null) {
      // Level 3 is Log.DEBUG. The message is written only when a logger is set and that level is
      // enabled.
      if (Log.isLoggable("Paging", 3)) {
        p4.h_2.w(3, "Refresh signal received");
      }
    }
    c6_2 receiver = presenter.d;
    // Without a receiver the refresh signal is dropped.
    if (receiver != null) {
      receiver.h();
    }
  }

  public final void retry() {
    p4.h_2 logger = n.f_2.a;
    z3_2 presenter = pager.f;
    if (logger != null) {
      if (Log.isLoggable("Paging", 3)) {
        p4.h_2.w(3, "Retry signal received");
      }
    }
    c6_2 receiver = presenter.d;
    // Without a receiver the retry signal is dropped.
    if (receiver != null) {
      receiver.d();
    }
  }

  public List<T> getItems() {
    return pd.o_2.i;
  }

  public abstract void bindItem(y1_2 holder, T item, ViewDataBinding binding);

  public abstract int getItemType(int i);

  private void setPolicyOnSuper(int policy) {
    super.t(policy);
  }

  @SuppressWarnings("unchecked")
  @Override
  public final y1_2 l(RecyclerView parent, int viewType) {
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
  public final void k(y1_2 holder, int position) {
    // The task is posted before binding, so it runs after this call, even for a null item.
    m0_2 task = new m0_2(this, 26, holder);
    holder.a.post(task);
    T item = (T) peekItem(position);
    // A null item leaves the holder with whatever it last showed.
    if (item != null) {
      PagingViewHolder boundHolder = (PagingViewHolder) holder;
      boundHolder.adapter.bindItem(boundHolder, item, boundHolder.binding);
      boundHolder.binding.executePendingBindings();
    }
  }

  @Override
  public final int c() {
    return pager.f.e.f();
  }

  @Override
  public final int e(int position) {
    return getItemType(position);
  }

  @Override
  public final long d(int position) {
    return -1L;
  }
}
