package app.accounts.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.currentCompositeKeyHash
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.LocalSaveableStateRegistry
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.autoSaver

fun unsaveableMessage(originalValue: Any) = originalValue.toString() +
    " cannot be saved using the current SaveableStateRegistry. The " +
    "default implementation only supports types which can be stored " +
    "inside the Bundle. Please consider implementing a custom Saver " +
    "for this class and pass it to rememberSaveable()."

/**
 * Remember the value produced by [init], restoring it from the [LocalSaveableStateRegistry]
 * when a value was saved under the same key.
 *
 * @param saver [Saver] object which defines how the state is saved and restored.
 * @param inputs A set of inputs such that, when any of them have changed, will cause the state to
 * reset and init be rerun
 * @param init A factory function that will be called only when there is no any available
 * value to restore with the same key.
 */
@Composable
fun <T : Any> rememberSaveable2(
    vararg inputs: Any?,
    saver: Saver<T, out Any> = autoSaver(),
    init: () -> T,
): T {
    // the key is derived from the position in the composition
    val key = currentCompositeKeyHash.toString(36)
    // The projection is widened so restore accepts the Any values the registry holds.
    @Suppress("UNCHECKED_CAST")
    (saver as Saver<T, Any>)
    val registry = LocalSaveableStateRegistry.current
    // The block runs only on first composition, so restoring happens once per composition
    // position.
    val holder = remember {
        // consumeRestored hands a saved value back once; with no registry, nothing is restored and
        // init supplies the value.
        val restored = registry?.consumeRestored(key)?.let { saver.restore(it) }
        N0.b_2(saver, registry, key, restored ?: init(), inputs)
    }
    // the remembered value only counts while the inputs stay the same
    @Suppress("UNCHECKED_CAST")
    val value = (if (inputs.contentEquals(holder.e)) holder.d as T? else null) ?: init()
    // SideEffect runs only after a composition is applied, never for a discarded one.
    SideEffect { N0.a_2(holder, saver, registry, key, value, inputs).invoke() }
    return value
}
