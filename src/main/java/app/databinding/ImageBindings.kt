package app.databinding

import android.widget.ImageView
import coil.Coil
import coil.request.ImageRequest

/** Image views bound to a picture address: the picture is loaded into the view, no address clears it. */
object ImageBindings {
    @JvmStatic
    fun loadImage(view: ImageView, url: String?) {
        if (url.isNullOrEmpty()) {
            view.setImageDrawable(null)
        } else {
            Coil.imageLoader(view.context).enqueue(ImageRequest.Builder(view.context).data(url).target(view).build())
        }
    }
}
