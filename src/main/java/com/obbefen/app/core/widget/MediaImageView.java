/*
 * Image view that loads a Media's source with Coil and sizes itself to the media's aspect ratio.
 * setMedia stores the media and requests a new layout so onMeasure sees the new ratio. It then
 * enqueues a load into this view with a 100 ms crossfade and a transparent placeholder.
 */
package com.obbefen.app.core.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.obbefen.app.core.entity.Media;

import coil.Coil;
import coil.ImageLoader;

import coil.memory.MemoryCache;

import coil.request.ImageRequest;
import coil.transition.CrossfadeTransition;
import java.util.Collections;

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
			int width = MeasureSpec.getSize(widthMeasureSpec);
			float height = currentMedia.getWidth();
			// Height is the width times the media's height over its width. For example, a 400x200
			// media in a 300 px wide spec gives 150, which is then capped by getMaxHeight.
			height = (float) currentMedia.getHeight() / height * (float) width;
			this.setMeasuredDimension(width, Math.min(this.getMaxHeight(), (int) height));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}

	}

	public final void setMedia(Media media) {
		this.media = media;
		this.requestLayout();
		String src = media != null ? media.getSrc() : null;
		ImageLoader imageLoader = Coil.imageLoader(this.getContext());
		ImageRequest.Builder requestBuilder = new ImageRequest.Builder(this.getContext());
		requestBuilder.data(src);
		requestBuilder.target(this);
		requestBuilder.transitionFactory(new CrossfadeTransition.Factory(100));
		requestBuilder.placeholder(R.drawable.transparent);
		// Disk and memory cache entries are keyed by the source string. With null media, a request
		// for null data is still enqueued, without these keys.
		if (media != null) {
			requestBuilder.diskCacheKey(media.getSrc());
			String mediaSrc = media.getSrc();
			requestBuilder.memoryCacheKey(mediaSrc != null ? new MemoryCache.Key(mediaSrc, Collections.emptyMap()) : null);
		}

		imageLoader.enqueue(requestBuilder.build());
	}

	public MediaImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
