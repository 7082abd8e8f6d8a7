/*
 * Shows a chat's messages within a range of days, lets the user move the range with two date
 * pickers, and lets them select messages to copy or delete. onCreate derives startDate and endDate
 * from the arguments. reloadMessagesByDates then builds a fresh paged loader for that interval,
 * and its pageServerCallback appends each page to adapterList and to the adapter's own list,
 * skipping ids already listed. In parallel, loadChatInfo reads the chat from the local database
 * and then from the server. Each loaded chat drives the toolbar title and icon, a mark-as-read
 * request when the range ends today, and a blocked-phone check that gates opening the contact.
 * Broadcasts received between onViewCreated and onDestroyView trigger message or chat reloads, and
 * onDestroy cancels server tasks by the hashCode and chatId pair.
 */
package obbefen.com.textmagicmessenger.fragments.arrays;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.ListResource;
import com.obbefen.sdk.resource.instance.TMBaseMessage;
import com.obbefen.sdk.resource.instance.TMChat;
import com.obbefen.sdk.resource.instance.TMChatMessage;
import com.obbefen.sdk.resource.instance.TMChatMessageList;
import com.obbefen.sdk.resource.instance.TMContact;

import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.ContactDetailsActivity;
import obbefen.com.textmagicmessenger.activities.base.BackToolBarActivity;
import obbefen.com.textmagicmessenger.activities.edit.EditContactActivity;
import obbefen.com.textmagicmessenger.adapters.arrays.ChatMessagesAdapter;
import obbefen.com.textmagicmessenger.adapters.base.BaseModeSelectionAdapter;
import obbefen.com.textmagicmessenger.common.CachedValues;
import obbefen.com.textmagicmessenger.common.ColorUtility;
import obbefen.com.textmagicmessenger.common.Dialogs;
import obbefen.com.textmagicmessenger.common.InstancesManager;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.db.DbCallback;
import obbefen.com.textmagicmessenger.db.helper.ChatsDbHelper;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.fragments.base.PaginationSelectionLoaderFragment;
import obbefen.com.textmagicmessenger.interfaces.BlockedState;
import obbefen.com.textmagicmessenger.interfaces.ChatIconCallback;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.interfaces.FragmentEvent;
import obbefen.com.textmagicmessenger.interfaces.IChangeFragment;
import obbefen.com.textmagicmessenger.interfaces.MenuFragment;
import obbefen.com.textmagicmessenger.interfaces.PositionClickListener;
import obbefen.com.textmagicmessenger.interfaces.ResultCallback;
import obbefen.com.textmagicmessenger.interfaces.StateActivity;
import obbefen.com.textmagicmessenger.interfaces.UpdateIconToolBarActivity;
import obbefen.com.textmagicmessenger.net.PageServerCallback;
import obbefen.com.textmagicmessenger.net.api.ApiManager;
import obbefen.com.textmagicmessenger.net.api.ChatApi;
import obbefen.com.textmagicmessenger.net.api.ChatMessageApi;
import obbefen.com.textmagicmessenger.net.api.ContactApi;
import obbefen.com.textmagicmessenger.net.socket.SocketManager;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.ParentalServerCallback;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.Broadcaster;
import obbefen.com.textmagicmessenger.util.DrawUtil;
import obbefen.com.textmagicmessenger.util.ScheduleHandler;
import obbefen.com.textmagicmessenger.util.format.DateFormatter;
import obbefen.com.textmagicmessenger.views.DatePickerView;
import obbefen.com.textmagicmessenger.views.SearchResultsView;
import obbefen.com.textmagicmessenger.views.UploadRecyclerView;

public class SearchChatMessagesFragment extends PaginationSelectionLoaderFragment<TMChatMessage> implements MenuFragment {
    /**
     * Null until the database or the server returns the chat; most toolbar, contact and
     * mark-as-read paths check it first.
     */
    private TMChat chat;
    /**
     * Read from the "id_key" argument and -1 when absent, which closes the screen. It is also
     * returned as the bundle id that keys server tasks.
     */
    private int chatId;
    /**
     * simpleDateFormat labels the two picker views; messageDateFormat stamps the header lines of
     * copied messages.
     */
    private final SimpleDateFormat simpleDateFormat = DateFormatter.get().getDateMonthYearFormat(false);
    private final SimpleDateFormat messageDateFormat = DateFormatter.get().getDateMonthYearTimeFullGMTFormat();
    /**
     * Created with the fragment; getTimeByConditions copies it as the base for every picked date.
     */
    private final Calendar defaultCalendar = Calendar.getInstance();
    /**
     * Day of year when onCreate ran. isEndDateCurrentDate compares against it, and it is not
     * refreshed if the screen stays open past midnight.
     */
    private int todayDayOfYear;
    private SearchResultsView searchResultsView;
    private DatePickerView fromDatePickerView;
    private DatePickerView toDatePickerView;
    /**
     * Interval bounds in epoch milliseconds: startDate sits at the start of a day (00:00:00) and
     * endDate at the end of one (23:59:59). Both feed the loader built in initListResourceLoader.
     */
    private long startDate;
    private long endDate;
    /**
     * Kept so showDatePicker can dismiss a dialog that is still open before showing another.
     */
    private DatePickerDialog datePickerDialog;
    /**
     * Year of the earliest day the from picker allows.
     */
    private static final int MIN_YEAR = 2000;
    private View progressView;
    private String emptySearchText;

    /**
     * Ids of the messages in the last delete request, split by kind. processDeleteMessagesOnServer
     * rebuilds them, and the success callback reads them back to size its toast.
     */
    private List<Integer> callMessagesIds;
    private List<Integer> inBoundMessagesIds;
    private List<Integer> outBoundMessagesIds;

    /**
     * True while a chat load from the database or the server is in progress; manageMarkAsRead
     * waits on it when the chat shows no unread messages.
     */
    private boolean isChatInfoDataChecking = false;
    /**
     * True from the start to the end of a mark-as-read request, so neither manageMarkAsRead nor
     * the unread-count broadcast sends a second one.
     */
    private boolean isMarkAsReadUpdating = false;

    /**
     * Runs the 500 ms re-check loop of manageMarkAsRead; onStop clears it.
     */
    private final Handler markAsReadHandler = new Handler();
    /**
     * Undefined until phoneBlockedCallback answers, and set back to Undefined after every
     * unblockAndPerformAction. showContactDetails ignores taps while it is Undefined.
     */
    private BlockedState contactBlockedState = BlockedState.Undefined;

    /**
     * Queues for broadcast-driven reloads of messages and of chat info. Both are cleared in
     * onDestroyView, so no queued run outlives the views.
     */
    private ScheduleHandler messagesUpdateScheduleHandler = ScheduleHandler.withMinimalDelay();
    private ScheduleHandler chatUpdateScheduleHandler = new ScheduleHandler();

    /**
     * If either argument key is missing, the hosting activity closes with a server-error toast and
     * the interval stays at zero. The fields are set before super.onCreate, so any base-class work
     * it starts sees chatId and the interval.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        chatId = bundle.getInt("id_key", -1);
        long searchTime = bundle.getLong("obj_key", -1L);
        if (chatId == -1 || searchTime == -1L) {
            if (null != getActivity()) {
                getActivity().finish();
                App.showServerErrorToast();
            }
        } else {
            // Interval runs from the start of the day before the given date to the end of the day after it,
            // or to the end of the given date if that is today
            Calendar calendar = Calendar.getInstance();
            todayDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
            calendar.setTimeInMillis(searchTime);
            // Example: a searchTime on day D that is not today gives addedTime 2, so the interval
            // runs from D-1 00:00:00 to D+1 23:59:59. If D is today, addedTime 1 ends it at D
            // 23:59:59. The millisecond field keeps the value it had in searchTime.
            int addedTime = todayDayOfYear == calendar.get(Calendar.DAY_OF_YEAR) ? 1 : 2;
            applyTimeShiftToCalendar(calendar, false);
            calendar.add(Calendar.DAY_OF_YEAR, -1);
            startDate = calendar.getTimeInMillis();
            applyTimeShiftToCalendar(calendar, true);
            calendar.add(Calendar.DAY_OF_YEAR, addedTime);
            endDate = calendar.getTimeInMillis();
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Sets the time of day to 00:00:00, or to each field's actual maximum, 23:59:59; the date and
     * the millisecond field are left untouched.
     */
    private void applyTimeShiftToCalendar(Calendar calendar, boolean isMaxDayTime) {
        calendar.set(Calendar.HOUR_OF_DAY, isMaxDayTime ? calendar.getActualMaximum(Calendar.HOUR_OF_DAY) : 0);
        calendar.set(Calendar.MINUTE, isMaxDayTime ? calendar.getActualMaximum(Calendar.MINUTE) : 0);
        calendar.set(Calendar.SECOND, isMaxDayTime ? calendar.getActualMaximum(Calendar.SECOND) : 0);
    }

    /**
     * Builds the paged message list for the current chat and interval, with voice-call messages
     * included. startDate and endDate are copied in here, so a changed interval takes effect only
     * when a new loader is built.
     */
    @Override
    public ListResource<TMChatMessage, RestClient> initListResourceLoader() {
        TMChatMessageList chatMessages = new TMChatMessageList(SessionModule.getSession().getRestClientByCredentials(),
                chatId, pagesManager.getCountOnPage());
        chatMessages.setDatesInterval(startDate, endDate);
        chatMessages.enableVoiceCallMessages();
        return chatMessages;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.search_chat_messages_by_date_layout, container, false);
    }

    /**
     * Wires the views. The date labels open bounded pickers, the list asks for the next page when
     * scrolled to its end, a tap selects an item in selection mode, and a long tap enters that
     * mode. The broadcast receiver is registered here and unregistered in onDestroyView, and the
     * first load runs only after every view and listener is in place.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressView = view.findViewById(R.id.progressView);
        ProgressBar progressBar = view.findViewById(R.id.progressBarView);
        DrawUtil.paintProgressBar(progressBar);
        loadChatInfo();
        UploadRecyclerView messagesRecyclerView = view.findViewById(R.id.uploadRecyclerView);
        searchResultsView = view.findViewById(R.id.searchResultsView);
        fromDatePickerView = view.findViewById(R.id.fromDatePickerView);
        toDatePickerView = view.findViewById(R.id.toDatePickerView);

        fromDatePickerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The from picker spans from today's month and day in year 2000 up to endDate and
                // opens on startDate, so a start later than the end cannot be picked.
                long minDate = createMinDateForLeftSide();
                showDatePicker(minDate, endDate, startDate, fromDateListener);
            }
        });

        toDatePickerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // minDate here only bounds the maximum: the to picker spans from startDate up to
                // the later of now and endDate, and opens on endDate. Example: with endDate at the
                // end of tomorrow, the maximum stays tomorrow; with an earlier endDate it becomes
                // now.
                long minDate = endDate;
                long currentTime = Calendar.getInstance().getTimeInMillis();
                long maxDate = currentTime <= minDate ? minDate : currentTime;
                showDatePicker(startDate, maxDate, endDate, toDateListener);
            }
        });
        updateDatesView();
        messagesRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        messagesRecyclerView.setAdapter(adapter);
        messagesRecyclerView.setLoadingCallback(new UploadRecyclerView.LoadingCallback() {
            @Override
            public void endLimitReached() {
                // Skipped while a page is in flight or when the loader reports no further page, so
                // scrolling cannot stack requests.
                if (!isLoaderLoading() && resourcesLoader.isNextPageAvailable()) {
                    int nextLoadPage = pagesManager.getNextLoadPage();
                    processSomePageData(nextLoadPage);
                }
            }
        });

        adapter.setItemClickListener(new PositionClickListener() {
            @Override
            public void onClick(int position) {
                // In normal mode a tap does nothing here; in selection mode it toggles the item
                // and refreshes the title and menu counts.
                if (adapter.getMode() == DisplayMode.SELECTION) {
                    adapter.manageSelectedPosition(position);
                    adapter.notifyItemChanged(position);
                    updateTitleInfo();
                    updateMenuItems();
                }
            }
        });

        adapter.setOnLongClickListener(new PositionClickListener() {
            @Override
            public void onClick(int position) {
                adapter.manageSelectedPosition(position);
                // When updateAdapterMode returns false, only the touched row is redrawn here.
                if (!adapter.updateAdapterMode(DisplayMode.SELECTION)) {
                    adapter.notifyItemChanged(position);
                }
                updateTitleInfo();
                updateMenuItems();
            }
        });

        adapter.setAlertClickListener(new PositionClickListener() {
            @Override
            public void onClick(int position) {
                TMChatMessage message = adapter.getAdapterItem(position);
                int title;
                int contentText;
                // Rejected messages get the rejected wording; any other status that raises the
                // alert gets the not-delivered wording.
                if (message.getMessageStatus() == TMBaseMessage.STATUS.REJECTED_STATUS) {
                    title = R.string.message_was_rejected;
                    contentText = R.string.rejected_sending_message;
                } else {
                    title = R.string.message_was_not_delivered;
                    contentText = R.string.failed_sending_message;
                }
                Dialogs.showNotDeliveredMessageDialog(getActivity(), title, contentText, null);
            }
        });
        updateToolBarTitleClickListeners();
        Broadcaster.registerReceiver(broadcastReceiver, Broadcaster.getForegroundChatFilterArray());
        reloadMessagesByDates();
    }

    /**
     * Applies a picked start day as its 00:00:00 and reloads only if the value changed. The
     * picker's maximum already keeps the start at or before endDate.
     */
    private final DatePickerDialog.OnDateSetListener fromDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            long selectedDate = getTimeByConditions(year, monthOfYear, dayOfMonth, false);
            if (startDate != selectedDate) {
                startDate = selectedDate;
                fromDatePickerView.updateText(simpleDateFormat.format(new Date(startDate)));
                reloadMessagesByDates();
            }
        }
    };

    /**
     * Applies a picked end day as its 23:59:59. A day before startDate is refused with a toast,
     * and an unchanged value skips the reload.
     */
    private final DatePickerDialog.OnDateSetListener toDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            long selectedDate = getTimeByConditions(year, monthOfYear, dayOfMonth, true);
            if (startDate <= selectedDate) {
                if (endDate != selectedDate) {
                    endDate = selectedDate;
                    toDatePickerView.updateText(simpleDateFormat.format(new Date(endDate)));
                    reloadMessagesByDates();
                }
            } else {
                App.showToast(R.string.wrong_data_interval_notification);
            }
        }
    };

    /**
     * monthOfYear is zero-based, as both DatePicker and Calendar.MONTH use it. Example: picking
     * day D gives D 00:00:00.000 for the start side and D 23:59:59.000 for the end side, with the
     * millisecond field zeroed explicitly.
     */
    private long getTimeByConditions(int year, int monthOfYear, int dayOfMonth, boolean isMaxTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(defaultCalendar.getTimeInMillis());
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        applyTimeShiftToCalendar(calendar, isMaxTime);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Opens one date dialog at a time, preset to currentDate. The bounds sit on the days of
     * maxDate and minDate, with the hour moved to 23 and 0 so the whole first and last day stay
     * selectable. Nothing happens when the fragment has no activity.
     */
    private void showDatePicker(long minDate, long maxDate, long currentDate, DatePickerDialog.OnDateSetListener onDateSetListener) {
        FragmentActivity activity = getActivity();
        if (null != activity) {
            if (datePickerDialog != null && datePickerDialog.isShowing()) {
                datePickerDialog.dismiss();
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(currentDate);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            datePickerDialog = new DatePickerDialog(activity, R.style.DatePickerStyle,
                    onDateSetListener, year, month, day);
            calendar.setTimeInMillis(maxDate);
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
            calendar.setTimeInMillis(minDate);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
            datePickerDialog.setTitle("");
            datePickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            datePickerDialog.show();
            // Runs after show(), since an AlertDialog creates its buttons only when shown.
            Dialogs.capitalizeButtonsText(datePickerDialog);
        }
    }

    private void updateDatesView() {
        fromDatePickerView.updateText(simpleDateFormat.format(new Date(startDate)));
        toDatePickerView.updateText(simpleDateFormat.format(new Date(endDate)));
    }

    /**
     * Takes today, moves it to the start of the day and sets the year to MIN_YEAR, so the earliest
     * allowed day is today's month and day in that year.
     */
    private long createMinDateForLeftSide() {
        Calendar calendar = Calendar.getInstance();
        AppUtil.updateCalendarToStartDay(calendar);
        calendar.set(Calendar.YEAR, MIN_YEAR);
        return calendar.getTimeInMillis();
    }

    /**
     * A running page request is aborted first, and the fresh load starts in the abort callback
     * whatever result it reports. With no request running, the fresh load starts at once.
     */
    private void reloadMessagesByDates() {
        if (resourcesLoader.isDataLoading()) {
            resourcesLoader.abortRequest(new ResultCallback<Boolean>() {
                @Override
                public void onResult(Boolean result) {
                    loadMessagesFromServer();
                }
            });
        } else {
            loadMessagesFromServer();
        }
    }

    /**
     * Resets the loaded pages, builds a new loader for the current interval and requests the next
     * page. It then empties both lists and redraws, so no rows from the old interval remain.
     */
    private void loadMessagesFromServer() {
        pagesManager.clearLoadedStack();
        initLoader();
        processSomePageData(pagesManager.getNextLoadPage());
        adapterList.clear();
        // The adapter lists a copy of its own.
        adapter.adapterList.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Dropped when the loader is already busy. The page number is stored on the shared callback so
     * its result handlers know which page to mark loaded or unloaded.
     */
    private void processSomePageData(int page) {
        if (!resourcesLoader.isDataLoading()) {
            resourcesLoader.setServerCallback(pageServerCallback);
            resourcesLoader.loadSomePage(page);
            pageServerCallback.setPage(page);
        }
    }

    /**
     * One callback serves every page request. It shows the full-screen progress only for an empty
     * list, so later pages load without covering the rows already shown.
     */
    private PageServerCallback<List<TMChatMessage>> pageServerCallback = new PageServerCallback<List<TMChatMessage>>() {
        @Override
        public void onStartLoading() {
            hideSearchResultsView();
            if (getAdapterCount() == 0) {
                showProgressDialog();
            }
        }

        @Override
        public void onSuccess(List<TMChatMessage> response) {
            hideProgressDialog();
            // A non-empty page is marked loaded and appended, and the list is redrawn only when at
            // least one new id arrived. An empty response shows the no-results view, and only page
            // 1 is then marked loaded.
            if (response.size() > 0) {
                pagesManager.setLoadedPage(getPage());
                if (addAllToAdapterListWithoutDuplicates(response)) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                if (getPage() == 1) {
                    pagesManager.setLoadedPage(getPage());
                }
                showSearchResultsView();
            }
        }

        // The page is marked unloaded, and the rest runs only while the activity is alive. The
        // no-results view appears when AppUtil.checkOnAllDefinedErrors returns false.
        @Override
        public void onError(String errorMessage, int statusCode) {
            pagesManager.setUnloadedPage(getPage());
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                hideProgressDialog();
                if (!AppUtil.checkOnAllDefinedErrors(errorMessage, statusCode, activity)) {
                    showSearchResultsView();
                }
            }
        }
    };

    /**
     * Appends messages whose id is not already listed, comparing int ids against the list as it
     * stood before this batch, so repeats inside one response are not filtered. Example: listed
     * ids 1 and 2 with a response of 2 and 3 append only 3 and return true; a response of 1 and 2
     * returns false. adapterList and the adapter's copy receive the same items.
     */
    private boolean addAllToAdapterListWithoutDuplicates(List<TMChatMessage> messages) {
        boolean hasChanged = false;
        int messagesSize = messages.size();
        if (messagesSize > 0) {
            List<TMChatMessage> temp = new ArrayList<>();
            int adapterListSize = adapterList.size();
            boolean contains;
            for (int i = 0; i < messagesSize; i++) {
                contains = false;
                TMChatMessage item = messages.get(i);
                for (int j = 0; j < adapterListSize; j++) {
                    if (item.getId().intValue() == adapterList.get(j).getId().intValue()) {
                        contains = true;
                        break;
                    }
                }
                if (!contains) {
                    temp.add(item);
                }
            }
            adapterList.addAll(temp);
            adapter.adapterList.addAll(temp);
            if (temp.size() > 0) {
                hasChanged = true;
            }
        }
        return hasChanged;
    }

    /**
     * Returns 0 while the adapter field is still null.
     */
    @Override
    public int getAdapterCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /**
     * Runs only for a positive chatId while the activity is alive. It reads the database first,
     * and chatDbCallback then asks the server.
     */
    private void loadChatInfo() {
        if (chatId > 0 && isAliveActivity()) {
            isChatInfoDataChecking = true;
            ChatsDbHelper.getChatById(chatId, chatDbCallback);
        }
    }

    /**
     * A chat found in the database is applied at once so the toolbar fills early. The server
     * request is sent either way, and an invalid session sends the user to login instead.
     */
    private DbCallback<TMChat> chatDbCallback = new DbCallback<TMChat>() {
        @Override
        public void onResult(TMChat response) {
            if (isAliveActivity()) {
                if (null != response) {
                    chat = response;
                    loadedChatBehavior();
                }
                try {
                    ChatApi.getChat(getParentId(), getBundleId(), chatId,
                            SessionModule.getSession().getRestClientByCredentials(), chatServerCallback);
                } catch (InvalidUserSessionException e) {
                    SessionModule.clearSessionDataAndNavigateToLogin(getActivity());
                }
            }
        }
    };

    /**
     * Shared follow-up for a newly loaded chat: toolbar title and icon, then a mark-as-read
     * request if the activity is visible and the range ends today, then the blocked-phone check.
     */
    private void loadedChatBehavior() {
        updateToolByChat();
        FragmentActivity activity = getActivity();
        if (activity instanceof StateActivity) {
            if (((StateActivity) activity).isVisibleActivity()) {
                if (isEndDateCurrentDate()) {
                    markAsReadChat();
                }
            }
        }
        loadPhoneBlocked();
    }

    private TypicalServerCallback<TMChat> chatServerCallback = new TypicalServerCallback<TMChat>() {
        @Override
        public void onSuccess(AbstractBgTask task, TMChat response) {
            if (isAliveActivity()) {
                if (null != response) {
                    // createChat means no chat was known before, so the full loadedChatBehavior
                    // runs. Otherwise only the blocked state is re-checked, and the toolbar is
                    // redrawn just when a contact first appears. Example: a database chat without
                    // a contact, followed by a server chat with one, sets syncContact to true.
                    boolean createChat = chat == null;
                    boolean syncContact = !createChat && null == chat.getContact() && response.getContact() != null;
                    chat = response;
                    if (createChat) {
                        loadedChatBehavior();
                    } else {
                        if (syncContact) {
                            updateToolByChat();
                        }
                        loadPhoneBlocked();
                    }
                } else {
                    // A null response closes the screen only if no chat was ever loaded; a chat
                    // from the database is kept.
                    Activity activity = getActivity();
                    if (chat == null && activity != null && !activity.isFinishing()) {
                        activity.finish();
                        App.showServerErrorToast();
                    }
                }
                // The shared progress view stays while messages are still loading.
                if (!isLoaderLoading()) {
                    hideProgressDialog();
                }
                isChatInfoDataChecking = false;
            }
        }

        // Returns at once when no activity is active. Otherwise it clears the checking flag, shows
        // the server error, and closes the screen if no chat was ever loaded.
        @Override
        public void onError(AbstractBgTask task, String errorMessage, int statusCode) {
            Activity activity = getActiveActivity();
            if (activity == null) {
                return;
            }
            isChatInfoDataChecking = false;
            if (!isLoaderLoading()) {
                hideProgressDialog();
            }
            AppUtil.defaultDialogBehaviorOnServerError(errorMessage, statusCode, activity);
            if (chat == null) {
                activity.finish();
            }
        }

        // The progress view is shown only while no chat is known, so server refreshes of a loaded
        // chat run quietly.
        @Override
        public void onStarted(AbstractBgTask task) {
            isChatInfoDataChecking = true;
            if (chat == null) {
                showProgressDialog();
            }
        }
    };

    /**
     * Sends the request only for a loaded chat with a positive unread count.
     */
    private void markAsReadChat() {
        if (null != chat && chat.getUnread().intValue() > 0) {
            try {
                ChatApi.markAsReadChat(getParentId(), getBundleId(), chatId,
                        SessionModule.getSession().getRestClientByCredentials(), markAsReadCallback);
            } catch (InvalidUserSessionException e) {
                SessionModule.clearSessionDataAndNavigateToLogin(getActivity());
            }
        }
    }

    /**
     * On success, the unread count is zeroed locally and written to the database. The flag is
     * cleared on success and on error alike.
     */
    private TypicalServerCallback<Boolean> markAsReadCallback = new TypicalServerCallback<Boolean>() {
        @Override
        public void onStarted(AbstractBgTask task) {
            isMarkAsReadUpdating = true;
        }

        @Override
        public void onSuccess(AbstractBgTask task, Boolean response) {
            chat.setUnread(0);
            ChatsDbHelper.updateChat(chat, null);
            isMarkAsReadUpdating = false;
        }

        @Override
        public void onError(AbstractBgTask task, String errorMessage, int statusCode) {
            isMarkAsReadUpdating = false;
            AppUtil.defaultDialogBehaviorOnServerError(errorMessage, statusCode, getActivity());
        }
    };

    /**
     * Compares only the day of year of endDate with todayDayOfYear; the year is not considered.
     */
    public final boolean isEndDateCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(endDate);
        return calendar.get(Calendar.DAY_OF_YEAR) == todayDayOfYear;
    }

    /**
     * Sends mark-as-read when the range ends today, no request is running, and the loaded chat is
     * either not being checked or shows unread messages. In every other case the method re-posts
     * itself after 500 ms, first removing any earlier post. While resumed, one check at a time
     * repeats until markAsReadChat is called or onStop clears the handler.
     */
    private void manageMarkAsRead() {
        if (isEndDateCurrentDate()) {
            if (!isMarkAsReadUpdating) {
                if (chat != null && (!isChatInfoDataChecking || chat.getUnread().intValue() > 0)) {
                    markAsReadChat();
                    return;
                }
            }
        }
        markAsReadHandler.removeCallbacksAndMessages(null);
        markAsReadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                manageMarkAsRead();
            }
        }, 500);
    }

    /**
     * The toolbar content is clickable only in normal mode; in selection mode the listener is
     * cleared with null.
     */
    public void updateToolBarTitleClickListeners() {
        View.OnClickListener listener = getAdapterMode() == DisplayMode.NORMAL ? toolbarClickListener : null;
        if (getActivity() instanceof BackToolBarActivity) {
            ((BackToolBarActivity) getActivity()).setToolbarContentClickListener(listener);
        }
    }

    /**
     * Taps before the chat loads do nothing. A chat with a contact goes to contact details; one
     * without goes to the edit-contact screen.
     */
    private View.OnClickListener toolbarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (isChatLoaded()) {
                if (isChatHasContact()) {
                    showContactDetails();
                } else {
                    startEditContactPage();
                }
            }
        }
    };

    /**
     * Dereferences chat, so callers must already have a loaded chat.
     */
    private void startEditContactPage() {
        Intent intent = new Intent(getContext(), EditContactActivity.class);
        intent.putExtra("phone_key", chat.getPhone());
        intent.putExtra("show_contact_details_key", false);
        startActivity(intent);
    }

    /**
     * Acts only for a contact with a positive id. A blocked contact first goes through the unblock
     * dialog, an unblocked one opens its details, and while the state is Undefined the tap is
     * ignored.
     */
    public void showContactDetails() {
        if (chat != null) {
            TMContact contact = chat.getContact();
            if (contact != null) {
                Integer id = contact.getId();
                if (id.intValue() > 0) {
                    if (contactBlockedState == BlockedState.Blocked) {
                        checkBlockedDialogOrPerformAction();
                    } else if (contactBlockedState == BlockedState.UnBlocked) {
                        Intent intent = new Intent(getContext(), ContactDetailsActivity.class);
                        intent.putExtra("id_key", id);
                        startActivity(intent);
                    }
                }
            }
        }
    }

    public boolean isChatHasContact() {
        return null != chat && null != chat.getContact();
    }

    /**
     * Undefined shows a generic error, Blocked asks to unblock, and UnBlocked opens the contact at
     * once.
     */
    private void checkBlockedDialogOrPerformAction() {
        if (contactBlockedState != BlockedState.Undefined) {
            if (contactBlockedState == BlockedState.Blocked) {
                showUnblockDialog(R.string.while_unblock_contact_title, R.string.while_unblock_contact_message, R.string.unblock);
            } else {
                performUnblockedAction(true, false);
            }
        } else {
            Dialogs.showDefaultErrorDialog(getActivity(), null);
        }
    }

    /**
     * Hides the progress view first so it does not cover the dialog. The dialog cannot be
     * cancelled, and only the positive button starts the unblock.
     */
    private void showUnblockDialog(int title, int messageText, int buttonTitle) {
        hideProgressDialog();
        Activity activity = getActivity();
        if (null != activity) {
            Resources res = activity.getResources();
            Dialogs.showUppercaseNonCancelableAlertDialog(activity, res.getString(title), res.getString(messageText),
                    res.getString(buttonTitle), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                unblockAndPerformAction();
                            }
                        }
                    });
        }
    }

    /**
     * A blocked phone is unblocked on the server; an unblocked one opens the contact directly. The
     * state is reset to Undefined in both cases, so further toolbar taps are ignored until
     * phoneBlockedCallback sets it again.
     */
    private void unblockAndPerformAction() {
        switch (contactBlockedState) {
            case Blocked:
                try {
                    ContactApi.unBlockContact(getParentId(), getBundleId(), InstancesManager.getChatPhone(chat),
                            SessionModule.getSession().getRestClientByCredentials(), unblockCallback);

                } catch (InvalidUserSessionException e) {
                    SessionModule.clearSessionDataAndNavigateToLogin(getActivity());
                }
                break;
            case UnBlocked:
                performUnblockedAction(true, false);
                break;
        }
        contactBlockedState = BlockedState.Undefined;
    }

    /**
     * Runs after the unblock request. On success the contact is looked up by the cleaned chat
     * phone, and checkContactServerCallback decides between contact details and the edit screen.
     */
    private TypicalServerCallback<Boolean> unblockCallback = new TypicalServerCallback<Boolean>() {
        @Override
        public void onStarted(AbstractBgTask task) {
            showProgressDialog();
        }

        @Override
        public void onSuccess(AbstractBgTask task, Boolean response) {
            try {
                ContactApi.getContactByPhone(getParentId(), getBundleId(), AppUtil.clearNumber(InstancesManager.getChatPhone(chat)),
                        SessionModule.getSession().getRestClientByCredentials(), checkContactServerCallback);
            } catch (InvalidUserSessionException e) {
                SessionModule.clearSessionDataAndNavigateToLogin(getActivity());
            }
        }

        @Override
        public void onError(AbstractBgTask task, String errorMessage, int statusCode) {
            Log.w("SearchChatMessagesFragment", "unblockCallback onError: " + errorMessage);
            hideProgressDialog();
            manageServerResponseError(errorMessage, statusCode);
        }
    };

    /**
     * Delegates to AppUtil's standard dialog handling with the current activity.
     */
    public void manageServerResponseError(String errorMessage, int statusCode) {
        AppUtil.defaultDialogBehaviorOnServerError(errorMessage, statusCode, getActivity());
    }

    private void showUnblockedPhoneToastByContact(boolean hasContact) {
        App.showToast(hasContact ? R.string.contact_unblocked_notification : R.string.phone_unblocked_notification);
    }

    /**
     * contactUnblocked true opens details for the chat contact's id, which needs chat.getContact()
     * to be non-null; false opens the edit-contact screen. The toast wording depends on whether
     * the chat currently has a contact. Nothing opens once the activity is finishing.
     */
    private void performUnblockedAction(boolean contactUnblocked, boolean showToast) {
        updateToolByChat();
        if (showToast) {
            showUnblockedPhoneToastByContact(getChatContact() != null);
        }
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            if (contactUnblocked) {
                Intent intent = new Intent(activity, ContactDetailsActivity.class);
                intent.putExtra("id_key", chat.getContact().getId());
                startActivity(intent);
            } else {
                startEditContactPage();
            }
        }
    }

    /**
     * A null chat phone becomes an empty string before it is cleaned. The answer sets
     * contactBlockedState through phoneBlockedCallback.
     */
    private void loadPhoneBlocked() {
        String clearedChatPhone = AppUtil.clearNumber(AppUtil.nullToEmpty(InstancesManager.getChatPhone(chat)));
        try {
            ContactApi.isBlockedPhone(getParentId(), getBundleId(), clearedChatPhone,
                    SessionModule.getSession().getRestClientByCredentials(), phoneBlockedCallback);
        } catch (InvalidUserSessionException e) {
            SessionModule.clearSessionDataAndNavigateToLogin(getActivity());
        }
    }

    private TypicalServerCallback<Boolean> phoneBlockedCallback = new TypicalServerCallback<Boolean>() {
        @Override
        public void onStarted(AbstractBgTask task) {
            if (getAdapterCount() == 0) {
                showProgressDialog();
            }
        }

        // A null answer gives Undefined, true gives Blocked and false gives UnBlocked. On error
        // the state is left as it was.
        @Override
        public void onSuccess(AbstractBgTask task, Boolean response) {
            hideProgressDialog();
            contactBlockedState = response == null ? BlockedState.Undefined :
                    (response ? BlockedState.Blocked : BlockedState.UnBlocked);
        }

        @Override
        public void onError(AbstractBgTask task, String errorMessage, int statusCode) {
            manageServerResponseError(errorMessage, statusCode);
        }
    };

    public boolean isChatLoaded() {
        return chat != null;
    }

    /**
     * Holds the fragment through ParentalServerCallback. Each handler reads it back with getParent
     * and stops when that returns null.
     */
    private ParentalServerCallback<SearchChatMessagesFragment, TMContact> checkContactServerCallback = new ParentalServerCallback<SearchChatMessagesFragment, TMContact>(this) {
        @Override
        public void onStarted(AbstractBgTask task) {
        }

        @Override
        public void onSuccess(AbstractBgTask task, TMContact contact) {
            // Without a socket connection, a local "ch_changed" broadcast is sent; this fragment's
            // receiver answers that action with a queued loadChatInfo.
            if (!SocketManager.getSocketManager().isConnected()) {
                Broadcaster.sendLocalBroadCast("ch_changed");
            }
            SearchChatMessagesFragment parent = getParent();
            if (parent != null) {
                // A found contact opens its details, and a null contact opens the edit-contact
                // screen. The unblocked toast is always shown on this path.
                parent.performUnblockedAction(contact != null, true);
            } else {
                return;
            }
            parent.hideProgressDialog();
        }

        @Override
        public void onError(AbstractBgTask task, String errorMessage, int statusCode) {
            SearchChatMessagesFragment parent = getParent();
            if (parent != null) {
                parent.hideProgressDialog();
                parent.manageServerResponseError(errorMessage, statusCode);
            }
        }
    };

    /**
     * Bitmap icons go to DrawUtil. Text icons use the closed-chat colours for a closed chat, and
     * otherwise white text on a colour derived from the phone number.
     */
    private ChatIconCallback chatIconCallback = new ChatIconCallback() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap) {
            DrawUtil.updateChatIconByBitmap(getActivity(), bitmap, chat);
        }

        @Override
        public void onTextPrepared(CharSequence title) {
            if (title != null) {
                final FragmentActivity activity = getActivity();
                if (activity instanceof UpdateIconToolBarActivity) {
                    int bgColor;
                    int textColor;
                    if (chat.getStatus() == TMChat.STATUS.Closed) {
                        bgColor = ContextCompat.getColor(App.getContext(), R.color.closed_chat_color);
                        textColor = CachedValues.getDefaultGreyColor();
                    } else {
                        bgColor = ColorUtility.getColorByPhoneNumber(InstancesManager.getChatPhone(chat));
                        textColor = Color.WHITE;
                    }
                    ((UpdateIconToolBarActivity) activity).updateIconByText(title.toString(), textColor, bgColor);
                }
            }
        }
    };

    /**
     * Both updates need a loaded chat. The activity is asked to refresh its title, and the chat
     * icon is loaded only if the activity can show one.
     */
    private void updateToolByChat() {
        if (chat != null) {
            FragmentActivity activity = getActivity();
            if (activity instanceof IChangeFragment) {
                IChangeFragment changeFragment = (IChangeFragment) activity;
                changeFragment.onFragmentChanged(this, FragmentEvent.NOTIFY_TITLE);
            }
            if (activity instanceof UpdateIconToolBarActivity) {
                InstancesManager.loadChatIcon(chat, chatIconCallback);
            }
        }
    }

    @Override
    public BaseModeSelectionAdapter getSelectionAdapter() {
        return adapter;
    }

    /**
     * Built on the base class's adapterList; every change this class makes to that list is made on
     * adapter.adapterList too.
     */
    private ChatMessagesAdapter adapter = new ChatMessagesAdapter(adapterList);

    @Override
    public CharSequence[] getDefaultTitleInfo() {
        return getToolBarTitles();
    }

    /**
     * Returns a primary title and a subtitle. With a contact, a false
     * AppUtil.isContainsOnlyNumbersAndEqual for its full name and the chat phone gives the name
     * over the contact phone, and a true one gives the contact phone over the country name. No
     * contact gives the chat phone over the country name; no chat gives the chats title with a
     * null subtitle.
     */
    private String[] getToolBarTitles() {
        String primaryTitle;
        String subTitle = null;
        if (chat != null) {
            TMContact contact = chat.getContact();
            if (null != contact) {
                if (!AppUtil.isContainsOnlyNumbersAndEqual(contact.getFullName(), chat.getPhone())) {
                    primaryTitle = contact.getFullName();
                    subTitle = contact.getPhone();
                } else {
                    primaryTitle = contact.getPhone();
                    subTitle = chat.getCountry().getCountryName();
                }
            } else {
                primaryTitle = chat.getPhone();
                subTitle = chat.getCountry().getCountryName();
            }
        } else {
            primaryTitle = CachedValues.getChatsTitle();
        }
        return new String[]{primaryTitle, subTitle};
    }

    private TMContact getChatContact() {
        if (null != chat) {
            return chat.getContact();
        }
        return null;
    }

    /**
     * hashCode serves as the owner id of server tasks, paired with chatId so onDestroy can cancel
     * them.
     */
    @Override
    public int getParentId() {
        return hashCode();
    }

    @Override
    public int getBundleId() {
        return chatId;
    }

    /**
     * Always reports the item as handled. Select-all toggles on each press and refreshes the rows,
     * the title and the menu.
     */
    @Override
    public boolean onMenuItemClicked(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.copy:
                copySelectedMessagesTextToBuffer();
                break;
            case R.id.selectAll:
                adapter.selectAll(!adapter.isSelectAllMode());
                adapter.notifyDataSetChanged();
                updateTitleInfo();
                updateMenuItems();
                break;
            case R.id.remove:
                deleteSelectedMessages();
                break;
        }
        return true;
    }

    public DisplayMode getAdapterMode() {
        return adapter != null ? adapter.getMode() : DisplayMode.NORMAL;
    }

    public boolean isSelectAllMode() {
        return adapter != null && adapter.isSelectAllMode();
    }

    public void clearSelection() {
        if (adapter != null) {
            adapter.resetSelection();
        }
    }

    public int getSelectedCount() {
        return adapter != null ? adapter.getSelectedCount() : 0;
    }

    public int getItemsCount() {
        return getAdapterCount();
    }

    /**
     * Acts only when something is selected; the dialog's listener sends the deletion with a null
     * deletedTime.
     */
    private void deleteSelectedMessages() {
        int selectedCount = adapter.getSelectedCount();
        if (selectedCount > 0) {
            Dialogs.showDeleteMessagesDialog(getActivity(), selectedCount, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    processDeleteMessagesOnServer(null);
                }
            });
        }
    }

    /**
     * Rebuilds the three id lists on every call. In select-all mode it takes every loaded message;
     * otherwise it takes every loaded message whose id is in the selected array, in list order.
     * The lists then go out in one request.
     */
    private void processDeleteMessagesOnServer(String deletedTime) {
        outBoundMessagesIds = new ArrayList<>();
        inBoundMessagesIds = new ArrayList<>();
        callMessagesIds = new ArrayList<>();
        if (adapter.isSelectAllMode()) {
            for (TMChatMessage message : adapterList) {
                handleMessage(message);
            }
        } else {
            int[] selectedArray = adapter.getSelectedArray();
            for (TMChatMessage message : adapterList) {
                int id = message.getId();
                for (int i : selectedArray) {
                    if (id == i) {
                        handleMessage(message);
                    }
                }
            }

        }
        try {
            ChatMessageApi.deleteChatMessages(getParentId(), getBundleId(), inBoundMessagesIds,
                    outBoundMessagesIds, callMessagesIds, deletedTime, chatId,
                    SessionModule.getSession().getRestClientByCredentials(), deletionMessagesServerCallback);
        } catch (InvalidUserSessionException e) {
            SessionModule.clearSessionDataAndNavigateToLogin(getActivity());
        }
    }

    /**
     * Call messages go to callMessagesIds whatever their direction; the rest are split by
     * InstancesManager.isMessageIncoming.
     */
    private void handleMessage(TMChatMessage message) {
        List<Integer> list;
        if (message.isCallMessage()) {
            list = callMessagesIds;
        } else {
            list = InstancesManager.isMessageIncoming(message.getDirection()) ? inBoundMessagesIds : outBoundMessagesIds;
        }
        list.add(message.getId());
    }

    private TypicalServerCallback<Boolean> deletionMessagesServerCallback = new TypicalServerCallback<Boolean>() {

        @Override
        public void onStarted(AbstractBgTask task) {
            showProgressDialog();
        }

        @Override
        public void onSuccess(AbstractBgTask task, Boolean response) {
            hideProgressDialog();
            if (response) {
                // The count covers the ids of the request just sent. Example: 1 id gives the
                // singular toast and 3 give the plural one. Selection mode is then left and the
                // interval reloaded; a false response only hides the progress view.
                int selectedMessages = inBoundMessagesIds.size() + outBoundMessagesIds.size() + callMessagesIds.size();
                int msg = selectedMessages > 1 ? R.string.messages_deleted_notification : R.string.message_deleted_notification;
                App.showToast(msg);
                adapter.disableSelectAllMode();
                updateTitleInfo();
                updateMenuItems();
                notifyToNormalMode();
                reloadMessagesByDates();
            }
        }

        @Override
        public void onError(AbstractBgTask task, String errorMessage, int statusCode) {
            hideProgressDialog();
            AppUtil.defaultDialogBehaviorOnServerError(errorMessage, statusCode, getActivity());
        }
    };

    /**
     * Joins the selected texts with newlines in list order, copies them, then leaves selection
     * mode.
     */
    private void copySelectedMessagesTextToBuffer() {
        int selectedItems = adapter.getSelectedCount();
        if (selectedItems > 0) {
            String selectedText = null;
            if (adapter.isSelectAllMode()) {
                int itemCount = adapter.getItemCount();
                for (TMChatMessage message : adapterList) {
                    // Headers are added only when more than one message is involved: the total
                    // item count decides in select-all mode, the selected-array length otherwise.
                    // Example: one selected message copies its bare text, while two copy one
                    // "[time] name : text" line each.
                    if (selectedText == null) {
                        selectedText = getMessageText(message, itemCount > 1);
                    } else {
                        selectedText = selectedText + "\n" + getMessageText(message, itemCount > 1);
                    }
                }
            } else {
                int[] selectedArray = adapter.getSelectedArray();
                int length = selectedArray.length;
                for (TMChatMessage message : adapterList) {
                    int id = message.getId();
                    for (int i : selectedArray) {
                        if (id == i) {
                            if (selectedText == null) {
                                selectedText = getMessageText(message, length > 1);
                            } else {
                                selectedText = selectedText + "\n" + getMessageText(message, length > 1);
                            }
                        }
                    }
                }
            }
            AppUtil.saveTextToBuffer(getActivity(), selectedText);
            notifyToNormalMode();
            App.showToast(R.string.message_copied_notification);
        }
    }

    /**
     * With addTitle, the result is "[" + time + "] " + full name + " : " + text; without it, only
     * the text.
     */
    private String getMessageText(TMChatMessage message, boolean addTitle) {

        StringBuilder titleBuilder = new StringBuilder();
        if (addTitle) {
            titleBuilder.append("[").append(messageDateFormat.format(message.getMessageTime())).
                    append("] ").append(message.getFullName()).append(" : ");
        }
        titleBuilder.append(message.getText());
        return titleBuilder.toString();
    }

    /**
     * "l_chat_messages" and "chat_mes_upd" reload the interval through the messages queue.
     * "ch_reload_from_db", "l_contacts" and "ch_changed" reload chat info through the chat queue.
     * The remaining chat actions reload chat info at once, and the clear, wipe, restore and retry
     * actions reload messages at once.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) return;
            switch (action) {
                case "l_chat_messages":
                case "chat_mes_upd":
                    messagesUpdateScheduleHandler.addToRunQueue(new Runnable() {
                        @Override
                        public void run() {
                            reloadMessagesByDates();
                        }
                    });
                    break;
                case "ch_reload_from_server":
                case "c_changed":
                case "chats_cleared":
                    loadChatInfo();
                    break;
                case "chat_messages_cleared":
                case "messageWipeEnd":
                case "net_restored":
                case "retry_load":
                    reloadMessagesByDates();
                    break;
                case "ch_reload_from_db":
                case "l_contacts":
                case "ch_changed":
                    chatUpdateScheduleHandler.addToRunQueue(new Runnable() {
                        @Override
                        public void run() {
                            loadChatInfo();
                        }
                    });
                    break;
                // Runs only while the activity reports itself visible and no mark-as-read request
                // is running.
                case "changed_unread_chat_count_from_notif":
                    FragmentActivity activity = getActivity();
                    if (activity != null && activity instanceof StateActivity) {
                        if (((StateActivity) activity).isVisibleActivity()) {
                            if (!isMarkAsReadUpdating) {
                                manageMarkAsRead();
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Starts the mark-as-read check each time the screen returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        manageMarkAsRead();
    }

    /**
     * Stops the 500 ms re-check loop while the screen is not visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        markAsReadHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Undoes the receiver registration from onViewCreated and drops queued reloads, so none run
     * against views that are gone.
     */
    @Override
    public void onDestroyView() {
        Broadcaster.unregisterReceiver(broadcastReceiver);
        messagesUpdateScheduleHandler.clearHandlerQuery();
        chatUpdateScheduleHandler.clearHandlerQuery();
        super.onDestroyView();
    }

    /**
     * Cancels pending server tasks owned by this fragment and chat for each of the three listed
     * task codes.
     */
    @Override
    public void onDestroy() {
        ApiManager.cancelApiTask(getParentId(), getBundleId(), 200);
        ApiManager.cancelApiTask(getParentId(), getBundleId(), 1005);
        ApiManager.cancelApiTask(getParentId(), getBundleId(), 1010);
        super.onDestroy();
    }

    private void hideSearchResultsView() {
        searchResultsView.setVisibility(View.GONE);
    }

    /**
     * The text is looked up once and cached; the activity is then told to refresh its menu.
     */
    private void showSearchResultsView() {
        if (emptySearchText == null) {
            emptySearchText = getString(R.string.no_search_results_found_chat_messages_interval);
        }
        searchResultsView.setVisibility(View.VISIBLE);
        searchResultsView.setSearchDetailText(emptySearchText);
        updateMenuViews();
    }

    /**
     * Both progress helpers check progressView, because callbacks can arrive before onViewCreated
     * sets it.
     */
    public void showProgressDialog() {
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgressDialog() {
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }

    private void updateMenuViews() {
        FragmentActivity activity = getActivity();
        if (activity instanceof IChangeFragment) {
            IChangeFragment changeFragment = (IChangeFragment) activity;
            changeFragment.onFragmentChanged(this, FragmentEvent.NOTIFY_MENU_ITEM);
        }
    }
}
