/*
 * Stateless helpers for chat messages. They build MyChatMessage objects from reply or sent
 * messages and parse them from JSON. They also choose and tint the delivery-status icon, format
 * media file names and sizes, and decide whether a message's media is an image or video. The last
 * group sets up link handling on message TextViews. getStatusDrawable takes its tint from
 * getStatusColor. The file-info helpers all read the message's Media object and share
 * fileSizeFormat.
 */
package obbefen.com.textmagicmessenger.util;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RotateDrawable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.util.Linkify;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.gson.Gson;
import com.obbefen.sdk.resource.instance.MmsInfo;
import com.obbefen.sdk.resource.instance.TMChatMessage;
import com.obbefen.sdk.resource.instance.TMSentChatMessage;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.core.entity.MyChatMessage;
import obbefen.com.textmagicmessenger.core.entity.MyChatMessage.Media;
import obbefen.com.textmagicmessenger.core.entity.ReplyChatMessage;

public class ChatMessageUtils {
    private static final String TAG = "ChatMessageUtils";

    private ChatMessageUtils() {
        //no instance
    }

    public static MyChatMessage from(ReplyChatMessage chatMessage) {
        //Direction, status and session id are set to fixed defaults
        return new MyChatMessage(chatMessage.getId(), "i", chatMessage.getSender(), chatMessage.getMessageTime(),
                chatMessage.getText(), chatMessage.getReceiver(), "d", chatMessage.getFirstName(),
                chatMessage.getLastName(), -1, chatMessage.getChatId());
    }

    /**
     * The message id, session id and chat id come from sentMessage. Direction, sender, text,
     * receiver, status and names come from chatMessage.
     */
    public static MyChatMessage from(TMChatMessage chatMessage, TMSentChatMessage sentMessage) {
        // Formats the time with a colon-free zone offset such as "+0300", with ASCII digits
        // whatever the device locale is.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        // A new formatter is built for each call, so no SimpleDateFormat instance, which is not
        // thread-safe, is shared between threads.
        String messageTime = simpleDateFormat.format(chatMessage.getMessageTime());

        return new MyChatMessage(sentMessage.getMessageId(), chatMessage.getDirection(), chatMessage.getSender(),
                messageTime, chatMessage.getText(), chatMessage.getReceiver(), chatMessage.getStatus(),
                chatMessage.getFirstName(), chatMessage.getLastName(), sentMessage.getSessionId(),
                sentMessage.getChatId());
    }

    /**
     * Returns null for a null message. A "sending" status gets the animated progress drawable, and
     * any other status gets the static sent icon, tinted by getStatusColor.
     */
    public static Drawable getStatusDrawable(Context context, MyChatMessage chatMessage) {
        if (chatMessage == null) {
            return null;
        }

        int statusIconResId;

        if ("sending".equals(chatMessage.getStatus())) {
            statusIconResId = R.drawable.progress_animation_10dp;
        } else {
            statusIconResId = R.drawable.bubble_sent_status_icon;
        }

        Drawable statusDrawable = ContextCompat.getDrawable(context, statusIconResId);
        // Despite its name, this holds a resolved colour value from getStatusColor, which is what
        // setTint expects.
        int colorResId = getStatusColor(context, chatMessage);

        if (statusDrawable instanceof RotateDrawable) {
            // 10000 is the highest drawable level, so each one-second cycle sweeps the rotation's
            // full range. The cycle repeats until the drawable leaves its view (its callback is
            // cleared when a rebind replaces it).
            ObjectAnimator animator = ObjectAnimator.ofInt(statusDrawable, "level", 0, 10000);
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration(1000L);
            animator.setRepeatCount(
                    ObjectAnimator.INFINITE);
            animator.start();
            animator.addUpdateListener(a -> { if (statusDrawable.getCallback() == null) a.cancel(); });
        }

        Drawable wrappedDrawable = DrawableCompat.wrap(statusDrawable);
        // mutate() gives this drawable its own state, so the tint does not change other drawables
        // loaded from the same resource.
        wrappedDrawable.mutate().setTint(colorResId);

        return statusDrawable;
    }

    /**
     * The message must have non-null media. Source, file name, width, height, size and video flag
     * are copied into the MmsInfo.
     */
    public static MmsInfo createMmsInfo(MyChatMessage chatMessage) {
        Media media = chatMessage.getMedia();
        MmsInfo mmsInfo = new MmsInfo(media.getSrc(), media.getFileName());
        mmsInfo.setWidth(media.getWidth());
        mmsInfo.setHeight(media.getHeight());
        mmsInfo.setSize(media.getSize());
        mmsInfo.setVideo(media.getVideo());
        return mmsInfo;
    }

    public static MyChatMessage fromJson(String jsonStr) {
        Gson parser = new Gson();
        // Gson maps the JSON fields onto MyChatMessage and returns null for null or empty input.
        return parser.fromJson(jsonStr, MyChatMessage.class);
    }

    /**
     * Removes the last colon when the string has more than two, e.g. a "+03:00" zone offset becomes "+0300"
     */
    public static String fixDateTimeFormat(String rawDateTime) {
        // Three colons give four pieces. For example, "12:30:45+03:00" splits into four, so its
        // last colon is removed to give "12:30:45+0300". "12:30:45+0300" has only three pieces and
        // is returned unchanged.
        String[] split = rawDateTime.split(":");

        if (split.length > 3) {
            int lastIndexColon = rawDateTime.lastIndexOf(":");
            StringBuilder stringBuilder = new StringBuilder();
            return stringBuilder.append(rawDateTime.substring(0, lastIndexColon)).
                    append(rawDateTime.substring(lastIndexColon + 1)).toString();
        }

        return rawDateTime;
    }

    /**
     * Количество байт в одном килобайте, мегабайте, гигабате и т.д.
     */
    private static final int SIZE_CONVERSION_FACTOR = 1024;

    /**
     * Display user-friendly file size representation (based on Log10(x), in other words order of magnitude)
     * <p/>
     * eg. 35B
     * 3KB
     * 2MB
     */
    public static String fileSizeFormat(long fileSize) {
        // Zero and negative sizes return early. Besides giving "0B", this keeps log10 from
        // receiving a value with no finite logarithm.
        if (fileSize <= 0) {
            return "0B";
        }
        final String[] units = {"B", "KB", "MB", "GB", "TB"};
        // digitGroup is floor(log1024(size)). For 1536, log10(1536)/log10(1024) is about 1.06, so
        // the group is 1, the value is 1536/1024 = 1.5, and the result is "1.5KB". For 1023 the
        // group is 0 and the result is "1,023B".
        final int digitGroup = (int) (Math.log10(fileSize) / Math.log10(SIZE_CONVERSION_FACTOR));

        // e.g. 1024⁰ = 1b; 1024¹ = 1kb; 1024² = 1mb; etc.

        double roundTo = fileSize / Math.pow(SIZE_CONVERSION_FACTOR, digitGroup);

        // round the number to 1 decimal
        DecimalFormat decimalFormat = new DecimalFormat("#,##0.#");

        // DecimalFormat uses the default locale, so grouping and decimal separators follow the
        // device.
        return decimalFormat.format(roundTo) + units[digitGroup];
    }

    /**
     * Gives "name (size)", for example "photo.jpg (1.5KB)". The result is "" for a null message or
     * a message without media.
     */
    public static String fileInfoFormat(MyChatMessage chatMessage) {
        if (chatMessage == null) {
            return "";
        }

        Media media = chatMessage.getMedia();
        if (media == null) {
            return "";
        }

        return String.format("%s (%s)", media.getFileName(), fileSizeFormat(media.getSize()));
    }

    public static String getFileName(MyChatMessage chatMessage) {
        if (chatMessage == null) {
            return "";
        }

        Media media = chatMessage.getMedia();
        if (media == null) {
            return "";
        }

        return media.getFileName();
    }

    /**
     * Despite the name, this returns the part of the media source from its last dot onward, such
     * as ".png" for "files/a.png". The result is "" when there is no dot.
     */
    public static String getMimeType(MyChatMessage chatMessage) {
        if (chatMessage == null) {
            return "";
        }

        Media media = chatMessage.getMedia();

        if (media == null) {
            return "";
        }

        int extensionPointCharIndex = media.getSrc().lastIndexOf(".");
        if (extensionPointCharIndex >= 0) {
            return media.getSrc().substring(extensionPointCharIndex);
        }

        return "";
    }

    public static String getFileSize(MyChatMessage chatMessage) {
        if (chatMessage == null) {
            return "";
        }

        Media media = chatMessage.getMedia();
        if (media == null) {
            return "";
        }

        return fileSizeFormat(media.getSize());
    }

    /**
     * A delivered message is always coloured colorActionButton, whatever its status. Otherwise
     * "sending" is white and everything else is colorChatDate, and a null message also gets
     * colorChatDate. The return value is a resolved colour, not a resource id.
     */
    public static int getStatusColor(Context context, MyChatMessage chatMessage) {
        if (chatMessage == null) {
            return ContextCompat.getColor(context, R.color.colorChatDate);
        }

        int colorResId;

        if ("sending".equals(chatMessage.getStatus())) {
            colorResId = R.color.white;
        } else {
            colorResId = R.color.colorChatDate;
        }

        if (chatMessage.isDelivered()) {
            colorResId = R.color.colorActionButton;
        }

        return ContextCompat.getColor(context, colorResId);
    }

    /**
     * The message must be non-null. A video flag of 1 counts as media no matter what the source
     * extension is.
     */
    public static boolean isMedia(MyChatMessage chatMessage) {
        String[] mediaExtensions = {"png", "jpg", "jpeg", "webp", "gif"};

        Media media = chatMessage.getMedia();
        if (media == null) {
            return false;
        }

        if (media.getVideo() != null && media.getVideo() == 1) {
            return true;
        }

        for (String extension : mediaExtensions) {
            // The match ignores case and needs no dot, so "a.PNG" and "xjpg" both match.
            if (media.getSrc() != null && media.getSrc().toLowerCase(Locale.ROOT).endsWith(extension)) {
                return true;
            }
        }

        return false;
    }

    /**
     * With the flag set, web URLs are auto-linked and become tappable. Without it, both
     * auto-linking and the movement method are cleared. The auto-link mask only takes effect on
     * the next setText, so call this before setting the text.
     */
    public static void linkify(TextView textView, final boolean noMultipleClicks) {
        MovementMethod movementMethod;
        int mask;

        if (noMultipleClicks) {
            movementMethod = LinkMovementMethod.getInstance();
            mask = Linkify.WEB_URLS;
        } else {
            mask = 0;
            movementMethod = null;
        }

        textView.setAutoLinkMask(mask);
        textView.setMovementMethod(movementMethod);
    }

    /**
     * Same setup as linkify. When the flag is false, it also turns off click and long-click. The
     * text is returned unchanged, so the caller's later setText applies the new mask.
     */
    public static String normalizeText(TextView textView, String text, final boolean noMultipleClicks) {
        int mask;
        MovementMethod movementMethod;

        if (noMultipleClicks) {
            mask = Linkify.WEB_URLS;

            movementMethod = LinkMovementMethod.getInstance();
        } else {
            mask = 0;

            movementMethod = null;
            textView.setClickable(false);
            textView.setLongClickable(false);
        }

        textView.setAutoLinkMask(mask);
        textView.setMovementMethod(movementMethod);

        return text;
    }
}
