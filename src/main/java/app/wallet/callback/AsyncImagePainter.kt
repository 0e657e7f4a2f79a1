/*
 * Loads an image request through an image loader and draws whatever painter the latest result
 * carries. onRemembered creates a main-thread coroutine scope, runs the request once and hands the
 * result to updateState. onForgotten and onAbandoned cancel that scope and pass the same lifecycle
 * call on to the current painter. updateState runs the result through transform and publishes it
 * to stateHolder. It may wrap the previous and new painters in a PollLambda transition before
 * storing the painter that onDraw delegates to, while onDraw records each drawn size into
 * sizeFlow.
 */
package app.wallet.callback

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Trace
import app.accounts.ui.PainterFactory
import app.colorspace.ColorFilter
import app.colorspace.ImageBitmap
import app.compose.ComposeUtils
import app.compose.RememberObserver
import app.contentscale.ContentScaleDefault
import app.contentscale.ContentScaleValue
import app.drawable.DrawablePainter
import app.geometry.SizeAccessors
import app.imageloading.ImageLoaderImpl
import app.imagerequest.ErrorResult
import app.imagerequest.ImageRequest
import app.transition.ResultFailure
import graphics.drawscope.DrawScope
import graphics.painter.Painter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class AsyncImagePainter(request: ImageRequest, imageLoader: ImageLoaderImpl) : Painter(),
    RememberObserver {
    /**
     * Starts at packed value 0 and is overwritten on every draw, so collectors see the size the
     * painter is actually drawn at rather than its intrinsic size.
     */
    val sizeFlow =
        MutableStateFlow(SizeAccessors(0L))
    /**
     * Observable copy of the painter that onDraw reads; painter_ below holds the same object as a
     * plain field for lifecycle forwarding.
     */
    val painter = ComposeUtils.mutableStateOf<Painter?>(null)

    val alpha = ComposeUtils.mutableFloatStateOf(1.0f)

    val colorFilter = ComposeUtils.mutableStateOf<ColorFilter?>(null)

    /**
     * Plain copy of the last transformed state, kept so updateState can compare the previous
     * painter with the new one.
     */
    var state: ImageState = ImageState1.Empty
    var transform: TransformImageState = defaultTransform
    var scope: CoroutineScope? = null
    var painter_: Painter? = null
    var isPreview = false

    var contentScale: ContentScaleValue = ContentScaleDefault
    var filterQuality = 1

    val stateHolder = ComposeUtils.mutableStateOf<ImageState>(ImageState1.Empty)

    val requestHolder = ComposeUtils.mutableStateOf(request)

    val imageLoaderHolder = ComposeUtils.mutableStateOf(imageLoader)

    override val size: SizeAccessors
        get() {
            // Unspecified size while there is no painter.
            return painter.value?.size ?: SizeAccessors(9205357640488583168L)
        }

    /**
     * Alpha and color filter are only stored here; they take effect when onDraw next passes them
     * to the delegate painter.
     */
    override fun applyAlpha(alpha: Float) {
        this.alpha.floatValue = alpha
    }

    override fun applyColorFilter(colorFilter: ColorFilter?) {
        this.colorFilter.value = colorFilter
    }

    override fun DrawScope.onDraw() {
        val size = this.size
        // Written before drawing, so the size is published even while there is no painter yet.
        sizeFlow.value = SizeAccessors(size.packedValue)

        val painter_ = painter.value
        painter_?.apply {
            draw(size, alpha.floatValue, colorFilter.value)
        }
    }


    override fun onRemembered() {
        Trace.beginSection("AsyncImagePainter.onRemembered")
        try {
            // Repeated onRemembered calls reuse the existing scope instead of starting a second
            // load.
            if (scope == null) {
                val parentJob = SupervisorJob()
                // Main.immediate runs the launched block at once when already on the main thread,
                // so updateState always runs on the main thread.
                val scope = CoroutineScope(parentJob + Dispatchers.Main.immediate)
                this.scope = scope

                // Remember the current painter.
                (painter_ as? RememberObserver)?.onRemembered()

                // Skip running the request and only show the loading state.
                if (isPreview) {
                    val builder = requestHolder.value.newBuilder()
                    builder.defaults = imageLoaderHolder.value.defaults
                    builder.resolvedValue = null
                    builder.build()
                    updateState(ImageState1.Loading(null))
                    return
                }

                // Observe and execute requests.
                scope.launch {
                    // The request and loader are read when the coroutine starts, not when the
                    // painter was built.
                    val result = imageLoaderHolder.value.execute(requestHolder.value)
                    updateState(result)
                }
            }
        } finally {
            Trace.endSection()
        }
    }

    override fun onForgotten() {
        // Nulling the scope lets a later onRemembered create a fresh one, and makes updateState
        // skip remember and forget forwarding meanwhile.
        scope?.cancel()
        scope = null
        painter_?.run() {
            (this as? RememberObserver)?.onForgotten()
        }
    }

    override fun onAbandoned() {
        scope?.cancel()
        scope = null
        painter_?.run() {
            (this as? RememberObserver)?.onAbandoned()
        }
    }

    /** Convert this [Drawable] into a [Painter]. */
    fun Drawable.toPainter(): Painter {
        // Bitmaps become bitmap painters that honour filterQuality; other drawables are mutated
        // first so changes made while drawing do not leak into drawables sharing their constant
        // state.
        return when (this) {
            is BitmapDrawable -> PainterFactory.create(ImageBitmap(bitmap), filterQuality)
            else -> DrawablePainter(mutate())
        }
    }

    fun updateState(input: ImageState) {
        val previous = state
        // The transform is applied before anything is stored, so stateHolder and the painter
        // always reflect the transformed state.
        val current = transform(input)
        state = current
        stateHolder.value = current

        // Only success and error states carry a request; for Empty or Loading no transition is
        // attempted and the state's own painter is used.
        val request = when (current) {
            is ImageState1.Success -> current.request
            is ImageState1.Error -> current.request
            else -> null
        }

        // The transition is built only when the interceptor chain returns a ResultFailure. The
        // placeholder is the previous painter only if the previous state was Loading, and a cached
        // placeholder turns the crossfade off.
        val result = request?.let { request ->
            (request.imageLoader().interceptors.execute(UpdatePriceLambda, request) as? ResultFailure)
                ?.let { result ->
                    val isPlaceholderCached =
                        request is ErrorResult && request.isPlaceholderCached
                    PollLambda(
                        placeholder = previous.painter.takeIf { previous is ImageState1.Loading },
                        actual = current.painter,
                        contentScale = contentScale,
                        filterQuality = result.filterQuality,
                        crossfadeEnabled = !isPlaceholderCached
                    )
                }
        }

        val newPainter = if (result != null) {
            result
        } else {
            current.painter
        }

        painter_ = newPainter
        painter.value = newPainter

        // Only while remembered, and only when the painters differ by identity, so each painter
        // gets balanced onRemembered and onForgotten calls.
        if (scope != null && previous.painter !== current.painter) {
            (previous.painter as? RememberObserver)?.onForgotten()
            (current.painter as? RememberObserver)?.onRemembered()
        }
    }


    companion object {
        val defaultTransform = FocusTargetHolder(1)
    }
}

typealias TransformImageState = (ImageState) -> ImageState
