/*
 * Orders PendingTx by submission time, newest first: the arguments go to compareValues swapped, so
 * a tx at 2000 sorts before one at 1000.
 */
package app.functions;

import app.transactions.PendingTx;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class ReverseTimeComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        PendingTx tx = (PendingTx) obj;
        PendingTx tx2 = (PendingTx) obj2;
        return ComparisonsKt.compareValues(tx2.getSubmittedAt(), tx.getSubmittedAt());
    }
}
