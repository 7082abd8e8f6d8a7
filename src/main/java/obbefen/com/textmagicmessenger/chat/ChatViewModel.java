/*
 * Backs one chat screen. It builds the paged message list from a local source plus a remote
 * mediator, annotates each message with thread header flags, an HH:mm time and display text, and
 * inserts day separators. It also tracks selection mode and runs insert, send, schedule and delete
 * calls on the injected executor. Selection and UI actions set LiveData on the caller's thread,
 * while repository results are posted from worker code. sendMessage reads the attachment and any
 * schedule set earlier, and the schedule is cleared after one use.
 */
package obbefen.com.textmagicmessenger.chat;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import androidx.paging.PagingData;
import androidx.paging.PagingDataTransforms;
import androidx.paging.PagingLiveData;
import androidx.paging.TerminalSeparatorType;

import kotlinx.coroutines.CoroutineScope;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

import obbefen.com.textmagicmessenger.core.entity.Attachment;
import obbefen.com.textmagicmessenger.core.entity.AuthToken;
import obbefen.com.textmagicmessenger.core.entity.MyChatMessage;
import obbefen.com.textmagicmessenger.core.entity.MyChatMessageSeparator;
import obbefen.com.textmagicmessenger.core.entity.Result;
import obbefen.com.textmagicmessenger.core.entity.SendChatMessage;
import obbefen.com.textmagicmessenger.core.repository.AuthRepository;
import obbefen.com.textmagicmessenger.core.repository.ChatRepository;
import obbefen.com.textmagicmessenger.core.util.CoreMessageUtils;
import obbefen.com.textmagicmessenger.core.util.DateTimeUtils;
import obbefen.com.textmagicmessenger.core.util.OnSelectedItemsListener;
import obbefen.com.textmagicmessenger.core.util.SelectMode;
import obbefen.com.textmagicmessenger.util.AppUtil;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public class ChatViewModel extends ViewModel implements OnSelectedItemsListener<MyChatMessage> {

    private static final String TAG = "ChatViewModel";
    /**
     * Pages hold 40 items, loading starts 80 items before either end, and the first load asks for
     * 160 items, which is four pages.
     */
    private static final int PAGE_SIZE = 40;
    private static final int PREFETCH_DISTANCE = 80;
    private static final int INITIAL_LOAD_SIZE = 160;

    //API
    private final int chatId;
    private final AuthToken authToken;
    private final Executor executor;
    private final ChatRepository chatRepository;
    /**
     * Assigned once, in compose during construction; it holds the paged, annotated and separated
     * list for the adapter.
     */
    public LiveData<PagingData<MyChatMessage>> messages;

    // Messages selection
    private final MutableLiveData<List<MyChatMessage>> _onSelectedItems = new MutableLiveData<>(new ArrayList<>());
    public final LiveData<List<MyChatMessage>> onSelectedItems = _onSelectedItems;
    private final MutableLiveData<MyChatMessage> _onSelect = new MutableLiveData<>();
    public final LiveData<MyChatMessage> onSelect = _onSelect;
    private final MutableLiveData<SelectMode> _selectMode = new MutableLiveData<>(SelectMode.NONE);
    public final LiveData<SelectMode> onSelectMode = _selectMode;

    // Delivery issue
    private final MutableLiveData<MyChatMessage> _onDeliveryIssue = new MutableLiveData<>();
    public final LiveData<MyChatMessage> onDeliveryIssue = _onDeliveryIssue;

    // Open media message
    private final MutableLiveData<MyChatMessage> _onMedia = new MutableLiveData<>();
    public final LiveData<MyChatMessage> onMedia = _onMedia;

    // New message
    private final MutableLiveData<Result<Integer>> _onNewMessage = new MutableLiveData<>();
    public final LiveData<Result<Integer>> onNewMessage = _onNewMessage;

    // Schedule message
    private final MutableLiveData<Result<Integer>> _onScheduleMessage = new MutableLiveData<>();
    public final LiveData<Result<Integer>> onScheduleMessage = _onScheduleMessage;

    // Delete messages
    private final MutableLiveData<Result<Integer>> _onDeleteMessages = new MutableLiveData<>();
    public final LiveData<Result<Integer>> onDeleteMessages = _onDeleteMessages;

    // Temp message attachment
    private Attachment attachment;

    // Schedule message helping vars
    private long scheduleDate = -1;
    /**
     * Paired with scheduleDate and set by setScheduleTimestamp. The -1 date and null zone defaults
     * mean the next send goes out immediately.
     */
    private String scheduleTimeZoneId = null;

    public ChatViewModel(int chatId,
                         AuthRepository authRepository,
                         ChatRepository chatRepository,
                         Executor executor) {
        this.chatId = chatId;
        this.chatRepository = chatRepository;
        this.executor = executor;
        this.authToken = AppUtil.getAuthTokenHack(authRepository);

        // The positional arguments are page size, prefetch distance, placeholders disabled, and
        // initial load size.
        PagingConfig config = new PagingConfig(
                PAGE_SIZE,
                PREFETCH_DISTANCE,
                false,
                INITIAL_LOAD_SIZE);

        // There is no initial key. The remote mediator fills Paging's mediator slot, and the
        // lambda supplies the local paging source; the lambda is called again whenever the source
        // is invalidated.
        final Pager mediator =
                new Pager<>(
                        config,
                        null,
                        new MyRemoteMediator(chatId, authRepository, chatRepository, executor),
                        () -> chatRepository.getLocalChatMessages(chatId));

        compose(mediator);
    }

    private void compose(Pager mediator) {
        CoroutineScope scope =
                ViewModelKt.getViewModelScope(this);
        // Each PagingData the pager emits is rewritten by buildSeparatedPages before it reaches
        // observers. cachedIn keeps the result in the view model's scope, so observing again, for
        // example after rotation, reuses the loaded pages instead of starting a new stream.
        LiveData pagingLiveData = PagingLiveData.getLiveData(mediator);
        MediatorLiveData<PagingData<MyChatMessage>> separatorsLiveData =
                new MediatorLiveData<>();
        separatorsLiveData.addSource(pagingLiveData,
                pagedList -> separatorsLiveData.setValue(buildSeparatedPages(executor, (PagingData<MyChatMessage>) pagedList)));
        messages = PagingLiveData.cachedIn(separatorsLiveData, scope);
    }

    private PagingData<MyChatMessage> buildSeparatedPages(Executor executor, PagingData<MyChatMessage> pagedList) {
        // Holds the item mapped just before, so each message is compared with its neighbour. A new
        // reference is made for each PagingData, so the first item of each emission sees null.
        AtomicReference<MyChatMessage> lastMessage = new AtomicReference<>();
        Function1<MyChatMessage, MyChatMessage> transform = message -> {
            prepareMessage(message, lastMessage.get());
            lastMessage.set(message);
            return message;
        };
        // Map every page item, then insert day separators between items
        PagingData<MyChatMessage> preparedPages = PagingDataTransforms.map(pagedList, executor, transform);
        Function2<MyChatMessage, MyChatMessage, MyChatMessage> generator =
                (before, after) -> ChatViewModel.this.insertSeparator(before, after);
        // FULLY_COMPLETE lets the generator run at the list ends only after loading reports that
        // end as reached, so the call with a null side comes once everything there is loaded.
        TerminalSeparatorType terminalSeparatorType = TerminalSeparatorType.FULLY_COMPLETE;
        return PagingDataTransforms.insertSeparators(preparedPages, terminalSeparatorType, executor, generator);
    }

    /**
     * Returns the item to place between two neighbours, or null for none. At the list start, where
     * before is null, nothing is added. At the end, where after is null, a separator built from
     * before is added. Between two messages whose times are both known and fall on different days,
     * a separator built from before is added. Example: neighbours at 23:50 and at 00:10 the next
     * day get a separator; two messages on the same day, or a message with no time, get none.
     */
    private MyChatMessageSeparator insertSeparator(MyChatMessage before, MyChatMessage after) {
        if (before == null)
            return null;
        else if (after == null)
            return MyChatMessageSeparator.create(before);
        else {
            String beforeTime = after.getMessageTime();
            String afterTime = before.getMessageTime();
            if (beforeTime != null && afterTime != null
                    && !DateTimeUtils.isSameDay(afterTime, beforeTime))
                return MyChatMessageSeparator.create(before);
            else
                return null;
        }
    }

    /**
     * True when exactly one of the two messages is incoming, that is, when the direction changes.
     * It is false for the first item, where previous is null. Example: incoming after outgoing
     * gives true, and outgoing after outgoing gives false.
     */
    private boolean isThreadHeader(MyChatMessage current, MyChatMessage previous) {
        if (previous == null) return false;
        return current.isIncoming() && previous.isIncoming() ? false
                : current.isIncoming() && !previous.isIncoming() ? true
                : !current.isIncoming() && previous.isIncoming();
    }

    private void prepareMessage(MyChatMessage current, MyChatMessage previous) {
        // Compute thread line
        boolean isThreadHeader = isThreadHeader(current, previous);
        current.isThreadHeader(isThreadHeader);

        // Overwrites the flag the previous message got when it was mapped, this time using the
        // current message as its neighbour. Because the test is symmetric, both messages end up
        // with the same value.
        if (previous != null) {
            previous.isThreadHeader(isThreadHeader(previous, current));
        }

        current.setTime(DateTimeUtils.format(current.getMessageTime(), "HH:mm"));
        // Media messages show an empty text line, and all other messages show their own text.
        current.setUIText(current.getMedia() != null ? "" : current.getText());
    }

    @Override
    public void onSelectedItems(List<MyChatMessage> items) {
        // Called through OnSelectedItemsListener; because it uses setValue, it must run on the
        // main thread.
        _onSelectedItems.setValue(items);
    }

    public String copySelectedMessages() {
        // Snapshot taken before leaving selection mode, so the copied text reflects the selection
        // as it stood.
        final List<MyChatMessage> selection = new ArrayList<>(_onSelectedItems.getValue());
        selectMode(SelectMode.NONE, null);
        return CoreMessageUtils.messagesToText(selection);
    }

    public void deleteMessages() {
        final List<MyChatMessage> target = new ArrayList<>(_onSelectedItems.getValue());
        // The list is copied so that later selection updates cannot change what is deleted. Mode
        // ALL is passed as the allChat flag to the repository call.
        deleteMessages(target, _selectMode.getValue() == SelectMode.ALL);
        selectMode(SelectMode.NONE, null);
    }

    public boolean inSelectionMode() {
        // Null-safe: a null mode counts as not selecting.
        return _selectMode.getValue() != null && _selectMode.getValue() != SelectMode.NONE;
    }

    /**
     * Ignored outside selection mode. Otherwise any mode, ALL included, becomes SINGLE and the
     * message is emitted on onSelect.
     */
    public void selectItem(MyChatMessage message) {
        if (message == null) return;
        if (_selectMode.getValue() == null || _selectMode.getValue() == SelectMode.NONE)
            return;
        _selectMode.setValue(SelectMode.SINGLE);
        _onSelect.setValue(message);
    }

    /**
     * Sets the mode before calling selectItem, so the item is judged under the new mode. With NONE
     * or a null message, nothing is emitted. Always returns true.
     */
    public boolean selectMode(SelectMode selectMode, MyChatMessage message) {
        _selectMode.setValue(selectMode);
        selectItem(message);
        return true;
    }

    /**
     * Stores an already built message off the calling thread, then reports its id on onNewMessage
     * as SUCCESS.
     */
    public void insertChatMessage(MyChatMessage message) {
        executor.execute(() -> doInsertMessage(message));
    }

    public void sendMessage(SendChatMessage message) {
        // A fresh temp UUID is set here and copied into the local placeholder built below, so both
        // carry the same value.
        message.setTempUuid(UUID.randomUUID().toString());
        message.setAttachment(attachment);

        final MyChatMessage tempMessage = createLocalTempMessage(message);

        // Schedules only when both a positive date and a zone were set. The date is formatted in
        // that zone, and both fields are reset so the following send goes out immediately. Only
        // the immediate branch stores the local placeholder.
        if (scheduleDate > 0 && scheduleTimeZoneId != null) {
            message.setSendingDateTime(DateTimeUtils.format(scheduleDate, scheduleTimeZoneId,
                    "yyyy-MM-dd HH:mm:ss"));
            message.setSendingTimezone(scheduleTimeZoneId);
            scheduleDate = -1;
            scheduleTimeZoneId = null;
            executor.execute(() -> doScheduleMessage(message));
        } else {
            executor.execute(() -> doSendMessage(tempMessage, message));
        }
    }

    public void setScheduleTimestamp(long date, String zoneId) {
        scheduleDate = date;
        scheduleTimeZoneId = zoneId;
    }

    public void setAttachment(Attachment attachment) {
        this.attachment = attachment;
    }
    public void previewAction(MyChatMessage message) {
        _onMedia.setValue(message);
    }
    public void deliveryIssueAction(MyChatMessage message) {
        _onDeliveryIssue.setValue(message);
    }
    public void updateMessageStatus(int messageId, String status) {
        chatRepository.updateMessageStatus(messageId, status);
    }

    private void doInsertMessage(MyChatMessage message) {
        chatRepository.insertChatMessage(message);
        _onNewMessage.postValue(new Result<>(message.getId(), Result.Status.SUCCESS));
    }

    /**
     * Stores the placeholder first so it shows before the network call. LOADING with id -1 marks
     * the send as in progress, and the send call then blocks this worker until the repository
     * returns.
     */
    private void doSendMessage(MyChatMessage localTempMessage, SendChatMessage message) {
        chatRepository.insertChatMessage(localTempMessage);
        _onNewMessage.postValue(new Result<>(-1, Result.Status.LOADING));
        Result<Integer> result = chatRepository.sendChatMessage(
                authToken.token, authToken.username, message);
        // The send is over (on success the message is stored under its server id): the chat's held "Sent" events go
        // through, as ChatMessagesFragment does, here rather than in the screen, which may have closed meanwhile.
        obbefen.com.textmagicmessenger.net.socket.MessageEventProcessor.processMessageSentEventForChat(message.getChatId());
        _onNewMessage.postValue(result);
    }

    private void doScheduleMessage(SendChatMessage message) {
        // This path stores no local placeholder, so observers learn the outcome only from this
        // LOADING value and the result that follows.
        _onScheduleMessage.postValue(new Result<>(-1, Result.Status.LOADING));
        Result<Integer> result = chatRepository.scheduleChatMessage(
                authToken.token, authToken.username, message);
        _onScheduleMessage.postValue(result);
    }

    /**
     * Builds the row shown while sending: id -1, status "sending", the current time and this
     * chat's id. With an attachment, media is filled from it with no last field, and the text
     * becomes media.toText(), falling back to the typed text if that is empty. Without an
     * attachment, media stays null and the typed text is used.
     */
    private MyChatMessage createLocalTempMessage(SendChatMessage message) {
        MyChatMessage.Media media = null;
        String text = null;
        if (message.getAttachment() != null) {
            String url = message.getAttachment().resourceUrl;
            int w = message.getAttachment().width;
            int h = message.getAttachment().height;
            media = new MyChatMessage.Media(
                    message.getAttachment().name, url, message.getAttachment().size,
                    w, h, null);
            text = media.toText();
        }
        MyChatMessage tempMessage = new MyChatMessage(
                -1, "o",
                "", DateTimeUtils.now(), TextUtils.isEmpty(text) ? message.getText() : text, "",
                "sending", "", "", -1, chatId);
        tempMessage.setTempUuid(message.getTempUuid());
        tempMessage.setMedia(media);
        return tempMessage;
    }

    /**
     * LOADING is posted from the caller's thread before the work is queued; postValue works from
     * any thread. The final result replaces LOADING when the executor finishes.
     */
    private void deleteMessages(List<MyChatMessage> messages, boolean allChat) {
        _onDeleteMessages.postValue(new Result<>(-1, Result.Status.LOADING));
        executor.execute(() -> {
            Result<Integer> result = chatRepository.deleteChatMessages(
                    authToken.token, authToken.username, chatId, messages, allChat);
            _onDeleteMessages.postValue(result);
        });
    }
}
