/*
 * Orders ChainTokenState objects by total USD value, largest first, for every kind.
 */
package app.tokens;

import java.util.Comparator;

import app.wallet.ui2.ChainTokenState;

import kotlin.comparisons.ComparisonsKt;

public final class ValueComparator implements Comparator {
    public final int kind;

    public ValueComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object a, Object b) {
        switch (kind) {
            case 0:
                // Reading b before a reverses compareValues, so 10 sorts before 5. A null total
                // counts as smaller, so it sorts after every number.
                Double usd1 = ((ChainTokenState) b).getTotalUsd();
                Double usd2 = ((ChainTokenState) a).getTotalUsd();
                return ComparisonsKt.compareValues(usd1, usd2);
            default:
                Double usd1b = ((ChainTokenState) b).getTotalUsd();
                Double usd2b = ((ChainTokenState) a).getTotalUsd();
                return ComparisonsKt.compareValues(usd1b, usd2b);
        }
    }
}
