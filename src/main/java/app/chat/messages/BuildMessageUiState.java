/*
 * Turns each ChatMessage of a stream into an ItemState row for the chat list, with a summary text,
 * date and time strings, media classification, call details and status flags. The shared ObjectRef
 * carries the previous message from one call to the next, so messages must pass through in list
 * order for showDate to compare each with the one before it. invoke builds a new instance through
 * create, runs the body once and returns the ItemState. Each row gets a BoundAction on the view
 * model, with code 7 and the message, as its click handler.
 */
package app.chat.messages;

import app.actions.BoundAction;
import app.auth2.DateDefaults;
import app.media.MediaTypes;
import app.parsing.MessageParser;
import app.recipients.AppContainer;
import app.util.MediaParser;
import com.obbefen.app.core.entity.ChatMessage;
import com.obbefen.app.core.entity.Media;
import com.obbefen.app.core.entity.TimeFormat;

import java.util.regex.Pattern;

public final class BuildMessageUiState extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * Set only by create to the ChatMessage being mapped in this invocation.
     */
    public Object message;

    /**
     * Shared by every instance made from one lambda. Its element is null before the first message,
     * which makes showDate true for that message.
     */
    public final kotlin.jvm.internal.Ref.ObjectRef state;

    public final ChatMessagesViewModel viewModel;

    public BuildMessageUiState(kotlin.jvm.internal.Ref.ObjectRef state, ChatMessagesViewModel viewModel, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.state = state;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((BuildMessageUiState) create((ChatMessage) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // A new instance per message. The message is parked in a field and read back in invokeSuspend.
        BuildMessageUiState uiState = new BuildMessageUiState(this.state, this.viewModel, continuation);
        uiState.message = obj;
        return uiState;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        ChatMessage chatMessage = (ChatMessage) this.message;
        kotlin.jvm.internal.Ref.ObjectRef state = this.state;
        // the previously emitted message, kept across invocations
        ChatMessage chatMessage2 = (ChatMessage) state.element;
        BoundAction clickHandler = new BoundAction(this.viewModel, 7, chatMessage);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(chatMessage, "message");
        TimeFormat timeFormat = DateDefaults.timeFormat;
        // A 12-hour setting gives times like "3:05 PM"; any other setting gives 24-hour times like
        // "15:05".
        String format = DateDefaults.timeFormat == TimeFormat.H12 ? "h:mm a" : "HH:mm";
        String text = chatMessage.getText();
        String summary = "";
        // Null text is parsed as an empty string, so parseMedia always gets a non-null argument.
        Media media = MessageParser.parseMedia(text == null ? "" : text);
        String fileName;
        if (media == null || (fileName = media.getFileName()) == null) {
            fileName = "";
        }
        String src;
        String mediaType;
        if (media != null && (src = media.getSrc()) != null) {
            // The extension is the part after the last dot of src, lower-cased with the ROOT
            // locale: "IMG.JPG" gives "jpg", and a src with no dot gives "".
            mediaType = kotlin.text.StringsKt.substringAfterLast(src, ".", "").toLowerCase(java.util.Locale.ROOT);
        } else {
            mediaType = null;
        }
        String mediaInfo = media == null ? "" : MediaParser.describe(media);

        // Direction "ci" or "cim" counts as an inbound call and "co" as an outbound call. "i",
        // "ci" and "cim" all count as incoming, which later picks the inbound layout.
        boolean isInboundCall = kotlin.jvm.internal.Intrinsics.areEqual("ci", chatMessage.getDirection()) || kotlin.jvm.internal.Intrinsics.areEqual("cim", chatMessage.getDirection());
        boolean isOutboundCall = kotlin.jvm.internal.Intrinsics.areEqual("co", chatMessage.getDirection());
        boolean isIncoming = kotlin.jvm.internal.Intrinsics.areEqual("i", chatMessage.getDirection()) || kotlin.jvm.internal.Intrinsics.areEqual("ci", chatMessage.getDirection()) || kotlin.jvm.internal.Intrinsics.areEqual("cim", chatMessage.getDirection());
        // The same incoming test is applied to the previous message; with no previous message the
        // result is false.
        boolean previousIncoming = kotlin.jvm.internal.Intrinsics.areEqual("i", chatMessage2 != null ? chatMessage2.getDirection() : null)
                || kotlin.jvm.internal.Intrinsics.areEqual("ci", chatMessage2 != null ? chatMessage2.getDirection() : null)
                || kotlin.jvm.internal.Intrinsics.areEqual("cim", chatMessage2 != null ? chatMessage2.getDirection() : null);
        boolean isCall = (isInboundCall || isOutboundCall) ? true : false;
        // The duration is parsed from the message text; String.valueOf turns null text into the
        // string "null" before parsing.
        long callDuration = MessageParser.parseCallDuration(String.valueOf(chatMessage.getText()));
        // An inbound call of zero or negative duration counts as missed.
        boolean isMissedCall = isInboundCall && callDuration <= 0;
        if (isCall) {
            // Adding the duration to midnight turns seconds into a clock reading. 3725 seconds
            // formats as "1:02:05". LocalTime wraps past midnight, so 90000 seconds shows
            // "1:00:00".
            org.threeten.bp.Duration duration = org.threeten.bp.Duration.ofSeconds(callDuration);
            org.threeten.bp.format.DateTimeFormatter formatter = org.threeten.bp.format.DateTimeFormatter.ofPattern("H:mm:ss");
            org.threeten.bp.LocalTime midnight = org.threeten.bp.LocalTime.MIDNIGHT;
            org.threeten.bp.LocalTime clock = midnight;
            clock.getClass();
            long seconds = duration.getSeconds();
            if (seconds != 0) {
                clock = midnight.plus(seconds, org.threeten.bp.temporal.ChronoUnit.SECONDS);
            }
            int nanos = duration.getNano();
            if (nanos != 0) {
                org.threeten.bp.temporal.ChronoUnit nanosUnit = org.threeten.bp.temporal.ChronoUnit.NANOS;
                clock = clock.plus(nanos, nanosUnit);
            }
            String formatted = formatter.format(clock);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(formatted, "format(...)");
            if (isInboundCall) {
                // An inbound call with a positive duration reads like "Inbound call (0:01:30)" and
                // otherwise "Missed call". An outbound call always shows its time, even "0:00:00".
                summary = callDuration > 0 ? "Inbound call (" + formatted + ")" : "Missed call";
            }
            if (isOutboundCall) {
                summary = "Outbound call (" + formatted + ")";
            }
        } else {
            String text2 = chatMessage.getText();
            if (media != null) {
                if (text2 != null) {
                    // For media messages, each tag pair and its content is removed so only the
                    // surrounding words stay: "Look <a>x</a>" becomes "Look ".
                    Pattern compile = Pattern.compile("<.+?>+(.+?)</.+?>");
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(compile, "compile(...)");
                    text2 = compile.matcher(text2).replaceAll("");
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(text2, "replaceAll(...)");
                } else {
                    text2 = null;
                }
            }
            if (text2 != null) {
                // Surrounding whitespace is trimmed, so a message that holds only media ends with
                // an empty summary.
                String trimmed = kotlin.text.StringsKt.trim((CharSequence) text2).toString();
                if (trimmed != null) {
                    summary = trimmed;
                }
            }
        }
        // A date header is shown for the first message, when the side switches between incoming
        // and outgoing, or when the message falls on a different day from the previous one.
        boolean showDate = chatMessage2 == null || isIncoming != previousIncoming
                || !AppContainer.isSameDay(chatMessage2.getMessageTime(), chatMessage.getMessageTime());
        boolean hasMedia = media != null;
        // Media is classified by extension, as primary or secondary, and media matching neither
        // list becomes a file. Previewable means primary or secondary.
        boolean isPrimaryMedia = hasMedia && kotlin.collections.CollectionsKt.contains(MediaTypes.primaryTypes, mediaType);
        boolean isSecondaryMedia = hasMedia && kotlin.collections.CollectionsKt.contains(MediaTypes.secondaryTypes, mediaType);
        boolean isPreviewable = (isPrimaryMedia || isSecondaryMedia) ? true : false;
        boolean isFile = hasMedia && !isPrimaryMedia && !isSecondaryMedia;
        // Messages from the current year show only day and month; older ones add the year.
        String datePattern = AppContainer.isCurrentYear(chatMessage.getMessageTime(), null) ? "d MMM" : "d MMM yyyy";
        String date = AppContainer.toSmartDateTime(chatMessage.getMessageTime()).formatInput(datePattern);
        String time = AppContainer.toSmartDateTime(chatMessage.getMessageTime()).formatInput(format);
        // Status "f" or "j" marks the row as failed.
        boolean isFailed = kotlin.jvm.internal.Intrinsics.areEqual("f", chatMessage.getStatus()) || kotlin.jvm.internal.Intrinsics.areEqual("j", chatMessage.getStatus());
        ItemState itemState = new ItemState(chatMessage, summary, showDate, date, time, media, fileName, mediaType, mediaInfo,
                hasMedia, isPrimaryMedia, isFile, isPreviewable, isSecondaryMedia, isIncoming, isInboundCall, isOutboundCall,
                isMissedCall, callDuration, isFailed, clickHandler);
        // Stored only after the row is built, so the next message is compared against this one.
        state.element = chatMessage;
        return itemState;
    }
}
