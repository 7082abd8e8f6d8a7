/*
 * Base for edit screens. It installs a shared layout whose toolbar holds cancel and save buttons,
 * and it redirects setContentView so subclass layouts are added inside contentContainer instead of
 * replacing that layout. Network lost and restored broadcasts, plus a network check on every
 * resume, show snackbars on the coordinator layout. On cancel, the subclass is asked whether data
 * changed, and if it did, the user must confirm before the activity finishes. Save is left to the
 * subclass, which switches the button on or off through changeSaveButtonAccessibility. The
 * receiver is registered in onCreate and unregistered in onDestroy.
 */
package obbefen.com.textmagicmessenger.activities.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.common.Dialogs;
import obbefen.com.textmagicmessenger.common.Filters;
import obbefen.com.textmagicmessenger.common.StyleAppearance;
import obbefen.com.textmagicmessenger.interfaces.ResultCallback;
import obbefen.com.textmagicmessenger.net.NetworkState;
import obbefen.com.textmagicmessenger.net.NetworkStateListener;
import obbefen.com.textmagicmessenger.util.Broadcaster;
import obbefen.com.textmagicmessenger.util.DrawUtil;

public abstract class BaseCancelableEditActivity extends ProgressDialogActivity {

    public FrameLayout contentContainer;

    private CoordinatorLayout coordinatorLayout;
    private Button saveButton;

    /**
     * Broadcasts are acted on only while the activity is not finishing. The action must be
     * non-null, because a switch on a null String throws NullPointerException.
     */
    private BroadcastReceiver statesReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isFinishing()) {
                switch (intent.getAction()) {
                    case "net_restored":
                        if(coordinatorLayout != null) {
                            showNetworkRestoredSnackBar(coordinatorLayout, BaseCancelableEditActivity.this);
                        }
                        break;
                    case "net_lost":
                        // The missing-network snackbar appears after 1000 ms. The coordinator null
                        // check is repeated when the delayed task runs.
                        new Handler().postDelayed(() -> {
                            if (coordinatorLayout != null) {
                                showMissingNetworkSnackbar(coordinatorLayout, BaseCancelableEditActivity.this);
                            }
                        }, 1000L);
                        break;
                }
            }
        }
    };

    /**
     * Receives the result of the network check made in onResume. Any state other than Connected
     * shows the missing-network snackbar, provided the layout exists and the activity is not
     * finishing.
     */
    private ResultCallback<NetworkState> onCheckNetworkStateCallback = new ResultCallback<NetworkState>() {
        @Override
        public void onResult(NetworkState networkState) {
            if (networkState != NetworkState.Connected && coordinatorLayout != null && !isFinishing()) {
                showMissingNetworkSnackbar(coordinatorLayout, BaseCancelableEditActivity.this);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The superclass version is called directly because this class's own setContentView
        // overrides add views to contentContainer, which is still null at this point.
        super.setContentView(R.layout.base_cancelable_toolbar_layout);
        // This must run before any subclass calls setContentView, because those overrides
        // dereference contentContainer, which is assigned here.
        initViews(getWindow().getDecorView());
        Broadcaster.registerReceiver(statesReceiver, Filters.getNetworkStatesArray());
    }

    @Override
    public void onResume() {
        super.onResume();
        NetworkStateListener.getNetworkState(onCheckNetworkStateCallback);
    }

    @Override
    public void onDestroy() {
        Broadcaster.unregisterReceiver(statesReceiver);
        super.onDestroy();
    }

    private void initViews(View parentView) {
        contentContainer = (FrameLayout) parentView.findViewById(R.id.contentContainer);
        Toolbar toolbar = (Toolbar) parentView.findViewById(R.id.toolBarView);
        coordinatorLayout = (CoordinatorLayout) parentView.findViewById(R.id.coordinatorLayout);
        // The cancel/save bar is inflated with attachToRoot set to false and then added
        // explicitly, so it becomes a child view of the toolbar.
        View inflatedToolBarLayout = getLayoutInflater().inflate(R.layout.edit_toolbar_layout, toolbar, false);
        toolbar.addView(inflatedToolBarLayout);
        Button cancelButton = (Button) inflatedToolBarLayout.findViewById(R.id.cancelToolBarButton);
        cancelButton.setTypeface(StyleAppearance.getRobotoRegularTypeFace(this));
        saveButton = (Button) inflatedToolBarLayout.findViewById(R.id.saveToolBarButton);
        saveButton.setTypeface(StyleAppearance.getRobotoRegularTypeFace(this));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // Turning off the title and the up indicator leaves only the inflated cancel/save layout
        // visible in the toolbar.
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        DrawUtil.removeAllConstraintsFromToolBar(toolbar);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCancelButtonClicked();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSaveButtonClicked();
            }
        });
    }

    /**
     * Keeps colour and enabled state in step: true gives white text and an enabled button, false
     * gives the tabs colour and a disabled button. saveButton is assigned in initViews, so this
     * needs onCreate to have run.
     */
    public void changeSaveButtonAccessibility(boolean isDataValidate) {
        paintSaveButtonByState(isDataValidate);
        saveButton.setEnabled(isDataValidate);
    }

    public abstract void onSaveButtonClicked();

    public void paintSaveButtonByState(boolean isEnabled) {
        int colorId = isEnabled ? android.R.color.white : R.color.tabs_color;
        saveButton.setTextColor(ContextCompat.getColor(this, colorId));
    }

    public void onCancelButtonClicked() {
        if (isDataWasChanged()) {
            // The negative button, labelled with the leave string, finishes the activity. The
            // continue-editing button is passed a null listener.
            DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            };
            showConfirmationDialog(null, negativeListener);
        } else {
            finish();
        }
    }

    public abstract boolean isDataWasChanged();

    public void showConfirmationDialog(DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        Dialogs.showUppercaseAlertDialog(this, getString(R.string.title_confirmation),
                getString(R.string.if_you_leave_now), getString(R.string.continue_editing),
                positiveListener, getString(R.string.leave), negativeListener);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The layout is inflated with contentContainer as parent for its layout params but not
        // attached, then added. Repeated calls therefore stack views in the FrameLayout instead of
        // replacing earlier ones.
        contentContainer.addView(LayoutInflater.from(this).inflate(layoutResID, contentContainer, false));
    }

    @Override
    public void setContentView(View view) {
        contentContainer.addView(view);
    }
}
