package com.obbefen.app.core.widget;

import ae.a_2;

import android.content.Context;
import android.util.AttributeSet;

import m.z_2;

/**
 * An edit text which can handle paste event.
 */
public final class PasteEditText extends z_2 {

	public a_2 onPaste;

	public final a_2 getOnPaste() {
		return this.onPaste;
	}

	public final void setOnPaste(a_2 onPaste) {
		this.onPaste = onPaste;
	}

	@Override
	public boolean onTextContextMenuItem(int id) {
		// The default paste runs first, so the callback sees the pasted text already inserted; the
		// callback runs whether or not paste was handled.
		boolean handled = super.onTextContextMenuItem(id);
		if (id == android.R.id.paste) {
			a_2 pasteCallback = this.onPaste;
			if (pasteCallback != null) {
				pasteCallback.d();
			}
		}

		return handled;
	}

	public PasteEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
