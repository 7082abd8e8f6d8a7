/*
 * Edit text that runs an optional onPaste callback whenever the paste action is chosen from its
 * context menu.
 */
package com.obbefen.app.core.widget;

import kotlin.jvm.functions.Function0;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An edit text which can handle paste event.
 */
public final class PasteEditText extends AppCompatEditText {

	public Function0 onPaste;

	public final Function0 getOnPaste() {
		return this.onPaste;
	}

	public final void setOnPaste(Function0 onPaste) {
		this.onPaste = onPaste;
	}

	@Override
	public boolean onTextContextMenuItem(int id) {
		// Super runs first, so the pasted text is already in the field when onPaste runs. The
		// callback runs whatever super returned.
		boolean handled = super.onTextContextMenuItem(id);
		if (id == android.R.id.paste) {
			Function0 pasteCallback = this.onPaste;
			if (pasteCallback != null) {
				pasteCallback.invoke();
			}
		}

		return handled;
	}

	public PasteEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
