/*
 * Represents one chat message. The id, text, status and sender details are fixed at construction,
 * while direction, times, chat id, media, a temporary UUID, the UI text and a header flag can
 * change through setters. bindMedia recognizes text wrapped in a <media ...>...</media> element
 * and attaches a parsed Media object, which Media.toText can write back as the same element.
 * Equality and hashing use id, chat id, message time, text and status together.
 */
package obbefen.com.textmagicmessenger.core.entity;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import obbefen.com.textmagicmessenger.core.util.DateTimeUtils;
import obbefen.com.textmagicmessenger.core.util.Utils;

public class MyChatMessage {
    /**
     * isDelivered tests d, and isNotSent tests f or j; a and sending have no helper in this class.
     */
    public static final String STATUS_ACCEPTED = "a";
    public static final String STATUS_DELIVERED = "d";
    public static final String STATUS_SENDING = "sending";
    public static final String STATUS_FAILED = "f";
    public static final String STATUS_REJECTED = "j";
    /**
     * Each direction code is matched by one is* method. Each check calls equals on the constant
     * first, so a null direction returns false instead of throwing.
     */
    public static final String DIRECTION_INCOMING = "i";
    public static final String DIRECTION_OUTGOING = "o";
    public static final String DIRECTION_INCOMING_CALL = "ci";
    public static final String DIRECTION_OUTGOING_CALL = "co";

    private final int id;
    private final String sender;
    private final String receiver;
    private final String text;

    private final String status;
    private final String firstName;
    private final String lastName;
    private final int sessionId;

    private String uiText;
    private String direction;
    private String messageTime;
    private Media media;
    private String time;
    private int chatId;
    private String tempUuid;
    // use to display bubble's header
    private boolean isThreadHeader = false;

    public MyChatMessage(int id,
                         String direction,
                         String sender,
                         String messageTime,
                         String text,
                         String receiver,
                         String status,
                         String firstName,
                         String lastName,
                         int sessionId,
                         int chatId) {
        this.id = id;
        this.direction = direction;
        this.sender = sender;
        this.messageTime = messageTime;
        this.text = text;
        this.receiver = receiver;
        this.status = status;
        this.firstName = firstName;
        this.lastName = lastName;
        this.sessionId = sessionId;
        this.chatId = chatId;
    }

    public static void bindMedia(MyChatMessage message) {
        // Does nothing unless the whole text starts with "<media" and ends with "media>"; a null
        // text throws here. Every name="value" pair in the text is collected, and a later
        // duplicate name overwrites the earlier one. For <media src="a.jpg" size="10" width="4"
        // height="3" video="0">a.jpg</media>, the map gets src, size, width, height and video, and
        // the second pattern takes a.jpg as the name.
        if (message.getText().startsWith("<media") && message.getText().endsWith("media>")) {

            // parse other attributes
            HashMap<String, String> attributes = new HashMap<>();
            Pattern pattern = Pattern.compile("(\\w+)=\"(.*?)\"");
            Matcher matcher = pattern.matcher(message.getText());
            while (matcher.find()) {
                attributes.put(matcher.group(1), matcher.group(2));
            }

            // parse media name
            String mediaName = null;
            // DOTALL lets the name span line breaks. If nothing sits between the opening tag and
            // </media>, the match fails and mediaName stays null.
            pattern = Pattern.compile("<media.+?>+(.+?)</media>", Pattern.DOTALL);
            matcher = pattern.matcher(message.getText());
            if (matcher.find()) mediaName = matcher.group(1);

            // -1 is passed as the fallback to Utils.safeParseInt for size, width, height and
            // video, and src stays null when that attribute is absent.
            MyChatMessage.Media media = new MyChatMessage.Media(mediaName,
                    attributes.get("src"),
                    Utils.safeParseInt(attributes.get("size"), -1),
                    Utils.safeParseInt(attributes.get("width"), -1),
                    Utils.safeParseInt(attributes.get("height"), -1),
                    Utils.safeParseInt(attributes.get("video"), -1));
            message.setMedia(media);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MyChatMessage that = (MyChatMessage) o;
        // When the ids and chat ids match, a null messageTime, text or status on this object
        // throws NullPointerException. hashCode uses the same five fields, so equal messages
        // produce equal hashes.
        return id == that.id && chatId == that.chatId && messageTime.equals(that.messageTime) && text.equals(that.text) && status.equals(that.status);
    }

    public int getChatId() {
        return chatId;
    }

    public String getDate() {
        // Passes messageTime and the pattern "dd MMM yyyy" to DateTimeUtils.format.
        return DateTimeUtils.format(getMessageTime(), "dd MMM yyyy");
    }

    public String getDirection() {
        return direction;
    }

    public String getFirstName() {
        return this.firstName;
    }

    public int getId() {
        return this.id;
    }

    public String getLastName() {
        return this.lastName;
    }

    public Media getMedia() {
        return this.media;
    }

    public String getMessageTime() {
        return messageTime;
    }

    public String getReceiver() {
        return this.receiver;
    }

    public String getSender() {
        return this.sender;
    }

    public int getSessionId() {
        return this.sessionId;
    }

    public String getStatus() {
        return status;
    }

    public String getTempUuid() {
        return tempUuid;
    }

    public String getText() {
        return this.text;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUIText() {
        return this.uiText;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, messageTime, text, status, chatId);
    }

    public boolean isDelivered() {
        return STATUS_DELIVERED.equals(getStatus());
    }

    public boolean isIncoming() {
        return DIRECTION_INCOMING.equals(getDirection());
    }

    public boolean isIncomingCall() {
        return DIRECTION_INCOMING_CALL.equals(getDirection());
    }

    public boolean isNotSent() {
        return STATUS_FAILED.equals(getStatus()) || STATUS_REJECTED.equals(getStatus());
    }

    public boolean isOutgoing() {
        return DIRECTION_OUTGOING.equals(getDirection());
    }

    public boolean isOutgoingCall() {
        return DIRECTION_OUTGOING_CALL.equals(getDirection());
    }

    public void isThreadHeader(boolean isThreadHeader) {
        this.isThreadHeader = isThreadHeader;
    }

    public boolean isThreadHeader() {
        return isThreadHeader;
    }

    public void setChatId(int chatId) {
        this.chatId = chatId;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    public void setMessageTime(String messageTime) {
        this.messageTime = messageTime;
    }

    public void setTempUuid(String tempUuid) {
        this.tempUuid = tempUuid;
    }

    public void setUIText(String uiText) {
        this.uiText = uiText;
    }


    /**
     * Holds the parsed media attachment of a message. video is a boxed Integer, so it may be null,
     * unlike the primitive size, width and height.
     */
    public static class Media {
        private static final String TAG = "Media";

        private final String fileName;
        private final String src;
        private final int size;
        private final int width;
        private final int height;
        private final Integer video;

        public Media(String fileName, String src, int size, int width, int height, Integer video) {
            this.fileName = fileName;
            this.src = src;
            this.size = size;
            this.width = width;
            this.height = height;
            this.video = video;
        }

        public String getFileName() {
            return fileName;
        }

        public int getHeight() {
            return height;
        }

        public int getSize() {
            return size;
        }

        public String getSrc() {
            // Never returns null: TextUtils.isEmpty treats both null and "" as empty, so either
            // becomes "".
            return !TextUtils.isEmpty(src) ? src : "";
        }

        public Integer getVideo() {
            return video;
        }

        public int getWidth() {
            return width;
        }

        public String toText() {
            // builds e.g. <media src="" size="23585" width="77" height="73" video="0">image.jpg</media>
            String media = "<media src=\"%s\" size=\"%s\" width=\"%s\" height=\"%s\" video=\"%s\">%s</media>";
            // Every value is inserted with %s, so numbers print as decimal text, and a null video
            // or file name prints as "null". The output starts with "<media" and ends with
            // "media>", so bindMedia accepts it, and the result is sent to the debug log before
            // returning.
            String mediaStr = String.format(media,
                    this.getSrc(),
                    this.getSize(),
                    this.getWidth(),
                    this.getHeight(),
                    this.getVideo(),
                    this.getFileName());
            Log.d(TAG, "mediaStr: " + mediaStr);
            return mediaStr;
        }
    }
}
