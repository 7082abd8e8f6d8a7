/*
 * Derives data from lists of chat messages: the ids of messages of one kind (call, incoming,
 * outgoing), kept in list order, and a plain-text form of the messages joined by newlines.
 */
package obbefen.com.textmagicmessenger.core.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import obbefen.com.textmagicmessenger.core.entity.MyChatMessage;

public class CoreMessageUtils {

	private CoreMessageUtils() {
	}

	public static List<Integer> getCallIds(List<MyChatMessage> messages) {
		List<Integer> ids = new ArrayList<>();
		for (MyChatMessage item : messages) {
			if (item.isIncomingCall() || item.isOutgoingCall()) {
				ids.add(item.getId());
			}
		}
		return ids;
	}

	public static List<Integer> getIncomingIds(List<MyChatMessage> messages) {
		List<Integer> ids = new ArrayList<>();
		for (MyChatMessage item : messages) {
			if (item.isIncoming()) {
				ids.add(item.getId());
			}
		}
		return ids;
	}

	public static List<Integer> getOutGoingIds(List<MyChatMessage> messages) {
		List<Integer> ids = new ArrayList<>();
		for (MyChatMessage item : messages) {
			if (item.isOutgoing()) {
				ids.add(item.getId());
			}
		}
		return ids;
	}

	private static String messageToText(MyChatMessage message, boolean isGroupChat) {
		String name = "";
		if (isGroupChat) {
			String lastName = TextUtils.isEmpty(message.getLastName()) ? "" : message.getLastName();
			String firstName = TextUtils.isEmpty(message.getFirstName()) ? "" : message.getFirstName();
			// Example: time "12:00", first name "Ann", last name "Lee" and text "hi" give "[12:00]
			// Ann Lee : hi"; with no last name no extra space is added, giving "[12:00] Ann : hi".
			name = "[" + message.getMessageTime() + "] " + firstName + (lastName.length() > 0 ? " " + lastName : "") + " : ";
		}
		return name + message.getText();
	}

	public static String messagesToText(List<MyChatMessage> messages) {
		// More than one message puts the prefix on every line; a single message gives just its
		// text, and an empty list gives an empty string.
		boolean isGroupChat = messages.size() > 1;

		StringBuilder breader = new StringBuilder();
		for (MyChatMessage item : messages) {
			if (breader.length() > 0) { breader.append("\n"); }
			breader.append(messageToText(item, isGroupChat));
		}
		return breader.toString();
	}
}
