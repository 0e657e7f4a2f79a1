/*
 * Turns one callable object into many handlers, choosing the handler by an integer id: moving
 * focus into and out of a hosted view, WebSocket lifecycle events, view-model text and digit
 * setters, apply-listener registration, directional focus search, and hardware keys for a text
 * field. Each instance is fixed to a receiver and a functionId when it is built. invoke casts the
 * receiver and its single argument to the types that id expects, so a wrong pairing fails with a
 * ClassCastException. Setter ids return Unit, focus ids return a FocusResult or a Boolean, and the
 * key id returns whether the key was consumed.
 */
package app.events

import android.view.FocusFinder
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.viewModelScope

import app.accounts.ui2.AccountViewModel

import app.colorspace.ViewBoundsUtils

import app.focus.FocusDirectionUtils
import app.focus.FocusEvent
import app.focus.FocusResult
import app.focus.host.FocusHostUtils
import app.focus.host.FocusHostViewModel

import app.key.KeyEventUtils
import app.key.KeyInputEvent
import app.key.KeyMatcher

import app.lock.LockViewModel

import app.network2.AddNetworkViewModel

import app.node.NodeTraversal

import app.onboarding.PinStep
import app.onboarding.SetupViewModel

import app.platform.AndroidComposeView

import app.reactive.WebSocketCompletionSink

import app.text.TextRangeConstants
import app.text.input.TextInputEvent

import app.textfield.AndroidKeyBindings
import textfield.KeyConstants
import textfield.KeyEventHandler
import textfield.KeyInputNode
import app.textfield.edit.TextInputEditSession

import app.tokens.TokenListViewModel

import app.ui.AndroidKeyMapper
import app.ui.ShortcutHandlerHolder

import app.websocket.WebSocketController
import app.websocket.event.EventHolder
import app.websocket.event.WebSocketClosed
import app.websocket.event.WebSocketClosing
import app.websocket.event.WebSocketEvent
import app.websocket.event.WebSocketFailure
import app.websocket.event.WebSocketOpen
import app.websocket.event.WebSocketState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.update

import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Ref

import okhttp3.WebSocket

/**
 * Bound function reference whose target is selected by [functionId].
 */
class MnemonicLoader : FunctionReferenceImpl, Function1<Any?, Any?> {

    /**
     * Chooses the branch in invoke. It never changes after construction, so a given instance
     * always runs the same handler.
     */
    @JvmField
    val functionId: Int

    /**
     * Passes the caller's own reflection metadata to the function reference, in place of what the
     * companion would look up for functionId.
     */
    constructor(
        arity: Int,
        receiver: Any?,
        owner: Class<*>?,
        name: String?,
        signature: String?,
        flags: Int,
        functionId: Int
    ) : super(arity, receiver, owner, name, signature, flags) {
        this.functionId = functionId
    }

    /**
     * Always declares arity 1 and flags 0, and takes owner, name and signature from the companion.
     * For example, id 18 gives TokenListViewModel, "selectChain" and "selectChain(J)V".
     */
    constructor(receiver: Any?, functionId: Int) :
        super(1, receiver, ownerOf(functionId), nameOf(functionId), signatureOf(functionId), 0) {
        this.functionId = functionId
    }

    /**
     * The argument o must already have the type the active id expects. No branch checks this
     * before casting, and ids not listed below fall into the else branch.
     */
    override fun invoke(o: Any?): Any? {
        when (functionId) {
            0 -> {
                // Hands back whatever the receiver's handle returns, unchanged.
                return (this.receiver as EventHandler).handle(o as EventHolder)
            }

            1 -> {

                // Moves focus into the hosted view, in the direction carried by the focus event.
                val direction = (o as FocusEvent).direction
                val hostModel = this.receiver as FocusHostViewModel
                val hostView = FocusHostUtils.hostView(hostModel)
                // The host is entered only when neither it nor any of its descendants holds focus.
                // If it already holds focus, the result is Captured and no focus search runs.
                val result = if (!hostView.isFocused && !hostView.hasFocus()) {
                    val focusOwner = (NodeTraversal.requireOwner(hostModel) as AndroidComposeView).focusOwner
                    val ownerView = NodeTraversal.requireOwner(hostModel) as View
                    val moved = FocusDirectionUtils.moveFocus(
                        hostView,
                        FocusDirectionUtils.toDirectionCode(direction),
                        FocusHostUtils.focusBounds(focusOwner, ownerView, hostView)
                    )
                    // moveFocus reports whether focus actually landed inside the host. If the
                    // search finds nothing in that direction, the result is Cancelled.
                    if (moved) {
                        FocusResult.Captured
                    } else {
                        FocusResult.Cancelled
                    }
                } else {
                    FocusResult.Captured
                }
                return result
            }

            2 -> {

                // Moves focus out of the hosted view, or keeps it inside when a focusable
                // descendant lies in the requested direction.
                val direction = (o as FocusEvent).direction
                val hostModel = this.receiver as FocusHostViewModel
                val hostView = FocusHostUtils.hostView(hostModel)
                // If the host never had focus, there is nothing to leave, so the result is
                // Captured.
                if (!hostView.hasFocus()) {
                    return FocusResult.Captured
                }
                val focusOwner = (NodeTraversal.requireOwner(hostModel) as AndroidComposeView).focusOwner
                val ownerView = NodeTraversal.requireOwner(hostModel) as View
                // A host that is not a ViewGroup has no children to search, so focus goes straight
                // back to the owner view.
                if (hostView !is ViewGroup) {
                    val tookFocus = ownerView.requestFocus()
                    if (tookFocus) {
                        return FocusResult.Captured
                    }
                    // The owner view turning down focus is treated as a hard failure, not as a
                    // FocusResult.
                    throw IllegalStateException("host view did not take focus")
                }
                val focusedRect = FocusHostUtils.focusBounds(focusOwner, ownerView, hostView)
                // If the direction has no code, the search defaults to View.FOCUS_DOWN instead of
                // failing.
                val directionCode = FocusDirectionUtils.toDirectionCode(direction) ?: View.FOCUS_DOWN
                val finder = FocusFinder.getInstance()
                val lastFocused = hostModel.lastFocused
                // When a last-focused view is remembered, the search starts from it. Otherwise it
                // starts from the host's focus bounds.
                val next = if (lastFocused != null) {
                    finder.findNextFocus(ownerView as ViewGroup, lastFocused, directionCode)
                } else {
                    finder.findNextFocusFromRect(ownerView as ViewGroup, focusedRect, directionCode)
                }
                // If the next candidate is still inside the host, focus moves there and the result
                // is Cancelled. Only a candidate outside the host lets focus return to the owner
                // view below.
                if (next != null && FocusHostUtils.isDescendant(hostView, next)) {
                    next.requestFocus(directionCode, focusedRect)
                    return FocusResult.Cancelled
                }
                val tookFocus = ownerView.requestFocus()
                if (tookFocus) {
                    return FocusResult.Captured
                }
                throw IllegalStateException("host view did not take focus")
            }

            3 -> {

                // Keeps the controller's stored socket and completion in step with WebSocket
                // lifecycle events. Event types not handled below are ignored.
                val event = o as WebSocketEvent
                val controller = this.receiver as WebSocketController
                // Stores the newly opened socket on the holder so later sends can use it.
                if (event is WebSocketOpen) {
                    controller.holder.socket = event.socket as WebSocket
                } else if (event is WebSocketClosing) {
                    controller.updateState(WebSocketState.DISCONNECTED)
                } else if (event is WebSocketFailure || event is WebSocketClosed) {
                    // Clearing the socket and completing the sink happen under the controller's
                    // lock, so code that synchronizes on the controller never sees one done
                    // without the other.
                    synchronized(controller) {
                        controller.holder.socket = null
                        (controller.completion.value as WebSocketCompletionSink).onComplete()
                    }
                }
                return Unit
            }

            // Ids 4 to 13 and 17 each forward the single argument to one view-model setter and
            // return Unit.
            4 -> {
                (this.receiver as AccountViewModel).setName(o as String)
                return Unit
            }

            5 -> {
                (this.receiver as AccountViewModel).setImportInput(o as String)
                return Unit
            }

            6 -> {
                (this.receiver as AccountViewModel).setName(o as String)
                return Unit
            }

            7 -> {

                // Accepts any boxed Number and truncates it with toInt before passing the digit
                // on.
                val numValue = o as Number
                val num1 = numValue.toInt()
                val viewModel = this.receiver as LockViewModel
                viewModel.onDigit(num1)
                return Unit
            }

            8 -> {

                (this.receiver as AddNetworkViewModel).onNameChange(o as String)
                return Unit
            }

            9 -> {

                (this.receiver as AddNetworkViewModel).onRpcUrlChange(o as String)
                return Unit
            }

            10 -> {

                (this.receiver as AddNetworkViewModel).onChainIdChange(o as String)
                return Unit
            }

            11 -> {

                (this.receiver as AddNetworkViewModel).onSymbolChange(o as String)
                return Unit
            }

            12 -> {

                (this.receiver as AddNetworkViewModel).onExplorerUrlChange(o as String)
                return Unit
            }

            13 -> {

                val numValue = o as Number
                val num1 = numValue.toInt()
                val setupViewModel = this.receiver as SetupViewModel
                setupViewModel.onDigit(num1)
                return Unit
            }

            // Registers a listener on the view's apply-listener list.
            14 -> {
                @Suppress("UNCHECKED_CAST")
                val listener = o as Function0<Unit>
                val androidComposeView = this.receiver as AndroidComposeView
                val callbacks = androidComposeView.applyListeners
                // The contains check keeps the list free of duplicates, so registering the same
                // listener twice does not make it run twice.
                if (!callbacks.contains(listener)) {
                    callbacks.add(listener)
                }
                return Unit
            }

            15 -> {
                // Moves focus by searching from the currently focused area in the given direction.
                // It returns true only when focus actually moved.
                val direction = (o as FocusEvent).direction
                val view = this.receiver as AndroidComposeView
                var success = false
                // Directions 7 and 8 return false straight away, before any direction code is
                // looked up.
                if (direction == 7 || direction == 8) {
                    return success
                }
                val directionCode = FocusDirectionUtils.toDirectionCode(direction)
                // Any other direction that has no code is an error here, unlike the leaving
                // branch, which defaults to FOCUS_DOWN.
                val safeDirectionCode = directionCode ?: throw IllegalStateException("Invalid focus direction")
                val focusedRect = view.currentFocusBounds()
                val rect = focusedRect?.let { ViewBoundsUtils.toRect(it) }

                val finder = FocusFinder.getInstance()
                // With no focus bounds, the search starts from the currently focused view. With
                // bounds, it starts from the rectangle.
                val focused = if (rect == null) {
                    finder.findNextFocus(view, view.findFocus(), safeDirectionCode)
                } else {
                    finder.findNextFocusFromRect(view, rect, safeDirectionCode)
                }
                return if (focused != null) FocusDirectionUtils.moveFocus(focused, safeDirectionCode, rect) else false
            }

            16 -> {
                // Handles a hardware key in a text field. Printable keys are committed as text,
                // and other keys are mapped to an editing command that runs on a copy of the
                // field's value.
                val keyEvent = (o as KeyInputEvent).event
                val keyInputNode = this.receiver as KeyInputNode
                val session = keyInputNode.session

                val editable = keyInputNode.editable
                // Only key-down events whose unicodeChar is not an ISO control character take the
                // text-commit path.
                if (keyEvent.action == KeyEvent.ACTION_DOWN && !Character.isISOControl(keyEvent.unicodeChar)) {
                    val deadKeyState = keyInputNode.deadKeyState
                    val unicodeChar = keyEvent.unicodeChar
                    // A combining accent is held until the next key press.
                    val codePoint = if ((unicodeChar and Integer.MIN_VALUE) != 0) {
                        // KeyCharacterMap.COMBINING_ACCENT sets the top bit. Masking with
                        // Integer.MAX_VALUE strips that bit and keeps the accent itself. This
                        // press then produces no text.
                        deadKeyState.pendingDeadChar = unicodeChar and Integer.MAX_VALUE
                        null
                    } else {
                        val deadKey = deadKeyState.pendingDeadChar
                        if (deadKey != null) {
                            deadKeyState.pendingDeadChar = null
                            // getDeadChar returns 0 when the accent and the key cannot be
                            // combined. In that case the plain character is typed and the stored
                            // accent is dropped. For example, an acute accent followed by 'e'
                            // commits 'é'.
                            val unicodeChar2 = KeyCharacterMap.getDeadChar(deadKey, unicodeChar).let { if (it == 0) null else it }
                            unicodeChar2 ?: unicodeChar
                        } else {
                            unicodeChar
                        }
                    }

                    // appendCodePoint writes two chars for code points above U+FFFF, so the
                    // committed text may be longer than one char.
                    val text = if (codePoint != null) {
                        val sb = StringBuilder()
                        sb.appendCodePoint(codePoint)
                        sb.toString()
                    } else {
                        null
                    }

                    // A null codePoint (a dead-key press) creates no commit. The event then falls
                    // through to the command mapping below.
                    val commitText = text?.let { TextInputEvent(it, 1) }
                    if (commitText != null) {
                        // A read-only field consumes no typed text. It returns false here and does
                        // not try the command mapping.
                        if (editable) {
                            keyInputNode.sendEvents(listOf(commitText))
                            // Committing text discards any pending edit on the session.
                            session.pendingEdit = null
                            return true
                        }
                        return false
                    }
                }

                // Only events whose type is 2 go on to the command mapping. All others are
                // reported as not consumed.
                if (KeyEventUtils.getType(keyEvent) != 2) {
                    return false
                }

                // Editing commands are numbered 1..48; 0 means the key maps to no command.
                var command = 0
                // Shift+Alt is tested before Alt alone, because the Alt-only branch would also
                // match those events. For example, Shift+Alt+Left gives 41, while Alt+Left gives
                // 9.
                if (keyEvent.isShiftPressed && keyEvent.isAltPressed) {
                    val kc = AndroidKeyMapper.mapKeyCode(keyEvent.keyCode)
                    command = if (KeyMatcher.matches(kc, KeyConstants.Left)) 41
                    else if (KeyMatcher.matches(kc, KeyConstants.Right)) 42
                    else if (KeyMatcher.matches(kc, KeyConstants.Up)) 33
                    else if (KeyMatcher.matches(kc, KeyConstants.Down)) 34
                    else 0
                } else if (keyEvent.isAltPressed) {
                    val kc = AndroidKeyMapper.mapKeyCode(keyEvent.keyCode)
                    command = if (KeyMatcher.matches(kc, KeyConstants.Left)) 9
                    else if (KeyMatcher.matches(kc, KeyConstants.Right)) 10
                    else if (KeyMatcher.matches(kc, KeyConstants.Up)) 15
                    else if (KeyMatcher.matches(kc, KeyConstants.Down)) 16
                    else 0
                }

                // Reached when the Alt combinations found nothing. For example, Alt+Backspace maps
                // to 0 above and then to 24 here.
                if (command == 0) {
                    val mapping = AndroidKeyBindings.mapping
                    // Ctrl+Shift must come before Ctrl alone for the same overlap reason. Within
                    // it, Up maps to 38 and Down to 37.
                    if (keyEvent.isShiftPressed && keyEvent.isCtrlPressed) {
                        val kc = AndroidKeyMapper.mapKeyCode(keyEvent.keyCode)
                        command = if (KeyMatcher.matches(kc, KeyConstants.Left)) 35
                        else if (KeyMatcher.matches(kc, KeyConstants.Right)) 36
                        else if (KeyMatcher.matches(kc, KeyConstants.Up)) 38
                        else if (KeyMatcher.matches(kc, KeyConstants.Down)) 37
                        else 0
                    } else if (keyEvent.isCtrlPressed) {
                        val kc = AndroidKeyMapper.mapKeyCode(keyEvent.keyCode)
                        command = if (KeyMatcher.matches(kc, KeyConstants.Left)) 4
                        else if (KeyMatcher.matches(kc, KeyConstants.Right)) 3
                        else if (KeyMatcher.matches(kc, KeyConstants.Up)) 6
                        else if (KeyMatcher.matches(kc, KeyConstants.Down)) 5
                        else if (KeyMatcher.matches(kc, KeyConstants.H)) 20
                        else if (KeyMatcher.matches(kc, KeyConstants.Delete)) 23
                        else if (KeyMatcher.matches(kc, KeyConstants.Backspace)) 22
                        else if (KeyMatcher.matches(kc, KeyConstants.Backslash)) 43
                        else 0
                    } else if (keyEvent.isShiftPressed) {
                        val kc = AndroidKeyMapper.mapKeyCode(keyEvent.keyCode)
                        command = if (KeyMatcher.matches(kc, KeyConstants.Home)) 41
                        else if (KeyMatcher.matches(kc, KeyConstants.End)) 42
                        else 0
                    } else if (keyEvent.isAltPressed) {
                        val kc = AndroidKeyMapper.mapKeyCode(keyEvent.keyCode)
                        command = if (KeyMatcher.matches(kc, KeyConstants.Backspace)) 24
                        else if (KeyMatcher.matches(kc, KeyConstants.Delete)) 25
                        else 0
                    }

                    // Unmodified and shortcut keys are resolved through the shortcut predicate
                    // held in AndroidKeyBindings.mapping.
                    if (command == 0) {
                        @Suppress("UNCHECKED_CAST")
                        val isShortcutPressed = (mapping.value as ShortcutHandlerHolder).handler as Function1<KeyInputEvent, Boolean>
                        // When the shortcut predicate holds and Shift is down, only W is checked,
                        // giving 47. Otherwise shortcut chords map through getChord, and keys
                        // without Ctrl map on their key code.
                        if (!isShortcutPressed(KeyInputEvent(keyEvent)) || !keyEvent.isShiftPressed) {
                            if (isShortcutPressed(KeyInputEvent(keyEvent))) {
                                val chord = KeyEventUtils.getChord(keyEvent)
                                // Both X and Tab map to 18.
                                command = if (KeyMatcher.matches(chord, KeyConstants.X) || KeyMatcher.matches(chord, KeyConstants.Tab)) 17
                                else if (KeyMatcher.matches(chord, KeyConstants.C)) 18
                                else if (KeyMatcher.matches(chord, KeyConstants.Y)) 19
                                else if (KeyMatcher.matches(chord, KeyConstants.Z)) 26
                                else if (KeyMatcher.matches(chord, KeyConstants.V)) 47
                                else if (KeyMatcher.matches(chord, KeyConstants.W)) 46
                                else 0
                            } else if (!keyEvent.isCtrlPressed) {
                                // Shift with a navigation key maps to its selecting command.
                                // Shift+Tab maps to 18.
                                if (keyEvent.isShiftPressed) {
                                    val kc = AndroidKeyMapper.mapKeyCode(keyEvent.keyCode)
                                    command = if (KeyMatcher.matches(kc, KeyConstants.Left)) 27
                                    else if (KeyMatcher.matches(kc, KeyConstants.Right)) 28
                                    else if (KeyMatcher.matches(kc, KeyConstants.Up)) 29
                                    else if (KeyMatcher.matches(kc, KeyConstants.Down)) 30
                                    else if (KeyMatcher.matches(kc, KeyConstants.PageUp)) 31
                                    else if (KeyMatcher.matches(kc, KeyConstants.PageDown)) 32
                                    else if (KeyMatcher.matches(kc, KeyConstants.Home)) 39
                                    else if (KeyMatcher.matches(kc, KeyConstants.End)) 40
                                    else if (KeyMatcher.matches(kc, KeyConstants.Tab)) 18
                                    else 0
                                } else {
                                    val kc = AndroidKeyMapper.mapKeyCode(keyEvent.keyCode)
                                    command = if (KeyMatcher.matches(kc, KeyConstants.Left)) 1
                                    else if (KeyMatcher.matches(kc, KeyConstants.Right)) 2
                                    else if (KeyMatcher.matches(kc, KeyConstants.Up)) 11
                                    else if (KeyMatcher.matches(kc, KeyConstants.Down)) 12
                                    else if (KeyMatcher.matches(kc, KeyConstants.PageUp)) 13
                                    else if (KeyMatcher.matches(kc, KeyConstants.PageDown)) 14
                                    else if (KeyMatcher.matches(kc, KeyConstants.Home)) 7
                                    else if (KeyMatcher.matches(kc, KeyConstants.End)) 8
                                    else if (KeyMatcher.matches(kc, KeyConstants.Enter)) 44
                                    else if (KeyMatcher.matches(kc, KeyConstants.Backspace)) 20
                                    else if (KeyMatcher.matches(kc, KeyConstants.Delete)) 21
                                    else if (KeyMatcher.matches(kc, KeyConstants.Escape)) 18
                                    else if (KeyMatcher.matches(kc, KeyConstants.Space)) 19
                                    else if (KeyMatcher.matches(kc, KeyConstants.Insert)) 17
                                    else if (KeyMatcher.matches(kc, KeyConstants.Period)) 45
                                    else 0
                                }
                            }
                        } else if (KeyMatcher.matches(AndroidKeyMapper.mapKeyCode(keyEvent.keyCode), KeyConstants.W)) {
                            command = 47
                        }
                    }
                }

                // Keys that match no command are reported as not consumed, so other handlers can
                // receive them.
                if (command == 0) {
                    return false
                }

                // Commands that change the text only run while the field is editable.
                val editsText = when (command) {
                    in 1..17, in 26..43 -> false
                    in 18..25, in 44..48 -> true
                    else -> throw NullPointerException()
                }

                return if (!editsText || editable) {
                    // The consumed result starts as true. The handler gets the ref and may set it
                    // to false; its final value is returned below.
                    val booleanRef = Ref.BooleanRef().apply { element = true }
                    val applyCommand = KeyEventHandler(command, keyInputNode, booleanRef)
                    val value = keyInputNode.value
                    // The command edits a session built from the current value, so the field
                    // itself is only changed through onValueChange.
                    val editSession = TextInputEditSession(value, keyInputNode.editorOptions, keyInputNode.editorConfig.snapshot(), session)
                    applyCommand.invoke(editSession)
                    // onValueChange is called only when the text or the selection actually
                    // changed, so pure no-op commands do not notify listeners.
                    if (!TextRangeConstants.isSameRange(editSession.selection, value.selection) || editSession.text != value.text) {
                        val newSelection = editSession.selection
                        keyInputNode.onValueChange(value.copy(text = editSession.text, selection = newSelection))
                    }
                    val focusTransactionState = keyInputNode.focusTransaction
                    // Marks any open focus transaction as committed after the command has run,
                    // whether or not the value changed.
                    focusTransactionState?.committed = true
                    booleanRef.element
                } else {
                    false
                }
            }

            17 -> {

                // Passes the search text to the token list as it is, empty strings included.
                val query = o as String
                val tokenListViewModel = this.receiver as TokenListViewModel
                tokenListViewModel.onQueryChange(query)
                return Unit
            }

            else -> {
                (this.receiver as TokenListViewModel).selectChain((o as Number).toLong())
                // Any id from 18 upward, or a negative id, ends up here and selects a chain with
                // the argument widened to Long. This matches the "(J)V" signature that the
                // companion gives id 18.
                return Unit
            }
        }
    }

    // Owner, name and JVM signature of the function bound through the two-argument constructor.
    private companion object {
        /**
         * Ids 17 and 18 belong to TokenListViewModel. Every other id is given AddNetworkViewModel.
         */
        fun ownerOf(functionId: Int): Class<*> = when (functionId) {
            17, 18 -> TokenListViewModel::class.java
            else -> AddNetworkViewModel::class.java
        }

        /**
         * Id 8, and any id not listed, falls back to "onNameChange". That is the setter branch 8
         * calls.
         */
        fun nameOf(functionId: Int): String = when (functionId) {
            9 -> "onRpcUrlChange"
            10 -> "onChainIdChange"
            11 -> "onSymbolChange"
            12 -> "onExplorerUrlChange"
            17 -> "onQueryChange"
            18 -> "selectChain"
            else -> "onNameChange"
        }

        /**
         * Each descriptor is in JVM form: String setters take Ljava/lang/String;, selectChain
         * takes a long (J), and all of them return void (V).
         */
        fun signatureOf(functionId: Int): String = when (functionId) {
            9 -> "onRpcUrlChange(Ljava/lang/String;)V"
            10 -> "onChainIdChange(Ljava/lang/String;)V"
            11 -> "onSymbolChange(Ljava/lang/String;)V"
            12 -> "onExplorerUrlChange(Ljava/lang/String;)V"
            17 -> "onQueryChange(Ljava/lang/String;)V"
            18 -> "selectChain(J)V"
            else -> "onNameChange(Ljava/lang/String;)V"
        }
    }
}
