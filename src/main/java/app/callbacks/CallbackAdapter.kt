/*
 * Routes callbacks from many unrelated interfaces to one wrapped target, with the integer kind
 * chosen at construction deciding how each method casts and uses that target. Every method
 * dispatches on kind or simply casts target to the type it needs, so a mismatched kind and target
 * fails with a ClassCastException at call time rather than at construction. The larger branches
 * run SQLite maintenance inside transactions, hand completers to futures, cameras and fetchers,
 * spread a rotation to several receivers, and send a gzip-compressed JSON POST whose outcome
 * becomes an HttpResponse. No state is shared between calls beyond the two constructor values.
 */
package app.callbacks

import android.content.Intent
import android.os.SystemClock
import android.util.Log

import androidx.camera.core.ImageCaptureException
import androidx.lifecycle.E_2

import async.ListenableTask

import backend.CctBackend
import backend.HttpResponse

import app.events.ArgBinder

import camera.PendingOperation
import camera.RotationInfo
import camera.RotationListener

import app.core2.AppHelper

import com.google.firebase.encoders.EncodingException
import com.google.firebase.messaging.G_2

import common.ComponentSource
import common.HttpRequest
import common.MetricsBuilder

import components.Factory

import concurrent.Completer
import concurrent.CompleterResolver

import core.Action
import core.ImageListener
import core.ImageQueue
import core.Job
import core.Runner
import core.StreamHost

import diagnostics.Console

import entities.MappedEntity

import events.TransportContext

import filters.Query

import futures.AsyncTransform
import futures.FutureChain

import app.ui.wrappers.PainterInvalidator

import guard.CriticalSection

import hooks.Hook

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.atomic.AtomicBoolean
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

import jobs.RescheduleJob
import jobs.UploadJob

import json.EncoderConfig
import json.ObjectWriter

import metrics.DropReason
import metrics.DroppedSummary

import models.MappedValue

import observers.EventHandler

import org.web3j.protocol.rx.JsonRpc2_0Rx

import preview.FutureSource
import preview.TextureViewHolder
import preview.ValueSink

import processing.PendingResult
import processing.RotationReceiver
import processing.RotationTarget
import processing.SurfaceOutput

import protocol.BatchedRequest
import protocol.ResponseParser

import reactive.Mapper
import reactive.Sink

import results.ResultCallback

import androidx.compose.runtime.MutableState

import storage.CleanupStore
import storage.EventStore
import storage.MetricsStore

import streams.DataFetcher

import support.ExecutorProvider
import app.accounts.ui.Logger
import app.accounts.ui.MainThreadChecks
import support.TransportLog

import tasks.CompletionListener
import tasks.Task
import tasks.TaskListener

import video.UpdateCallback
import video.UpdateSource

// kind selects which behaviour each callback method runs for the wrapped target.
class CallbackAdapter(
    val target: Any,
    val kind: Int
) : ImageListener,
    CompleterResolver,
    RotationListener,
    Mapper,
    AsyncTransform,
    Sink,
    Hook,
    E_2,
    CriticalSection,
    ResultCallback,
    Factory,
    CompletionListener,
    TaskListener {

    // The update source is not kept; only the host is needed.
    constructor(source: UpdateSource, target: StreamHost) : this(target, 9)

    /**
     * Kinds 6 and 7 run the target function and cast its result; any other kind treats target as
     * JsonRpc2_0Rx and requires value to be a String.
     */
    override fun applyMapping(value: Any?): Any? {
        return when (kind) {
            6 -> (target as PainterInvalidator).invoke(value) as MappedValue
            7 -> (target as ArgBinder).invoke(value) as MappedEntity
            else -> JsonRpc2_0Rx.d(target as JsonRpc2_0Rx, value as String)
        }
    }

    /**
     * Kind 8 returns the future already held by the pending operation, while every other kind asks
     * the source for its next future on each call.
     */
    override fun apply(value: Any?): ListenableTask {
        if (kind == 8) {
            val operation = target as PendingOperation
            return operation.future
        }
        val futureSource = target as FutureSource
        return futureSource.source.nextFuture()
    }

    /**
     * Each branch returns its own result type: a DroppedSummary for kind 20, a deleted-row count
     * for kind 21, and null for the rest.
     */
    override fun runTask(): Any? {
        when (kind) {
            20 -> {
                // The drop counts are read inside a transaction so the summary reflects one
                // consistent snapshot of log_event_dropped.
                val store = (target as MetricsStore) as EventStore
                val builder = MetricsBuilder()
                builder.window = null
                builder.sources = ArrayList()
                builder.totals = null
                builder.namespace = ""
                val map = HashMap<Any?, Any?>()
                val database = store.getDatabase()
                database.beginTransaction()
                try {
                    val cursor = database.rawQuery(
                        "SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                        arrayOf<String>()
                    )
                    // The cursor, the map and the builder are handed to Action with tag 7; the
                    // transaction is marked successful only after that call returns without
                    // throwing.
                    val result = EventStore.withCursor(cursor, Action(store, map, builder, 7)) as DroppedSummary
                    database.setTransactionSuccessful()
                    return result
                } finally {
                    database.endTransaction()
                }
            }

            // Kind 21 records old events as dropped before deleting them, so the dropped-count
            // table stays in step with what is removed.
            21 -> {
                val store = (target as CleanupStore) as EventStore
                // Example: with now at 1,000,000 and a cleanup age of 600,000, events stamped
                // before 400,000 are counted and deleted.
                val cutoff = store.clock.now() - store.config.cleanupAgeMillis
                val database = store.getDatabase()
                database.beginTransaction()
                try {
                    // The same argument array is reused for the count query and the delete so both
                    // use exactly the same cutoff.
                    val args = arrayOf(cutoff.toString())
                    val cursor = database.rawQuery(
                        "SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                        args
                    )
                    // The cursor is closed in its own finally block so it is released even if
                    // recordDropped throws, before the outer transaction ends.
                    try {
                        while (cursor.moveToNext()) {
                            val count = cursor.getInt(0)
                            val transportName = cursor.getString(1)
                            store.recordDropped(count, DropReason.MESSAGE_TOO_OLD, transportName)
                        }
                    } finally {
                        cursor.close()
                    }
                    // The delete runs in the same transaction as the grouped count, so no event
                    // can be counted without also being deleted; the returned value is the number
                    // of rows removed.
                    val deleted = database.delete(
                        "events",
                        "timestamp_ms < ?",
                        args
                    )
                    database.setTransactionSuccessful()
                    return deleted
                } finally {
                    database.endTransaction()
                }
            }

            // Clearing the drop counts and stamping the last metrics upload time happen in one
            // transaction, so either both take effect or neither does.
            22 -> {
                val store = (target as UploadJob).store as EventStore
                val database = store.getDatabase()
                database.beginTransaction()
                try {
                    database.compileStatement("DELETE FROM log_event_dropped").execute()
                    // The current clock time is concatenated straight into the SQL text rather
                    // than bound as an argument.
                    val statement = "UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.now()
                    database.compileStatement(statement).execute()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                return null
            }

            else -> {
                // Every stored transport context is loaded and rescheduled, with 1 and false
                // passed to the scheduler for each one.
                val job = target as RescheduleJob
                @Suppress("UNCHECKED_CAST")
                val contexts = (job.store as EventStore).loadContexts(Query(29)) as Iterable<TransportContext>
                for (context in contexts) {
                    job.scheduler.schedule(context, 1, false)
                }
                return null
            }
        }
    }

    /**
     * Kind 11 passes the value to a PainterInvalidator; every other kind passes it to an
     * ArgBinder.
     */
    override fun accept(value: Any?) {
        if (kind == 11) {
            (target as PainterInvalidator).invoke(value)
            return
        }
        (target as ArgBinder).invoke(value)
    }

    override fun b(value: Any?) {
        (target as EventHandler).invoke(value)
    }

    /**
     * Each receiver gets the incoming angle corrected by its own offset and direction and wrapped
     * into 0 to 359 degrees.
     */
    override fun applyRotation(info: RotationInfo) {
        @Suppress("UNCHECKED_CAST")
        val map = target as Map<RotationTarget, RotationReceiver>
        for (entry in map.entries) {
            var degrees = info.degrees - entry.key.offset
            if (entry.key.inverted) {
                degrees = -degrees
            }
            // Kotlin's remainder keeps the sign of the dividend, so 360 is added before the second
            // modulo. Example: 90 degrees with offset 270 gives -180, then -180 + 360 = 180, then
            // 180; if inverted, 180 becomes -180, which again normalizes to 180.
            val normalized = (degrees % 360 + 360) % 360
            entry.value.update(normalized, -1)
        }
    }

    /**
     * The function is read from the MutableState at call time, so whichever callback is stored
     * when the result arrives is the one invoked.
     */
    override fun onResult(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        val callback = (target as MutableState<*>).value as Function1<Any?, Any?>
        callback.invoke(value)
    }

    /**
     * An image that was acquired from the queue is closed right away so its buffer is returned to
     * the queue.
     */
    override fun discardLatestImage(source: ImageQueue) {
        try {
            val closeable = source.acquireLatest()
            if (closeable != null) {
                MainThreadChecks.check()
                Logger.debug("CaptureNode", "Discarding ImageProxy which was inadvertently acquired: $closeable")
                closeable.close()
                return
            }
            ImageCaptureException("Failed to acquire latest image", null)
            MainThreadChecks.check()
        } catch (e: IllegalStateException) {
            ImageCaptureException("Failed to acquire latest image", e)
            MainThreadChecks.check()
        }
    }

    /**
     * Posts a gzip-compressed JSON body and turns the outcome into an HttpResponse carrying a
     * status code, an optional redirect URL and a wait time in milliseconds.
     */
    fun sendRequest(request: HttpRequest): HttpResponse {
        val backend = target as CctBackend
        val url = request.url as URL
        val requestTag = "TRuntime.".plus("CctTransportBackend")
        // Level 4 is Log.INFO, so the target URL is logged only when INFO logging is enabled for
        // this tag.
        if (Log.isLoggable(requestTag, 4)) {
            Log.i(requestTag, String.format("Making request to: %s", url))
        }
        val connection = url.openConnection() as HttpURLConnection
        // The connect timeout is fixed at 30 seconds, while the read timeout comes from the
        // backend.
        connection.connectTimeout = 30000
        connection.readTimeout = backend.readTimeout
        connection.doOutput = true
        // Redirects are not followed here; 301, 302 and 307 are returned to the caller with the
        // Location URL instead.
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.setRequestProperty("User-Agent", "datatransport/3.1.9 android/")
        connection.setRequestProperty("Content-Encoding", "gzip")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Accept-Encoding", "gzip")
        val apiKey = request.apiKey as String?
        apiKey?.let { connection.setRequestProperty("X-Goog-Api-Key", it) }
        try {
            // Closing the gzip stream writes its trailer, and the writer is flushed first so no
            // buffered characters are lost before that happens.
            connection.outputStream.use { outputStream ->
                GZIPOutputStream(outputStream).use { gzipStream ->
                    val encoder = backend.encoder
                    val body = request.body as BatchedRequest
                    val bufferedWriter = BufferedWriter(OutputStreamWriter(gzipStream))
                    val config = encoder.config as EncoderConfig
                    val objectWriter = ObjectWriter(
                        bufferedWriter,
                        config.objectEncoders,
                        config.valueEncoders,
                        config.fallbackEncoder,
                        config.ignoreNullValues
                    )
                    objectWriter.add(body)
                    objectWriter.finish()
                    objectWriter.writer.flush()
                }
            }
        } catch (e: ConnectException) {
            TransportLog.error("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return HttpResponse(500, null, 0L)
        } catch (e: UnknownHostException) {
            TransportLog.error("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return HttpResponse(500, null, 0L)
        } catch (e: EncodingException) {
            TransportLog.error("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return HttpResponse(400, null, 0L)
        } catch (e: IOException) {
            TransportLog.error("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return HttpResponse(400, null, 0L)
        }
        // Reading responseCode waits for the server to reply to the body sent above.
        val responseCode = connection.responseCode
        val statusTag = "TRuntime.".plus("CctTransportBackend")
        if (Log.isLoggable(statusTag, 4)) {
            Log.i(statusTag, String.format("Status Code: %d", responseCode))
        }
        TransportLog.debug(connection.getHeaderField("Content-Type"), "CctTransportBackend", "Content-Type: %s")
        TransportLog.debug(connection.getHeaderField("Content-Encoding"), "CctTransportBackend", "Content-Encoding: %s")
        // Any code other than 200 that is not one of the three redirect codes is returned with no
        // URL and a zero wait.
        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
            if (responseCode != 200) {
                return HttpResponse(responseCode, null, 0L)
            }
            connection.inputStream.use { inputStream ->
                val responseStream = if ("gzip" == connection.getHeaderField("Content-Encoding")) {
                    GZIPInputStream(inputStream)
                } else {
                    inputStream
                }
                responseStream.use { stream ->
                    val waitMillis = ResponseParser.parse(BufferedReader(InputStreamReader(stream))).waitMillis
                    return HttpResponse(responseCode, null, waitMillis)
                }
            }
        }
        // For redirects, the Location header becomes the new URL; a missing header would make the
        // URL constructor throw.
        val location = connection.getHeaderField("Location")
        return HttpResponse(responseCode, URL(location), 0L)
    }

    override fun log(message: String) {
        (target as Console).print(message)
    }

    /**
     * The container is ignored, and the same wrapped instance is returned on every call.
     */
    override fun create(container: ComponentSource): Any {
        return target
    }

    /**
     * For kinds other than 26 and 27, the scheduled future is cancelled without interrupting it if
     * it is already running.
     */
    override fun onComplete(task: Task) {
        when (kind) {
            26 -> com.google.firebase.messaging.E_2.b(target as Intent)
            27 -> (target as G_2).b.d(null)
            else -> (target as ScheduledFuture<*>).cancel(false)
        }
    }

    /**
     * Every branch either stores the completer or schedules work that completes it, and returns a
     * string that labels the resulting future.
     */
    override fun handleFuture(completer: Completer): Any {
        when (kind) {
            1 -> {
                val helper = target as AppHelper
                // The fetch runs on a background executor, and the label includes the uptime at
                // the moment it was scheduled.
                ExecutorProvider.background().execute(Job(4, helper, completer))
                return "$helper [fetch@" + SystemClock.uptimeMillis() + "]"
            }

            2 -> {
                val future = target as ListenableTask
                // The completer mirrors the target future, with false passed so that cancelling it
                // does not propagate back to the source.
                FutureChain.propagate(false, future, completer, ExecutorProvider.direct())
                return "nonCancellationPropagating[$future]"
            }

            3 -> {
                val pendingResult = target as PendingResult
                pendingResult.completer = completer
                return "SettableFuture hashCode: " + pendingResult.hashCode()
            }

            4 -> {
                (target as SurfaceOutput).closeCompleter = completer
                return "SurfaceOutputImpl close future complete"
            }

            // Kind 9 is the kind the UpdateSource constructor always sets, so target is a
            // StreamHost here.
            9 -> {
                val host = target as StreamHost
                val hash: Int = completer.hashCode()
                // The completer's hash is put into the output config under the stream-update key,
                // and the same hash appears in the returned label.
                host.output.config.values.put("androidx.camera.video.VideoCapture.streamUpdate", hash)
                // This flag is shared by the update callback and the cancel listener, so whichever
                // runs first can tell whether the update has already happened.
                val updated = AtomicBoolean(false)
                val updateCallback = UpdateCallback(updated, completer, host)
                // The cancel listener is registered before the callback is attached to the output,
                // so a cancellation is handled even if it arrives right after registration.
                completer.addCancelListener(Runner(updated, host, updateCallback, 5), ExecutorProvider.direct())
                host.output.register(updateCallback)
                return String.format(
                    "%s[0x%x]",
                    "androidx.camera.video.VideoCapture.streamUpdate",
                    completer.hashCode()
                )
            }

            13 -> {
                val fetcher = target as DataFetcher
                // The fetch runs on the owner's executor, and that job completes the completer.
                fetcher.owner.executor.execute(Job(20, fetcher, completer))
                return "fetchData"
            }

            else -> {
                (target as TextureViewHolder).frameCompleter.set(completer)
                return "textureViewImpl_waitForNextFrame"
            }
        }
    }

    /**
     * Values are passed straight to the sink without any change.
     */
    override fun onValue(value: Any?) {
        (target as ValueSink).deliver(value)
    }
}
