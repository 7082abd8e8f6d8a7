/*
 * Helpers for placeholder tags written as {name} inside message text in an EditText. Tags are
 * found by a scan for a '{' whose nearest following '}' comes before any later '{'; getTags and
 * getTagCountInText share this scan, and the validity checks compare the found names with the
 * given custom fields plus the defaults read from string arrays. The insert helpers wrap a tag in
 * braces and splice it into the field, replacing a partly typed tag next to the cursor. They then
 * move the cursor after it, keeping the passed TextWatcher detached during the change and calling
 * its afterTextChanged once at the end. The nested adapter and holder list field names for picking
 * and highlight a search string.
 */
package obbefen.com.textmagicmessenger.common;

import android.content.res.Resources;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import androidx.core.content.ContextCompat;

import com.obbefen.sdk.resource.instance.TMCustomField;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.holders.SimpleItemClickHolder;
import obbefen.com.textmagicmessenger.interfaces.PositionClickListener;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.DrawUtil;
import obbefen.com.textmagicmessenger.util.TextFormatter;

public class TagUtil {

	/**
	 * Matches one whitespace character; whitespace between the last '{' and the cursor means the
	 * cursor is not inside a partly typed tag.
	 */
	public static final Pattern pattern = Pattern.compile("\\s");

	/**
	 * Appends text after the current content, with one space between them unless the field is
	 * empty, then puts the cursor at the end; the watcher is detached so it does not fire for this
	 * edit.
	 */
	public static void addTextIgnoreTagWatcher(EditText editText, TextWatcher textWatcher, CharSequence text) {
		editText.removeTextChangedListener(textWatcher);
		Editable editedText = editText.getEditableText();
		// Without an Editable buffer the combined text is built from the plain text instead.
		if (editedText == null) {
			CharSequence str = editText.getText();
			editText.setText((str.length() == 0) ? text : str + " " + text);
		} else {
			String str = editedText.toString();
			if (str.length() != 0) {
				editedText.append(" ");
			}
			editedText.append(text);
			editText.setText(editedText);
		}
		editText.setSelection(editText.length());
		editText.addTextChangedListener(textWatcher);
	}

	/**
	 * True when every name found inside braces equals, case-sensitively, a custom or default field
	 * name.
	 */
	private static boolean checkTagCorrect(String tempText, List<TMCustomField> customFields) {
		List<String> tagsInText = getTags(tempText);
		List<String> customFieldNames = getCustomFieldsNames(customFields);

		// Any tag is invalid when there are no known names at all; with no tags the loop below is
		// skipped and the result is true.
		if (tagsInText.size() > 0 && customFieldNames.size() == 0){
			return false;
		}

		for (String tagValue : tagsInText) {
			if (!customFieldNames.contains(tagValue)) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Appends the default fields to the passed list itself, so repeated calls with the same list
	 * add the defaults again, then collects every name in order.
	 */
	private static List<String> getCustomFieldsNames(List<TMCustomField> customFields) {
		List<String> list = new ArrayList<>();
		customFields.addAll(getDefaultCustomFields());
		for (TMCustomField tmCustomField : customFields) {
			list.add(tmCustomField.getName());
		}
		return list;
	}

	/**
	 * Pairs the i-th title with the i-th content from two parallel string arrays; the content
	 * array must be at least as long as the title array or the loop throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static List<TMCustomField> getDefaultCustomFields() {
		ArrayList<TMCustomField> defaultCustomFields = new ArrayList<>();
		Resources resources = App.getContext().getResources();
		String[] defaultCustomFieldNames = resources.getStringArray(R.array.tags_title_list);
		String[] defaultCustomFieldValues = resources.getStringArray(R.array.tags_content_list);
		for (int i = 0; i < defaultCustomFieldNames.length; i++) {
			TMCustomField tmCustomField = new TMCustomField(null);
			tmCustomField.setName(defaultCustomFieldNames[i]);
			tmCustomField.setValue(defaultCustomFieldValues[i]);
			defaultCustomFields.add(tmCustomField);
		}
		return defaultCustomFields;
	}

	/**
	 * Counts complete tags. Example "{a}{b}": brace 0 closes at 2 and the next '{' at 3 is later,
	 * so count 1 and resume at 2; brace 3 closes at 5 with no further '{', so count 2. For "{a{b}"
	 * the '{' at 2 comes before the '}' at 4, scanning resumes at 2 and only "{b}" counts.
	 */
	public static int getTagCountInText(String text) {
		if (TextUtils.isEmpty(text)) {
			return 0;
		}

		int count = 0;
		int from = 0;

		while (from < text.length()) {
			int yourBracketInd = text.indexOf("{", from);

			if (yourBracketInd == -1) {
				break;
			}

			int ourBracketInd = text.indexOf("}", yourBracketInd);

			// A '{' with no '}' after it ends the scan, so trailing open braces are not counted.
			if (ourBracketInd == -1) {
				break;
			}

			int nextBracketInd = text.indexOf("{", yourBracketInd + 1);

			if (nextBracketInd > ourBracketInd || nextBracketInd == -1) {
				count++;
				from = ourBracketInd;
			} else {
				// another opening bracket comes before the closing one, continue from it
				from = nextBracketInd;
			}
		}

		return count;
	}

	/**
	 * Returns the text between each matched pair of braces, in order and with duplicates kept; for
	 * "{a{b} {c}" it returns [b, c].
	 */
	private static List<String> getTags(String text) {
		List<String> tags = new ArrayList<>();
		int from = 0;

		while (from < text.length()) {
			int yourBracketInd = text.indexOf("{", from);

			if (yourBracketInd == -1) {
				break;
			}

			int ourBracketInd = text.indexOf("}", yourBracketInd);

			if (ourBracketInd == -1) {
				break;
			}

			int nextBracketInd = text.indexOf("{", yourBracketInd + 1);

			if (nextBracketInd > ourBracketInd || nextBracketInd == -1) {
				// After the increment, ourBracketInd - 1 is the '}' again, so the substring is
				// exactly the name, and scanning resumes after the '}'.
				ourBracketInd++;
				tags.add(text.substring(yourBracketInd + 1, ourBracketInd - 1));
				from = ourBracketInd;
			} else {
				// another opening bracket comes before the closing one, continue from it
				from = nextBracketInd;
			}
		}

		return tags;
	}

	/**
	 * Inserts the tag at the cursor; if the text just before the cursor is a '{' or a partly typed
	 * tag that the new tag contains (case-insensitive), that fragment is replaced instead of kept.
	 * A null tag or field does nothing.
	 */
	public static void insertTagText(String tag, EditText editText, TextWatcher textWatcher) {
		if (tag == null || editText == null) {
			return;
		}

		// Adds missing braces, so "first" becomes "{first}".
		tag = updateTagText(tag);

		String editTextContent = editText.getText().toString();
		int contentLength = editTextContent.length();
		int cursorPosition = editText.getSelectionStart();
		String resultContent;

		if (cursorPosition == 0) {
			resultContent = new StringBuilder(tag).append(editTextContent).toString();
		} else if (cursorPosition == contentLength) {
			// Checks the character before the cursor: null means no fragment, empty means that
			// character is '{' itself, otherwise it is the text typed after the last '{'.
			String partOfTag = isTextCursorPartOfTag(editTextContent, cursorPosition - 1);

			if (partOfTag == null) {
				resultContent = new StringBuilder(editTextContent).append(tag).toString();
			} else if (partOfTag.isEmpty()) {
				// Drops the lone '{' just before the cursor and puts the tag in its place.
				if (cursorPosition + partOfTag.length() <= contentLength) {
					resultContent = new StringBuilder()
							.append(editTextContent.substring(0, cursorPosition - 1))
							.append(tag)
							.append(editTextContent.substring(cursorPosition + partOfTag.length(), contentLength))
							.toString();
				} else {
					resultContent = new StringBuilder()
							.append(editTextContent.substring(0, cursorPosition - 1))
							.append(tag).toString();
				}
			} else {
				// Example "Hi {fir", cursor 7, tag "{firstName}": the fragment "fir" gives "{fir",
				// which the tag contains; its last index is 3, the end 3+3+1=7 reaches the text
				// end, so the result is "Hi {firstName}".
				String realPartOfTag = "{" + partOfTag;
				// When the tag does not continue the fragment, the fragment stays and the tag is
				// inserted at the cursor.
				if (!tag.toLowerCase().contains(realPartOfTag.toLowerCase())) {
					resultContent = new StringBuilder()
							.append(editTextContent.substring(0, cursorPosition))
							.append(tag)
							.append(editTextContent.substring(cursorPosition, contentLength))
							.toString();
				} else if (realPartOfTag.length() == contentLength) {
					// The whole field is the fragment, so the field becomes just the tag.
					resultContent = tag;
				} else {
					cursorPosition = editTextContent.toLowerCase().lastIndexOf(realPartOfTag.toLowerCase(), cursorPosition - 1);
					if (cursorPosition == -1) {
						resultContent = tag;
					} else {
						int endOfInsertPosition = cursorPosition + partOfTag.length() + 1;
						if (endOfInsertPosition < contentLength) {
							resultContent = new StringBuilder()
									.append(editTextContent.substring(0, cursorPosition))
									.append(tag)
									.append(editTextContent.substring(endOfInsertPosition, contentLength))
									.toString();
						} else {
							resultContent = new StringBuilder()
									.append(editTextContent.substring(0, cursorPosition))
									.append(tag)
									.toString();
						}
					}
				}
			}
		} else {
			// Cursor inside the text; the clamp keeps the fragment lookup index below the content
			// length.
			if (cursorPosition > contentLength - 1) {
				cursorPosition = contentLength - 1;
			}
			String partOfTag = isTextCursorPartOfTag(editTextContent, cursorPosition - 1);
			if (partOfTag == null) {
				resultContent = new StringBuilder()
						.append(editTextContent.substring(0, cursorPosition))
						.append(tag)
						.append(editTextContent.substring(cursorPosition, contentLength))
						.toString();
			} else if (partOfTag.isEmpty()) {
				if (cursorPosition + partOfTag.length() <= contentLength) {
					resultContent = new StringBuilder()
							.append(editTextContent.substring(0, cursorPosition - 1))
							.append(tag)
							.append(editTextContent.substring(cursorPosition + partOfTag.length(), contentLength))
							.toString();
				} else {
					resultContent = new StringBuilder()
							.append(editTextContent.substring(0, cursorPosition - 1))
							.append(tag).toString();
				}
			} else {
				String realPartOfTag = "{" + partOfTag;
				if (!tag.toLowerCase().contains(realPartOfTag.toLowerCase())) {
					resultContent = new StringBuilder()
							.append(editTextContent.substring(0, cursorPosition))
							.append(tag)
							.append(editTextContent.substring(cursorPosition, contentLength))
							.toString();
				} else {
					// Finds where the fragment starts; at index 0 or not found, the tag goes at
					// the front, followed by the text after the fragment.
					cursorPosition = editTextContent.toLowerCase().lastIndexOf(realPartOfTag.toLowerCase(), cursorPosition - 1);
					int endOfInsertPosition = cursorPosition + partOfTag.length() + 1;
					if (cursorPosition <= 0) {
						if (endOfInsertPosition <= editTextContent.length()) {
							resultContent = new StringBuilder(tag).append(editTextContent.substring(endOfInsertPosition, contentLength)).toString();
						} else {
							resultContent = tag;
						}
					} else {
						if (endOfInsertPosition <= contentLength) {
							resultContent = new StringBuilder()
									.append(editTextContent.substring(0, cursorPosition))
									.append(tag)
									.append(editTextContent.substring(endOfInsertPosition, contentLength))
									.toString();
						} else {
							resultContent = new StringBuilder()
									.append(editTextContent.substring(0, cursorPosition))
									.append(tag)
									.toString();
						}
					}
				}
			}
		}

		// The new cursor comes from the old selection end: at the end it goes to the new end, at 0
		// after the prepended tag, otherwise after the last copy of the tag starting at or before
		// the old position. Example "ab cd", cursor 2, tag "{x}": result "ab{x} cd", tag found at
		// 2, cursor 5.
		int newLocationPosition = editText.getSelectionEnd();

		if (newLocationPosition == contentLength) {
			newLocationPosition = resultContent.length();
		} else if (newLocationPosition == 0) {
			newLocationPosition = tag.length();
		} else {
			int findPosition = resultContent.lastIndexOf(tag, newLocationPosition);
			if (findPosition != -1) {
				newLocationPosition = findPosition + tag.length();
			} else {
				newLocationPosition = resultContent.length();
			}
		}

		// The watcher is detached so it does not react to setText, then reattached and notified
		// once with the final text after the cursor is placed.
		if (textWatcher != null) {
			editText.removeTextChangedListener(textWatcher);
		}

		editText.setText(resultContent);

		// setSelection throws IndexOutOfBoundsException for a position outside the new text; that
		// is only logged.
		try {
			editText.setSelection(newLocationPosition);
		} catch (Exception e) {
			Log.e("TagUtil", "insertTagText", e);
		}

		if (textWatcher != null) {
			editText.addTextChangedListener(textWatcher);
			textWatcher.afterTextChanged(editText.getText());
		}
	}

	/**
	 * Adds the tag through TextFormatter.getConcatenatedString without looking for partly typed
	 * tags; if the result would exceed maxLength a toast is shown and the field is left unchanged.
	 */
	public static void insertTagTextIgnoreContent(String tag, EditText editText, int maxLength, TextWatcher textWatcher) {
		if (tag == null || editText == null) {
			return;
		}

		tag = updateTagText(tag);

		String resultContent = TextFormatter.getConcatenatedString(editText, tag);

		if (resultContent.length() > maxLength) {
			App.showToast(R.string.insert_tag_length_validation_error);
			return;
		}

		String editTextContent = editText.getText().toString();
		int contentLength = editTextContent.length();
		int cursorPosition = editText.getSelectionEnd();
		int newLocationPosition;

		// A selection end one before the content end sends the cursor to the end of the result;
		// otherwise it goes tag length past the old position, e.g. old 4 with "{x}" gives 7.
		if (cursorPosition == contentLength - 1) {
			newLocationPosition = resultContent.length();
		} else {
			newLocationPosition = tag.length();
			if (cursorPosition != 0) {
				newLocationPosition += cursorPosition;
			}
		}

		if (textWatcher != null) {
			editText.removeTextChangedListener(textWatcher);
		}

		editText.setText(resultContent);

		// Clamped to the new length; if setSelection still fails the cursor goes to the end.
		if (newLocationPosition > resultContent.length()) {
			newLocationPosition = resultContent.length();
		}

		try {
			editText.setSelection(newLocationPosition);
		} catch (Exception e) {
			editText.setSelection(editText.length());
		}

		if (textWatcher != null) {
			editText.addTextChangedListener(textWatcher);
			textWatcher.afterTextChanged(editText.getText());
		}
	}

	/**
	 * True when at least one complete tag names a custom or default field; like checkTagCorrect,
	 * it appends the defaults to customFields.
	 */
	public static boolean isContainsTags(String tagText, List<TMCustomField> customFields) {
		if (TextUtils.isEmpty(tagText)) {
			return false;
		}

		List<String> tagsInText = getTags(tagText);

		if (tagsInText.size() == 0) {
			return false;
		}

		List<String> customFieldNames = getCustomFieldsNames(customFields);

		if (customFieldNames.size() == 0) {
			return false;
		}

		for (String tagValue : tagsInText) {
			if (customFieldNames.contains(tagValue)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * True when a '{' lies at or before the cursor, a '}' at or after it, and no '{' at or after
	 * the cursor comes before that '}'. Example "a {b} c" at 3: '{' at 2, '}' at 4, no later '{',
	 * so true.
	 */
	public static boolean isCursorInsideTag(String input, int cursorPosition) {
		if (TextUtils.isEmpty(input)) {
			return false;
		}

		return input.lastIndexOf("{", cursorPosition) != -1
				&& input.indexOf("}", cursorPosition) != -1
				&& (input.indexOf("{", cursorPosition) == -1
				|| input.indexOf("}", cursorPosition) < input.indexOf("{", cursorPosition));
	}

	/**
	 * Returns the text from after the last '{' at or before cursorPosition through cursorPosition
	 * inclusive. It is null for empty input, a position past the end, no such '{', or whitespace
	 * in that text. Example "Hi {fir" at 6 gives "fir"; a '{' at the position itself gives an
	 * empty string.
	 */
	public static String isTextCursorPartOfTag(String input, int cursorPosition) {
		try {
			if (!TextUtils.isEmpty(input)) {
				if (cursorPosition >= input.length()) {
					return null;
				}

				int findStartBracketPosition = input.lastIndexOf("{", cursorPosition);
				String substringFromLastBracket;

				if (findStartBracketPosition != -1) {
					substringFromLastBracket = input.substring(findStartBracketPosition + 1, cursorPosition + 1);
					Matcher matcher = pattern.matcher(substringFromLastBracket);

					if (matcher.find()) {
						return null;
					}
					return substringFromLastBracket;
				}
			}
		} catch (Exception e) {
			Log.e("TagUtil", "isTextCursorPartOfTag for text: " + input + ", and cursorPosition: " + cursorPosition);
		}

		return null;
	}

	/**
	 * Replaces the text without notifying the watcher, which is reattached afterwards.
	 */
	public static void setTextIgnoreTextWatcher(EditText editText, TextWatcher textWatcher, CharSequence text) {
		editText.removeTextChangedListener(textWatcher);
		editText.setText(text);
		editText.addTextChangedListener(textWatcher);
	}

	/**
	 * Text without complete tags passes; otherwise every tag must name a known field.
	 */
	public static boolean tagsCorrect(String tempText, List<TMCustomField> customFields) {
		return (getTagCountInText(tempText) <= 0) || checkTagCorrect(tempText, customFields);
	}

	/**
	 * Only missing braces are added; "{first}" comes back unchanged.
	 */
	private static String updateTagText(String tag) {
		if (!tag.startsWith("{")) {
			tag = "{" + tag;
		}

		if (!tag.endsWith("}")) {
			tag = tag + "}";
		}

		return tag;
	}

	/**
	 * Lists fields by name for picking; when suggestionText is set, the first case-insensitive
	 * match of it in each name gets a yellow background.
	 */
	public static class TagRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerTagHolder> {

		private PositionClickListener itemClickListener;
		private List<TMCustomField> tagModels = new ArrayList<>();
		private String suggestionText = null;
		private int yellowSelectColor = ContextCompat.getColor(App.getContext(), R.color.select_yellow_color);
		/**
		 * Left and right padding plus margins of the title view, measured on the first bind and
		 * reused; zero means not yet measured.
		 */
		private int sidePadding;
		/**
		 * Half the screen width; each title is capped to this minus sidePadding.
		 */
		private int screenMaxWidth;

		public TagRecyclerViewAdapter(List<TMCustomField> values) {
			// Keeps the passed list itself, so later changes to it show once the adapter is
			// notified.
			this.tagModels = values;
			screenMaxWidth = DrawUtil.getScreenWidth(App.getContext()) / 2;
		}

		public PositionClickListener getItemClickListener() {
			return itemClickListener;
		}

		@Override
		public int getItemCount() {
			return tagModels == null ? 0 : tagModels.size();
		}

		/**
		 * Sum of left and right padding, plus left and right margins when the layout params carry
		 * margins.
		 */
		public int getSideConstraints(View view) {
			int sCon = 0;
			sCon += view.getPaddingLeft() + view.getPaddingRight();
			ViewGroup.LayoutParams lp = view.getLayoutParams();
			if (lp instanceof ViewGroup.MarginLayoutParams) {
				ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) lp;
				sCon += layoutParams.leftMargin + layoutParams.rightMargin;
			}
			return sCon;
		}

		public String getSuggestionText() {
			return suggestionText;
		}

		@Override
		public void onBindViewHolder(RecyclerTagHolder holder, int position) {
			if (screenMaxWidth > 0) {
				if (sidePadding == 0) {
					sidePadding = getSideConstraints(holder.title);
				}
				holder.title.setMaxWidth(screenMaxWidth - sidePadding);
			}

			if (TextUtils.isEmpty(suggestionText)) {
				holder.title.setText(tagModels.get(position).getName());
			} else {
				String name = AppUtil.nullToEmpty(tagModels.get(position).getName());
				SpannableString spannable = new SpannableString(name);
				// A negative index means no match, and the name is shown without a span.
				int startIndex = TextFormatter.indexOfIgnoreCase(name, suggestionText, 0);
				if (startIndex >= 0) {
					spannable.setSpan(new BackgroundColorSpan(yellowSelectColor), startIndex, startIndex + suggestionText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				holder.title.setText(spannable);
			}

			// The current listener is passed on each bind, so a listener set later reaches holders
			// as they are rebound.
			holder.setItemClickListener(itemClickListener);
		}

		@Override
		public RecyclerTagHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return RecyclerTagHolder.init(parent);
		}

		public void setItemClickListener(PositionClickListener itemClickListener) {
			this.itemClickListener = itemClickListener;
		}

		/**
		 * Rows are not refreshed here; the adapter must be notified for the new highlight to show.
		 */
		public void setSuggestionText(String suggestionText) {
			this.suggestionText = suggestionText;
		}
	}

	public static class RecyclerTagHolder extends SimpleItemClickHolder {
		private TextView title;

		private RecyclerTagHolder(View itemView) {
			super(itemView);
			title = (TextView) itemView.findViewById(R.id.title);
		}

		public static RecyclerTagHolder init(ViewGroup parent) {
			// Without a parent the application context inflates the row; attachToRoot is false
			// because RecyclerView adds the view itself.
			LayoutInflater inflater = LayoutInflater.from(parent != null ? parent.getContext() : App.getContext());
			return new RecyclerTagHolder(inflater.inflate(R.layout.recycler_view_tag_item, parent, false));
		}
	}
}
