/*
 * Wraps subclass content inside a shared toolbar layout and reports network loss or recovery as
 * snackbars. onCreate inflates getLayoutId through super.setContentView, colours the status bar,
 * finds the content container and toolbar, then registers a receiver for "net_lost" and
 * "net_restored" broadcasts that onDestroy unregisters. The setContentView overrides add views
 * into contentContainer rather than replacing window content, so they only work after initViews
 * has run. Title setters write to custom title TextViews once attachTitlesProgressToolBarContent
 * has inflated them, and fall back to the action bar otherwise. Each onResume queries the current
 * network state; onStart detaches that callback and finds the snackbar's CoordinatorLayout if none
 * is attached.
 */
package obbefen.com.textmagicmessenger.activities.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.common.CachedValues;
import obbefen.com.textmagicmessenger.common.Filters;
import obbefen.com.textmagicmessenger.interfaces.IToolBarTitleInfo;
import obbefen.com.textmagicmessenger.interfaces.ResultCallback;
import obbefen.com.textmagicmessenger.net.NetworkState;
import obbefen.com.textmagicmessenger.net.NetworkStateListener;
import obbefen.com.textmagicmessenger.util.Broadcaster;

public abstract class BaseToolBarActivity extends ProgressDialogActivity implements IToolBarTitleInfo {

    /**
     * Null until initViews runs in onCreate; every setContentView override adds into it.
     */
    public FrameLayout contentContainer;

    public Toolbar toolbar;

    public TextView toolBarTitle;

    public TextView toolBarSubTitle;

    public CoordinatorLayout coordinatorLayout;

    /**
     * Kept so onDestroy can unregister the same instance that was registered.
     */
    private BroadcastReceiver statesReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must call the superclass version, because this class's own override adds into
        // contentContainer, which does not exist yet at this point.
        super.setContentView(getLayoutId());

        Window window = getWindow();
        // setStatusBarColor only takes effect when the window draws system bar backgrounds and the
        // translucent status flag is cleared.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_color));

        // Views are looked up from the decor view, so ids anywhere in the window layout are found.
        View base = getWindow().getDecorView();

        initViews(base);

        // Called after initViews, so the subclass hook sees the toolbar already installed as the
        // support action bar.
        manageToolbar();

        statesReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // Broadcasts can arrive while the activity is going away; the receiver returns
                // early when isAliveActivity reports false.
                if (!isAliveActivity()) {
                    return;
                }

                // Actions other than the two below are ignored, and each snackbar is shown only if
                // a CoordinatorLayout is currently known.
                switch (intent.getAction()) {
                    case "net_lost":
                        if (coordinatorLayout != null) {
                            showMissingNetworkSnackbar(coordinatorLayout, BaseToolBarActivity.this);
                        }
                        break;
                    case "net_restored":
                        if (coordinatorLayout != null) {
                            showNetworkRestoredSnackBar(coordinatorLayout, BaseToolBarActivity.this);
                        }
                        break;
                }

            }
        };
        Broadcaster.registerReceiver(statesReceiver, Filters.getToolbarStatesFiltersArray());


    }

    private void initViews(View base) {
        contentContainer = base.findViewById(R.id.contentContainer);
        toolbar = base.findViewById(R.id.toolBarView);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            configureActionBar(actionBar);
        }
    }

    /**
     * Lets a fragment supply its own layout for snackbars, replacing any earlier one.
     */
    public void attachCoordinatorLayoutForSnackBar(CoordinatorLayout coordinatorLayout) {
        this.coordinatorLayout = coordinatorLayout;
    }

    /**
     * Clears only if the given layout is the one attached, so a late detach does not remove a
     * layout attached afterwards by someone else.
     */
    public void detachCoordinatorLayoutForSnackBar(CoordinatorLayout coordinatorLayout) {
        if (this.coordinatorLayout != null && this.coordinatorLayout.equals(coordinatorLayout)) {
            this.coordinatorLayout = null;
        }
    }

    public abstract void configureActionBar(ActionBar actionBar);

    public int getLayoutId() {
        return R.layout.base_app_toolbar_layout;
    }

    @Override
    public void onDestroy() {
        if (statesReceiver != null) {
            Broadcaster.unregisterReceiver(statesReceiver);
        }
        super.onDestroy();

    }

    /**
     * All setContentView forms add to the container below the toolbar, so calling them more than
     * once stacks views instead of replacing them.
     */
    @Override
    public void setContentView(View view) {
        contentContainer.addView(view);
    }

    /**
     * Adds the view at its wrapped size, centred in the container.
     */
    public void setContentViewToCenter(View view) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        contentContainer.addView(view, layoutParams);
    }

    @Override
    public void setContentView(int layoutResID) {
        contentContainer.addView(inflateLayoutView(layoutResID));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        contentContainer.addView(view, params);
    }

    /**
     * Inflating with the container as parent but without attaching gives the root view the
     * container's layout params; the caller adds it.
     */
    public final View inflateLayoutView(int layoutResID) {
        return LayoutInflater.from(this).inflate(layoutResID, contentContainer, false);
    }

    public void manageToolbar() {
        // Hook for subclasses to customize the toolbar
    }

    /**
     * Must run after initViews, since it adds into the toolbar; from then on the title setters use
     * these TextViews instead of the action bar.
     */
    public void attachTitlesProgressToolBarContent() {
        View titlesLayout = getLayoutInflater().inflate(R.layout.default_titles_toolbar_content, toolbar, false);

        toolbar.addView(titlesLayout);

        toolBarTitle = titlesLayout.findViewById(R.id.toolBarTitle);
        toolBarSubTitle = titlesLayout.findViewById(R.id.toolBarSubTitle);
    }


    public void setToolbarTitle(CharSequence text) {
        setToolBarTitleIgnoreChecks(text);

    }

    /**
     * Empty or null text hides the title TextView but still sets the text on it.
     */
    public void setToolBarTitleIgnoreChecks(CharSequence text) {
        if (toolBarTitle != null) {
            toolBarTitle.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            toolBarTitle.setText(text);
        } else {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(text);
            }
        }

    }

    public void setToolBarSubTitle(CharSequence text) {
        if (toolBarSubTitle != null) {
            toolBarSubTitle.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            toolBarSubTitle.setText(text);
        } else {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setSubtitle(text);
            }
        }
    }

    /**
     * Only title views that have been inflated get the listener; with none attached this does
     * nothing.
     */
    public void setToolbarContentClickListener(View.OnClickListener onClickListener) {
        if (toolBarTitle != null) {
            toolBarTitle.setOnClickListener(onClickListener);
        }
        if (toolBarSubTitle != null) {
            toolBarSubTitle.setOnClickListener(onClickListener);
        }
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Removes the network callback from NetworkStateListener before onResume registers it again.
     */
    @Override
    public void onStart() {
        super.onStart();
        NetworkStateListener.detachListener(onCheckNetworkStateCallback);

        // An already attached layout takes precedence; otherwise the one with id coordinatorLayout
        // is used if the window has it.
        if (coordinatorLayout == null) {
            View snackBarContainer = findViewById(R.id.coordinatorLayout);
            if (snackBarContainer != null) {
                coordinatorLayout = (CoordinatorLayout) snackBarContainer;
            }
        }
    }

    /**
     * Only a state other than Connected shows a snackbar here; the restored snackbar comes only
     * from the "net_restored" broadcast.
     */
    private ResultCallback<NetworkState> onCheckNetworkStateCallback = new ResultCallback<NetworkState>() {
        @Override
        public void onResult(NetworkState networkState) {
            if (networkState != NetworkState.Connected && isAliveActivity()) {
                if (coordinatorLayout != null) {
                    showMissingNetworkSnackbar(coordinatorLayout, BaseToolBarActivity.this);
                }

            }
        }
    };


    @Override
    public void onResume() {
        super.onResume();
        NetworkStateListener.getNetworkState(onCheckNetworkStateCallback);

    }

    public CharSequence getToolBarTitle() {
        // Precedence: custom title TextView, then the toolbar's own title, then the activity
        // title.
        return toolBarTitle != null ? toolBarTitle.getText() : toolbar != null ? toolbar.getTitle() : getTitle();
    }

    /**
     * Both title-info methods return the app name in the first slot and null in the second.
     */
    @Override
    public CharSequence[] getCurrentTitleInfo() {
        return new CharSequence[]{CachedValues.getAppName(), null};
    }

    @Override
    public CharSequence[] getDefaultTitleInfo() {
        return new CharSequence[]{CachedValues.getAppName(), null};
    }

}
