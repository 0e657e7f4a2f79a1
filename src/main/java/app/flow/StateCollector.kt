/*
 * Turns each emitted value into a state change picked by kind: loading progress (0), chain data
 * re-emitted into target (1, 2), pressed state from add and remove actions (3), an offset slot
 * (4), a controller session (5), and a renderer for any other kind. Target and payload are cast on
 * every emit, so a mismatched pair throws ClassCastException.
 */
package app.flow

import util.OffsetUtils
import app.async2.Event
import app.chain.ChainRepository
import app.chain2.HiddenChainRepository
import app.wallet.entity.UserChainEntity
import animation.Slot
import androidx.compose.runtime.MutableState
import state.ProgressState
import interaction.Action
import interaction.AddAction
import interaction.FrameAction
import interaction.PauseAction
import interaction.RemoveAction
import interaction.StartAction
import interaction.StopAction
import preferences.Preferences
import geometry.Offset
import indication.Controller
import indication.FactoryProvider
import indication.Renderer
import dispatch.Dispatcher
import app.ui.Lifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

// One collector type shared by several flows; [kind] selects what an emitted value does.
class StateCollector(
    val kind: Int,
    val target: Any,
    val payload: Any,
) : FlowCollector<Any> {

    /**
     * This secondary constructor builds kind 3, with pressed as the target and the action list as
     * the payload.
     */
    constructor(interactions: ArrayList<Action>, pressed: MutableState<Boolean>) :
        this(3, pressed, interactions)

    override suspend fun emit(value: Any) {
        when (kind) {
            0 -> {
                value as Event
                val loading = target as MutableState<Boolean>
                loading.value = true
                val progress = payload as ProgressState
                progress.floatValue = value.progress
            }
            1 -> {
                val chains = payload as ChainRepository
                value as List<UserChainEntity>
                // Maps each entity through the repository, keeps list order, and emits the whole
                // list at once.
                val result = value.map { ChainRepository.toChainInfo(chains, it) }
                target as FlowCollector<Any?>
                target.emit(result)
            }
            2 -> {
                value as Preferences
                val hidden = payload as HiddenChainRepository
                // A missing key yields null, so the safe calls below produce an empty set. Entries
                // that aren't numbers are dropped, so {"5", "x"} gives {5}.
                val raw = value.values[hidden.hiddenChainsKey]
                val saved = raw as Set<String>?
                val result: Set<Long> = saved
                    ?.mapNotNull { it.toLongOrNull() }
                    ?.toSet()
                    ?: emptySet()
                val collector = target as FlowCollector<Any?>
                collector.emit(result)
            }
            3 -> {
                value as Action
                target as MutableState<Boolean>
                payload as ArrayList<Action>
                if (value is AddAction) {
                    payload.add(value)
                } else if (value is RemoveAction) {
                    // Removal uses value.target, the action being undone; if that action is
                    // absent, the list stays unchanged.
                    payload.remove(value.target)
                }
                // Pressed stays true while any added action remains, so two adds and one remove
                // leave it true.
                target.value = !payload.isEmpty()
            }
            4 -> {
                value as Offset
                val current = value.packedValue
                target as Slot
                val displayed = target.value.packedValue
                // Animates only when both offsets pass hasOffset and their compare keys differ;
                // otherwise the slot jumps straight to the new value.
                val shouldAnimate =
                    OffsetUtils.hasOffset(displayed) &&
                    OffsetUtils.hasOffset(current) &&
                    Offset.compareKey(displayed) != Offset.compareKey(current)
                if (shouldAnimate) {
                    payload as CoroutineScope
                    // The animation runs in a new coroutine on the payload scope, so emit doesn't
                    // wait for it.
                    payload.launch { target.animate(current) }
                } else {
                    target.set(Offset(current))
                }
            }
            5 -> {
                value as Action
                target as Controller
                when (value) {
                    is StartAction -> {
                        // The factory is built once from the provider and cached on the controller
                        // for later starts.
                        var factory = target.factory
                        if (factory == null) {
                            factory = FactoryProvider.create(target.provider)
                            target.factory = factory
                        }
                        val instance = factory.create(target)
                        instance.start(
                            value,
                            target.chainConfig,
                            target.clock,
                            target.timer,
                            target.colorState.value.color,
                            target.settingsState.value.mode,
                            target.network,
                        )
                        // Publishing the instance lets later pause and stop actions reach it.
                        target.session.value = instance
                    }

                    is PauseAction -> {
                        value.start
                        // Pause and stop both stop the current session; with no session, the safe
                        // call does nothing.
                        target.session.value?.stop()
                    }

                    is StopAction -> {
                        value.start
                        target.session.value?.stop()
                    }

                    else -> {
                        payload as CoroutineScope
                        target.reducer.process(value, payload)
                    }
                }
            }
            else -> {
                value as Action
                target as Renderer
                if (value is FrameAction) {
                    // Frames render at once when the renderer is ready and otherwise wait in
                    // pending.
                    if (target.ready) {
                        target.renderNow(value)
                    } else {
                        target.pending.enqueue(value)
                    }
                } else {
                    payload as CoroutineScope
                    var dispatcher = target.dispatcher
                    // The dispatcher is created on the first non-frame action, and the renderer is
                    // attached to Lifecycle before the dispatcher is stored.
                    if (dispatcher == null) {
                        dispatcher = Dispatcher(target.source, target.sink)
                        Lifecycle.attach(target)
                        target.dispatcher = dispatcher
                    }
                    dispatcher.dispatch(value, payload)
                }
            }
        }
    }
}
