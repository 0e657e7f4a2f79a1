/*
 * Adapts a flow so each value is transformed, according to kind, before being forwarded
 * downstream. Kind 4 unwraps DataResult values and turns errors into exceptions. Kind 2 maps
 * transaction entities to records. Kinds 1 and 0 turn layout constraints or drawn sizes into Size2
 * requests. Values are cast without checks, so a kind that does not match the flow's element type
 * throws ClassCastException, and unknown kinds drop every value.
 */
package app.wallet.callback

import app.accounts.ui.TxRecordMapper
import app.constraints.Constraints
import app.datastore.DataResult
import app.datastore.DataResultEmpty
import app.datastore.DataResultError
import app.datastore.DataResultNone
import app.datastore.DataResultValue
import app.geometry.SizeAccessors
import app.size.Size2
import app.size.SizeDimension
import app.size.SizeResolverObject
import app.tokens.SearchState
import app.vault.LockState
import app.wallet.entity.TxEntity
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.FlowCollector

class FlowCollector2(val downstream: FlowCollector<Any?>, val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            4 -> {
                val result = value as DataResult<*>
                // An error result is rethrown into the collector rather than emitted; only a value
                // result ever reaches downstream.
                if (result is DataResultError<*>) {
                    throw result.throwable
                }
                if (result is DataResultValue<*>) {
                    downstream.emit(result.value)
                } else if (result is DataResultEmpty || result is DataResultNone) {
                    throw IllegalStateException("This is a bug in DataStore. Please file a bug at: " + "https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                } else {
                    throw NoWhenBranchMatchedException()
                }
            }
            // Kind 3, the LOCKED filter the lock's view model collects through, was moved to
            // app/flow/FlowCollector2.kt.

            2 -> {
                val items = value as List<TxEntity>
                // Each entity is mapped in list order, and the whole mapped list is emitted as a
                // single value.
                downstream.emit(items.map { TxRecordMapper.map(it) })
            }

            1 -> {
                val size: Constraints = value as Constraints
                // Zero constraints emit nothing, so downstream simply waits for the next non-zero
                // constraints.
                if (Constraints.isZero(size.packedValue)) {
                    return
                }

                downstream.emit(
                    Size2(
                        width = if (Constraints.hasFixedWidth(size.packedValue)) SizeDimension(
                            Constraints.fixedWidth(
                                size.packedValue
                            )
                        ) else SizeResolverObject.defaultSize,
                        height = if (Constraints.hasFixedHeight(size.packedValue)) SizeDimension(
                            Constraints.fixedHeight(
                                size.packedValue
                            )
                        ) else SizeResolverObject.defaultSize
                    )
                )
            }

            0 -> {
                val size: SizeAccessors = value as SizeAccessors
                // Packed value of an unspecified size.
                if (size.packedValue == 9205357640488583168L) {
                    downstream.emit(Size2.ORIGINAL)
                } else if (size.width >= 0.5 && size.height >= 0.5) {
                    downstream.emit(
                        Size2(
                            width = if (!size.width.isInfinite() && !size.width.isNaN()) SizeDimension(
                                size.width.roundToInt()
                            ) else SizeResolverObject.defaultSize,
                            height = if (!size.height.isInfinite() && !size.height.isNaN()) SizeDimension(
                                size.height.roundToInt()
                            ) else SizeResolverObject.defaultSize
                        )
                    )
                }
            }

            // The last kind, the selected chain id of the token list's state, was moved to
            // app/async2/BufferedFlow.kt (kind 4).
            else -> {}
        }
    }
}
