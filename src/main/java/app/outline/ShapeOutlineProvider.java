/*
 * Supplies a view outline from a drawable built from the ShapeableImageView's q field, sized to
 * the rounded bounds of its j rect. While q is null it leaves the outline unchanged.
 */
package app.outline;

import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.imageview.ShapeableImageView;

import app.shape.ShapeDrawable;

public final class ShapeOutlineProvider extends ViewOutlineProvider {
   /**
    * This Rect is reused across calls, so getOutline never allocates a new one.
    */
   public final Rect outlineRect = new Rect();
   public final ShapeableImageView shapeView;

   public ShapeOutlineProvider(ShapeableImageView view) {
      this.shapeView = view;
   }

   @Override
   public final void getOutline(View view, Outline outline) {
      ShapeableImageView imageView = this.shapeView;
      if (imageView.q == null) {
         return;
      }

      // the drawable is created lazily from the shape of the view
      if (imageView.p == null) {
         imageView.p = new ShapeDrawable(imageView.q);
      }

      RectF bounds = imageView.j;
      Rect rect = this.outlineRect;
      // round sets each edge to the nearest int, so a left of 10.4 and a right of 99.6 become 10
      // and 100.
      bounds.round(rect);
      imageView.p.setBounds(rect);
      imageView.p.getOutline(outline);
   }
}
