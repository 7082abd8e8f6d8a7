/*
 * Frame layout that draws its children, and a plain-colour background, inside the oval inscribed
 * in its bounds.
 */
package com.obbefen.app.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import fb.ColorOvalShape;

import kotlin.NotImplementedError;

/**
 * A layout for providing an oval-shaped holder and clipping its content by its oval
 */
public final class OvalLayout extends FrameLayout {

	public final Path path = new Path();

	@Override
	public final void dispatchDraw(Canvas canvas) {
		// The path is reused, so it is reset before each draw. Radii as large as the width and
		// height are scaled down by the path until they meet, giving an ellipse.
		this.path.reset();
		this.path.addRoundRect(new RectF(0.0F, 0.0F, (float) this.getWidth(), (float) this.getHeight()), (float) this.getWidth(), (float) this.getHeight(), Path.Direction.CW);
		canvas.clipPath(this.path);
		super.dispatchDraw(canvas);
	}

	@Override
	public void setBackground(Drawable background) {
		Drawable ovalBackground;
		// A ColorDrawable becomes an oval ShapeDrawable of the same colour and a BitmapDrawable
		// throws. Any other value, null included, keeps the current background.
		if (background instanceof ColorDrawable) {
			ColorDrawable colorDrawable = (ColorDrawable) background;
			int color = colorDrawable.getColor();
			ColorOvalShape shape = new ColorOvalShape(color);
			ovalBackground = new ShapeDrawable(shape);
		} else {
			if (background instanceof BitmapDrawable) {
				throw new NotImplementedError();
			}

			ovalBackground = this.getBackground();
		}

		super.setBackground(ovalBackground);
	}

	public OvalLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
