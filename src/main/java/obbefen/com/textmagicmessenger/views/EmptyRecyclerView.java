/*
 * Extends RecyclerView to switch between the list, an empty view and an optional
 * missing-connection view whenever the adapter reports a data change. setAdapter moves one shared
 * observer from the old adapter to the new one, and that observer calls checkIfEmpty. When the
 * list is empty and a missing-connection view is set, a network-state check decides between the
 * two placeholders; without that view, the empty view is shown directly. An optional EmptyListener
 * receives the empty flag on every check.
 */
package obbefen.com.textmagicmessenger.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import obbefen.com.textmagicmessenger.interfaces.ResultCallback;
import obbefen.com.textmagicmessenger.net.NetworkState;
import obbefen.com.textmagicmessenger.net.NetworkStateListener;

public class EmptyRecyclerView extends RecyclerView {
    private EmptyListener emptyListener;
    public View emptyView;
    public View missingConnectionView;

    /**
     * Connected shows the empty view and hides the missing-connection view; any other state does
     * the reverse through updateEmptyViews(VISIBLE). A null view is skipped.
     */
    private ResultCallback<NetworkState> onCheckNetworkCallback =
            new ResultCallback<NetworkState>() {

                @Override
                public void onResult(NetworkState state) {
                    if (state != NetworkState.Connected) {
                        updateEmptyViews(VISIBLE);
                    } else {
                        if (missingConnectionView != null) {
                            missingConnectionView.setVisibility(GONE);
                        }

                        if (emptyView != null) {
                            emptyView.setVisibility(VISIBLE);
                        }
                    }
                }
            };

    /**
     * Public and final, so the same instance can be unregistered from the old adapter in
     * setAdapter.
     */
    public final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            checkIfEmpty();
        }
    };

    public EmptyRecyclerView(Context context) {
        super(context);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The argument only applies to the missing-connection view; the empty view is always hidden
     * here, so at most one placeholder ends up visible.
     */
    private void updateEmptyViews(int missingConnectionState) {
        if (missingConnectionView != null) {
            missingConnectionView.setVisibility(missingConnectionState);
        }

        if (emptyView != null) {
            emptyView.setVisibility(GONE);
        }
    }

    public void checkIfEmpty() {
        boolean emptyState;

        Adapter adapter = getAdapter();

        // A null adapter counts as empty, for example when setEmptyView is called on a list that
        // has no adapter yet.
        emptyState = adapter == null || adapter.getItemCount() == 0;

        if (emptyState) {
            if (missingConnectionView != null) {
                NetworkStateListener.getNetworkState(onCheckNetworkCallback);
            } else if (emptyView != null) {
                emptyView.setVisibility(VISIBLE);
            }
        } else {
            updateEmptyViews(GONE);
        }

        // The listener receives the emptiness flag itself, not which placeholder ended up visible.
        if (emptyListener != null) {
            emptyListener.onStateChanged(emptyState);
        }
    }

    public void hideEmptyView() {

        if (missingConnectionView != null) {
            missingConnectionView.setVisibility(GONE);
        }

        if (emptyView != null) {
            emptyView.setVisibility(GONE);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        final Adapter oldAdapter = getAdapter();

        // Detaching from the old adapter first stops its later changes from toggling this list's
        // placeholders, and lets the same adapter be set again without registering the observer
        // twice. No check runs here; the state updates on the adapter's next onChanged or on
        // setEmptyView.
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);

        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
    }

    public void setEmptyListener(EmptyListener emptyListener) {
        this.emptyListener = emptyListener;
    }

    public void setEmptyView(View emptyView) {
        // The one- and two-argument forms pass null for the listener, so they also clear a
        // listener set earlier through setEmptyListener.
        setEmptyView(emptyView, null);
    }

    public void setEmptyView(View emptyView, View missingConnectionView) {
        setEmptyView(emptyView, missingConnectionView, null);
    }

    public void setEmptyView(View emptyView, View missingConnectionView,
                             EmptyListener emptyListener) {
        // Hides the previous placeholders before replacing them, so swapped-out views are not left
        // showing, then evaluates the state with the new ones.
        hideEmptyView();

        this.emptyView = emptyView;
        this.missingConnectionView = missingConnectionView;
        this.emptyListener = emptyListener;

        checkIfEmpty();
    }

    public interface EmptyListener {
        void onStateChanged(boolean isEmpty);
    }
}
