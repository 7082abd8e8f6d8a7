/*
 * Wraps each screen in a shared navigation drawer. onCreate inflates the base drawer layout,
 * builds the menu from resource arrays filtered by session permissions, and fills the header with
 * the user's initials or avatar, name and balance. Subclasses then call setContentView, which
 * swaps their layout into the container and wires the toolbar, title and drawer toggle. Two
 * broadcast receivers keep the header, unread badge, network snackbars and menu permissions
 * current. Avatar changes run from CroppedImage through a UserApi upload or delete, a user refresh
 * and a network check, and an invalid session at any step clears session data and opens login.
 */
package obbefen.com.textmagicmessenger.activities.base;

import androidx.appcompat.app.ActionBar;
import com.squareup.picasso.Target;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import androidx.appcompat.app.ActionBarDrawerToggle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.obbefen.sdk.PermissionsList;
import com.obbefen.sdk.resource.instance.TMUser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.ChatsActivity;
import obbefen.com.textmagicmessenger.activities.ContactsActivity;
import obbefen.com.textmagicmessenger.activities.HistoryActivity;
import obbefen.com.textmagicmessenger.activities.MainActivity;
import obbefen.com.textmagicmessenger.activities.ScheduledActivity;
import obbefen.com.textmagicmessenger.activities.settings.AccountDetailsActivity;
import obbefen.com.textmagicmessenger.activities.settings.HelpActivity;
import obbefen.com.textmagicmessenger.activities.settings.SettingsActivity;
import obbefen.com.textmagicmessenger.adapters.arrays.NavigationViewAdapter;
import obbefen.com.textmagicmessenger.common.CachedValues;
import obbefen.com.textmagicmessenger.common.ColorUtility;
import obbefen.com.textmagicmessenger.common.CroppedImage;
import obbefen.com.textmagicmessenger.common.Dialogs;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.common.Storage;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.interfaces.DefaultScreenTitleManager;
import obbefen.com.textmagicmessenger.interfaces.PositionClickListener;
import obbefen.com.textmagicmessenger.interfaces.ResultCallback;
import obbefen.com.textmagicmessenger.models.NavigationMenuModel;
import obbefen.com.textmagicmessenger.net.NetworkState;
import obbefen.com.textmagicmessenger.net.NetworkStateListener;
import obbefen.com.textmagicmessenger.net.api.UserApi;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;
import obbefen.com.textmagicmessenger.templates.TemplatesActivity;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.Broadcaster;
import obbefen.com.textmagicmessenger.util.DrawUtil;
import obbefen.com.textmagicmessenger.util.TextFormatter;
import obbefen.com.textmagicmessenger.views.CircularImageView;
import obbefen.com.textmagicmessenger.views.HeaderView;

public abstract class BaseDrawerActivity extends ProgressDialogActivity
        implements PositionClickListener, DefaultScreenTitleManager {

    /**
     * Fraction of the screen width given to the drawer; on a 1080 px wide screen, 1080 * 0.8592 =
     * 927.9, which the int cast truncates to 927 px.
     */
    private static final float MAX_DRAWER_PERCENT_WIDTH = 0.85920f;
    public static final String STARTUP_ACTIVE_TAB_INDEX_KEY = "active_tab";

    /**
     * Menu positions; they must match the entry order of R.array.menu_items and
     * R.array.menu_icons_ids, because prepareMenuItems and onNavigationItemSelected both switch on
     * the index.
     */
    public static final int HOME_ORDER = 0;
    public static final int CHATS_ORDER = 1;
    public static final int CONTACTS_ORDER = 2;
    public static final int HISTORY_ORDER = 3;
    public static final int TEMPLATES_ORDER = 4;
    public static final int SCHEDULED_ORDER = 5;
    public static final int SETTINGS_ORDER = 6;
    public static final int HELP_ORDER = 7;
    public static final int SIGN_OUT_ORDER = 8;

    /**
     * The adapter is given this same list instance, so clearing and refilling it and then calling
     * notifyDataSetChanged updates the drawer without a new adapter.
     */
    private List<NavigationMenuModel> navigationMenuModelList = new ArrayList<>();
    private NavigationViewAdapter navigationViewAdapter;

    /**
     * Set during superclass field initialization, before the subclass's own fields are
     * initialized, so an initActivityOrder implementation must not read subclass instance fields.
     */
    public final int activityOrder = initActivityOrder();

    public Toolbar toolbar;
    public FrameLayout containerViewGroup;

    public DrawerLayout drawer;
    public CoordinatorLayout coordinatorLayout;

    private RecyclerView navigationRecyclerView;
    public CircularImageView contactIcon;
    public TextView menuPerson;

    /**
     * Holds the refreshed user between the triggerUpdateUserInfo result and the network check in
     * avatarConnectionCallBack, which saves it to the session only when connected.
     */
    private TMUser userResult;

    public ActionBarDrawerToggle toggle;

    public ActionBar actionBar;
    public HeaderView headerView;
    public TextView menuBalance;
    public ImageView menuBalanceAttention;
    public View drawerView;
    private CroppedImage croppedImage;

    /**
     * Static, so it is computed once from the first drawer activity's display width and reused by
     * later ones, including after rotation.
     */
    private static int maxDrawerWidth;
    public TextView toolbarTitle;

    /**
     * Static count shared by every drawer activity; the receiver writes it from broadcasts and
     * prepareMenuItems reads it when building the chats entry.
     */
    public static int unreadCount = 0;

    /**
     * Listens for "perm_state"; when the intent carries a disallow list, the menu is rebuilt so
     * each entry's allowed flag follows the current session permissions.
     */
    private BroadcastReceiver permissionsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Broadcaster.unpackDisallowPermissions(intent) != null) {
                try {
                    prepareMenuItems();
                    navigationViewAdapter.notifyDataSetChanged();
                } catch (InvalidUserSessionException e) {
                    SessionModule.clearSessionDataAndNavigateToLogin(BaseDrawerActivity.this);
                }
            }
        }
    };

    /**
     * Must run after base_drawer_layout is set and after croppedImage exists, because the avatar
     * click and setUserData both use croppedImage.
     */
    private void initBaseViews(View decorView) {
        containerViewGroup = decorView.findViewById(R.id.containerViewGroup);
        coordinatorLayout = decorView.findViewById(R.id.coordinatorLayout);
        drawer = decorView.findViewById(R.id.drawer_layout);
        navigationRecyclerView = decorView.findViewById(R.id.navigationRecyclerView);
        navigationRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        contactIcon = findViewById(R.id.contactIcon);
        contactIcon.setTextSize(20f);
        contactIcon.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        croppedImage.showChoosePictureDialog();
                    }
                });
        menuPerson = decorView.findViewById(R.id.menuPerson);
        menuPerson.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(BaseDrawerActivity.this, AccountDetailsActivity.class));
                    }
                });
        headerView = decorView.findViewById(R.id.headerSection);
        headerView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(BaseDrawerActivity.this, AccountDetailsActivity.class));
                    }
                });
        menuBalance = decorView.findViewById(R.id.menuBalance);
        menuBalanceAttention = decorView.findViewById(R.id.menuBalanceAttention);

        drawerView = decorView.findViewById(R.id.drawerView);
        ViewGroup.LayoutParams params = drawerView.getLayoutParams();
        // Writes the cached width into the drawer's existing layout params before its first layout
        // pass.
        params.width = (getMaxDrawerWidth());

        // May be captured before any toolbar is attached; defineToolBar reads it again after
        // setSupportActionBar.
        actionBar = getSupportActionBar();
        try {
            configureNavigationViewChildren();
        } catch (InvalidUserSessionException e) {
            SessionModule.clearSessionDataAndNavigateToLogin(this);
            // Returning here skips wiring the sign-out row, since login has already been started.
            return;
        }

        View signOutView = decorView.findViewById(R.id.signOutSection);
        signOutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Session data is cleared only when the dialog's positive listener fires;
                // dismissing the dialog leaves the user signed in.
                Dialogs.showSignOutDialog(BaseDrawerActivity.this,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SessionModule.clearSessionDataAndNavigateToLogin(BaseDrawerActivity.this);
                            }
                        });
            }
        });
        ImageView signOutImageView = signOutView.findViewById(R.id.signOutImageView);
        // SRC_ATOP tints the icon's opaque pixels with the red label color while keeping its
        // shape.
        signOutImageView.setColorFilter(CachedValues.getRedLabelColor(), PorterDuff.Mode.SRC_ATOP);
        DrawUtil.paintSelectableView(signOutView);
    }

    /**
     * Restores the drawer (hamburger) indicator; removing before adding keeps the toggle
     * registered once however often this runs. It needs toggle, so defineToolBar must have run
     * first.
     */
    public void transformToggleDrawerMenu() {
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        toggle.setDrawerIndicatorEnabled(true);
        drawer.removeDrawerListener(toggle);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
    }

    /**
     * Transforms the action bar to enable the returning to a previous screen behavior
     */
    public void transformToggleToBackMenu() {
        // Detaching the toggle stops drawer slides from animating the icon, and with the indicator
        // disabled the toggle forwards toolbar navigation clicks to the listener set below.
        drawer.removeDrawerListener(toggle);
        toggle.setDrawerIndicatorEnabled(false);
        BackToolBarActivity.applyBackIconToBar(actionBar, toolbar);
        toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigationClickListenerBehavior();
            }
        });
        // The back-arrow mode also pins the toolbar; transformToggleDrawerMenu does not re-enable
        // scrolling, so enableToolBarScroll has to be called separately.
        disableToolBarScroll();
    }

    /**
     * This method can be overwritten as from other triggers
     */
    public void navigationClickListenerBehavior() {
    }

    /**
     * Does not write unreadCount itself; the count travels through Broadcaster, and the receiver
     * stores the value carried by an "unread_mess_upd" intent.
     */
    public static void updateUnReadCountInDrawer(int unreadMessages) {
        Broadcaster.sendUnreadMessageCount(unreadMessages);
    }

    /**
     * Only resets the static value; the drawer badge keeps its old number until
     * updateUnreadCounter runs or the menu is rebuilt.
     */
    public static void clearUnreadCounter() {
        unreadCount = 0;
    }

    public void updateUnreadCounter() {
        if (navigationMenuModelList.size() > 0) {
            // Index 1 is the chats entry (CHATS_ORDER), the only entry built with a count.
            final NavigationMenuModel element = navigationMenuModelList.get(1);
            element.setCount(unreadCount);
            if (navigationViewAdapter != null) {
                navigationViewAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Rebuilds the menu list from the title and icon arrays. getSession runs before the clear, so
     * an invalid session throws and leaves the previous list untouched.
     */
    private void prepareMenuItems() throws InvalidUserSessionException {
        SessionModule session = SessionModule.getSession();
        navigationMenuModelList.clear();
        String[] iconsTitles = getResources().getStringArray(R.array.menu_items);
        TypedArray icons = getResources().obtainTypedArray(R.array.menu_icons_ids);
        // Permissions are read once per rebuild; history, scheduled, contacts and chats entries
        // carry these flags, and every other entry is always allowed.
        final boolean hasHistoryRules = session.isAllowedRule(PermissionsList.HISTORY);
        final boolean hasScheduledRules = session.isAllowedRule(PermissionsList.SCHEDULED);
        final boolean hasContactsRules = session.isAllowedRule(PermissionsList.CONTACTS);
        final boolean hasChatRules = session.isAllowedRule(PermissionsList.CHAT);
        for (int iteration = 0, l = iconsTitles.length; iteration < l; iteration++) {
            NavigationMenuModel model;
            String title = iconsTitles[iteration];
            switch (iteration) {
                case HISTORY_ORDER:
                    // getResourceId returns -1 when an icon entry at this index is not a resource.
                    model = new NavigationMenuModel(icons.getResourceId(iteration, -1), title, hasHistoryRules);
                    break;
                case SCHEDULED_ORDER:
                    model = new NavigationMenuModel(icons.getResourceId(iteration, -1), title, hasScheduledRules);
                    break;
                case CHATS_ORDER:
                    // The chats entry also takes the current unread count, so a rebuild keeps the
                    // badge value.
                    model = new NavigationMenuModel(icons.getResourceId(iteration, -1), title,
                            unreadCount, hasChatRules);
                    break;
                case CONTACTS_ORDER:
                    model = new NavigationMenuModel(icons.getResourceId(iteration, -1), title, hasContactsRules);
                    break;
                default:
                    model = new NavigationMenuModel(icons.getResourceId(iteration, -1), title, true);
                    break;
            }
            navigationMenuModelList.add(model);
        }
        // Returns the TypedArray to the system once every icon id has been read.
        icons.recycle();
    }

    private void configureNavigationViewChildren() throws InvalidUserSessionException {
        try {
            // The adapter receives the list reference while it is still empty; prepareMenuItems
            // fills it before the adapter is attached.
            navigationViewAdapter = new NavigationViewAdapter(navigationMenuModelList, this);
            navigationViewAdapter.setItemClickListener(this);
            prepareMenuItems();
            navigationRecyclerView.setAdapter(navigationViewAdapter);
            setUserData();
        } catch (InvalidUserSessionException e) {
            // Rethrown so initBaseViews can redirect to login; any other failure is only logged
            // and leaves the drawer partly configured.
            throw e;
        } catch (Exception e) {
            Log.e("BaseDrawerActivity", "setContentView", e);
        }
    }

    /**
     * @return the maximum drawer navigation menu width that will cover almost the whole screen for drawer
     */
    private int getMaxDrawerWidth() {
        // Zero means the width has not been computed yet.
        if (maxDrawerWidth == 0) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            maxDrawerWidth = (int) (metrics.widthPixels * MAX_DRAWER_PERCENT_WIDTH);
        }
        return maxDrawerWidth;
    }

    /**
     * Replaces the layout used to host the network snackbars shown by the receiver and the resume
     * check.
     */
    public void attachCoordinatorLayoutForSnackBar(CoordinatorLayout layout) {
        this.coordinatorLayout = layout;
    }

    /**
     * Returns this screen's menu position; onClick uses it to skip starting the screen that is
     * already shown.
     */
    public abstract int initActivityOrder();

    public Toolbar getToolbar() {
        return toolbar;
    }

    public void setToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    /**
     * Called by CroppedImage once an image is chosen; the uri is resolved to a file path and
     * uploaded, with userAvatarCallback driving the rest of the chain.
     */
    public void setUriToProfileImages(Uri uri) {
        try {
            TMUser user = SessionModule.getSession().getUser();
            String picturePath = Storage.getPath(this, uri);
            if (uri != null && picturePath != null) {
                File file = new File(picturePath);
                UserApi.uploadUserAvatar(
                        getParentId(),
                        getBundleId(),
                        user,
                        file,
                        SessionModule.getSession().getRestClientByCredentials(),
                        userAvatarCallback);
            } else {
                // A null uri or a path that cannot be resolved ends here with a generic error
                // toast and no request.
                App.showErrorToast();
            }
        } catch (InvalidUserSessionException e) {
            SessionModule.clearSessionDataAndNavigateToLogin(this);
        }
    }

    /**
     * Called by CroppedImage when the image is removed; the delete request reports through the
     * same userAvatarCallback as an upload.
     */
    public void setProfileImagesToDefault() {
        try {
            UserApi.deleteUserAvatar(
                    getParentId(),
                    getBundleId(),
                    SessionModule.getSession().getUser(),
                    SessionModule.getSession().getRestClientByCredentials(),
                    userAvatarCallback);
        } catch (InvalidUserSessionException e) {
            SessionModule.clearSessionDataAndNavigateToLogin(this);
        }
    }

    /**
     * Last step of an avatar change. When offline, the cropped image is reset to the avatar link
     * still stored in the session (or cleared) and a missing-connection dialog is shown; when
     * connected, the refreshed user is saved to the session.
     */
    private ResultCallback<NetworkState> avatarConnectionCallBack = new ResultCallback<NetworkState>() {
        @Override
        public void onResult(NetworkState result) {

            if (result != NetworkState.Connected) {
                try {
                    String avatarLink = SessionModule.getSession().getUser().getFullAvatarLink();
                    if (avatarLink != null) {
                        Uri imageUri = Uri.parse(avatarLink);
                        croppedImage.setUri(imageUri);
                    } else {
                        croppedImage.setUri(null);
                    }
                    Dialogs.showMissingConnectionDialog(BaseDrawerActivity.this, null);
                } catch (InvalidUserSessionException e) {
                    SessionModule.clearSessionDataAndNavigateToLogin(BaseDrawerActivity.this);
                }
            } else {
                try {
                    SessionModule.getSession().updateUserInfo(userResult);
                } catch (InvalidUserSessionException e) {
                    SessionModule.clearSessionDataAndNavigateToLogin(BaseDrawerActivity.this);
                }
            }
        }
    };

    /**
     * Progress dialog opens when the request starts and closes when the user refresh returns or
     * the result is null; errors go to the shared server-error dialog handling.
     */
    private TypicalServerCallback<Boolean> userAvatarCallback = new TypicalServerCallback<Boolean>() {

        @Override
        public void onStarted(AbstractBgTask bgTask) {
            showProgressDialog();
        }

        @Override
        public void onSuccess(AbstractBgTask bgTask, Boolean success) {
            // Any non-null Boolean, false included, counts as success and starts the user refresh.
            if (success != null) {
                triggerUpdateUserInfo(new ResultCallback<TMUser>() {
                    @Override
                    public void onResult(TMUser result) {
                        hideProgressDialog();
                        userResult = result;
                        // The connection state decides whether userResult is committed to the
                        // session or the cropped image is rolled back.
                        NetworkStateListener.getNetworkState(avatarConnectionCallBack);
                    }
                });
            } else {
                hideProgressDialog();
                App.showErrorToast();
            }
        }

        @Override
        public void onError(AbstractBgTask bgTask, String error, int errorCode) {
            AppUtil.defaultDialogBehaviorOnServerError(error, errorCode, BaseDrawerActivity.this);
        }
    };

    /**
     * Kept in a field so the target stays referenced while Picasso loads the avatar. A null bitmap
     * or a failed load falls back to drawing initials, and the isFinishing checks keep it off
     * views of a closing screen.
     */
    private Target loadingTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            if (!isFinishing()) {
                if (bitmap != null) {
                    contactIcon.setImageBitmap(bitmap);
                } else {
                    try {
                        setImageByUserInfo(SessionModule.getSession().getUser());
                    } catch (InvalidUserSessionException e) {
                        SessionModule.clearSessionDataAndNavigateToLogin(BaseDrawerActivity.this);
                    }
                }
            }
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            if (!isFinishing()) {
                try {
                    // On failure the stored cropped-image data is dropped as well, so no broken
                    // link is kept.
                    croppedImage.clearAllImageData();
                    setImageByUserInfo(SessionModule.getSession().getUser());
                } catch (InvalidUserSessionException e) {
                    SessionModule.clearSessionDataAndNavigateToLogin(BaseDrawerActivity.this);
                }
            }
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };

    /**
     * Fills the header. Initials are drawn first and then replaced if the avatar loads
     * asynchronously; the background color is derived from the user id, so the same user always
     * gets the same color.
     */
    public void setUserData() {
        try {
            TMUser user = SessionModule.getSession().getUser();
            String availableName = user.getAvailableUserName();
            contactIcon.setBackgroundColor(ColorUtility.getColorByNumber(user.getId().intValue()));
            setImageByUserInfo(user);
            String avatarLink = user.getFullAvatarLink();
            // An empty or null link clears cropped-image data and leaves the initials showing.
            if (TextUtils.isEmpty(avatarLink)) {
                croppedImage.clearAllImageData();
            } else {
                croppedImage.setUri(Uri.parse(avatarLink));
                RequestCreator request = Picasso.with(this).load(avatarLink);
                // noFade makes the loaded bitmap replace the initials at once.
                request.noFade();
                request.into(loadingTarget);
            }
            menuPerson.setText(availableName);
            String balanceText = getString(R.string.balance);
            String valueBalance = user.getCurrency().getUnicodeSymbol() + TextFormatter.formatMoney(user.getBalance());
            // A warning is shown only for an active user whose balance is under 5.0.
            if (user.getStatus(user.getStatus()) == TMUser.UserStatus.Active && user.getBalance() < 5.0) {
                menuBalanceAttention.setVisibility(View.VISIBLE);
                String inactiveText = balanceText + " " + valueBalance;
                SpannableString spannableString = new SpannableString(inactiveText);
                // The span starts one character before the value so the separating space is
                // colored too; with the text "Balance $3.20" (length 13) and a value of length 5,
                // it covers 13 - 5 - 1 = 7 to 13, i.e. " $3.20".
                spannableString.setSpan(
                        new ForegroundColorSpan(androidx.core.content.ContextCompat.getColor(App.getContext(), R.color.colorInactiveLabel)),
                        inactiveText.length() - valueBalance.length() - 1,
                        inactiveText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                menuBalance.setText(spannableString);
            } else {
                menuBalance.setText(valueBalance);
            }
        } catch (InvalidUserSessionException e) {
            SessionModule.clearSessionDataAndNavigateToLogin(this);
        }
    }

    /**
     * An open drawer is closed first; MainActivity keeps the default back behavior; every other
     * drawer screen starts MainActivity with CLEAR_TOP and CLEAR_TASK instead of finishing.
     */
    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(drawerView)) {
            drawer.closeDrawer(drawerView, true);
        } else if (this instanceof MainActivity) {
            super.onBackPressed();
        } else {
            Intent upIntent = new Intent(this, MainActivity.class);
            upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(upIntent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // croppedImage is created in onCreate, so results from the picker or cropper are always
        // forwarded to it.
        croppedImage.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (croppedImage != null) {
            croppedImage.onRequestPermissionsResult(requestCode, grantResults);
        }
    }

    /**
     * Order matters: stale toolbar references are dropped, the base layout is set through super
     * because this class's override inserts into the container, croppedImage is built before
     * initBaseViews uses it, and the receivers are registered last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On re-creation from saved state the toolbar fields are reset so defineToolBar looks the
        // toolbar up again and rebuilds the toggle.
        if (savedInstanceState != null){
            clearToolBarDataWhileRecreate();
        }
        super.setContentView(R.layout.base_drawer_layout);
        croppedImage = new CroppedImage(this, new CroppedImage.CroppedImageResultListener() {
            @Override
            public void imageSet(Uri uri) {
                setUriToProfileImages(uri);
            }

            @Override
            public void imageRemove() {
                setProfileImagesToDefault();
            }
        });
        View decorView = getWindow().getDecorView();
        initBaseViews(decorView);
        // The receiver's switch acts on five of these actions; the two "started" actions arrive
        // but match no case.
        Broadcaster.registerReceiver(
                receiver,
                new String[] {
                        "user_updated",
                        "unread_mess_upd",
                        "state_connect_started",
                        "state_sync_started",
                        "state_sync_finished",
                        "net_lost",
                        "net_restored"
                });
        // Registered separately so permission changes rebuild the menu independently of the UI
        // events above.
        Broadcaster.registerReceiver(permissionsReceiver, new String[] {"perm_state"});
    }

    /**
     * Unregisters both receivers, drops the callback references and cancels any pending
     * drawer-close runnable before the activity goes away.
     */
    @Override
    public void onDestroy() {
        Broadcaster.unregisterReceiver(permissionsReceiver);
        Broadcaster.unregisterReceiver(receiver);
        loadingTarget = null;
        userAvatarCallback = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    public void defineToolBar() {
        try {
            // A toolbar given through setToolbar is used as is; otherwise it is looked up by id in
            // the decor view.
            if (toolbar == null) {
                View decorView = getWindow().getDecorView();
                toolbar = decorView.findViewById(R.id.toolBarView);
            }
            if (toolbar != null) {
                ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
                // Scroll flags are saved only for AppBarLayout children; for any other parent
                // toolBarParams stays null and the scroll methods do nothing.
                if (layoutParams instanceof AppBarLayout.LayoutParams) {
                    toolBarParams = (AppBarLayout.LayoutParams) layoutParams;
                    defaultScrollFlags = toolBarParams.getScrollFlags();
                }
                toolbar.setTitleTextAppearance(this, R.style.Toolbar_TitleText);
                setSupportActionBar(toolbar);
                toolbarTitle = toolbar.findViewById(R.id.toolBarTitle);
                actionBar = getSupportActionBar();
                // The toggle needs the toolbar and drawer, so it is created only after
                // setSupportActionBar.
                initToggleView();
                // The screen's own title shows from the start; a toolbar with its title view does
                // not show the label beside it.
                actionBar.setDisplayShowTitleEnabled(toolbarTitle == null);
                setDefaultTitle();
            }
        } catch (Exception e) {
            Log.e("BaseDrawerActivity", "Toolbar not recognized", e);
        }
    }

    /**
     * Subclass layouts go into the container, replacing any earlier content, and each call defines
     * the toolbar again because the new layout may supply it.
     */
    @Override
    public void setContentView(int layoutResId) {
        containerViewGroup.removeAllViewsInLayout();
        containerViewGroup.addView(LayoutInflater.from(this).inflate(layoutResId, containerViewGroup, false));
        defineToolBar();
    }

    private void initToggleView() {
        // Links the toolbar's navigation icon to the drawer, using the two strings as
        // accessibility descriptions of the open and close actions.
        toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_open, R.string.navigation_close);

        drawer.addDrawerListener(toggle);
        // syncState sets the indicator to match whether the drawer is currently open.
        toggle.syncState();
    }

    /**
     * Clears the toolbar, action bar, title view and toggle together, so defineToolBar builds all
     * four again.
     */
    public void clearToolBarDataWhileRecreate() {
        toolbar = null;
        actionBar = null;
        toolbarTitle = null;
        toggle = null;
    }

    /**
     * The custom title view is preferred; without it the title goes to the toolbar itself. Runs at
     * setup and again when a sync finishes.
     */
    private void setDefaultTitle() {
        if (toolbarTitle != null) {
            toolbarTitle.setText(getDefaultScreenTitle());
        } else {
            setTitleInToolBarView(getDefaultScreenTitle());
        }
    }

    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                // Intents without an action, and any arriving after the activity starts finishing,
                // are ignored.
                if (action != null && !isFinishing()) {
                    switch (action) {
                        case "user_updated":
                            setUserData();
                            break;
                        case "unread_mess_upd": {
                            // Stored in the static field so drawer screens opened later start with
                            // this count.
                            unreadCount = Broadcaster.getUnreadMessageCount(intent);
                            updateUnreadCounter();
                            break;
                        }
                        case "net_lost": {
                            if (coordinatorLayout != null) {
                                showMissingNetworkSnackbar(coordinatorLayout, BaseDrawerActivity.this);
                            }
                            break;
                        }
                        case "net_restored": {
                            if (coordinatorLayout != null) {
                                showNetworkRestoredSnackBar(coordinatorLayout, BaseDrawerActivity.this);
                            }
                            break;
                        }
                        case "state_sync_finished": {
                            setDefaultTitle();
                            break;
                        }
                    }
                }
            }
        }
    };

    /**
     * Checked on every resume; only a non-connected state reacts, by showing the missing-network
     * snackbar, and nothing is shown when connected.
     */
    private ResultCallback<NetworkState> onCheckNetworkStateCallback = new ResultCallback<NetworkState>() {
        @Override
        public void onResult(NetworkState result) {
            if (result != NetworkState.Connected) {
                if (!isFinishing()) {
                    if (coordinatorLayout != null) {
                        showMissingNetworkSnackbar(coordinatorLayout, BaseDrawerActivity.this);
                    }
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        NetworkStateListener.getNetworkState(onCheckNetworkStateCallback);
    }

    /**
     * Derives initials from the display name; when none can be made, the default contact icon is
     * shown.
     */
    private void setImageByUserInfo(TMUser user) {
        String contactName = AppUtil.getNameInitials(user.getAvailableUserName());
        if (TextUtils.isEmpty(contactName)) {
            contactIcon.setImageResource(R.drawable.index_contact_ic);
        } else {
            contactIcon.drawInitialsText(contactName);
        }
    }

    /**
     * Starts the tapped screen unless it is the current one or the position is -1, then closes the
     * drawer 500 ms later. Tapping Contacts (2) from Chats (1) opens ContactsActivity; tapping
     * Chats there only closes the drawer.
     */
    @Override
    public void onClick(int position) {
        if (activityOrder != position && position != -1) {
            onNavigationItemSelected(position);
        }

        // Sign-out does not schedule a close, since it opens the sign-out flow rather than
        // navigating.
        if (SIGN_OUT_ORDER != position) {
            if (handler == null) {
                handler = new Handler();
            } else {
                // A pending close from an earlier tap is cancelled, so at most one close runnable
                // is queued.
                handler.removeCallbacksAndMessages(null);
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        drawer.closeDrawer(drawerView, true);
                    }
                }
            }, 500);
        }
    }

    /**
     * Maps a menu position to its screen. SIGN_OUT_ORDER and any unknown position yield null and
     * start nothing; sign-out is handled by its own row in initBaseViews.
     */
    public void onNavigationItemSelected(int position) {
        Class<?> activityClass;
        switch (position) {
            case HOME_ORDER:
                activityClass = MainActivity.class;
                break;
            case CHATS_ORDER:
                activityClass = ChatsActivity.class;
                break;
            case CONTACTS_ORDER:
                activityClass = ContactsActivity.class;
                break;
            case HISTORY_ORDER:
                activityClass = HistoryActivity.class;
                break;
            case TEMPLATES_ORDER:
                activityClass = TemplatesActivity.class;
                break;
            case SCHEDULED_ORDER:
                activityClass = ScheduledActivity.class;
                break;
            case SETTINGS_ORDER:
                activityClass = SettingsActivity.class;
                break;
            case HELP_ORDER:
                activityClass = HelpActivity.class;
                break;
            default:
                activityClass = null;
                break;
        }
        if (activityClass != null) {
            startActivity(new Intent(this, activityClass));
        }
    }

    /**
     * Created lazily on the first menu tap and shared with onDestroy, which clears its queue.
     */
    public Handler handler;

    /**
     * Marks only the entry at position as selected. A position at or beyond the list size changes
     * nothing, while a negative position deselects every entry.
     */
    public void selectNavigationMenuItem(int position) {
        int size = navigationMenuModelList.size();
        if (position < size) {
            for (int iteration = 0; iteration < size; iteration++) {
                final NavigationMenuModel model = navigationMenuModelList.get(iteration);
                boolean isSelected = iteration == position;
                model.setIsSelected(isSelected);
            }
            navigationViewAdapter.notifyDataSetChanged();
        }
    }

    public static int getUnreadCount() {
        return unreadCount;
    }

    public void setToolBarTitle(CharSequence text) {
        if (toolbarTitle != null) {
            toolbarTitle.setText(text);
        } else {
            setTitleInToolBarView(text);
        }
    }

    private void setTitleInToolBarView(CharSequence title) {
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    /**
     * Scroll flags the toolbar had when defineToolBar ran; enableToolBarScroll restores them.
     */
    public int defaultScrollFlags;
    public AppBarLayout.LayoutParams toolBarParams;

    /**
     * Flags of 0 pin the toolbar; setLayoutParams re-applies the changed params, and the check
     * skips the relayout when scrolling is already off.
     */
    public void disableToolBarScroll() {
        if (toolBarParams != null && toolBarParams.getScrollFlags() != 0) {
            toolBarParams.setScrollFlags(0);
            toolbar.setLayoutParams(toolBarParams);
        }
    }

    /**
     * Restores the saved flags only when they differ from the current ones, avoiding a needless
     * relayout.
     */
    public void enableToolBarScroll() {
        if (toolBarParams != null && toolBarParams.getScrollFlags() != defaultScrollFlags) {
            toolBarParams.setScrollFlags(defaultScrollFlags);
            toolbar.setLayoutParams(toolBarParams);
        }
    }
}
