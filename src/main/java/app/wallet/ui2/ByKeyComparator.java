package app.wallet.ui2;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/** Orders token states by their total USD value, highest first. */
public final class ByKeyComparator implements Comparator {
    /**
     * Arguments are swapped to sort descending; compareValues also accepts null totals and orders
     * them lowest.
     */
    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        return ComparisonsKt.compareValues(((ChainTokenState) second).getTotalUsd(), ((ChainTokenState) first).getTotalUsd());
    }
}
