/*
 * Text view that turns phone numbers, e-mail addresses and web addresses into clickable links.
 * setLinkedText runs Linkify on Spannable text, then walks every URLSpan. A tel: span stays only
 * if AppUtils accepts the number for the country of the app's first locale. Every other span is
 * swapped for a LinkClickableSpan built from this view and its URL. The default movement method is
 * LinkMovementMethod, which is what lets those spans receive taps.
 */
package com.obbefen.app.core.widget;

import androidx.appcompat.widget.AppCompatTextView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.util.Patterns;

import com.obbefen.app.core.util.AppUtils;

import app.auth2.UrlClickListener;

import fb.LinkClickableSpan;

import kotlin.text.StringsKt;

import java.util.Locale;

import androidx.core.util.PatternsCompat;



/**
 * A text view which handles links
 */
public final class LinkedTextView extends AppCompatTextView {

	public UrlClickListener onUrlClickListener;

	public final UrlClickListener getOnUrlClickListener() {
		return this.onUrlClickListener;
	}

	@Override
	public MovementMethod getDefaultMovementMethod() {
		return LinkMovementMethod.getInstance();
	}

	@SuppressLint("RestrictedApi")
	public final void setLinkedText(CharSequence text) {
		// Linkify can only add spans to Spannable text. A plain String skips this step and, having
		// no URLSpans, comes out with no links.
		if (text instanceof Spannable) {
			Linkify.addLinks( (Spannable) text, Patterns.PHONE, "tel:");
			Linkify.addLinks( (Spannable) text, PatternsCompat.EMAIL_ADDRESS, "mailto:");
			Linkify.addLinks( (Spannable) text, Patterns.WEB_URL, "");
		}

		Configuration config = this.getContext().getApplicationContext().getResources().getConfiguration();
		Locale loc = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? config.getLocales().get(0) : config.locale;
		// Country code of that locale, for example "GB" for en_GB, or null if no locale is set.
		String locale = loc != null ? loc.getCountry() : null;

		SpannableStringBuilder buildable = SpannableStringBuilder.valueOf(text);

		for (URLSpan span : buildable.getSpans(0, buildable.length(), URLSpan.class)) {
			if (StringsKt.startsWith(span.getURL(), "tel:", false)) {
				String numberURL = span.getURL();
				String phoneNumber = StringsKt.removePrefix(numberURL, "tel:");

				// Phone links that are not valid numbers for the current country are dropped
				if (!AppUtils.isValidNumber(phoneNumber, locale)) {
					buildable.removeSpan(span);
				}
			} else {
				String url = span.getURL();
				final int start = buildable.getSpanStart(span);
				final int end = buildable.getSpanEnd(span);
				LinkClickableSpan clickableSpan = new LinkClickableSpan(this, url);
				buildable.removeSpan(span);
				// The replacement covers the same start and end as the removed URLSpan.
				buildable.setSpan(clickableSpan, start, end, 17);
			}
		}

		this.setText(buildable);
	}

	public final void setOnUrlClickListener(UrlClickListener listener) {
		this.onUrlClickListener = listener;
	}

	public LinkedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
