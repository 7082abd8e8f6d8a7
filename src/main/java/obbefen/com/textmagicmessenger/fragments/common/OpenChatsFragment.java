/*
 * Shows a paged list of chats and runs bulk actions on the chats the user selects: close, reopen,
 * delete, mute, pin or unpin, and mark as read or unread. Ordinary lists are read from the local
 * database through ChatsDbHelper and filled in from the server when a page is short. Closed-only
 * lists and search results are loaded only from the server. Most actions follow the same path: a
 * menu item opens a confirmation dialog, ChatApi sends the request, and a server callback handles
 * the reply. When the socket is connected, the success handler only leaves selection mode; when it
 * is not, the handler writes the same change into the database through a DbCallback and reloads
 * the pages. Flags read from the arguments in onCreateView choose the layout, the data source and
 * the list query, and a local broadcast receiver triggers reloads between onViewCreated and
 * onDestroyView.
 */
package obbefen.com.textmagicmessenger.fragments.common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.paginate.Paginate;
import com.paginate.recycler.RecyclerPaginate;
import com.obbefen.sdk.OrderDirection;
import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.ListResource;
import com.obbefen.sdk.resource.instance.TMChat;
import com.obbefen.sdk.resource.instance.TMChatList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.search.SearchChatMessagesByDateActivity;
import obbefen.com.textmagicmessenger.activities.search.SearchChatsActivity;
import obbefen.com.textmagicmessenger.adapters.arrays.ChatsOpenAdapter;
import obbefen.com.textmagicmessenger.adapters.base.ArrayItemsAdapter;
import obbefen.com.textmagicmessenger.chat.MyChatActivity;
import obbefen.com.textmagicmessenger.common.Dialogs;
import obbefen.com.textmagicmessenger.common.InstancesManager;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.common.UnMuteManager;
import obbefen.com.textmagicmessenger.common.comparators.ChatsComparator;
import obbefen.com.textmagicmessenger.db.DataBaseHelper;
import obbefen.com.textmagicmessenger.db.DbCallback;
import obbefen.com.textmagicmessenger.db.helper.ChatsDbHelper;
import obbefen.com.textmagicmessenger.enums.ChatNotifications;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.fragments.base.CommonViewPagerFragment;
import obbefen.com.textmagicmessenger.holders.ChatsHolder;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.interfaces.NotificationDialogListener;
import obbefen.com.textmagicmessenger.interfaces.PositionClickListener;
import obbefen.com.textmagicmessenger.interfaces.ResultCallback;
import obbefen.com.textmagicmessenger.net.api.ChatApi;
import obbefen.com.textmagicmessenger.net.socket.SocketManager;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.Broadcaster;
import obbefen.com.textmagicmessenger.util.DrawUtil;
import obbefen.com.textmagicmessenger.util.ScheduleHandler;
import obbefen.com.textmagicmessenger.views.EmptyPageView;

/**
 * Lists TMChat items through ChatsHolder rows. The adapter, paging, page callbacks, the database
 * helper field and the display mode all come from CommonViewPagerFragment; this class supplies the
 * chat-specific loading, menu actions and callbacks.
 */
public class OpenChatsFragment extends CommonViewPagerFragment<TMChat, ChatsHolder> {

    /**
     * Pin modes returned by getPinChatMode and handled in the pinChat menu case. The singular
     * modes apply to exactly one chat, the plural ones to an explicit selection, and the ALL modes
     * to select-all mode, where the request covers every chat rather than a list of ids.
     */
    public static final int MODE_PIN_CHAT = 0;
    public static final int MODE_PIN_CHATS = 1;
    public static final int MODE_PIN_CHATS_ALL = 2;
    public static final int MODE_UNPIN_CHAT = 3;
    public static final int MODE_UNPIN_CHATS = 4;
    public static final int MODE_UNPIN_CHATS_ALL = 5;

    /**
     * Values stored under SEARCH_TYPE_MODE_KEY in the arguments. A value of 0, or no key at all,
     * means the fragment is not a search list.
     */
    public static final int SEARCH_BY_RECIPIENTS_TYPE = 1;
    public static final int SEARCH_BY_MESSAGES_TYPE = 2;
    public static final String SEARCH_TYPE_MODE_KEY = "s_type";
    public static final String SHOW_CLOSED_TYPE_MODE_KEY = "sh_cl_type";
    public static final String SHOW_ONLY_CLOSED_TYPE_MODE_KEY = "sh_on_cl_type";

    /**
     * Filled lazily from ChatNotifications the first time the notifications dialog opens, then
     * reused. The dialog's positions index ChatNotifications.values(), so the titles must keep the
     * enum's order.
     */
    private String[] chatsNotificationSettingsTitles;
    private boolean isSearch = false;
    private boolean isSearchByMessages = false;
    /**
     * Set from SHOW_ONLY_CLOSED_TYPE_MODE_KEY in onCreateView. When true, every load goes to the
     * server, the list query filters on Closed status, and select-all deletion targets closed
     * chats instead of active ones.
     */
    public boolean isShowOnlyClosed = false;
    /**
     * Toast text that muteChatCallback shows on success. The notifications dialog handler sets it
     * to singular or plural text depending on how many chats the request covers; until then it
     * holds the generic done string.
     */
    private int muteActionStringResId = R.string.done;


    /**
     * Ids of the selected chats, captured from the adapter when a menu item is pressed and again
     * when some actions start. Server callbacks read its size to choose singular or plural toast
     * text, and the offline delete path passes it to the database. The field is reassigned to the
     * list the adapter returns, so code must not hold on to an earlier reference.
     */
    private List<Integer> selectionIds = new ArrayList<>();

    /**
     * Queue for database reloads requested by broadcasts; onDestroyView clears it so no queued
     * reload runs after the view is gone.
     */
    private ScheduleHandler reloadChatsHandler = new ScheduleHandler();

    /**
     * Receives the local broadcasts registered in onViewCreated and maps each action to a reload
     * or a clear of the list. Empty views are hidden first so the placeholder does not flash while
     * new data arrives.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {

            // Broadcaster tags intents with the sender's hash code. reopenChatsDbCallback sends
            // "ch_changed" tagged with this fragment's hash, so this check stops the fragment from
            // reloading again on its own broadcast while other listeners still react to it.
            if (Broadcaster.getSenderHashCode(intent) != OpenChatsFragment.this.hashCode()) {
                hideAllEmptyViews();

                switch (intent.getAction()) {

                    // Contact and database-reload events do not reload at once; the reload goes
                    // through reloadChatsHandler, which reloadChatsFrom then guards against a load
                    // already running.
                    case "l_contacts":
                    case "ch_reload_from_db":
                        reloadChatsHandler.addToRunQueue(new Runnable() {
                            @Override
                            public void run() {
                                reloadChatsFrom();
                            }
                        });
                        break;

                    // At the end of a wipe, page 1 is requested from the server and the current
                    // rows and selection are then dropped. At its start ("c_w_s") only the
                    // clearing happens.
                    case "c_w_e":
                    case "messageWipeEnd":
                        reloadPagesFromServer(1);
                        onDataWiped();
                        break;
                    case "c_w_s":
                        onDataWiped();
                        break;
                    case "lists_cleared":

                        invalidateContent();
                        break;

                    // Both the loader and the page loader must be idle, or two reloads would
                    // overlap. applyPageLoading marks the page as loading before the loader data
                    // is reset, so a second broadcast arriving meanwhile is ignored.
                    case "chats_cleared":
                    case "ch_changed":
                    case "net_restored":
                    case "retry_load":


                        if (!isLoaderLoading() && !isPageLoading()) {
                            applyPageLoading();
                            resetLoaderData(new ResultCallback<Boolean>() {
                                @Override
                                public void onResult(Boolean isResult) {
                                    // Closed-only and search lists never come from the database
                                    // (see loadPageByMode), so they are always refetched from the
                                    // server here.
                                    if (isShowOnlyClosed || isSearch) {
                                        reloadLoadedPagesFromServer();
                                    } else {
                                        // If the broadcast carries record ids, the pages are
                                        // reread from the database, with the server allowed as a
                                        // fallback. Otherwise they are fetched from the server.
                                        // Either way, the page number comes from how many rows are
                                        // loaded, so a reload covers what the user has already
                                        // scrolled through.
                                        Integer[] ids = Broadcaster.getIntentRecordsIds(intent);
                                        if (ids != null && ids.length > 0) {
                                            reloadPagesFromDb(AppUtil.getPage(getAdapterCount(), countOnPage), true);
                                        } else {
                                            reloadPagesFromServer(AppUtil.getPage(getAdapterCount(), countOnPage));
                                        }
                                    }
                                }
                            });
                        }
                        break;
                    // Forces a server reload of the loaded pages in every mode, unlike
                    // "ch_changed", which can reread from the database.
                    case "ch_reload_from_server":
                        if (!isLoaderLoading() && !isPageLoading()) {
                            applyPageLoading();
                            resetLoaderData(new ResultCallback<Boolean>() {
                                @Override
                                public void onResult(Boolean isResult) {
                                    reloadLoadedPagesFromServer();
                                }
                            });
                        }

                        break;

                }
            }
        }
    };

    /**
     * Handles mute and unmute requests for both single selections and select-all. The progress
     * dialog is shown with a delay, and on success the unread total is refreshed. Nothing is
     * written to the database here.
     */
    private TypicalServerCallback<Boolean> muteChatCallback = new TypicalServerCallback<Boolean>() {
        @Override
        public void onError(AbstractBgTask whichTaskFailed, String errorMessage, int statusCode) {
            hideProgressDialog();
            AppUtil.defaultDialogBehaviorOnServerError(errorMessage, statusCode, getActivity());
        }

        @Override
        public void onStarted(AbstractBgTask formBackgroundTask) {
            showProgressDialogWithDelay();
        }

        @Override
        public void onSuccess(AbstractBgTask formBackgroundTask, Boolean isDataUpdated) {
            hideProgressDialog();
            App.showToast(muteActionStringResId);
            backToNormalMode();
            App.triggerUpdateUnreadTotalCount();

        }
    };

    /**
     * Runs after chats are reopened in the database while the socket is disconnected. It leaves
     * selection mode first. On success it broadcasts "ch_changed" tagged with this fragment's
     * hash, so other screens refresh while this one skips it (see the receiver). Whatever the
     * result, the loaded pages are reread from the database.
     */
    private DbCallback<Boolean> reopenChatsDbCallback = new DbCallback<Boolean>() {
        @Override
        public void onResult(Boolean isResult) {
            backToNormalMode();
            if (isResult) {
                Broadcaster.sendLocalBroadCastHasCode("ch_changed", OpenChatsFragment.this.hashCode());
            } else {
                Dialogs.showDefaultErrorDialog(getActivity(), null);
            }
            reloadPagesFromDb(
                    AppUtil.getPage(getAdapterCount(), countOnPage),
                    true);
        }
    };

    /**
     * Handles the server reply to a reopen request. On error the selection is reset and the
     * toolbar refreshed, so the user can try again with a clean selection.
     */
    private TypicalServerCallback<Boolean> reopenChatsServerCallback = new TypicalServerCallback<Boolean>() {
        @Override
        public void onError(AbstractBgTask whichTaskFailed, String errorMessage, int statusCode) {
            hideProgressDialog();
            resetSelectionAndNotifyBar();
            AppUtil.defaultDialogBehaviorOnServerError(errorMessage, statusCode, getActivity());
        }

        @Override
        public void onStarted(AbstractBgTask formBackgroundTask) {
            showProgressDialog();
        }

        @Override
        public void onSuccess(AbstractBgTask formBackgroundTask, Boolean result) {
            hideProgressDialog();
            if (result) {
                // The count is read first, before any step below changes the selection, because it
                // picks singular or plural toast text: a count of 1 gives
                // chat_reopened_notification, and any other count, including 0, gives the plural
                // text.
                int selectedCount = adapter.getSelectedCount();
                if (SocketManager.getSocketManager().isConnected()) {
                    backToNormalMode();
                } else {
                    // Without a socket, the reopen is written locally. Select-all reopens every
                    // chat in the database; otherwise only the adapter's selected ids are
                    // reopened. reopenChatsDbCallback then reloads the pages.
                    if (adapter.isSelectAllMode()) {
                        ChatsDbHelper.reopenChats(reopenChatsDbCallback);
                    } else {
                        ChatsDbHelper.reopenChats(adapter.getSelectedIds(), reopenChatsDbCallback);
                    }
                }
                App.showToast(selectedCount == 1 ? R.string.chat_reopened_notification : R.string.chats_reopened_notification);
            } else {
                Dialogs.showDefaultErrorDialog(getActivity(), null);
                // The server reported no change, so the rows are redrawn to show their unchanged
                // state.
                adapter.notifyAdapter();
            }

        }
    };

    /**
     * Handles the server reply to a close request. Closing also means the chats count as read,
     * which is why the unread total is refreshed and the offline path uses
     * markChatsAsReadAndCloseChats.
     */
    private TypicalServerCallback<Boolean> closeChatsServerCallback = new TypicalServerCallback<Boolean>() {
        @Override
        public void onError(AbstractBgTask whichTaskFailed, String errorMessage, int statusCode) {
            hideProgressDialog();
            resetSelectionAndNotifyBar();
            AppUtil.defaultDialogBehaviorOnServerError(errorMessage, statusCode, getActivity());
        }

        @Override
        public void onStarted(AbstractBgTask formBackgroundTask) {
            showProgressDialog();
        }

        @Override
        public void onSuccess(AbstractBgTask formBackgroundTask, Boolean isDataUpdated) {
            hideProgressDialog();
            // selectionIds is the snapshot taken when the close menu item was pressed. In
            // select-all mode it holds whatever the adapter reported as selected then, so the
            // toast may use plural text even for a single chat.
            if (isDataUpdated) {
                // Process on Database
                int selectedCount = selectionIds.size();
                if (SocketManager.getSocketManager().isConnected()) {
                    App.triggerUpdateUnreadTotalCount();

                    Activity activeActivity = getActiveActivity();

                    if (activeActivity != null) {
                        // When a search screen is in front, its search mode is reconfigured
                        // instead of this fragment leaving selection mode. With no active
                        // activity, neither happens.
                        if (activeActivity instanceof SearchChatsActivity) {
                            ((SearchChatsActivity) activeActivity).configureSearchMode();
                        } else {
                            backToNormalMode();
                        }
                    }
                } else {

                    // Without a socket, the closed and read state is written locally: all chats in
                    // select-all mode, otherwise the selected ids. An empty selection goes
                    // straight to closeChatsDbCallback with false, which shows the error dialog
                    // and reloads.
                    if (adapter.isSelectAllMode()) {

                        ChatsDbHelper.markChatsAsReadAndCloseChats(closeChatsDbCallback);
                    } else {
                        List<Integer> selected = adapter.getSelectedIds();
                        if (selected.size() > 0) {
                            ChatsDbHelper.markChatsAsReadAndCloseChats(selected, closeChatsDbCallback);
                        } else {
                            closeChatsDbCallback.onResult(false);
                        }
                    }
                }
                App.showToast(selectedCount == 1 ? R.string.chat_closed_notification : R.string.chats_closed_notification);
            } else {
                Dialogs.showDefaultErrorDialog(getActivity(), null);
            }

        }
    };
    /**
     * Runs after the local close, or directly with false for an empty selection. It always leaves
     * selection mode and rereads the loaded pages from the database, so the closed chats drop out
     * of an open-chats list even when the database write failed.
     */
    private DbCallback<Boolean> closeChatsDbCallback = new DbCallback<Boolean>() {
        @Override
        public void onResult(Boolean result) {
            backToNormalMode();
            reloadPagesFromDb(
                    AppUtil.getPage(getAdapterCount(), countOnPage),
                    true);
            if (result) {
                App.triggerUpdateUnreadTotalCount();
            } else {
                Dialogs.showDefaultErrorDialog(getActivity(), null);
            }

        }
    };

    /**
     * Handles the server reply to a delete request. On error only the dialog is dismissed and the
     * server error shown; the selection stays as it was.
     */
    private TypicalServerCallback<Boolean> deleteServerCallback = new TypicalServerCallback<Boolean>() {
        @Override
        public void onError(AbstractBgTask whichTaskFailed, String errorMessage, int statusCode) {
            hideProgressDialog();
            AppUtil.defaultDialogBehaviorOnServerError(errorMessage, statusCode, getActivity());
        }

        @Override
        public void onStarted(AbstractBgTask formBackgroundTask) {
            showProgressDialog();
        }

        @Override
        public void onSuccess(AbstractBgTask formBackgroundTask, Boolean isDataUpdated) {
            hideProgressDialog();
            // A false result shows an error toast rather than a dialog and leaves the selection
            // untouched.
            if (isDataUpdated) {

                // Process on Database
                int selectedCount = selectionIds.size();
                if (SocketManager.getSocketManager().isConnected()) {
                    App.triggerUpdateUnreadTotalCount();
                    // In plain selection mode the fragment returns to normal mode. In any other
                    // mode, such as search selection, only the selection and toolbar are reset, so
                    // the search screen stays open.
                    if (mode == DisplayMode.SELECTION) {
                        backToNormalMode();
                    } else {
                        resetSelectionAndNotifyBar();
                    }
                } else {
                    // Offline deletion removes the chats together with their dependent records
                    // from the database. Select-all removes every chat; otherwise the ids in
                    // selectionIds are used.
                    if (adapter.isSelectAllMode()) {
                        ChatsDbHelper.deleteAllChatsWithAllDependencies(deletionDbCallback);
                    } else {
                        ChatsDbHelper.deleteChatsByChatsIdsWithAllDependencies(selectionIds, deletionDbCallback);
                    }
                }
                App.showToast(selectedCount == 1 ? R.string.chat_deleted_notification : R.string.chats_deleted_notification);
            } else {
                App.showErrorToast();
            }

        }
    };

    /**
     * Server callbacks for mark as read and mark as unread. They differ only in the flag passed to
     * markMessage, which does the follow-up work.
     */
    private TypicalServerCallback<Boolean> markAsReadServerCallback = new TypicalServerCallback<Boolean>() {
        @Override
        public void onError(AbstractBgTask whichTaskFailed, String errorMessage, int statusCode) {
            hideProgressDialog();
            AppUtil.defaultDialogBehaviorOnServerError(errorMessage, statusCode, getActivity());

        }

        @Override
        public void onStarted(AbstractBgTask formBackgroundTask) {
            showProgressDialog();
        }

        @Override
        public void onSuccess(AbstractBgTask formBackgroundTask, Boolean isDataUpdated) {
            hideProgressDialog();
            if (isDataUpdated) {
                markMessage(true);
            } else {
                Dialogs.showDefaultErrorDialog(getActivity(), null);
            }
        }

    };
    private TypicalServerCallback<Boolean> markAsUnReadServerCallback = new TypicalServerCallback<Boolean>() {
        @Override
        public void onError(AbstractBgTask whichTaskFailed, String errorMessage, int statusCode) {
            hideProgressDialog();
            AppUtil.defaultDialogBehaviorOnServerError(errorMessage, statusCode, getActivity());

        }

        @Override
        public void onStarted(AbstractBgTask formBackgroundTask) {
            showProgressDialog();
        }

        @Override
        public void onSuccess(AbstractBgTask formBackgroundTask, Boolean isDataUpdated) {
            hideProgressDialog();
            if (isDataUpdated) {
                markMessage(false);
            } else {
                Dialogs.showDefaultErrorDialog(getActivity(), null);
            }
        }

    };

    /**
     * Applies a confirmed read or unread change. With a socket it only leaves selection mode.
     * Without one it updates the chats in memory and then the database, and markAsReadDbCallback
     * finishes. The toast depends on the flag and the count; for example, marking 3 chats unread
     * gives chats_marked_as_unread_notification. In select-all mode selectionIds was cleared when
     * the request started, so the count is 0 and the plural text is used.
     */
    private void markMessage(boolean isMarkAsRead) {
        // Process on Database
        int selectedCount = selectionIds.size();
        // The database marks unread chats with a count of 1; the chats in memory follow it.
        int unread = isMarkAsRead ? 0 : 1;

        // Refreshed here for the server-side change. On the offline path, markAsReadDbCallback
        // refreshes it again after the database write.
        App.triggerUpdateUnreadTotalCount();
        if (SocketManager.getSocketManager().isConnected()) {
            backToNormalMode();
        } else {
            // Every adapter row is updated, and so is the entry held by id in the fragment's item
            // map, which is only changed when its unread value differs. This keeps rows that are
            // rebuilt from that map in step with what is on screen before the database reports
            // back.
            if (adapter.isSelectAllMode()) {
                int chatsCount = adapter.getItemCount();
                for (int i = 0; i < chatsCount; i++) {
                    TMChat item = adapter.getAdapterItem(i);
                    item.setUnread(unread);
                    TMChat chat = getItemById(item.getId());
                    if (chat != null && !chat.getUnread().equals(unread)) {
                        chat.setUnread(unread);
                    }
                }
                if (isMarkAsRead) {
                    ChatsDbHelper.markChatsAsReadChats(markAsReadDbCallback);
                } else {
                    ChatsDbHelper.markChatsAsUnReadChats(markAsReadDbCallback);
                }
            } else {

                // Only explicitly selected chats are updated. Their ids are collected for the
                // database call, and an empty selection skips the database and just leaves
                // selection mode.
                Collection<TMChat> selected = adapter.getSelectedItems().values();
                Iterator<TMChat> items = selected.iterator();
                List<Integer> chatIds = new ArrayList<>();
                while (items.hasNext()) {
                    TMChat item = items.next();
                    chatIds.add(item.getId());
                    item.setUnread(unread);
                    TMChat chat = getItemById(item.getId());
                    if (chat != null && !chat.getUnread().equals(unread)) {
                        chat.setUnread(unread);
                    }
                }
                if (chatIds.size() > 0) {
                    if (isMarkAsRead) {
                        ChatsDbHelper.markChatsAsReadByIds(chatIds, markAsReadDbCallback);
                    } else {
                        ChatsDbHelper.markChatsAsUnReadByIds(chatIds, markAsReadDbCallback);
                    }
                } else {
                    backToNormalMode();
                }
            }
        }
        App.showToast(isMarkAsRead ?
                (selectedCount == 1 ? R.string.chat_marked_as_read_notification : R.string.chats_marked_as_read_notification)
                : (selectedCount == 1 ? R.string.chat_marked_as_unread_notification : R.string.chats_marked_as_unread_notification));
    }

    /**
     * Shared by the read and unread database writes. On success it refreshes the unread total and
     * leaves selection mode. On failure it shows an error but stays in selection mode, so the
     * selection survives.
     */
    private DbCallback<Boolean> markAsReadDbCallback = new DbCallback<Boolean>() {
        @Override
        public void onResult(Boolean result) {
            if (result) {
                App.triggerUpdateUnreadTotalCount();
                backToNormalMode();
            } else {
                Dialogs.showDefaultErrorDialog(getActivity(), null);
            }

        }
    };

    /**
     * Database callback for pinning and unpinning. Like markAsReadDbCallback, it keeps selection
     * mode when the write fails.
     */
    private DbCallback<Boolean> pinChatCallback = new DbCallback<Boolean>() {
        @Override
        public void onResult(Boolean result) {
            if (result) {
                backToNormalMode();
            } else {
                Dialogs.showDefaultErrorDialog(getActivity(), null);
            }

        }
    };

    /**
     * Server callbacks for pin and unpin requests. On success they call pinChat with true or
     * false, which mirrors the change locally when the socket is disconnected.
     */
    private TypicalServerCallback<Boolean> pinChatServerCallback = new TypicalServerCallback<Boolean>() {
        @Override
        public void onError(AbstractBgTask whichTaskFailed, String errorMessage, int statusCode) {
            hideProgressDialog();
            AppUtil.defaultDialogBehaviorOnServerError(errorMessage, statusCode, getActivity());
        }

        @Override
        public void onStarted(AbstractBgTask formBackgroundTask) {
            showProgressDialog();
        }

        @Override
        public void onSuccess(AbstractBgTask formBackgroundTask, Boolean isDataUpdated) {
            hideProgressDialog();
            if (isDataUpdated) {
                pinChat(true);
            } else {
                Dialogs.showDefaultErrorDialog(getActivity(), null);
            }
        }

    };
    private TypicalServerCallback<Boolean> unpinChatServerCallback = new TypicalServerCallback<Boolean>() {
        @Override
        public void onError(AbstractBgTask whichTaskFailed, String errorMessage, int statusCode) {
            hideProgressDialog();
            AppUtil.defaultDialogBehaviorOnServerError(errorMessage, statusCode, getActivity());
        }

        @Override
        public void onStarted(AbstractBgTask formBackgroundTask) {
            showProgressDialog();
        }

        @Override
        public void onSuccess(AbstractBgTask formBackgroundTask, Boolean isDataUpdated) {
            hideProgressDialog();
            if (isDataUpdated) {
                pinChat(false);
            } else {
                Dialogs.showDefaultErrorDialog(getActivity(), null);
            }

        }
    };

    /**
     * Opens the tapped chat. In a message search hosted by SearchChatsActivity, it opens the
     * by-date message search, passing the chat's update time in milliseconds. Otherwise it opens
     * the chat screen with the phone, "closed_key" set to true, and the contact id when a contact
     * is attached. Both paths pass getCorrectId under "id_key". If there is no item at the
     * position or no active activity, nothing happens.
     */
    private void navigateToChat(int position) {
        TMChat adapterItem = adapter.getAdapterItem(position);

        if (null != adapterItem) {
            Activity activity = getActiveActivity();
            if (activity != null) {
                Intent intent;

                if (activity instanceof SearchChatsActivity && isSearchByMessages) {
                    intent = new Intent(activity, SearchChatMessagesByDateActivity.class);
                    intent.putExtra("obj_key", adapterItem.getUpdatedAt().getTime());

                } else {
                    intent = new Intent(activity, MyChatActivity.class);
                    intent.putExtra("extra_chat_phone", adapterItem.getPhone());
                    intent.putExtra("closed_key", true);

                    if (adapterItem.getContact() != null) {
                        intent.putExtra("extra_chat_contact_id", adapterItem.getContact().getId());
                    }
                }
                intent.putExtra("id_key", adapterItem.getCorrectId());
                startActivity(intent);
            }
        }
    }

    /**
     * Sets the pin flag on the adapter row, and on the entry held by id in the item map when that
     * entry's flag differs, so both copies agree.
     */
    private void updateChatPin(TMChat item, boolean isPinned) {
        item.setPinned(isPinned);
        TMChat chat = getItemById(item.getId());
        if (chat != null && chat.isPinned() != isPinned) {
            chat.setPinned(isPinned);
        }
    }

    /**
     * Applies a confirmed pin or unpin in the same way markMessage applies read state: with a
     * socket it only leaves selection mode; without one it updates memory, then the database
     * through pinChatCallback. The toast uses the snapshot count, so 1 gives
     * chat_pinned_notification or chat_unpinned_notification and any other count gives the plural
     * text.
     */
    private void pinChat(boolean isPinChat) {
        int selectedCount = selectionIds.size();
        if (SocketManager.getSocketManager().isConnected()) {
            backToNormalMode();
        } else {
            if (adapter.isSelectAllMode()) {
                int chatsCount = adapter.getItemCount();
                for (int i = 0; i < chatsCount; i++) {
                    updateChatPin(adapter.getAdapterItem(i), isPinChat);
                }
                if (isPinChat) {
                    ChatsDbHelper.pinChats(pinChatCallback);
                } else {
                    ChatsDbHelper.unpinChats(pinChatCallback);
                }
            } else {
                Collection<TMChat> selected = adapter.getSelectedItems().values();
                Iterator<TMChat> items = selected.iterator();
                List<Integer> chatIds = new ArrayList<>();
                while (items.hasNext()) {
                    TMChat item = items.next();
                    chatIds.add(item.getId());
                    updateChatPin(item, isPinChat);
                }
                if (chatIds.size() > 0) {
                    if (isPinChat) {
                        ChatsDbHelper.pinChats(chatIds, pinChatCallback);
                    } else {
                        ChatsDbHelper.unpinChats(chatIds, pinChatCallback);
                    }
                } else {
                    backToNormalMode();
                }
            }
        }
        App.showToast(isPinChat ?
                (selectedCount == 1 ? R.string.chat_pinned_notification : R.string.chats_pinned_notification)
                : (selectedCount == 1 ? R.string.chat_unpinned_notification : R.string.chats_unpinned_notification));
    }

    /**
     * Returns true as soon as one explicitly selected chat has Closed status, and false for an
     * empty selection. Chats covered only by select-all mode are not checked, because only
     * getSelectedItems is read.
     */
    public boolean isHasSelectedClosedChats() {
        boolean result = false;

        Map<Integer, TMChat> chats = getSelectableAdapter().getSelectedItems();

        for (TMChat chat : chats.values()) {
            if (chat.getStatus() == TMChat.STATUS.Closed) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Drops every row and the selection, then refreshes the toolbar and the empty view so the list
     * shows as empty. Before the adapter exists it does nothing.
     */
    private void onDataWiped() {
        if (adapter != null) {
            adapter.clearAdapter();
            adapter.resetSelection();
            adapter.notifyAdapter();
            updateToolBarContent();
            updateEmptyViewByAdapter();
        }
    }

    /**
     * Does nothing while the loader is busy or once the activity is gone. Otherwise it resets the
     * loader and reloads from the same source the receiver would choose: the server for
     * closed-only or search lists, the database for the rest.
     */
    private void reloadChatsFrom() {
        if (!isLoaderLoading() && isAliveActivity()) {
            resetLoaderData(new ResultCallback<Boolean>() {
                @Override
                public void onResult(Boolean isResult) {
                    if (isShowOnlyClosed || isSearch) {
                        reloadLoadedPagesFromServer();
                    } else {
                        reloadPagesFromDb(
                                AppUtil.getPage(getAdapterCount(), countOnPage),
                                true);
                    }
                }
            });
        }
    }

    /**
     * Decides whether the action is "mark as read". It returns true when the list is empty or when
     * any chat has unread greater than 0; for example, unread counts [0, 2, 0] give true. It
     * returns false only when every chat is already read, as with [0, 0], and then the action
     * becomes "mark as unread".
     */
    private boolean isMarkAsRead(List<TMChat> selected) {
        if (selected.size() == 0) {
            return true;
        } else {
            for (TMChat item : selected) {
                if (item.getUnread().intValue() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sends the close request. Select-all closes every chat without a list of ids. Otherwise the
     * current selection is stored in selectionIds for the callback, and no request is sent when it
     * is empty. An invalid session clears the session and goes to login.
     */
    private void closeSelectedChats() {
        try {

            if (adapter.isSelectAllMode()) {
                ChatApi.closeAllChats(getParentId(), getBundleId(),
                        SessionModule.getSession().getRestClientByCredentials(),
                        closeChatsServerCallback
                );
            } else {
                selectionIds = adapter.getSelectedIds();
                if (selectionIds.size() > 0) {
                    ChatApi.closeChats(getParentId(), getBundleId(), selectionIds,
                            SessionModule.getSession().getRestClientByCredentials(),
                            closeChatsServerCallback
                    );
                }
            }

        } catch (InvalidUserSessionException e) {
            e.printStackTrace();
            SessionModule.clearSessionDataAndNavigateToLogin(getActivity());
        }
    }

    /**
     * selectionIds is cleared first, so in select-all mode it stays empty for the callback. That
     * makes markMessage count 0 chats and use the plural toast text.
     */
    private void markAsReadOrUnreadSelectedChats(boolean isMarkAsRead) {
        selectionIds.clear();
        try {

            if (adapter.isSelectAllMode()) {
                RestClient rest = SessionModule.getSession().getRestClientByCredentials();
                if (isMarkAsRead) {
                    ChatApi.markAsReadAllChats(getParentId(), getBundleId(), rest, markAsReadServerCallback);
                } else {
                    ChatApi.markAsUnReadAllChats(getParentId(), getBundleId(), rest, markAsUnReadServerCallback);
                }
            } else {
                selectionIds = adapter.getSelectedIds();
                if (selectionIds.size() > 0) {
                    RestClient rest = SessionModule.getSession().getRestClientByCredentials();

                    if (isMarkAsRead) {
                        ChatApi.markAsReadChats(getParentId(), getBundleId(), selectionIds, rest, markAsReadServerCallback);
                    } else {
                        ChatApi.markAsUnReadChats(getParentId(), getBundleId(), selectionIds, rest, markAsUnReadServerCallback);
                    }
                }
            }

        } catch (InvalidUserSessionException e) {
            SessionModule.clearSessionDataAndNavigateToLogin(getActivity());
        }
    }

    /**
     * Reopens chats. Unlike close, the request is sent even when the selection is empty.
     */
    private void openSelectedChats() {
        try {
            RestClient rest = SessionModule.getSession().getRestClientByCredentials();

            if (adapter.isSelectAllMode()) {
                ChatApi.reopenAllChats(getParentId(), getBundleId(), rest, reopenChatsServerCallback);
            } else {
                selectionIds = adapter.getSelectedIds();
                ChatApi.reopenChats(getParentId(), getBundleId(), selectionIds, rest, reopenChatsServerCallback);
            }
        } catch (InvalidUserSessionException e) {
            SessionModule.clearSessionDataAndNavigateToLogin(getActivity());
        }
    }

    /**
     * Clears the stored ids and the adapter selection, then redraws. In search selection mode the
     * hosting activity is cast to SearchChatsActivity, so that mode requires that activity as
     * host.
     */
    private void resetSelectionAndNotifyBar() {
        selectionIds.clear();
        adapter.resetSelection();
        adapter.notifyAdapter();
        if (mode == DisplayMode.SEARCH_SELECTION) {
            ((SearchChatsActivity) getActivity()).configureSearchMode();
        } else {
            updateToolBarContent();
        }
    }

    @Override
    public int getSearchResultsViewId() {
        return R.id.searchResultsView;
    }

    /**
     * Supplies the ChatsComparator that orders the chats held by the fragment.
     */
    @Override
    public Comparator<TMChat> initComparator() {
        return new ChatsComparator();
    }

    /**
     * The adapter gets the fragment's mode when it is created, so mode should already be set at
     * that point; onCreateView sets it.
     */
    @Override
    public ArrayItemsAdapter<TMChat, ChatsHolder> initAdapter() {
        ChatsOpenAdapter chatsOpenAdapter = new ChatsOpenAdapter();
        chatsOpenAdapter.setMode(mode);
        return chatsOpenAdapter;

    }

    /**
     * Adds each chat to the fragment's item map under its id, the same key getItemById looks up.
     */
    @Override
    public void addItemsToAdapterMap(List<TMChat> items) {
        for (TMChat chat : items) {
            addItem(chat.getId(), chat);

        }
    }

    /**
     * Checks mute state on the current list first. A closed-only list loads page 1 from the
     * server, appending, but only when nothing is loaded and no page is loading. Every other list
     * uses the base class's loading.
     */
    @Override
    public void triggerLoadContent() {
        InstancesManager.validateChatsMute(getAdapterList());

        if (isShowOnlyClosed) {
            if (!isPageLoading() && getAdapterCount() == 0) {
                applyPageLoading();
                loadPageFromServer(1, false);
            }
        } else {
            super.triggerLoadContent();
        }


    }

    /**
     * Builds the server query: newest first, pinned chats ordered together with message time, and
     * voice-call chats included. In a searchable mode, the search text is matched against
     * recipients, or against messages when searching by messages. The Closed status filter applies
     * only outside search, so a search never filters on status.
     */
    @Override
    public ListResource<TMChat, RestClient> initListIteratorResource() {
        TMChatList tmChatList = new TMChatList(credentials.generateClientByData(), countOnPage);
        tmChatList.setSortDirection(OrderDirection.DESCENDING);
        tmChatList.orderByPinAndMessageTime();

        tmChatList.enableVoiceCallsChats();

        if (AppUtil.isSearchableMode(mode)) {
            tmChatList.setSearchRecipients(!isSearchByMessages);
            tmChatList.addSearchQuery(searchText);
            tmChatList.setUseSearch(true);
        } else if (isShowOnlyClosed) {
            tmChatList.addFilterByStatus(TMChat.STATUS.Closed);
        }
        return tmChatList;
    }

    /**
     * The bundle id is the parent id, so every ChatApi call here receives the same value for both.
     */
    @Override
    public int getBundleId() {
        return getParentId();
    }

    /**
     * Reloads of loaded pages always go to the server in every mode.
     */
    @Override
    public void reloadPagesByMode() {
        reloadLoadedPagesFromServer();
    }

    /**
     * Search modes and closed-only lists page from the server. All others page from the database,
     * with the last argument allowing a server fallback when the database page is short (see
     * processLoadedCursor).
     */
    @Override
    public void loadPageByMode(int page) {
        if (mode == DisplayMode.SEARCH || mode == DisplayMode.SEARCH_SELECTION || isShowOnlyClosed) {
            loadPageFromServer(page, false);
        } else {
            loadPageFromDb(page, false,true);
        }
    }

    /**
     * Handles a page from the server and sends it down one of three paths: search results and
     * closed-only chats go straight into memory, while other chats are saved to the database first
     * and shown when pageSaveDbCallback reads them back.
     */
    @Override
    public void processServersResponse(List<TMChat> chats, int page, Boolean erasePreviousData) {
        isNeedRefreshData = false;

        if (AppUtil.isSearchableMode(mode)) {

            if (erasePreviousData) {
                setItemsToAdapterMap(chats);
            } else {
                addItemsToAdapterMap(chats);
            }

            adapter.setItems(getAdapterList());
            adapter.notifyAdapter();
            updateToolBarContent();
            setSearchResultsViewText(searchText);
            applyPageLoaded();

            hideProgressDialog();
            updateEmptyViewByAdapter();

            // Search results switch off further paging after each response, so scrolling a search
            // list does not request another page.
            paginate.setHasMoreDataToLoad(false);
        } else {
            if (isShowOnlyClosed) {

                // Closed-only chats skip the database, so the unmute alarms are scheduled from the
                // server data here, before the rows are merged.
                UnMuteManager.getManager().setAlarmsByChats(chats);

                if (erasePreviousData) {
                    setItemsToAdapterMap(chats);
                } else {
                    addItemsToAdapterMap(chats);
                }
                List<TMChat> adapterList = getAdapterList();

                adapter.setItems(adapterList);
                InstancesManager.validateChatsMute(adapterList);
                adapter.notifyAdapter();
                updateToolBarContent();
                applyPageLoaded();
                hideProgressDialog();
                updateEmptyViewByAdapter();
            } else {
                // The page number and erase flag are stored on the save callback before saving,
                // because the callback uses them when the database write finishes. A response
                // larger than one page, such as 45 chats with countOnPage at 20, is split across
                // pages with saveRecordsOnPages; otherwise it is saved as one page.
                pageSaveDbCallback.setCurrentPage(page);
                pageSaveDbCallback.setIsErasePreviousData(erasePreviousData);

                if (chats.size() > countOnPage) {
                    dbTableHelper.saveRecordsOnPages(page, countOnPage, chats, pageSaveDbCallback);
                } else {
                    dbTableHelper.saveRecordsOnPage(page, countOnPage, chats, pageSaveDbCallback);
                }
            }

        }

        // Stop swipe to refresh for any response
        resetSwipeToRefresh();
    }

    /**
     * Reads a database page into memory and decides whether the server must fill it in. The cursor
     * is closed right after it is read, and also when the activity or adapter is gone, so every
     * path releases it. Unmute alarms are scheduled from the loaded chats before the rows are
     * merged and shown.
     */
    @Override
    public void processLoadedCursor(Cursor cursor, boolean erasePreviousData, int requestedPage, Boolean loadFromServerIfNeeded) {
        if (isAliveActivity() && adapter != null) {

            List<TMChat> chats = ChatsDbHelper.fromCursorList(cursor);
            DataBaseHelper.closeCursor(cursor);

            UnMuteManager.getManager().setAlarmsByChats(chats);

            if (erasePreviousData) {
                setItemsToAdapterMap(chats);
            } else {
                addItemsToAdapterMap(chats);
            }
            List<TMChat> adapterList = getAdapterList();

            adapter.setItems(adapterList);
            InstancesManager.validateChatsMute(adapterList);
            adapter.notifyAdapter();

            swipeContainer.setRefreshing(false);
            updateToolBarContent();

            // A server fill is tried only when the caller allowed it and no loader is running. The
            // current page and the row count expected up to that page are derived from the loaded
            // row count.
            if (!isLoaderLoading() && loadFromServerIfNeeded) {
                int adapterCount = getAdapterCount();

                int currentPage = AppUtil.getPage(adapterCount, countOnPage);
                int adapterCountForPage = AppUtil.getAdapterCountForPage(currentPage, countOnPage);

                // A page is fetched when the loaded rows point to a page other than the one
                // requested, or when they do not make full pages, provided the server still has
                // that page. If the database returned nothing for a page beyond the current one
                // (for example, requested 3 while current is 2), the next page is fetched instead.
                // The server result erases the previous data, and the early return leaves the page
                // marked as loading.
                if ((requestedPage > 0 && currentPage != requestedPage && isPageAvailableOnServer(currentPage))
                        || (adapterCount != adapterCountForPage && isPageAvailableOnServer(currentPage))) {


                    // check if no page by requested page
                    if (chats.size() == 0 && requestedPage > currentPage) {
                        //load next
                        currentPage++;
                    }

                    if (isPageAvailableOnServer(currentPage)) {
                        // load page
                        hideAllEmptyViews();
                        applyPageLoading();
                        loadPageFromServer(currentPage, true);
                        return;
                    }
                }
            }

            // Reached when no server fill was started. The page is marked loaded, paging is told
            // the data arrived, and the empty view is updated. For an empty list that update is
            // posted to the view's queue, so it runs after the pending layout pass rather than
            // during it.
            if (!isLoaderLoading()) {
                // reset page position on scroll list
                updateScrollFlags();
                applyPageLoaded();
                resetSwipeToRefresh();

                setDataLoadedForPaginator();
                hideProgressDialog();
                if (adapter.getItemCount() > 0) {
                    updateEmptyViewByAdapter();
                } else {

                    emptyRecyclerFastScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            updateEmptyViewByAdapter();
                        }
                    });
                }

            }
        } else {
            DataBaseHelper.closeCursor(cursor);
        }
    }

    /**
     * In a search, a server error 500 is shown as an empty result list, not an error.
     * isNeedRefreshData is set so the data is refreshed later. Code -100 is ignored silently, and
     * every other error goes to the base class.
     */
    @Override
    public void processServerError(String errorMessage, int code, boolean isRegular) {
        if (isSearch && code == 500) {
            applyPageLoaded();

            isNeedRefreshData = true;
            hideProgressDialog();

            // Loading a page when the list is empty is switched off while the list is emptied and
            // switched back on afterwards, so emptying the rows cannot start a new page load.
            paginate.setLoadPageWhenListIsEmpty(false);
            adapter.setItems(new ArrayList<TMChat>());

            adapter.notifyDataSetChanged();

            setSearchResultsViewText(searchText);
            setDataLoadedForPaginator();
            updateEmptyViewByAdapter();
            paginate.setLoadPageWhenListIsEmpty(true);

        } else if (code != -100) {
            super.processServerError(errorMessage, code, isRegular);
        }
    }

    /**
     * Ignored while a database read is already running. For a closed-only list the call goes to
     * the server instead. Otherwise the page number, erase flag and fallback flag are stored on
     * loadRecordsFromDbCallback before the read starts, because the callback uses them when the
     * cursor arrives.
     */
    @Override
    public void loadPageFromDb(int pageNumber, final boolean erasePreviousData, Boolean loadFromServerIfNeeded) {

        if (!loadRecordsFromDbCallback.isDataLoading()) {

            if (isShowOnlyClosed) {
                loadPageFromServer(pageNumber, erasePreviousData);
            } else {
                loadRecordsFromDbCallback.setIsErasePreviousData(erasePreviousData);
                loadRecordsFromDbCallback.setCurrentPage(pageNumber);
                loadRecordsFromDbCallback.setLoadDataFromServerAsNeed(loadFromServerIfNeeded);

                showProgressDialog();
                dbTableHelper.getRecordsOnPage(pageNumber, countOnPage, loadRecordsFromDbCallback);
            }
        }

    }

    /**
     * The chats database helper is created here, before any view or load code that uses
     * dbTableHelper.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbTableHelper = new ChatsDbHelper();
    }

    /**
     * Reads the mode and the argument flags before inflating. A closed-only list that is not a
     * search uses the common chats layout; every other case uses the chats layout. onViewCreated
     * looks up the same view ids in both.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        int layoutResId;
        mode = initDisplayModeByBundle();
        Bundle extras = getArguments();
        if (extras != null) {
            // isSearch is true for any nonzero search type. When the key is missing,
            // isSearchByMessages stays false too, as for the closed-only list. Without arguments
            // both flags stay false.
            isSearch = extras.getInt(SEARCH_TYPE_MODE_KEY, 0) != 0;
            isSearchByMessages = extras.getInt(SEARCH_TYPE_MODE_KEY, 0) == SEARCH_BY_MESSAGES_TYPE;
            isShowOnlyClosed =  extras.getBoolean(SHOW_ONLY_CLOSED_TYPE_MODE_KEY, false);

        }

        if (isShowOnlyClosed && !isSearch) {
            layoutResId = R.layout.chats_fragment_common_layout;
        } else {
            layoutResId = R.layout.chats_fragment_layout;

        }
        return inflater.inflate(layoutResId, container, false);
    }

    /**
     * Unregisters the receiver first so no broadcast reaches a destroyed view, drops the reopen
     * and delete callbacks, and clears queued database reloads before the base class tears the
     * view down.
     */
    @Override
    public void onDestroyView() {
        Broadcaster.unregisterReceiver(updateReceiver);

        reopenChatsServerCallback = null;
        reopenChatsDbCallback = null;
        deleteServerCallback = null;
        deletionDbCallback = null;

        reloadChatsHandler.clearHandlerQuery();
        super.onDestroyView();
    }

    /**
     * Takes a fresh snapshot of the selected ids and their count before handling the item; the
     * dialogs and requests below read them. Every item, handled or not, returns true.
     */
    @Override
    public boolean onMenuItemClicked(final MenuItem item) {
        selectionIds.clear();
        selectionIds = adapter.getSelectedIds();
        final int selectedCount = getSelectedCount();
        switch (item.getItemId()) {
            // Every action that needs a selection checks for at least one selected chat or
            // select-all mode, and does nothing otherwise. Close asks for confirmation before
            // sending the request.
            case R.id.close:

                if (selectedCount > 0 || adapter.isSelectAllMode()) {
                    Dialogs.showCloseChatDialog(getActivity(), selectedCount,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    closeSelectedChats();
                                }
                            });
                }

                return true;

            // Both the open and view items reopen the selected chats after confirmation.
            case R.id.openChat:
            case R.id.viewChat:

                if (selectedCount > 0 || adapter.isSelectAllMode()) {
                    Dialogs.showReopenChatDialog(getActivity(),
                            selectedCount, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    openSelectedChats();
                                }
                            });
                }
                return true;

            // Opens the notification settings dialog with the first option preselected. The chosen
            // position is mapped to ChatNotifications.values(): DISABLE mutes with 0 hours,
            // MUTE_1_HOUR with 1, MUTE_8_HOURS with 8, and MUTE_2_DAYS with 48. Any other value
            // leaves isMute false, which sends an unmute request.
            case R.id.notifications:
                if (selectedCount > 0 || adapter.isSelectAllMode()) {
                    final Activity activity = getActiveActivity();

                    if (activity != null) {
                        if (chatsNotificationSettingsTitles == null) {
                            chatsNotificationSettingsTitles = ChatNotifications.getChatNotificationTitles(activity);
                        }
                        Dialogs.showNotificationSettingsDialog(activity, chatsNotificationSettingsTitles,
                                0, new NotificationDialogListener() {
                                    @Override
                                    public void onAccepted(int position) {
                                        int hours = 0;
                                        boolean isMute = false;
                                        switch (ChatNotifications.values()[position]) {

                                            case DISABLE:
                                                isMute = true;
                                                break;
                                            case MUTE_1_HOUR:
                                                isMute = true;
                                                hours = 1;
                                                break;
                                            case MUTE_8_HOURS:
                                                isMute = true;
                                                hours = 8;
                                                break;
                                            case MUTE_2_DAYS:
                                                isMute = true;
                                                hours = 48;
                                                break;
                                        }

                                        try {
                                            RestClient rest = SessionModule.getSession().getRestClientByCredentials();

                                            // Select-all mutes or unmutes every chat and always
                                            // uses plural toast text. Otherwise the adapter's
                                            // selection is read again when the option is accepted;
                                            // an empty selection sends nothing and keeps the
                                            // previous toast text.
                                            if (adapter.isSelectAllMode()) {
                                                if (isMute) {
                                                    ChatApi.muteAllChats(getParentId(), getBundleId(), hours, rest, muteChatCallback);
                                                } else {
                                                    ChatApi.unMuteAllChats(getParentId(), getBundleId(), rest, muteChatCallback);
                                                }
                                                muteActionStringResId = R.string.selected_chats_notification_saved;
                                            } else {
                                                List<Integer> selection = adapter.getSelectedIds();

                                                if (selection.size() > 0) {
                                                    if (isMute) {
                                                        ChatApi.muteChats(getParentId(), getBundleId(), selection, hours, rest, muteChatCallback);
                                                    } else {
                                                        ChatApi.unMuteChats(getParentId(), getBundleId(), selection, rest, muteChatCallback);
                                                    }
                                                    muteActionStringResId = selection.size() == 1 ?
                                                            R.string.selected_chat_notification_saved : R.string.selected_chats_notification_saved;
                                                }
                                            }
                                        } catch (InvalidUserSessionException e) {
                                            e.printStackTrace();
                                            SessionModule.clearSessionDataAndNavigateToLogin(activity);
                                        }


                                    }

                                    @Override
                                    public void onCanceled() {
                                        // Do Nothing
                                    }
                                });
                    }
                }
                return true;


            // Select all: handled by selectedBehavior.
            case R.id.selectAll:
                selectedBehavior();
                return true;

            // Delete asks for confirmation before sending anything. In select-all mode it deletes
            // every chat whose status matches the list shown: Closed for a closed-only list,
            // Active otherwise.
            case R.id.deleteMenu:
                final Activity activity = getActiveActivity();
                if (null != activity) {

                    if (selectedCount > 0 || adapter.isSelectAllMode()) {
                        Dialogs.showDeleteChatDialog(activity, selectedCount,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            RestClient rest = SessionModule.getSession().getRestClientByCredentials();
                                            if (adapter.isSelectAllMode()) {
                                                ChatApi.deleteAllChats(
                                                        getParentId(),
                                                        getBundleId(),
                                                        rest,
                                                        isShowOnlyClosed ? TMChat.STATUS.Closed : TMChat.STATUS.Active,
                                                        deleteServerCallback);

                                            } else {

                                                // In a message search, the server gets each selected
                                                // row's getCorrectId instead of the snapshot ids,
                                                // the same id navigateToChat passes on. Other lists
                                                // send selectionIds.
                                                forcedShowProgressDialog();
                                                if (isSearchByMessages) {
                                                    List<TMChat> selected = adapter.getSelected();
                                                    List<Integer> ids = new ArrayList<>();
                                                    for (TMChat chat : selected) {
                                                        ids.add(chat.getCorrectId());
                                                    }
                                                    ChatApi.deleteChats(getParentId(), getBundleId(), ids, rest, deleteServerCallback);

                                                } else {
                                                    ChatApi.deleteChats(getParentId(), getBundleId(), selectionIds, rest, deleteServerCallback);
                                                }

                                            }
                                        } catch (InvalidUserSessionException e) {
                                            SessionModule.clearSessionDataAndNavigateToLogin(getActivity());
                                        }
                                    }
                                });
                    }
                }


                return true;

            // One menu item serves both directions. isMarkAsReadMode picks the confirmation dialog
            // and the flag passed on, and the dialog message is singular only when at most one
            // chat is selected.
            case R.id.markAsRead:
                if (selectedCount > 0 || adapter.isSelectAllMode()) {
                    if (isMarkAsReadMode()) {
                        Dialogs.showUppercaseAlertDialog(
                                getActivity(),
                                R.string.confirm_mark_as_read,
                                selectedCount > 1 ?
                                        R.string.mark_read_selected_chats_message : R.string.mark_read_selected_chat_message,
                                R.string.mark_as_read,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        markAsReadOrUnreadSelectedChats(true);
                                    }
                                }
                        );
                    } else {
                        Dialogs.showUppercaseAlertDialog(
                                getActivity(),
                                R.string.confirm_mark_as_unread,
                                selectedCount > 1 ?
                                        R.string.mark_unread_selected_chats_message : R.string.mark_unread_selected_chat_message,
                                R.string.mark_as_unread,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        markAsReadOrUnreadSelectedChats(false);
                                    }
                                }
                        );
                    }
                }
                return true;

            // The request follows getPinChatMode. A single pin is sent only when exactly one chat
            // is selected, so with no selection nothing is sent. Single and multiple unpins use
            // the same list call with the snapshot ids. The ALL modes send a request without ids.
            case R.id.pinChat:
                try {
                    RestClient rest = SessionModule.getSession().getRestClientByCredentials();
                    switch (getPinChatMode()){
                        case MODE_PIN_CHAT:
                            if (selectedCount == 1) {
                                ChatApi.pinChat(true, getParentId(), getBundleId(), selectionIds.get(0), rest, pinChatServerCallback);
                            }
                            break;
                        case MODE_PIN_CHATS_ALL:
                            ChatApi.pinAllChats(true, getParentId(), getBundleId(), rest, pinChatServerCallback);
                            break;
                        case MODE_PIN_CHATS:
                            ChatApi.pinChats(true, getParentId(), getBundleId(), selectionIds, rest, pinChatServerCallback);
                            break;

                        case MODE_UNPIN_CHAT:
                        case MODE_UNPIN_CHATS:
                            ChatApi.pinChats(false, getParentId(), getBundleId(), selectionIds, rest, unpinChatServerCallback);
                            break;
                        case MODE_UNPIN_CHATS_ALL:
                            ChatApi.pinAllChats(false, getParentId(), getBundleId(), rest, unpinChatServerCallback);
                            break;
                    }

                } catch (InvalidUserSessionException e) {
                    SessionModule.clearSessionDataAndNavigateToLogin(getActivity());
                }
                return true;


        }
        return true;
    }

    /**
     * With no adapter it defaults to "mark as read". In select-all mode it checks every loaded
     * item rather than only the explicit selection.
     */
    public boolean isMarkAsReadMode() {
        boolean result;
        if (adapter == null) {
            result = true;
        } else {
            List<TMChat> selected = adapter.isSelectAllMode() ? adapter.getItems() : adapter.getSelected();
            result = isMarkAsRead(selected);
        }
        return result;
    }

    /**
     * Works on all loaded items in select-all mode, otherwise on the selection. If one chat is
     * involved, it returns MODE_UNPIN_CHAT when that chat is pinned and MODE_PIN_CHAT otherwise,
     * even in select-all mode. With several chats, one pinned chat is enough to choose unpinning:
     * for example, 3 selected with 1 pinned gives MODE_UNPIN_CHATS, and none pinned gives
     * MODE_PIN_CHATS. The ALL variants are returned in select-all mode. Without an adapter or with
     * no chats it returns MODE_PIN_CHAT.
     */
    public int getPinChatMode() {
        int result = MODE_PIN_CHAT;
        if (adapter == null) {
            return result;
        }

        List<TMChat> selected;
        boolean isSelectAllMode = adapter.isSelectAllMode();

        if (isSelectAllMode) {
            selected = adapter.getItems();
        } else {
            selected = adapter.getSelected();
        }

        int count = selected.size();

        if (count == 0) {
            return result;
        }

        if (count == 1) {
            if (selected.get(0).isPinned()) {
                result = MODE_UNPIN_CHAT;
            }
        } else {
            boolean isPin = true;
            for (TMChat chat : selected) {
                if (chat.isPinned()) {
                    isPin = false;
                    break;
                }

            }
            if (isSelectAllMode) {
                if (isPin) {
                    result = MODE_PIN_CHATS_ALL;
                } else {
                    result = MODE_UNPIN_CHATS_ALL;
                }
            } else {
                if (isPin) {
                    result = MODE_PIN_CHATS;
                } else {
                    result = MODE_UNPIN_CHATS;
                }
            }
        }

        return result;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Message-search rows are switched to their message display before the adapter is attached
        // to the list.
        if(isSearchByMessages && adapter instanceof ChatsOpenAdapter){
            ((ChatsOpenAdapter) adapter).setSearchOnMessages(true);
        }
        ProgressBar progressBar = view.findViewById(R.id.progressBarView);
        DrawUtil.paintProgressBar(progressBar);

        // The empty view must be an EmptyPageView in both layouts; it is filled with the chats
        // empty texts and image and starts hidden.
        emptyView = view.findViewById(R.id.universalEmptyView);
        EmptyPageView emptyPage = (EmptyPageView) emptyView;
        emptyPage.setHeaderText(R.string.chats_empty_header);
        emptyPage.setDescriptionText(R.string.chats_empty_description);

        emptyPage.loadEmptyImageResource(R.drawable.ic_chats_empty);

        emptyPage.applyDescriptionCenterGravity();
        emptyPage.setVisibility(View.GONE);


        emptyRecyclerFastScrollView = view.findViewById(R.id.emptyRecyclerFastScrollView);

        layoutManager = emptyRecyclerFastScrollView.getLinearLayoutManager();

        emptyRecyclerFastScrollView.setAdapter(adapter);

        progressView = view.findViewById(R.id.progressView);

        swipeContainer = view.findViewById(R.id.swipeContainer);

        swipeContainer.setOnRefreshListener(swipeRefreshListener);

        emptyRecyclerFastScrollView.attachSwipeRefreshLayout(swipeContainer);


        // Paging is not started when it is built and does not load when the adapter is notified.
        // Pages load only through the fragment's explicit load calls and the paginate callback.
        paginate = (RecyclerPaginate) Paginate.with(emptyRecyclerFastScrollView.getEmptyRecyclerView(), paginateCallback)
                .setTriggerLoadDataOnInitialization(false)
                .build();
        paginate.setLoadWhenAdapterNotified(false);

        adapter.setOnLongClickListener(onLongClickListener);


        // In selectable modes a tap toggles selection; in other modes it opens the chat.
        adapter.setItemClickListener(new PositionClickListener() {
            @Override
            public void onClick(int position) {
                if (AppUtil.isSelectableMode(mode)) {
                    // process click as select
                    selectModeClickBehavior(position);
                } else {
                    // for regular mode click should lead to chat details
                    navigateToChat(position);
                }
            }
        });
        // These actions must match the receiver's cases; an action handled in the receiver but
        // missing from this list is never delivered. Registration here pairs with the unregister
        // in onDestroyView.
        Broadcaster.registerReceiver(updateReceiver,
                new String[]{
                        "ch_changed",
                        "c_w_s",
                        "c_w_e",
                        "ch_reload_from_db",
                        "l_contacts",
                        "chats_cleared",
                        "messageWipeEnd",
                        "ch_reload_from_server",
                        "net_restored",
                        "retry_load"});
    }
}
