/*
 * Stateless helpers for record ids and chat message lists. isContainsId searches an id array.
 * isEqualsChatMessages checks that two message lists hold the same messages in any order and are
 * equal on the compared fields. Any exception during that comparison gives false and is logged.
 */
package obbefen.com.textmagicmessenger.util;

import android.util.Log;

import com.obbefen.sdk.resource.instance.TMChatMessage;

import java.util.ArrayList;
import java.util.List;

public class CollectionUtil {
    /**
     * Check passed record id  in array
     */
    public boolean isContainsId(Integer[] recordIds, int findRecordId) {
        boolean result = false;

        if (recordIds != null && recordIds.length > 0) {
            for (Integer recordId : recordIds) {
                if (recordId == findRecordId) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * The lists match when they are the same size and every database message pairs with a server
     * message that has the same id, status, time, session id, direction and text. Matched pairs
     * are removed from copies, so each server message can match only once. Lists of different
     * sizes return false without any comparison.
     */
    public boolean isEqualsChatMessages(List<TMChatMessage> rawDbMessages, List<TMChatMessage> rawServerMessages) {
        boolean result = false;

        try {
            if (rawServerMessages.size() == rawDbMessages.size()) {
                // The caller's lists are copied so that the removals below do not change them.
                List<TMChatMessage> tempDbRawMessages = new ArrayList<>(rawDbMessages);
                List<TMChatMessage> tempServerChatMessages = new ArrayList<>(rawServerMessages);

                // Two empty lists are equal
                result = true;

                int i = 0;

                for (; i < tempDbRawMessages.size(); i++) {
                    TMChatMessage dbRawMessage = tempDbRawMessages.get(i);

                    boolean isFound = false;

                    for (int j = 0; j < tempServerChatMessages.size(); j++) {
                        TMChatMessage serverMessage = tempServerChatMessages.get(j);

                        if (dbRawMessage.getId().equals(serverMessage.getId())) {
                            isFound = true;

                            if (!dbRawMessage.getMessageStatus().equals(serverMessage.getMessageStatus())) {
                                result = false;
                                break;
                            }

                            if (!dbRawMessage.getMessageTime().equals(serverMessage.getMessageTime())) {
                                result = false;
                                break;
                            }

                            if (!dbRawMessage.getSessionId().equals(serverMessage.getSessionId())) {
                                result = false;
                                break;
                            }

                            if (!dbRawMessage.getDirection().equals(serverMessage.getDirection())) {
                                result = false;
                                break;
                            }

                            if (!dbRawMessage.getText().equals(serverMessage.getText())) {
                                result = false;
                                break;
                            }

                            tempDbRawMessages.remove(i);
                            tempServerChatMessages.remove(j);
                            // The next database message has shifted into index i, and i-- keeps it
                            // from being skipped. For example, with database [A,B] and server
                            // [B,A], A matches server index 1 and both are removed. i goes to -1
                            // and then back to 0, where B matches, and the result is true.
                            i--;

                            result = true;
                            break;
                        }
                    }

                    if (!isFound) {
                        result = false;
                        break;
                    }

                    if (!result) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // An exception, such as a null field on which equals is called, makes the result
            // false.
            result = false;

            Log.e("CollectionUtil", "isEqualsChatMessages:", e);
        }

        return result;
    }
}
