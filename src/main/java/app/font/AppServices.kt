/*
 * Implements several factory interfaces, one per task: it opens database handles, builds
 * typefaces, obtains key agreements, and returns a store service chosen by `kind`. The companion
 * adds helpers for back stack entries, for logging, and for a timeout queue. `schedule` keeps that
 * queue as a linked list under `TimeoutNode.head`, ordered by deadline, and signals
 * `TimeoutNode.condition`. `findTimedOutNode` waits on that same condition and unlinks expired
 * nodes, so `schedule` must run before it, or `head` is still null.
 */
package app.font

import store.DefaultStore
import store.SecureStore
import store.StoreConfig
import typeface.FontFamilies
import typeface.FontRequest
import typeface.TypefaceFactory
import nav.LoadTokenStateState
import nav.NavBackStackEntry
import nav.ObserveLambda
import secure.SecureStoreService
import dbimpl.DatabaseHandleImpl
import io.FilePath
import io.TimeoutNode
import io.WatchdogThread
import crypto.KeyAgreementProvider
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import app.db.DatabaseConfig
import db.DatabaseFactory
import db.DatabaseHandle
import app.db.statements.CryptoObjectWrapper
import services.ServiceFactory
import logging.LogLevel
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.util.UUID
import java.util.concurrent.TimeUnit
import javax.crypto.KeyAgreement

class AppServices(@JvmField val kind: Int) : TypefaceFactory, ServiceFactory,
  DatabaseFactory, KeyAgreementProvider {

  /**
   * Copies the context, database name and callback from the config straight into a new
   * `DatabaseHandleImpl`.
   */
  override fun createFont(configuration: DatabaseConfig): DatabaseHandle {
    return DatabaseHandleImpl(
      configuration.context,
      configuration.databaseName,
      configuration.callback
    )
  }

  override fun loadTypeface(font: FontRequest, fontFamilies: FontFamilies, style: Int): Typeface {
    return createTypeface(font.familyName, fontFamilies, style)
  }

  @Throws(NoSuchAlgorithmException::class)
  override fun getKeyAgreement(algorithm: String, provider: Provider?): Any {
    // A null provider lets `KeyAgreement` search the installed providers. Otherwise only the given
    // provider is asked. An unknown algorithm throws `NoSuchAlgorithmException`.
    return if (provider == null) KeyAgreement.getInstance(algorithm) else KeyAgreement.getInstance(
      algorithm,
      provider
    )
  }

  override fun createService(cryptoObject: CryptoObjectWrapper): Any {
    // `kind` 5 wraps a `SecureStore` obtained through `get`. Every other value builds a
    // `DefaultStore` from a `StoreConfig` obtained through `find`.
    return when (kind) {
      5 -> SecureStoreService(cryptoObject.get<SecureStore>(SecureStore::class.java))
      else -> DefaultStore(cryptoObject.find<StoreConfig>(StoreConfig::class.java))
    }
  }

  companion object {
    @JvmField
    var instance: AppServices? = null

    @JvmStatic
    fun createBackStackEntry(
      context: Context?,
      destination: LoadTokenStateState,
      arguments: Bundle?,
      hostLifecycleState: Lifecycle.State,
      viewModel: ObserveLambda?
    ): NavBackStackEntry {
      // The random UUID gives each entry its own id, even when the destination and arguments are
      // the same.
      val id = UUID.randomUUID().toString()
      return NavBackStackEntry(context, destination, arguments, hostLifecycleState, viewModel, id, null)
    }

    @JvmStatic
    fun createTypeface(familyName: String?, fontFamilies: FontFamilies, style: Int): Typeface {
      // The shared `Typeface.DEFAULT` is returned only when all three conditions hold. A non-null
      // but empty name with other settings still reaches `Typeface.create` below.
      val shouldUseDefaultHandling = style == Typeface.NORMAL &&
          fontFamilies == FontFamilies.DEFAULT &&
          (familyName == null || familyName.isEmpty())

      if (shouldUseDefaultHandling) {
        return Typeface.DEFAULT
      }

      val isItalic = style == 1
      val fontFamily =
        if (familyName == null) Typeface.DEFAULT else Typeface.create(familyName, Typeface.NORMAL)
      return Typeface.create(fontFamily, fontFamilies.weight, isItalic)
    }

    @JvmStatic
    fun printLog(level: LogLevel, msg: String) {
      // Messages are discarded.
    }

    private fun String.isNonBlank(): Boolean {
      val chars: CharSequence = this
      // Returns true as soon as one character lies outside the listed whitespace set, so an empty
      // or all-whitespace string gives false.
      return chars.any { it !in "\t\n\u000B\u000C\r \u0085\u00A0\u1680" && it !in '\u2000'..'\u200A' && it != '\u2028' && it != '\u2029' && it != '\u202F' && it != '\u205F' && it != '\u3000' }
    }

    @JvmStatic
    @Throws(InterruptedException::class)
    fun findTimedOutNode(): TimeoutNode? {
      // Throws if no timeout has ever been scheduled, because `head` is created only in
      // `schedule`.
      val node = TimeoutNode.head!!
      val timedOut = node.next

      // With an empty queue, `head` itself is returned only when the queue is still empty after
      // the full idle wait. A null result tells the caller to look again.
      if (timedOut == null) {
        val startNanos = System.nanoTime()
        TimeoutNode.condition.await(
          TimeoutNode.IDLE_TIMEOUT_MILLIS,
          TimeUnit.MILLISECONDS
        )
        return if (TimeoutNode.head!!.next == null && System.nanoTime() - startNanos >= TimeoutNode.IDLE_TIMEOUT_NANOS) {
          TimeoutNode.head // The idle timeout elapsed.
        } else {
          null // The situation has changed.
        }
      }

      // For example, if the first node expires 500 ns from now, the method waits up to 500 ns and
      // returns null, so the caller must call it again.
      val waitNanos = timedOut.timeoutAt - System.nanoTime()
      if (waitNanos > 0) {
        // The head of the queue hasn't timed out yet. Await that.
        TimeoutNode.condition.await(waitNanos, TimeUnit.NANOSECONDS)
        return null
      }

      // The first node is unlinked before it is returned, so it cannot be handed out twice.
      node.next = timedOut.next
      timedOut.next = null
      timedOut.state = 2
      return timedOut
    }

    @JvmStatic
    fun FilePath.isNonBlank(): Boolean = value.isNonBlank()

    @JvmStatic
    fun TimeoutNode.schedule(timeout: Long, hasDeadline: Boolean) {
      // Start the watchdog thread and create the head node when the first timeout is scheduled.
      if (TimeoutNode.head == null) {
        TimeoutNode.head = TimeoutNode()
        WatchdogThread("Okio Watchdog").apply {
          isDaemon = true
          start()
        }
      }
      val now = System.nanoTime()
      // With a 100 ns timeout and a deadline 40 ns away, `timeoutAt` becomes now + 40. If neither
      // a timeout nor a deadline is given, an `AssertionError` is thrown.
      timeoutAt = when {
        timeout != 0L && hasDeadline -> now + minOf(timeout, deadlineNanoTime() - now)
        timeout != 0L -> now + timeout
        hasDeadline -> deadlineNanoTime()
        else -> throw AssertionError()
      }
      var prev: TimeoutNode = TimeoutNode.head!!
      while (true) {
        // Deadlines are compared relative to `now`, so the ordering holds even if `nanoTime`
        // wraps. The strict less-than places a node after existing nodes with the same deadline.
        if (prev.next == null || timeoutAt - now < prev.next!!.timeoutAt - now) {
          break
        }
        prev = prev.next!!
      }
      // Insert the node in the queue.
      next = prev.next
      prev.next = this
      // Only an insert at the front shortens the watchdog's current wait, so that is the only case
      // that signals.
      if (prev === TimeoutNode.head) {
        TimeoutNode.condition.signal() // Wake up the watchdog when inserting at the front.
      }
    }
  }

  fun logDebug(msg: String) {
    log(LogLevel.DEBUG, msg)
  }

  /**
   * A level passes when it is not below `NONE`, but any message that passes still ends in
   * `printLog`, which drops it.
   */
  fun isLoggable(lvl: LogLevel) = LogLevel.NONE <= lvl

  fun CharSequence.isEmpty(): Boolean = false

  fun log(lvl: LogLevel, msg: String) {
    if (isLoggable(lvl)) {
      printLog(lvl, msg)
    }
  }

  override fun createDefaultTypeface(fontFamilies: FontFamilies, style: Int): Typeface {
    // Because the name is null, the default typeface is returned only for style NORMAL with
    // `FontFamilies.DEFAULT`.
    return createTypeface(null, fontFamilies, style)
  }
}
