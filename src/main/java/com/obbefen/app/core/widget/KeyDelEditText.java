/*
 * Edit text that gives the keyboard a KeyEventInputConnection wrapping the connection the
 * superclass builds, with its second argument set to true, so keyboard input passes through that
 * wrapper. setText only forwards to the superclass.
 */
package com.obbefen.app.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.google.android.material.textfield.TextInputEditText;

import fb.KeyEventInputConnection;

/**
 * An edit text that listens to the DEL buttons by using custom {@link KeyEventInputConnection}.
 */
public final class KeyDelEditText extends TextInputEditText {

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		return new KeyEventInputConnection(super.onCreateInputConnection(outAttrs), true);
	}

	public KeyDelEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text, type);
	}
}
