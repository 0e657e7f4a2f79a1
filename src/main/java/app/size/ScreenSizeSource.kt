package app.size

import app.image.SizeRequest
import android.content.Context

/** Uses the larger screen dimension for both width and height. */
data class ScreenSizeSource(private val context: Context) : SizeResolver {
    override fun resolve(request: SizeRequest): Size {
        val metrics = context.resources.displayMetrics
        // Taking the larger side for both dimensions gives a square that covers the screen in
        // either orientation.
        val px = maxOf(metrics.widthPixels, metrics.heightPixels)
        val dimension = MaxDimension(px)
        return Size(dimension, dimension)
    }
}
