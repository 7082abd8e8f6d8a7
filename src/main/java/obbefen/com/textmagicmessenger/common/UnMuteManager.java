/*
 * Schedules and cancels one-shot AlarmManager broadcasts that end a chat's mute at its mute-until
 * time, and handles each broadcast when it fires. Every alarm is keyed by the chat record id and
 * carries the user session id, so a broadcast meant for a different user is ignored. Ids with a
 * pending alarm are kept in activeChatIds so that cancelAllAlarms can drop them together. Chats
 * arrive one at a time, as a list, or from an asynchronous query for muted active chats.
 */
package obbefen.com.textmagicmessenger.common;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.obbefen.sdk.resource.instance.TMChat;

import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.db.DbCallback;
import obbefen.com.textmagicmessenger.db.helper.ChatsDbHelper;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.util.Broadcaster;

public class UnMuteManager {

    /**
     * Extra key for the user session id; getIntent writes it and processUnmuteChatByIntent reads
     * it back.
     */
    private static final String USER_SESSION_ID = "user_id";
    private static UnMuteManager manager;

    /**
     * Record ids of chats whose alarm was set here; removed on cancellation or when the alarm's
     * broadcast is processed.
     */
    private final Vector<Integer> activeChatIds = new Vector<>();

    /**
     * The second null check inside the class lock stops two racing threads from both constructing
     * an instance.
     */
    public static UnMuteManager getManager() {
        if (manager == null) {
            synchronized (UnMuteManager.class) {
                if (manager == null) {
                    manager = new UnMuteManager();
                }
            }
        }
        return manager;
    }

    /**
     * Without a valid user id this only warns and still cancels, because extras are not part of
     * PendingIntent matching, so the rebuilt intent still finds the alarm; any exception is
     * logged, not thrown.
     */
    public synchronized void cancelAllAlarms() {
        try {
            Iterator<Integer> iterator = activeChatIds.iterator();
            final Integer userSessionId = SessionModule.getUserIdOrInvalidCode();
            if (userSessionId <= 0) {
                Log.w("UnMuteManager", "Cannot correctly cancel all alarms without userId");
            }
            while (iterator.hasNext()) {
                cancelAlarmEvent(iterator.next(), userSessionId);
                // Removing through the iterator keeps the Vector walk free of
                // ConcurrentModificationException.
                iterator.remove();
            }
        } catch (Throwable e) {
            Log.e("UnMuteManager", "cancelAllAlarms", e);
        }
    }

    public synchronized void cancelChatMuteAlarm(final Integer instanceId, final Integer userSessionId) {
        cancelAlarmEvent(instanceId, userSessionId);
        removeId(instanceId);
    }

    /**
     * The callback may run after this returns; a null result schedules nothing.
     */
    public void checkDatabaseAlarms() {
        ChatsDbHelper.getMutedActiveChatsAsync(new DbCallback<List<TMChat>>() {
            @Override
            public void onResult(List<TMChat> muteChats) {
                if (muteChats != null) {
                    setAlarmsByChats(muteChats);
                }
            }
        });
    }

    public synchronized void processUnmuteChatByIntent(final Intent processIntent) {
        final int recordId = Broadcaster.getSenderRecordId(processIntent);
        // An intent without the extra yields -1.
        final Integer userSessionId = processIntent.getIntExtra(USER_SESSION_ID, -1);
        try {
            final Integer activeUserId = SessionModule.getSession().getUserSessionId();
            // An alarm set under one user may fire after another user has signed in, so only the
            // matching session may unmute.
            if (!userSessionId.equals(activeUserId)) {
                Log.e("UnMuteManager", "Cannot process unmute chat.\nProcess chat's user id:" + userSessionId +
                        ", but activeUserId:" + activeUserId);
                return;
            }
            // Stops tracking the id, then asks InstancesManager to unmute just this one chat.
            removeId(recordId);
            InstancesManager.unMuteChats(Collections.singletonList(recordId), false, null);
        } catch (InvalidUserSessionException e) {
            Log.e("UnMuteManager", "Cannot process unmute chat because of user session");
        }
    }

    public synchronized void setAlarmTime(final TMChat chat) {
        setAlarmTime(chat, SessionModule.getUserIdOrInvalidCode());
    }

    /**
     * A null mute time leaves time at 0, so no alarm is set; a muteUntil of 5000 ms since the
     * epoch schedules chat 7's alarm at 5000.
     */
    public synchronized void setAlarmTime(final TMChat chat, final Integer userSessionId) {
        if (userSessionId > 0) {
            final Date muteTime = chat.getMuteUntil();
            final int chatId = chat.getId();
            Long time = 0L;
            if (muteTime != null) {
                time = muteTime.getTime();
            }
            if (time != 0L) {
                setAlarmTime(time, chatId, userSessionId);
            }
        } else {
            Log.e("UnMuteManager", "Cannot set alarm for chat with invalid user session");
        }
    }

    /**
     * Reads the user id once for the whole list; with no valid session nothing is scheduled.
     */
    public synchronized void setAlarmsByChats(final List<TMChat> chats) {
        final Integer userSessionId = SessionModule.getUserIdOrInvalidCode();
        if (userSessionId > 0) {
            for (TMChat chat : chats) {
                setAlarmTime(chat, userSessionId);
            }
        } else {
            Log.e("UnMuteManager", "Cannot set alarm for chats with invalid user session");
        }
    }

    /**
     * Rebuilding the PendingIntent with the same action and request code retrieves the registered
     * one, and cancelling it stops the alarm from delivering it.
     */
    private synchronized void cancelAlarmEvent(final int chatRecordId, final Integer userSessionId) {
        getIntent(chatRecordId, userSessionId).cancel();
    }

    /**
     * The chat record id is the request code, so each chat has its own PendingIntent;
     * FLAG_ONE_SHOT lets it be sent only once.
     */
    private PendingIntent getIntent(final int chatRecordId, final Integer userSessionId) {
        final Intent intent = new Intent("UN_MUTE_CHAT");
        intent.putExtra("record_id", chatRecordId);
        intent.putExtra(USER_SESSION_ID, userSessionId);
        return PendingIntent.getBroadcast(App.getContext(),
                chatRecordId, intent, PendingIntent.FLAG_ONE_SHOT);
    }

    /**
     * Passing an Integer selects Vector.remove(Object), so this deletes the id value rather than
     * the element at that index.
     */
    private synchronized void removeId(Integer id) {
        activeChatIds.remove(id);
    }

    private synchronized void setAlarmTime(long when, final Integer chatRecordId,
                                           final Integer userSessionId) {
        activeChatIds.add(chatRecordId);
        AlarmManager manager = (AlarmManager) App.getContext()
                .getSystemService(Context.ALARM_SERVICE);
        // RTC uses wall-clock time and does not wake a sleeping device; setting again for the same
        // chat replaces the earlier alarm, since the PendingIntent matches.
        manager.set(AlarmManager.RTC, when, getIntent(chatRecordId, userSessionId));
    }
}
