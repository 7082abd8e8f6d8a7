package com.obbefen.app.core.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.obbefen.app.core.entity.Media;

import g3.a_2;
import g3.n_2;

import o3.c_2;

import q3.h_2;

import obbefen.com.textmagicmessenger.R;

/**
 * An image view which can display an image with given URI and handles measuring
 * according to the given image's aspect ratio.
 */
public final class MediaImageView extends AppCompatImageView {

	public Media media;

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Media currentMedia = this.media;
		if (currentMedia != null) {
			// The full width from the spec is used whatever its mode.
			int width = MeasureSpec.getSize(widthMeasureSpec);
			float height = currentMedia.getWidth();
			// Height follows the media's aspect ratio. For example, a 400x300 media at 800px width
			// gives 600px, which is then capped by getMaxHeight().
			height = (float) currentMedia.getHeight() / height * (float) width;
			this.setMeasuredDimension(width, Math.min(this.getMaxHeight(), (int) height));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}

	}

	public final void setMedia(Media media) {
		this.media = media;
		// This forces onMeasure to run again with the new aspect ratio.
		this.requestLayout();
		// A load is issued even for null media, with a null source.
		String src = media != null ? media.getSrc() : null;
		n_2 imageLoader = a_2.a(this.getContext());
		h_2 requestBuilder = new h_2(this.getContext());
		requestBuilder.c = src;
		requestBuilder.c(this);
		requestBuilder.n = new u3.a_2(100);
		requestBuilder.D = R.drawable.transparent;
		requestBuilder.E = null;
		if (media != null) {
			requestBuilder.g = media.getSrc();
			String mediaSrc = media.getSrc();
			requestBuilder.f = mediaSrc != null ? new c_2(mediaSrc) : null;
		}

		imageLoader.b(requestBuilder.a());
	}

	public MediaImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
