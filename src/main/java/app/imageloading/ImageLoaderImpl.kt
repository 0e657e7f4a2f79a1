/*
 * Builds an image loader whose constructor extends the given component registry with mappers,
 * keyers, fetchers and a decoder factory, and adds a request runner to the registry's
 * interceptors. executeRequest fills in defaults, checks that the request has data, ties the
 * request to its lifecycle, resolves the target size and runs the work on the request's spawn
 * context. It then passes the result, or an error result built by the request service, to
 * notifyResult. notifyResult plays a transition only for CacheKey targets. Cancellation is
 * rethrown instead of becoming an error result.
 */
package app.imageloading

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import app.cache.RequestGate
import app.cache2.CacheRequest
import app.imagekey.FileMapper
import app.imagekey.UriKeyer
import app.uri.DataMapper
import app.wallet.callback.CacheKey
import coil.request.NullRequestDataException
import fetcher.ManifestFetcher
import fetcher.ResourceDecoder
import imagerequest.ImageDefaults
import imagerequest.ImageRequest
import imagerequest.ImageRequestData
import imagerequest.RequestDataState
import imagerequest.RequestDisposable
import interceptor.ImageRequestRunner
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.job
import kotlinx.coroutines.withContext
import requestservice.ErrorResultFactory
import support.ChainRunner
import support.ImageLoaderOptions
import support.RequestCallbacks
import target.ImageTarget
import transition.TransitionSkipped
import urls.ResourceUrl
import java.io.File
import java.nio.ByteBuffer
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean

internal class ImageLoaderImpl(
    private val context: Context,
    private val defaults: ImageDefaults,
    private val memoryCacheLazy: Lazy<CacheRequest?>,
    private val diskCacheLazy: Lazy<*>,
    private val callFactoryLazy: Lazy<*>,
    componentRegistry: ComponentRegistry,
    options: ImageLoaderOptions,
) {

    /**
     * SupervisorJob keeps one failed child from cancelling the others, and the empty handler
     * swallows uncaught exceptions. Main.immediate skips redispatch when the caller is already on
     * the main thread.
     */
    private val scope = CoroutineScope(
        SupervisorJob() +
            Dispatchers.Main.immediate +
            CoroutineExceptionHandler { _, _ -> },
    )
    /**
     * Assigned in init because it needs this loader and requestListener, which exist only once
     * construction reaches init.
     */
    private val requestService: ErrorResultFactory
    private val registry: ComponentRegistry
    private val interceptors: List<Any>

    /**
     * This single callbacks object is shared by the error factory and the runner.
     */
    private val requestListener = RequestCallbacks(this)
    private val shutdown = AtomicBoolean(false)

    init {
        requestService = ErrorResultFactory(this, requestListener)
        registry = componentRegistry.applyCrypto(options)
        // The runner goes after every registry interceptor, so it sits last in the list.
        interceptors = registry.interceptors + ImageRequestRunner(this, requestListener, requestService)
    }

    /**
     * Works on a builder copy, so the registry that was passed in is left as it was. Several
     * mappers and fetchers share a data type, such as Uri, and they are added in the order shown.
     */
    private fun ComponentRegistry.applyCrypto(options: ImageLoaderOptions): ComponentRegistry {
        val componentRegistry = toBuilder()
        componentRegistry.addMapper(DataMapper(2), ResourceUrl::class.java)
        componentRegistry.addMapper(DataMapper(5), String::class.java)
        componentRegistry.addMapper(DataMapper(1), Uri::class.java)
        componentRegistry.addMapper(DataMapper(4), Uri::class.java)
        componentRegistry.addMapper(DataMapper(3), Int::class.javaObjectType)
        componentRegistry.addMapper(DataMapper(0), ByteArray::class.java)
        componentRegistry.keyers.add(UriKeyer() to Uri::class.java)
        componentRegistry.keyers.add(FileMapper(options.fileSystem) to File::class.java)
        componentRegistry.addFetcher(
            first = ManifestFetcher(
                callFactoryLazy = callFactoryLazy,
                diskCacheLazy = diskCacheLazy,
                networkObserver = options.networkObserver,
            ),
            data = Uri::class.java,
        )
        componentRegistry.addFetcher(ResourceDecoder(5), File::class.java)
        componentRegistry.addFetcher(ResourceDecoder(0), Uri::class.java)
        componentRegistry.addFetcher(ResourceDecoder(3), Uri::class.java)
        componentRegistry.addFetcher(ResourceDecoder(6), Uri::class.java)
        componentRegistry.addFetcher(ResourceDecoder(4), Drawable::class.java)
        componentRegistry.addFetcher(ResourceDecoder(1), Bitmap::class.java)
        componentRegistry.addFetcher(ResourceDecoder(2), ByteBuffer::class.java)
        componentRegistry.decoderFactories.add(RequestGate(options.listener, options.gate))
        return componentRegistry.build()
    }

    /**
     * The requestService parameter shadows the field of the same name. Because of that, the error
     * path must use this.requestService.
     */
    private suspend fun executeRequest(request: ImageRequest, requestService: Int): ImageRequestData {
        val job = currentCoroutineContext().job
        // Wrap the request to manage its lifecycle.
        val requestDelegate = RequestDisposable(request.lifecycle, job)

        // Defaults are merged and the dispatcher is cleared on a copy. The caller's request keeps
        // its own settings.
        val initialRequest = request.newBuilder()
            .defaults(defaults)
            .dispatcher(null)
            .build()
        val eventListener = FocusTargetHolder.EMPTY

        try {
            val existing = initialRequest.state
            // Thrown before the observer is added. The catch below turns it into an error result,
            // and finally still runs.
            if (existing == RequestDataState.EMPTY) throw NullRequestDataException()
            request.lifecycle.addObserver(requestDelegate)
            // Mode 0 waits until the lifecycle is started.
            if (requestService == 0) {
                ChainRunner.awaitStarted(initialRequest.lifecycle)
            }

            // Initializes the lazy memory cache.
            memoryCacheLazy.value
            // The target is told the request has started, with null, before the size is resolved.
            initialRequest.target?.onStart(null)

            // Resolve the target size before running the request.
            val sizeResolver = initialRequest.sizeResolver
            val size = sizeResolver.resolveSize()

            // Only the execution block runs on the request's spawn context. Notification happens
            // back on the caller's context.
            val result = withContext(initialRequest.spawn) {
                ExecuteRequestBlock(initialRequest, this@ImageLoaderImpl, size, eventListener, null)
                    .invoke()
            }

            notifyResult(
                result = result,
                target = initialRequest.target,
            )

            return result
        } catch (throwable: Throwable) {
            // Cancellation is rethrown so the coroutine stops. Any other throwable becomes an
            // error result that is delivered like a success.
            if (throwable is CancellationException) {
                throw throwable
            } else {
                val result = this.requestService.create(request = initialRequest, throwable = throwable)

                notifyResult(
                    result = result,
                    target = initialRequest.target,
                )
                return result
            }
        } finally {
            // Runs on every exit, whether the request succeeded, failed or was cancelled, so the
            // lifecycle never keeps this delegate.
            request.lifecycle.removeObserver(requestDelegate)
        }
    }

    private fun notifyResult(result: ImageRequestData, target: ImageTarget?) {
        val request = result.request
        // Targets that are not CacheKey get no transition at all.
        if (target is CacheKey) {
            val transition = request.transitionFactory.create(target, result)
            if (transition !is TransitionSkipped) {
                transition.execute()
            }
        }
    }
}
