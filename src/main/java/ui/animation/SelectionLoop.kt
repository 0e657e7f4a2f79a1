/*
 * Tracks a selected entry across pairs of events from a FlowCollector2, each pair being a Main
 * event followed by a Final event. After each pair it updates currentId and currentStatus, and it
 * stops once a pair meets a stop condition.
 */
package ui.animation

import app.list.CacheEntry
import app.list.EntryUtil
import app.list.FlowCollector2
import app.list.IdentityUtil
import app.list.LoadState
import kotlin.jvm.internal.Ref

private suspend fun selectionLoop(
    input: FlowCollector2,
    currentId: Ref.ObjectRef<CacheEntry>,
    currentStatus: Ref.ObjectRef<CacheEntry?>
) {
    var event = input.awaitEvent(LoadState.Main)
    // A pair stops the loop when every Main item is finished, or when any item is handled or lies
    // outside bounds.y with the margin.
    var complete = event.items.all { EntryUtil.isFinished(it) }
    complete = complete || event.items.any { it.isHandled() || EntryUtil.isOutside(it, input.bounds.y, input.margin()) }

    var result = input.awaitEvent(LoadState.Final)

    while (true) {
        // The Final event only adds its handled flags; the selection below reads the Main event.
        complete = complete || result.items.any { it.isHandled() }
        // When isLifted is true, the first active item replaces both refs, and with no active item
        // the loop ends. Otherwise currentStatus becomes the item matching the current id, or
        // null, and currentId stays.
        val itemsSame = AccountsViewModel.isLifted(event, currentId.element.id)
        if (itemsSame) {
            val restored: CacheEntry? = event.items.firstOrNull { data -> data.active }
            if (restored != null) {
                currentId.element = restored
                currentStatus.element = restored
            } else complete = true
        } else currentStatus.element = event.items.firstOrNull {
            IdentityUtil.matches(it.id, currentId.element.id)
        }

        // The check comes after the updates, so the last pair still updates the refs before the
        // loop exits.
        if (complete) break
        event = input.awaitEvent(LoadState.Main)
        complete = event.items.all { EntryUtil.isFinished(it) }
        complete = complete || event.items.any { it.isHandled() || EntryUtil.isOutside(it, input.bounds.y, input.margin()) }

        result = input.awaitEvent(LoadState.Final)
    }
}
