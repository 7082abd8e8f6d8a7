/*
 * Fills one chat message row held in an `ItemHolder`, using display settings shared through
 * `MessageInfo`. `paintMessageItem` is the entry point: it reads the message direction, sets the
 * top padding, shows the inbound or outbound section, then hands off to `paintInBoundItem` or
 * `paintOutBoundItem`. Those methods pick the bubble background (with or without an arrow,
 * selected or not) and build the text. Call messages get a grey time span; other messages get
 * plain, audio or MMS text. Colors, the checkbox and long-click forwarding are then applied
 * according to the display mode. In SEARCH mode, the first match of the search text is given a
 * yellow background.
 */
package obbefen.com.textmagicmessenger.adapters.helpers;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import com.obbefen.sdk.Util;
import com.obbefen.sdk.resource.MmsInfoParser;
import com.obbefen.sdk.resource.instance.TMBaseMessage;
import com.obbefen.sdk.resource.instance.TMChatMessage;

import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.Date;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.common.CachedValues;
import obbefen.com.textmagicmessenger.holders.ItemHolder;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.TextFormatter;
import obbefen.com.textmagicmessenger.util.format.DateFormatter;

@Deprecated
public class ChatMessageAdaptersHelper {
	/**
	 * Created lazily by `getCallTimeFormat` and reused for every call message painted by this
	 * instance.
	 */
	private SimpleDateFormat callTimeFormat;
	private final ItemHolder itemHolder;
	private final TMChatMessage chatMessage;
	private final MessageInfo messageInfo;
	/**
	 * Resolved once from the holder's context and used for the grey time span in call texts.
	 */
	private final int callTimeColor;

	/**
	 * The arrow variant is used when this bubble starts a section, and the selected variant only
	 * when the row is selected and the mode is SELECTION or SEARCH; a selected row in NORMAL mode
	 * still gets the plain bubble.
	 */
	private void paintOutBoundItem(boolean isSelected, boolean isLastSection) {
		final TMBaseMessage.STATUS messageStatus = chatMessage.getMessageStatus();
		boolean showCheckbox = messageInfo.displayMode == DisplayMode.SELECTION || messageInfo.displayMode == DisplayMode.SEARCH;

		int backgroundResId;
		if (isLastSection) {
			backgroundResId = isSelected && showCheckbox ? R.drawable.sent_bubble_arrow_selected : R.drawable.sent_bubble_arrow;
		} else {
			backgroundResId = isSelected && showCheckbox ? R.drawable.sent_bubble_no_arrow_selected : R.drawable.sent_bubble_no_arrow;
		}

		Drawable background = ContextCompat.getDrawable(App.getContext(), backgroundResId);
		if (background != null) {
			// `mutate` gives this drawable its own state, so later changes to it do not reach
			// other bubbles loaded from the same resource.
			background.mutate();
		}
		itemHolder.outPutConversationView.setBackground(background);


		CharSequence messageText;
		boolean isCallMessage = chatMessage.isCallMessage();
		if (isCallMessage) {
			String callText = "Outbound call ";
			messageText = getFormattedCallMessageText(callText, TMChatMessage.getMessageCallTime(getMessageText()));
			// Converting to a plain String drops the grey span, so the whole call text takes the
			// white selected color.
			if (isSelected) {
				messageText = messageText.toString();
			}
		} else {
			final String text = chatMessage.getText();
			// Text with no MMS info goes through the audio-source helper; otherwise the text
			// extracted by the MMS parser is shown.
			if (MmsInfoParser.parser().parseMmsInfo(text).size() == 0) {
				messageText = Util.getAudioSourceFromTextOrMessage(AppUtil.nullToEmpty(text));
			} else {
				messageText = MmsInfoParser.parser().parseMmsText(text);
			}
		}

		// The not-delivered marker is shown only for rejected or failed messages.
		if (messageStatus == TMBaseMessage.STATUS.REJECTED_STATUS || messageStatus == TMBaseMessage.STATUS.FAILED_STATUS) {
			itemHolder.imageViewOutPutNotDelivered.setVisibility(View.VISIBLE);
		} else {
			itemHolder.imageViewOutPutNotDelivered.setVisibility(View.GONE);
		}

		// Only SELECTION shows the checkbox and selected colors and turns off links and long-click
		// forwarding; SEARCH and every other mode take the default branch.
		switch (messageInfo.displayMode) {
			case SELECTION:
				itemHolder.outPutConversationView.setLongTextClickListener(null);
				itemHolder.outPutConversationView.changeLinkify(false);
				itemHolder.outBoundCheckBox.setVisibility(View.VISIBLE);
				itemHolder.outBoundCheckBox.setChecked(isSelected);
				if (isSelected) {
					fillSelectedOutBoundBubbleContent(messageText, isCallMessage);
				} else {
					fillNormalOutBoundBubbleContent(messageText, isCallMessage);
				}

				break;
			case NORMAL:
			default:
					// Long-clicks on the text are passed to the row view, so the row's own
					// long-click handling runs instead of the text's.
					itemHolder.outPutConversationView.setLongTextClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View view) {
							itemHolder.itemView.performLongClick();
							return true;
						}
					});
					itemHolder.outPutConversationView.changeLinkify(true);
					itemHolder.outBoundCheckBox.setVisibility(View.INVISIBLE);
					fillNormalOutBoundBubbleContent(messageText, isCallMessage);
		}
	}


	public ChatMessageAdaptersHelper(ItemHolder holder, TMChatMessage message, MessageInfo messageInfo) {
		this.itemHolder = holder;
		this.chatMessage = message;
		this.messageInfo = messageInfo;
		this.callTimeColor = ContextCompat.getColor(holder.itemView.getContext(), R.color.default_grey_color);
	}

	/**
	 * Answered calls, with a call time above zero, get the inbound call icon; zero or less gets
	 * the missed call icon. The date is upper-cased in both cases.
	 */
	private void applyIncomingData(boolean isCallMessage, long messageCallTime, CharSequence messageText) {
		if (isCallMessage) {
			itemHolder.inBoundConversationView
					.setCallData(messageText, messageInfo.messageDateFormat.format(chatMessage.getMessageTime()).toUpperCase(),
					messageCallTime > 0 ? R.drawable.ic_inbound_call : R.drawable.ic_missed_call, false);

		} else {
			// nullToEmpty keeps a null text from reaching the search in
			// getPreparedMessageText.
			CharSequence preparedText = getPreparedMessageText(Util.nullToEmpty(messageText));
			itemHolder.inBoundConversationView
					.setConversationData(preparedText, messageInfo.messageDateFormat.format(chatMessage.getMessageTime()).toUpperCase());
		}
	}

	/**
	 * The long is passed to `SimpleDateFormat.format`, which treats a Number as epoch
	 * milliseconds, and the result becomes the row's header date.
	 */
	public static void drawHeaderSection(SimpleDateFormat dateFormat, ItemHolder holder, long chatMessage){

		 holder.setHeaderDate(dateFormat.format(chatMessage));

	}

	/**
	 * Unselected colors: black text, the view's default date color and blue links.
	 */
	private void fillNormalOutBoundBubbleContent(CharSequence messageText, boolean isCallMessage) {
		itemHolder.outPutConversationView.setMessageColor(Color.BLACK);
		itemHolder.outPutConversationView.setDateColor(itemHolder.outPutConversationView.getDefaultDateColor());
		itemHolder.outPutConversationView.setLinkColor(CachedValues.getSelectedBlueColor());

		if (isCallMessage) {
			itemHolder.outPutConversationView
					.setCallData(messageText, messageInfo.messageDateFormat.format(chatMessage.getMessageTime()).toUpperCase(),
					R.drawable.ic_outbound_call, chatMessage.getMessageStatus(), false);
		} else {
			// Non-call text passes through `getPreparedMessageText`, so search highlighting also
			// applies to outbound messages.
			itemHolder.outPutConversationView
					.setConversationData(getPreparedMessageText(messageText.toString()), messageInfo.messageDateFormat.format(chatMessage.getMessageTime()).toUpperCase(), chatMessage.getMessageStatus());
		}
	}

	/**
	 * Selected colors make text, date and links white so they stay readable on the selected
	 * bubble.
	 */
	private void fillSelectedOutBoundBubbleContent(CharSequence messageText, boolean isCallMessage) {
		itemHolder.outPutConversationView.setMessageColor(Color.WHITE);
		itemHolder.outPutConversationView.setDateColor(Color.WHITE);
		itemHolder.outPutConversationView.setLinkColor(Color.WHITE);

		if (isCallMessage) {
			itemHolder.outPutConversationView
					.setCallData(messageText, messageInfo.messageDateFormat.format(chatMessage.getMessageTime()).toUpperCase(),
					R.drawable.ic_outbound_call, chatMessage.getMessageStatus(), true);
		} else {
			itemHolder.outPutConversationView
					.setConversationData(getPreparedMessageText(messageText.toString()), messageInfo.messageDateFormat.format(chatMessage.getMessageTime()).toUpperCase(), chatMessage.getMessageStatus());
		}
	}

	private SimpleDateFormat getCallTimeFormat() {
		if (callTimeFormat == null) {
			callTimeFormat = DateFormatter.get().getSimpleUTCTimeFormatWithShortHours();
		}
		return callTimeFormat;
	}

	/**
	 * With the text "Outbound call " (14 characters), the span runs from index 14 to the end, so
	 * only the parenthesized time is grey.
	 */
	private CharSequence getFormattedCallMessageText(String text, long callTime) {
		final int startIndex = text.length();

		final Date callTimeDate = new Date(callTime);
		final SimpleDateFormat callTimeFormat = getCallTimeFormat();
		final String timeText = "(" + callTimeFormat.format(callTimeDate) + ")";

		final String callMessageText = text + timeText;
		SpannableString spannableString = new SpannableString(callMessageText);

		final ForegroundColorSpan colorSpan = new ForegroundColorSpan(callTimeColor);
		spannableString.setSpan(colorSpan, startIndex, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return spannableString;
	}

	private String getMessageText() {
		return Util.getAudioSourceFromTextOrMessage(AppUtil.nullToEmpty(chatMessage.getText()));
	}

	/**
	 * Highlighting applies only in SEARCH mode with non-empty search text, and only the first
	 * case-insensitive match is marked. If "an" is found at index 1 in "Banana", the span covers 1
	 * to 3. When there is no match, the text is still returned as a SpannableString.
	 */
	private CharSequence getPreparedMessageText(String text) {
		boolean addSearchBackground = messageInfo.displayMode == DisplayMode.SEARCH
				&& !TextUtils.isEmpty(messageInfo.searchText);

		if (addSearchBackground) {
			// This is the length of the stored search text, which `setSearchText` has already
			// trimmed.
			final int keyStringLength = messageInfo.searchText.length();
			SpannableString spannableText = new SpannableString(text);

			int begin = TextFormatter.indexOfIgnoreCase(text, messageInfo.searchText, 0);
			if (begin >= 0) {
				int end = begin + keyStringLength;
				spannableText.setSpan(getSearchBackgroundColorSpan(), begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			return spannableText;
		}

		return text;
	}

	/**
	 * A new span is built on each call, since one span object cannot be attached to several texts
	 * at different ranges.
	 */
	private BackgroundColorSpan getSearchBackgroundColorSpan() {
		return new BackgroundColorSpan(ContextCompat.getColor(App.getContext(), R.color.select_yellow_color));
	}

	/**
	 * Mirrors the outbound path, but also distinguishes missed calls and restores the checkbox
	 * size in SELECTION mode.
	 */
	private void paintInBoundItem(boolean isSelected, boolean isLastSection) {
		boolean showCheckbox = messageInfo.displayMode == DisplayMode.SELECTION || messageInfo.displayMode == DisplayMode.SEARCH;

		int backgroundResId;
		if (isLastSection) {
			backgroundResId =
					isSelected && showCheckbox ? R.drawable.received_bubble_arrow_selected : R.drawable.received_bubble_arrow;
		} else {
			backgroundResId =
					isSelected && showCheckbox ? R.drawable.received_bubble_no_arrow_selected : R.drawable.received_bubble_no_arrow;
		}
		itemHolder.inBoundConversationView.setBackgroundResource(backgroundResId);


		CharSequence messageText;
		long messageCallTime = 0L;
		boolean isCallMessage = chatMessage.isCallMessage();
		if (isCallMessage) {
			messageCallTime = TMChatMessage.getMessageCallTime(getMessageText());
			// A call time above zero counts as answered; zero or less is labelled a missed call.
			String callText = messageCallTime > 0 ? "Inbound call " : "Missed call ";
			messageText = getFormattedCallMessageText(callText, messageCallTime);
			if (isSelected) {
				messageText = messageText.toString();
			}
		} else {
			final String text = chatMessage.getText();
			if (MmsInfoParser.parser().parseMmsInfo(text).size() == 0) {
				messageText = Util.getAudioSourceFromTextOrMessage(AppUtil.nullToEmpty(text));
			} else {
				messageText = MmsInfoParser.parser().parseMmsText(text);
			}
		}

		switch (messageInfo.displayMode) {
			case SELECTION:

				itemHolder.inBoundConversationView.setLongTextClickListener(null);
				itemHolder.inBoundConversationView.changeLinkify(false);
				itemHolder.inBoundCheckBox.setVisibility(View.VISIBLE);
				// The checkbox is reset to the origin size stored in `MessageInfo` whenever its
				// height differs, so each row shows it at that same size.
				final ViewGroup.LayoutParams layoutParams = itemHolder.inBoundCheckBox.getLayoutParams();
				if (layoutParams != null && layoutParams.height != messageInfo.checkBoxOriginHeight) {
					layoutParams.height = messageInfo.checkBoxOriginHeight;
					layoutParams.width = messageInfo.checkBoxOriginWidth;
					itemHolder.inBoundCheckBox.setLayoutParams(layoutParams);
				}
				itemHolder.inBoundCheckBox.setChecked(isSelected);

				itemHolder.inBoundConversationView.setMessageColor(Color.BLACK);
				paintIncomingItemColorsBySelection(isSelected);
				applyIncomingData(isCallMessage, messageCallTime, messageText);
				break;
			case NORMAL:
			default:
				itemHolder.inBoundConversationView.setLongTextClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View view) {
						itemHolder.itemView.performLongClick();
						return true;
					}
				});
				itemHolder.inBoundConversationView.changeLinkify(true);
				itemHolder.inBoundCheckBox.setVisibility(View.INVISIBLE);
				// Outside SELECTION, incoming rows always get unselected colors, whatever
				// `isSelected` holds.
				paintIncomingItemColorsBySelection(false);
				applyIncomingData(isCallMessage, messageCallTime, messageText);
				itemHolder.inBoundCheckBox.setVisibility(View.GONE);
				break;
		}
	}

	private void paintIncomingItemColorsBySelection(boolean isSelected) {
		if (isSelected) {
			itemHolder.inBoundConversationView.setMessageColor(Color.WHITE);
			itemHolder.inBoundConversationView.setDateColor(Color.WHITE);
			itemHolder.inBoundConversationView.setLinkColor(Color.WHITE);
		} else {
			itemHolder.inBoundConversationView.setMessageColor(Color.BLACK);
			itemHolder.inBoundConversationView.setDateColor(itemHolder.inBoundConversationView.getDefaultDateColor());
			itemHolder.inBoundConversationView.setLinkColor(CachedValues.getSelectedBlueColor());
		}
	}


	/**
	 * Directions "i" and "ci" are drawn as inbound, and "o" and "co" as outbound. An empty or
	 * unknown direction leaves padding and sections untouched, but the row is still made
	 * clickable.
	 */
	public void paintMessageItem(boolean showHeaderSection, boolean isSelected) {
		final String inDirection = "i";
		final String outDirection = "o";
		final String conferenceInDirection = "ci";
		final String conferenceOutDirection = "co";
		final String direction = chatMessage.getDirection();

		if (!TextUtils.isEmpty(direction)) {
			// The top padding is 5dp after a message of the same type and 12.3dp otherwise.
			int addition = messageInfo.isPrevItemHasSameType ? messageInfo.topPaddingForSameType : messageInfo.topPaddingForDifferentType;
			itemHolder.itemView.setPadding(itemHolder.itemView.getPaddingLeft(), addition,
					itemHolder.itemView.getPaddingRight(), itemHolder.itemView.getPaddingBottom());

			switch (direction) {
				case inDirection:
				case conferenceInDirection:
					if (showHeaderSection) {
						itemHolder.showOnlyInBoundSectionAndHeader();
					} else {
						itemHolder.showOnlyInBoundSection();
					}
					// A bubble starts a section, and so gets the arrow, when the previous item
					// differs in type or showed a header. For example, a second consecutive
					// inbound message with no header above it gets the no-arrow bubble.
					paintInBoundItem(isSelected, !messageInfo.isPrevItemHasSameType || messageInfo.isShowedHeaderForPreviousItem);
					break;
				case outDirection:
				case conferenceOutDirection:
					if (showHeaderSection) {
						itemHolder.showOutBoundSectionAndHeader();
					} else {
						itemHolder.showOnlyOutBoundSection();
					}
					paintOutBoundItem(isSelected, !messageInfo.isPrevItemHasSameType || messageInfo.isShowedHeaderForPreviousItem);
					break;
				default:
					break;
			}
		}

		itemHolder.itemView.setClickable(true);
	}

	/**
	 * Settings the caller sets before painting rows. By default the mode is NORMAL, the checkbox
	 * origin sizes are 0 and both neighbor flags are false.
	 */
	public static class MessageInfo {
		private String searchText;
		private final SimpleDateFormat messageDateFormat;
		private int checkBoxOriginHeight;
		private int checkBoxOriginWidth;
		private DisplayMode displayMode;
		private boolean isPrevItemHasSameType;
		private boolean isShowedHeaderForPreviousItem;
		private int topPaddingForDifferentType = AppUtil.dpToPx(12.3f);
		private int topPaddingForSameType = AppUtil.dpToPx(5f);

		public MessageInfo(SimpleDateFormat dateFormat) {
			this.messageDateFormat = dateFormat;
			displayMode = DisplayMode.NORMAL;
		}

		public String getSearchText() {
			return searchText;
		}

		public void setCheckBoxOriginHeight(int checkBoxOriginHeight) {
			this.checkBoxOriginHeight = checkBoxOriginHeight;
		}

		public void setCheckBoxOriginWidth(int checkBoxOriginWidth) {
			this.checkBoxOriginWidth = checkBoxOriginWidth;
		}

		public void setDisplayMode(DisplayMode displayMode) {
			this.displayMode = displayMode;
		}

		public void setPrevItemHasSameType(boolean prevItemHasSameType) {
			isPrevItemHasSameType = prevItemHasSameType;
		}

		public void setSearchText(String searchText) {
			// The search text is trimmed only when non-empty; null or empty values are stored as
			// given.
			this.searchText = !TextUtils.isEmpty(searchText) ? searchText.trim() : searchText;
		}

		public void setShowedHeaderForPreviousItem(boolean shownInPrevious) {
			isShowedHeaderForPreviousItem = shownInPrevious;
		}
	}
}
