/*
 * Supplies the SQL text for Room's shared statements, one fixed string per kind, so each DAO can
 * hold a reusable compiled statement built from this single class.
 */
package app.db.statements;

import androidx.room.SharedSQLiteStatement;

import com.zalvador.wallet.core.db.AppDatabase;

public final class WalletSqlStatement extends SharedSQLiteStatement {
    /**
     * Fixed at construction; it selects the SQL that createQuery returns.
     */
    public final int kind;

    public WalletSqlStatement(AppDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    /**
     * Room calls this when it compiles the statement. The '?' placeholders are 1-based and bound
     * left to right by callers; kind 6, for example, takes isVisible, then chainId, then address.
     * Any kind outside 0 to 6 gets the user-token delete.
     */
    @Override
    public final String createQuery() {
        switch (kind) {
            case 0 -> { return "DELETE FROM cached_tokens WHERE chainId = ?"; }
            // Kind 1 has no WHERE clause, so it clears the whole chains table.
            case 1 -> { return "DELETE FROM chains"; }
            case 2 -> { return "UPDATE transactions SET status = ? WHERE hash = ?"; }
            case 3 -> { return "UPDATE transactions SET dismissed = 1 WHERE hash = ?"; }
            // Marks every non-pending transaction as dismissed in one statement and leaves pending
            // ones untouched.
            case 4 -> { return "UPDATE transactions SET dismissed = 1 WHERE status != 'PENDING'"; }
            case 5 -> { return "DELETE FROM user_chains WHERE chainId = ?"; }
            case 6 -> { return "UPDATE user_tokens SET isVisible = ? WHERE chainId = ? AND address = ?"; }
            default -> { return "DELETE FROM user_tokens WHERE chainId = ? AND address = ?"; }
        }
    }
}
